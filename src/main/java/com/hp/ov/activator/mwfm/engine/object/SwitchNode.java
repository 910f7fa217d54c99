/*
 * Defines a multi-way workflow node. Each Switch case maps to a next node under a key built from
 * the case name and the value of the action Param with that name. A required Default names the
 * fallback. getConfiguration builds the map from XML and validates it, and write emits the node
 * back. pointsTo and changeNextNode inspect and rewrite every outgoing link, including the
 * default.
 */
package com.hp.ov.activator.mwfm.engine.object;

import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SwitchNode extends Node implements ObjectConstants, XMLWritable
{
	/**
	 * LinkedHashMap keeps the cases in the order they were read, so write emits them in that same
	 * order.
	 */
	public LinkedHashMap<String, String> caseMapping = null;
	public String defaultNode = null;
	
	public SwitchNode(String name, String description, Action action, LinkedHashMap<String, String> caseMapping, String defNode, boolean disablePersistence)
	{
		super(name, description, action);
		this.caseMapping = caseMapping;
		this.defaultNode = defNode;
		this.disablePersistence = disablePersistence;
	}
	
	public static Node getConfiguration(Element element) throws ConfigException
	{
		String disablePersistence = element.getAttribute("disablePersistence");
	    boolean isDisablePersistence = false;

	    if (null != disablePersistence && (disablePersistence.equalsIgnoreCase("yes") || disablePersistence.equalsIgnoreCase("true")))
	        	isDisablePersistence = true;
		
		LinkedHashMap<String, String> caseMapping = getCaseMappings(element);
		
		String defaultNode = getOptionalNodeValue(element, "Default");
		
		//fetch the parent part
		Node parentNode = Node.getConfiguration(element);
		SwitchNode switchNode = new SwitchNode(parentNode.name, parentNode.description, parentNode.action, caseMapping, defaultNode, isDisablePersistence);
		
		switchNode.checkConsistency();
		
		return switchNode;
	}
	
	public void checkConsistency() throws ConfigException
	{
		if ((defaultNode == null) || defaultNode.trim().equals(""))
			throw new ConfigException(MessageFormat.format(MsgHandler.getString("1902", "{0} cannot be empty"), "Default"));
	}

	
	
	/**
	 * Example: <Switch name="status">Done</Switch>, with an action Param name="status" value="ok",
	 * gives the key "status:ok" mapped to "Done". Only the first Action descendant is searched.
	 * With no Action element, every case value is null and the first Switch throws.
	 */
	private static LinkedHashMap<String, String> getCaseMappings(Element element) throws DOMException, ConfigException
	{
		LinkedHashMap<String, String> caseMapping = new LinkedHashMap<String, String>();
		
		NodeList switchList = element.getElementsByTagName("Switch");
		
		int size = switchList.getLength();
		if(size > 0)
		{
			Element actionElement = (Element)element.getElementsByTagName("Action").item(0);
			for(int i = 0; i < size; ++i)
			{
				Element caseElement = (Element) switchList.item(i);
	
				org.w3c.dom.Node node = caseElement.getFirstChild();
				String caseName = caseElement.getAttribute("name");
				String caseValue = getCaseValue(actionElement, caseName);
				
				if(caseValue == null) throw new ConfigException(MessageFormat.format(MsgHandler.getString("2256", "Case value not specified for {0} and path {1}"), caseName, node.getNodeValue()));
				
				// Two Switch elements with the same name and value produce the same key, so the
				// later target replaces the earlier one.
				String caseKey = caseName + ":" + caseValue;
				
				caseMapping.put(caseKey, node.getNodeValue());
			}
		}
		
		return caseMapping;
	}
		
	/**
	 * Scans every Param in the action and keeps the last one whose name matches. Returns null when
	 * none matches.
	 */
	private static String getCaseValue(Element actionElem, String caseName)
	{
		String caseValue = null;
		
		if(actionElem != null)
		{
			NodeList listParams = actionElem.getElementsByTagName("Param");
			for (int i = 0; i < listParams.getLength(); i++)
			{
				Element param = (Element) listParams.item(i);
				String name = param.getAttribute("name");
				
				String value = param.getAttribute("value");
				
				if(name.equals(caseName)) caseValue = value;
			}
		}
		
		return caseValue;
	}
	
	public void write(Document doc, Element parent, String tab)
	{
		Element elemAction = null;
		Element caseAction = null;
		Element node = doc.createElement("Switch-Node");
		
		if (disablePersistence)
	          node.setAttribute("disablePersistence", "true");
		
		node.appendChild(XMLUtilities.formTextNode(doc, "Name", name));
		
		if (null != description)
			node.appendChild(XMLUtilities.formTextNode(doc, "Description", description));
		
		action.write(doc, node, "");
		
		writeSwitch(doc, node, "");
		
		if(null != defaultNode)
			node.appendChild(XMLUtilities.formTextNode(doc, "Default", defaultNode));

		parent.appendChild(node);
	}
	
	/**
	 * Only the case name, the text before the first colon of the key, is written. The value is
	 * rebuilt from the action Params when the XML is read again.
	 */
	private void writeSwitch(Document doc, Element parent, String tab)
	{
		if(caseMapping.size() > 0)
		{
			Element elemSwitch = null;
			Iterator<String> iter = caseMapping.keySet().iterator();
			while(iter.hasNext())
			{
				String caseKey = iter.next();
				String nextNode = caseMapping.get(caseKey).toString();
				String caseName = caseKey.substring(0, caseKey.indexOf(":"));
			
				elemSwitch = doc.createElement("Switch");
				elemSwitch.appendChild(doc.createTextNode(nextNode));
				elemSwitch.setAttribute("name", caseName);
			
				parent.appendChild(elemSwitch);
			}
		}
	}
	
	public boolean pointsTo(String node)
	{
		boolean ptsTo = false;
		
		if(null != defaultNode)
		{
			if(defaultNode.equals(node)) ptsTo = true;
		}
		
		if(caseMapping.size() > 0)
		{
			Iterator<String> iter = caseMapping.keySet().iterator();
			while(iter.hasNext())
			{
				if(caseMapping.get(iter.next()).toString().equals(node)) ptsTo = true;
			}
		}
		
		return ptsTo;
		
	}
	
	/**
	 * Every link equal to oldNode is replaced, both the default and any number of cases. Putting a
	 * new value under an existing key does not change the map's structure, so the key iteration
	 * continues undisturbed.
	 */
	public boolean changeNextNode(String oldNode, String newNode)
	{
		if(pointsTo(oldNode))
		{
			if(null != defaultNode)
			{
				if(defaultNode.equals(oldNode)) defaultNode = newNode;
			}
		
			if(caseMapping.size() > 0)
			{
				Iterator<String> iter = caseMapping.keySet().iterator();
				while(iter.hasNext())
				{
					String caseKey = iter.next();
					if(caseMapping.get(caseKey).toString().equals(oldNode)) 
						caseMapping.put(caseKey, newNode);
				}
			}
			return true;
		}
		return false;
	}
}
