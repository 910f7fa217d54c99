package com.hp.ov.activator.mwfm.engine.object;

import java.text.MessageFormat;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * What every node of a workflow has: a name that is unique in the workflow, an optional
 * description and the action, the component class that runs when the job reaches the node.
 * ProcessNode, RuleNode and SwitchNode add the successors.
 */
public class Node
{
	public String	name;
	public String	description;
	public Action	action;

	/** True when the job is not stored after this node. */
	public boolean	disablePersistence;

	public Node(String name, String description, Action action)
	{
		this.name = name;
		this.description = description;
		this.action = action;
	}

	/**
	 * Reads the Name, Description and Action children of a node element. Name and Action are
	 * required.
	 */
	public static Node getConfiguration(Element element) throws ConfigException
	{
		String name = getOptionalNodeValue(element, "Name");
		if (name == null)
			throw new ConfigException(MessageFormat.format("{0} without {1}", element.getTagName(), "Name"));

		String description = getOptionalNodeValue(element, "Description");

		Element actionElement = getChild(element, "Action");
		if (actionElement == null)
			throw new ConfigException(MessageFormat.format("{0} {1} without {2}", element.getTagName(), name, "Action"));

		return new Node(name, description, Action.getConfiguration(actionElement));
	}

	/**
	 * The trimmed text of the first child element named tag, or null when there is no such child
	 * or it holds no text.
	 */
	protected static String getOptionalNodeValue(Element element, String tag)
	{
		Element child = getChild(element, tag);
		if (child == null)
			return null;
		String text = child.getTextContent().trim();
		return text.length() == 0 ? null : text;
	}

	/**
	 * The first child element named tag, or null. Only direct children count, so the Name of an
	 * enclosed element is not taken for the node's own.
	 */
	static Element getChild(Element element, String tag)
	{
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			org.w3c.dom.Node child = children.item(i);
			if (child instanceof Element && ((Element) child).getTagName().equals(tag))
				return (Element) child;
		}
		return null;
	}
}
