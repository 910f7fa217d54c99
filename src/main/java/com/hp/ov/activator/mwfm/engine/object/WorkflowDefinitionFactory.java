/*
 * Turns a workflow XML stream into a WorkflowDefinition. parse validates the stream against the
 * DTD the resolver supplies. getConfiguration then copies the root's flags and
 * Max-Nodes-Per-Thread, has declareVariables fill the case packet, and walks the root's children
 * to build nodes and handlers. setEtc and setVar have to be called before getConfiguration,
 * because the ETC and VAR constants and the MWFM_ETC and MWFM_VAR parameters of every node and
 * handler read those fields during parsing. If they are unset, null is passed. Once every node is
 * stored, checkGraph checks the start node and every successor name, and it records unreachable
 * nodes as warnings.
 */
package com.hp.ov.activator.mwfm.engine.object;

import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Reads workflow definitions. The XML must name its DTD (&lt;!DOCTYPE Workflow SYSTEM
 * "workflow.dtd"&gt;) and is validated against it; the entity resolver supplies the DTD.
 * <p>
 * The parsed definition's case packet holds the engine's variables (JOB_ID, STATUS, RET_VALUE, ...)
 * and then the variables the workflow declares. Every node and handler gets the parameters
 * MWFM_ETC and MWFM_VAR besides its own.
 */
public class WorkflowDefinitionFactory
{
	/**
	 * The variables the engine reads or writes in every job, with their types.
	 */
	private static final String[][] SYSTEM_VARIABLES = {
		{"JOB_ID", Types.INTEGER},
		{"WORKFLOW_NAME", Types.STRING},
		{"WORKFLOW_VERSION", Types.INTEGER},
		{"HOST_NAME", Types.STRING},
		{"UNIQUE_WORKFLOW", Types.INTEGER},
		{"START_TIME", Types.INTEGER},
		{"PRIORITY", Types.INTEGER},
		{"STATUS", Types.STRING},
		{"STEP_NAME", Types.STRING},
		{"SUBSTEP", Types.STRING},
		{"EX_STEP_NAME", Types.STRING},
		{"WORKFLOW_EXECUTION_STATUS", Types.STRING},
		{"WORKFLOW_EXCEPTION", Types.OBJECT},
		{"RET_VALUE", Types.INTEGER},
		{"RET_TEXT", Types.STRING},
		{"TIMEOUT", Types.BOOLEAN},
		{"THROW_EXCEP", Types.BOOLEAN},
		{"BREAK_POINT", Types.STRING},
		{"SERVICE_ID", Types.STRING},
		{"WORKFLOW_ORDER_ID", Types.STRING},
		{"WORKFLOW_TYPE", Types.STRING},
		{"WORKFLOW_STATE", Types.STRING},
		{"START_ROLE", Types.STRING},
		{"DEFAULT_ROLE", Types.STRING},
		{"TRACE_ROLE", Types.STRING},
		{"KILL_ROLE", Types.STRING},
		{"MASTER_CHILD_JOBS", Types.OBJECT},
		{"RUNTIME", Types.OBJECT},
		{"RESERVATIONS", Types.OBJECT},
		{"SCHEDULED_INFO", Types.OBJECT}};

	/**
	 * Constants for workflows, taken from the definition and never stored.
	 */
	private static final String[][] CONSTANT_VARIABLES = {
		{"ETC", Types.STRING},
		{"VAR", Types.STRING},
		{"EMPTY_STRING", Types.STRING},
		{"NULL", Types.OBJECT}};

	/**
	 * Set on every DocumentBuilder that parse creates, so it answers the DOCTYPE's request for
	 * workflow.dtd.
	 */
	private EntityResolver	resolver;
	/**
	 * Read only while getConfiguration runs; a later setEtc or setVar affects only definitions
	 * parsed afterwards.
	 */
	private String			etc;
	private String			var;

	public WorkflowDefinitionFactory(EntityResolver resolver)
	{
		this.resolver = resolver;
	}

	/**
	 * The etc directory, given to components as MWFM_ETC and to workflows as ETC.
	 */
	public void setEtc(String etc)
	{
		this.etc = etc;
	}

	/**
	 * The var directory, given to components as MWFM_VAR and to workflows as VAR.
	 */
	public void setVar(String var)
	{
		this.var = var;
	}

