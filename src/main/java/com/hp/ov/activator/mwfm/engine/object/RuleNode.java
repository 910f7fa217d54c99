/*
 * Defines a two-way workflow node. getConfiguration parses a Rule-Node element into a node with a
 * true successor and a false successor and requires both to be set. write emits the node back to
 * XML, and pointsTo and changeNextNode let callers test or redirect its two outgoing links.
 */
package com.hp.ov.activator.mwfm.engine.object;

import com.hp.ov.activator.mwfmNLS.MsgHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RuleNode extends Node implements XMLWritable, ObjectConstants
{
	public String	trueNextNode;
	public String	falseNextNode;

	public RuleNode(String name, String description, Action action, String trueNextNode, String falseNextNode, boolean disablePersistence)
	{
		super(name, description, action);
		this.trueNextNode = trueNextNode;
		this.falseNextNode = falseNextNode;
		this.disablePersistence = disablePersistence;
	}

	public static Node getConfiguration(Element element) throws ConfigException
	{
		String disablePersistence = element.getAttribute("disablePersistence");
        boolean isDisablePersistence = false;

        // Only "yes" or "true", ignoring case, sets disablePersistence for this node.
        if (null != disablePersistence && (disablePersistence.equalsIgnoreCase("yes") || disablePersistence.equalsIgnoreCase("true")))
        	isDisablePersistence = true;
		
		String trueNextNode = getOptionalNodeValue(element, "True-Next-Node");
		String falseNextNode = getOptionalNodeValue(element, "False-Next-Node");

		Node newNode = Node.getConfiguration(element);

		RuleNode node = new RuleNode(newNode.name, newNode.description, newNode.action, trueNextNode, falseNextNode, isDisablePersistence);

		// Validation runs right after construction, so a Rule-Node missing either successor fails
		// with a ConfigException before it is returned.
		node.checkConsistency();

		return node;
	}

	public void checkConsistency() throws ConfigException
	{
		// A blank value counts as missing: "  " trims to "" and is rejected just like null.
		if ((trueNextNode == null) || trueNextNode.trim().equals(""))
			throw new ConfigException("True-Next-Node" + MsgHandler.getString("1893", " cannot be empty"));

		if ((falseNextNode == null) || falseNextNode.trim().equals(""))
			throw new ConfigException("False-Next-Node" + MsgHandler.getString("1893", " cannot be empty"));
	}

	public void write(Document doc, Element parent, String tab)
	{
		Element elemAction = null;
		Element caseAction = null;
		Element node = doc.createElement("Rule-Node");
		
		if (disablePersistence)
	          node.setAttribute("disablePersistence", "true");
		
		node.appendChild(XMLUtilities.formTextNode(doc, "Name", name));
		
		if (null != description)
			node.appendChild(XMLUtilities.formTextNode(doc, "Description", description));
		
		action.write(doc, node, "");
		if(null != trueNextNode)node.appendChild(XMLUtilities.formTextNode(doc, "True-Next-Node", trueNextNode));
		
		if(null != falseNextNode)node.appendChild(XMLUtilities.formTextNode(doc, "False-Next-Node", falseNextNode));

		parent.appendChild(node);
	}
	
	/**
	 * Returns true when either branch names the given node. A null branch is skipped.
	 */
	public boolean pointsTo(String node)
	{
		boolean pointsToNode = false;
		if(null != trueNextNode)
		{
			if(trueNextNode.equals(node)) pointsToNode = true;
		}
		
		if(null != falseNextNode)
		{
			if(falseNextNode.equals(node)) pointsToNode = true;
		}
		
		return pointsToNode;
	}
	
	/**
	 * When both branches equal oldNode, only the true branch changes. With true "A" and false "A",
	 * changeNextNode("A","B") leaves true "B" and false "A" and returns true.
	 */
	public boolean changeNextNode(String oldNode, String newNode)
	{
		if(pointsTo(oldNode))
		{
			if(trueNextNode.equals(oldNode)) trueNextNode = newNode;
			else if(falseNextNode.equals(oldNode)) falseNextNode = newNode;
			
			return true;
		}
		return false;
	}
}
