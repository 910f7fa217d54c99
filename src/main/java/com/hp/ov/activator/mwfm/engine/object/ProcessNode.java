/*
 * Defines a workflow node with a single successor. getConfiguration parses a Process-Node element
 * into a node with an optional next node, role and inactive flag, and write emits the same shape
 * back to XML. pointsTo and changeNextNode let callers test or redirect the node's one outgoing
 * link.
 */
package com.hp.ov.activator.mwfm.engine.object;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ProcessNode extends Node implements XMLWritable, ObjectConstants
{
	public String	nextNode;
	public String	role;
	public boolean	inactive;

	public ProcessNode(String name, String description, Action action, String nextNode, String role, boolean inactive, boolean disablePersistence)
	{
		super(name, description, action);
		this.nextNode = nextNode;
		this.role = role;
		this.inactive = inactive;
		this.disablePersistence = disablePersistence;
	}

	public static Node getConfiguration(Element element) throws ConfigException
	{
		String inactive = element.getAttribute("inactive");
		boolean ia = false;

		// Only "yes" or "true", in any case, sets the flag. Any other value, including an empty
		// one, leaves it false.
		if (null != inactive && (inactive.equalsIgnoreCase("yes") || inactive.equalsIgnoreCase("true")))
			ia = true;
		
		String disablePersistence = element.getAttribute("disablePersistence");
	    boolean isDisablePersistence = false;

	    if (null != disablePersistence && (disablePersistence.equalsIgnoreCase("yes") || disablePersistence.equalsIgnoreCase("true")))
	    	isDisablePersistence = true;
		String nextNode = getOptionalNodeValue(element, "Next-Node");
		String role = getOptionalNodeValue(element, "Role");

		// The base configuration supplies the name, description and action, which are copied into
		// the new node.
		Node newNode = Node.getConfiguration(element);

		ProcessNode node = new ProcessNode(newNode.name, newNode.description, newNode.action, nextNode, role, ia, isDisablePersistence);

		node.checkConsistency();

		return node;
	}

	/**
	 * Imposes no rule, so a Process-Node without a Next-Node or a Role is accepted.
	 */
	public void checkConsistency() throws ConfigException
	{
		return;
	}

	/**
	 * Children are written in the order Name, Description, Role, action, Next-Node. Role is left
	 * out when it is null or empty.
	 */
	public void write(Document doc, Element parent, String tab)
	{
		Element elemAction = null;
		Element caseAction = null;
		Element node = doc.createElement("Process-Node");

		if (inactive)
			node.setAttribute("inactive", "true");

		if (disablePersistence)
	          node.setAttribute("disablePersistence", "true");
		
		node.appendChild(XMLUtilities.formTextNode(doc, "Name", name));

		if (null != description)
			node.appendChild(XMLUtilities.formTextNode(doc, "Description", description));

		if (null != role && !role.equals(""))
			node.appendChild(XMLUtilities.formTextNode(doc, "Role", role));

		action.write(doc, node, "");

		if(null != nextNode) node.appendChild(XMLUtilities.formTextNode(doc, "Next-Node", nextNode));

		parent.appendChild(node);
	}
	
	/**
	 * Returns true only when nextNode is set and equals the given name. A null nextNode always
	 * gives false.
	 */
	public boolean pointsTo(String node)
	{
		if(null != nextNode)
		{
			if(nextNode.equals(node)) return true;
		}
		else
			return false;
		
		return false;
	}
	
	public boolean changeNextNode(String oldNode, String newNode)
	{
		if(pointsTo(oldNode))
		{
			nextNode = newNode;
			return true;
		}
		else
			return false;
	}
}