	/**
	 * Parses and checks one workflow definition. Invalid XML, a node that names a missing node
	 * and a bad default value throw ConfigException; nodes that cannot be reached from the start
	 * node only give warnings.
	 */
	public WorkflowDefinition getConfiguration(InputStream in) throws ConfigException, IOException
	{
		// Parse errors throw before any field is read, so a returned definition comes from XML
		// that passed DTD validation.
		Element root = parse(in).getDocumentElement();

		WorkflowDefinition wfd = new WorkflowDefinition(Node.getOptionalNodeValue(root, "Name"));
		wfd.description = Node.getOptionalNodeValue(root, "Description");
		// An absent attribute reads as an empty string, which isSet treats as unset. So unique,
		// initOnStartup and disablePersistence default to false, and the negated disable flags
		// default to enabled.
		wfd.bUnique = isSet(root, "unique");
		wfd.bInitOnStartup = isSet(root, "initOnStartup");
		wfd.bPersistenceDisabled = isSet(root, "disablePersistence");
		wfd.bAuditEnabled = !isSet(root, "disableAudit");
		wfd.bAutoAuditEnabled = !isSet(root, "disableAutoAudit");
		wfd.bStatEnabled = !isSet(root, "disableStatistics");

		String max = Node.getOptionalNodeValue(root, "Max-Nodes-Per-Thread");
		// The element is optional, but when present it must parse as an int: "5" gives 5, while
		// "5x" or a value past Integer.MAX_VALUE throws ConfigException with the text.
		if (max != null)
		{
			try
			{
				wfd.setMaxNodesPerThread(Integer.parseInt(max));
			}
			catch (NumberFormatException e)
			{
				throw new ConfigException(MessageFormat.format("Max-Nodes-Per-Thread {0} is not a number", max));
			}
		}

		// Reads Case-Packet wherever it sits among the root's children; the node loop below passes
		// over that tag and any other it does not list.
		declareVariables(wfd, root);

		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			// Skips text and other non-element children between the tags.
			if (!(children.item(i) instanceof Element))
				continue;
			Element element = (Element) children.item(i);
			String tag = element.getTagName();
			Node node = null;
			// Only these five tags are handled here; any other tag leaves node null and is
			// skipped. Handler vectors are created on the first handler, so they stay null when
			// the workflow declares none.
			if (tag.equals("Process-Node"))
				node = ProcessNode.getConfiguration(element);
			else if (tag.equals("Rule-Node"))
				node = RuleNode.getConfiguration(element);
			else if (tag.equals("Switch-Node"))
				node = SwitchNode.getConfiguration(element);
			else if (tag.equals("Error-Handler"))
				wfd.errorHandlers = addHandler(wfd.errorHandlers, element);
			else if (tag.equals("End-Handler"))
				wfd.endHandlers = addHandler(wfd.endHandlers, element);

			if (node != null)
			{
				// A second node with an existing name aborts the parse instead of replacing the
				// first one.
				if (wfd.nodes.containsKey(node.name))
					throw new ConfigException(MessageFormat.format("Node {0} is defined twice", node.name));
				// MWFM_ETC and MWFM_VAR overwrite any action parameter of the same name given in
				// the XML.
				addDirectories(node.action.hashParams);
				wfd.nodes.put(node.name, node);
			}
		}

