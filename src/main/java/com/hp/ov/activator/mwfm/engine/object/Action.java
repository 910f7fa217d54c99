package com.hp.ov.activator.mwfm.engine.object;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The component of a node or handler: the class the engine instantiates (name) and the
 * parameters it passes to the component's init (hashParams, name to value). In XML:
 * <pre>
 * &lt;Action&gt;
 *   &lt;Class&gt;com.hp.ov.activator.mwfm.component.builtin.Add&lt;/Class&gt;
 *   &lt;Param name="op0" value="counter"/&gt;
 * &lt;/Action&gt;
 * </pre>
 */
public class Action implements XMLWritable
{
	public String	name;
	public HashMap	hashParams;

	public Action(String name, HashMap hashParams)
	{
		this.name = name;
		this.hashParams = hashParams;
	}

	/**
	 * Reads the Class and the Param children of an Action element. A later Param replaces an
	 * earlier one of the same name.
	 */
	public static Action getConfiguration(Element element) throws ConfigException
	{
		String className = Node.getOptionalNodeValue(element, "Class");
		if (className == null)
			throw new ConfigException(MessageFormat.format("{0} without {1}", "Action", "Class"));

		HashMap params = new HashMap();
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			if (!(children.item(i) instanceof Element))
				continue;
			Element param = (Element) children.item(i);
			if (param.getTagName().equals("Param"))
				params.put(param.getAttribute("name"), param.getAttribute("value"));
		}
		return new Action(className, params);
	}

	/**
	 * Writes the Action element with its Class and Params.
	 */
	public void write(Document doc, Element parent, String tab)
	{
		Element action = doc.createElement("Action");
		action.appendChild(XMLUtilities.formTextNode(doc, "Class", name));

		Iterator it = hashParams.keySet().iterator();
		while (it.hasNext())
		{
			String key = (String) it.next();
			Element param = doc.createElement("Param");
			param.setAttribute("name", key);
			param.setAttribute("value", (String) hashParams.get(key));
			action.appendChild(param);
		}
		parent.appendChild(action);
	}
}
