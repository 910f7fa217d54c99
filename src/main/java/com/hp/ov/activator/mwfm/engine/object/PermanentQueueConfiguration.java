/*
 * Builds an immutable queue definition from a Permanent-Queue XML element: a name, a type code and
 * the role names found inside the element.
 */
package com.hp.ov.activator.mwfm.engine.object;

import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PermanentQueueConfiguration
{
	/**
	 * EITHER is the code kept when the type attribute is empty.
	 */
	public static final int QUEUE_TYPE_EITHER  = 0;
	public static final int QUEUE_TYPE_REQUEST = 1;
	public static final int QUEUE_TYPE_MESSAGE = 2;
	
	
	private final String		name;
	private final int		type;
	private final String[]	roles;

	private PermanentQueueConfiguration(String name, int type, String[] roles)
	{
		this.name = name;
		this.type = type;
		this.roles = roles;
	}

	public static PermanentQueueConfiguration getConfiguration(Element element) throws ConfigException
	{
		String name = element.getAttribute("name");
		String type = element.getAttribute("type");
		int    queueType = 0;
		
		if (type.equals("message"))
		{
			queueType = QUEUE_TYPE_MESSAGE;
		}
		else if (type.equals("request"))
		{
			queueType = QUEUE_TYPE_REQUEST;
		}		
		else if (!type.equals(""))
		{
			// Only a non-empty value other than message or request throws. An absent attribute
			// yields an empty string from getAttribute and leaves the type at 0.
			throw new ConfigException(MessageFormat.format(MsgHandler.getString("1891", "Invalid type specified for Permanent-Queue {0}"), name));
		}
		
		// getElementsByTagName searches all descendants in document order. Each Role's first child
		// text is trimmed, so " admin " is stored as "admin".
		NodeList listRole = element.getElementsByTagName("Role");

		String[] roles = new String[listRole.getLength()];

		for (int i = 0; i < listRole.getLength(); i++)
		{
			Element elementRole = (Element) listRole.item(i);

			org.w3c.dom.Node rName = elementRole.getFirstChild();
			roles[i] = rName.getNodeValue().trim();
		}

		return new PermanentQueueConfiguration(name, queueType, roles);
	}

	public String getName()
	{
		return name;
	}

	public String[] getRoles()
	{
		return roles;
	}

	public int getType()
	{
		return type;
	}

}