		// Read only after all nodes are stored; checkGraph rejects a start name that is not among
		// them.
		wfd.initNode = Node.getOptionalNodeValue(root, "Start-Node");
		checkGraph(wfd);
		return wfd;
	}

	private Document parse(InputStream in) throws ConfigException, IOException
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// With validation on, a document without the DOCTYPE or breaking the DTD raises a
			// parse error, which the handler below turns into an exception.
			factory.setValidating(true);
			// Under JAXP this setting only takes effect because validation is on, since whitespace
			// can only be judged ignorable once the DTD is known.
			factory.setIgnoringElementContentWhitespace(true);
			factory.setIgnoringComments(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setEntityResolver(resolver);
			// Makes errors and fatal errors abort the parse, and silently drops warnings.
			builder.setErrorHandler(new ErrorHandler()
			{
				public void warning(SAXParseException e)
				{
				}

				public void error(SAXParseException e) throws SAXException
				{
					throw e;
				}

				public void fatalError(SAXParseException e) throws SAXException
				{
					throw e;
				}
			});
			return builder.parse(new InputSource(in));
		}
		catch (SAXParseException spe)
		{
			// The line number and system id locate the failure, whether it is in the workflow file
			// or in the DTD.
			throw new ConfigException(MessageFormat.format(MsgHandler.getString("1892", "Parsing error at line {0} and URI {1}: {2}"),
					Integer.toString(spe.getLineNumber()), spe.getSystemId(), spe.getMessage()), spe);
		}
		catch (SAXException e)
		{
			throw new ConfigException(e.getMessage(), e);
		}
		catch (ParserConfigurationException e)
		{
			throw new ConfigException(e.getMessage(), e);
		}
	}

	/**
	 * "yes" or "true", in any case, sets a flag, as for the node attributes.
	 */
	private static boolean isSet(Element element, String attribute)
	{
		String value = element.getAttribute(attribute);
		return value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("true");
	}

	/**
	 * Declares the engine's variables, the constants and then the Variable elements of
	 * Case-Packet. A Variable with an engine variable's name only gives that variable its default.
	 */
	private void declareVariables(WorkflowDefinition wfd, Element root) throws ConfigException
	{
		// Maps variable names to default text. A name that is not in the map gets null, and
		// declare passes that null to setValue.
		HashMap<String, String> defaults = new HashMap<String, String>();
		defaults.put("WORKFLOW_NAME", wfd.name);
		defaults.put("HOST_NAME", WorkflowManagerUtils.getHostName());
		defaults.put("START_ROLE", Node.getOptionalNodeValue(root, "Start-Role"));
		defaults.put("DEFAULT_ROLE", Node.getOptionalNodeValue(root, "Default-Role"));
		defaults.put("TRACE_ROLE", Node.getOptionalNodeValue(root, "Trace-Role"));
		defaults.put("KILL_ROLE", Node.getOptionalNodeValue(root, "Kill-Role"));
		// These stay null when setEtc or setVar was not called.
		defaults.put("ETC", etc);
		defaults.put("VAR", var);
		defaults.put("EMPTY_STRING", "");

		// The third constructor argument marks a system variable, which isSystemVariable reports
		// below. The fourth is the persistence-disabled flag: false for engine variables and true
		// for constants.
		for (int i = 0; i < SYSTEM_VARIABLES.length; i++)
			declare(wfd, new CasePacketVariable(SYSTEM_VARIABLES[i][0], SYSTEM_VARIABLES[i][1], true, false),
					defaults.get(SYSTEM_VARIABLES[i][0]));
		for (int i = 0; i < CONSTANT_VARIABLES.length; i++)
			declare(wfd, new CasePacketVariable(CONSTANT_VARIABLES[i][0], CONSTANT_VARIABLES[i][1], true, true),
					defaults.get(CONSTANT_VARIABLES[i][0]));

		Element casePacket = Node.getChild(root, "Case-Packet");
		if (casePacket == null)
			return;
		NodeList list = casePacket.getChildNodes();
		for (int i = 0; i < list.getLength(); i++)
		{
			if (!(list.item(i) instanceof Element))
				continue;
			Element variable = (Element) list.item(i);
			String name = variable.getAttribute("name");
			String dflt = variable.hasAttribute("default") ? variable.getAttribute("default") : null;
			// Looks the name up among everything already declared: engine variables, constants and
			// earlier Case-Packet variables.
			CasePacketVariable cpv = wfd.currentCasePacket.getCPVariable(name);
			// A non-system name gets a fresh variable with its own type and persistence flag. A
			// system name keeps its type and flags and only takes a new default. For example, a
			// PRIORITY variable with default="3" gives it 3, while HOST_NAME without a default
			// falls back to the host name.
			if (cpv == null || !cpv.isSystemVariable())
				cpv = new CasePacketVariable(name, variable.getAttribute("type"), false, isSet(variable, "disablePersistence"));
			else if (dflt == null)
				dflt = defaults.get(name);
			declare(wfd, cpv, dflt);
		}
	}

	private static void declare(WorkflowDefinition wfd, CasePacketVariable cpv, String dflt) throws ConfigException
	{
		try
		{
			// setValue applies the default text to the variable's type. If the type rejects it,
			// the parse fails with ConfigException and the variable is not added.
			cpv.setValue(dflt);
		}
		catch (WFInvalidAttributeTypeException e)
		{
			throw new ConfigException(e.getMessage(), e);
		}
		wfd.currentCasePacket.addVariable(cpv);
	}

	/**
	 * Reads an Error-Handler or End-Handler element: an optional Name and the Action.
	 */
	private Vector<WorkflowDefinition.HandlerDefinition> addHandler(Vector<WorkflowDefinition.HandlerDefinition> handlers, Element element)
			throws ConfigException
	{
		Element actionElement = Node.getChild(element, "Action");
		// Action is required for both handler kinds; the message names the tag, e.g. "End-Handler
		// without Action".
		if (actionElement == null)
			throw new ConfigException(MessageFormat.format("{0} without {1}", element.getTagName(), "Action"));
		Action action = Action.getConfiguration(actionElement);
		addDirectories(action.hashParams);

		// Creates the vector lazily, so the field is only non-null once at least one handler
		// exists.
		if (handlers == null)
			handlers = new Vector<WorkflowDefinition.HandlerDefinition>();
		// Keeps the handler's optional name, the action name and the parameters, including the
		// directories added above.
		handlers.addElement(new WorkflowDefinition.HandlerDefinition(Node.getOptionalNodeValue(element, "Name"), action.name, action.hashParams));
		return handlers;
	}

	private void addDirectories(HashMap params)
	{
		params.put("MWFM_ETC", etc);
		params.put("MWFM_VAR", var);
	}

	/**
	 * The start node and every successor must be nodes of the workflow; a process node without
	 * Next-Node ends the job. Nodes that no path from the start node reaches become warnings.
	 */
	private static void checkGraph(WorkflowDefinition wfd) throws ConfigException
	{
		// Checked first so that the breadth-first search below starts from a stored node.
		if (!wfd.nodes.containsKey(wfd.initNode))
			throw new ConfigException(MessageFormat.format("Start-Node {0} is not a node of workflow {1}", wfd.initNode, wfd.name));

		// Every successor name of every node has to resolve to a node of this workflow.
		Iterator<Node> nodes = wfd.nodes.values().iterator();
		while (nodes.hasNext())
		{
			Node node = nodes.next();
			Iterator<String> it = successors(node).iterator();
			while (it.hasNext())
			{
				String next = it.next();
				if (!wfd.nodes.containsKey(next))
					throw new ConfigException(MessageFormat.format("Node {0} leads to {1}, which is not a node of workflow {2}", node.name, next, wfd.name));
			}
		}

		// Breadth-first search from the start node. reached.add returns false for names already
		// seen, so each node is queued at most once and loops in the graph still end.
		HashSet<String> reached = new HashSet<String>();
		LinkedList<String> open = new LinkedList<String>();
		open.add(wfd.initNode);
		reached.add(wfd.initNode);
		while (!open.isEmpty())
		{
			Iterator<String> it = successors(wfd.nodes.get(open.removeFirst())).iterator();
			while (it.hasNext())
			{
				String next = it.next();
				if (reached.add(next))
					open.add(next);
			}
		}

		// Unreachable nodes do not fail the parse. wfd.warnings is only assigned when at least one
		// warning exists.
		Vector<String> warnings = new Vector<String>();
		nodes = wfd.nodes.values().iterator();
		while (nodes.hasNext())
		{
			Node node = nodes.next();
			if (!reached.contains(node.name))
				warnings.addElement(MessageFormat.format("Node {0} cannot be reached from the start node {1}", node.name, wfd.initNode));
		}
		if (!warnings.isEmpty())
			wfd.warnings = warnings.toArray(new String[warnings.size()]);
	}

	/**
	 * Lists the names a node can pass control to: none or one for a process node, both branches
	 * for a rule node, and every case target plus the default for a switch node. Any other node
	 * kind gives none.
	 */
	private static Vector<String> successors(Node node)
	{
		Vector<String> next = new Vector<String>();
		if (node instanceof ProcessNode)
		{
			if (((ProcessNode) node).nextNode != null)
				next.add(((ProcessNode) node).nextNode);
		}
		else if (node instanceof RuleNode)
		{
			next.add(((RuleNode) node).trueNextNode);
			next.add(((RuleNode) node).falseNextNode);
		}
		else if (node instanceof SwitchNode)
		{
			next.addAll(((SwitchNode) node).caseMapping.values());
			next.add(((SwitchNode) node).defaultNode);
		}
		return next;
	}
}
