package com.hp.ov.activator.mwfm.engine.object;

import com.hp.ov.activator.mwfm.component.ErrorHandler;
import com.hp.ov.activator.mwfm.component.Handler;
import com.hp.ov.activator.mwfm.component.WFComponent;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFNotAuthorizedException;
import com.hp.ov.activator.mwfm.engine.module.AuthException;
import com.hp.ov.activator.mwfm.engine.module.AuthModule;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * A workflow as WorkflowDefinitionFactory reads it: its nodes, handlers, flags and the case
 * packet with the declared variables. The engine keeps one definition per workflow and starts
 * each job on a clone, which then also holds the job's component instances and case packet.
 * <p>
 * The roles and the service, order, type and state values are the case packet's START_ROLE,
 * DEFAULT_ROLE, TRACE_ROLE, KILL_ROLE, SERVICE_ID, WORKFLOW_ORDER_ID, WORKFLOW_TYPE and
 * WORKFLOW_STATE variables, so a job that changes them changes what its definition reports.
 */
public class WorkflowDefinition implements Cloneable
{
	/**
	 * An error or end handler: its optional name, used as step name while it runs, its class and
	 * the parameters given to its init.
	 */
	public static class HandlerDefinition
	{
		public String	name;
		public String	className;
		public HashMap	hashParams;

		public HandlerDefinition(String name, String className, HashMap hashParams)
		{
			this.name = name;
			this.className = className;
			this.hashParams = hashParams;
		}
	}

	public String	name;
	public String	description;

	/** The version of the WORKFLOWS row the definition was read from. */
	public long		version;

	/** The node a job starts in. */
	public String	initNode;

	/** The nodes by name, in document order. */
	public LinkedHashMap<String, Node>	nodes = new LinkedHashMap<String, Node>();

	/** Null when the workflow has none, otherwise at least one. */
	public Vector<HandlerDefinition>	errorHandlers;
	public Vector<HandlerDefinition>	endHandlers;

	/** A job's handler instances, in the order of the definitions; set by the engine. */
	public ErrorHandler[]	errorHandlerInstances;
	public Handler[]		endHandlerInstances;

	/** The variables of the workflow; a job's clone holds the job's values. */
	public CasePacket	currentCasePacket = new CasePacket();

	/** What the factory found doubtful but loadable; null when nothing. */
	public String[]	warnings;

	/** Only one job of the workflow may run at a time. */
	public boolean	bUnique;

	/** A job is started when the engine starts. */
	public boolean	bInitOnStartup;

	/** Jobs of the workflow are never stored. */
	public boolean	bPersistenceDisabled;

	/** Audit records of the workflow's jobs are stored. */
	public boolean	bAuditEnabled = true;

	/** The audit records the engine generates itself are stored too. */
	public boolean	bAutoAuditEnabled = true;

	/** Statistical records of the workflow's jobs are stored. */
	public boolean	bStatEnabled = true;

	/** 0 when the engine's limit applies. */
	private int		maxNodesPerThread;

	private byte[]	workflowData;

	private Vector<String>	errors = new Vector<String>();

	private HashMap<String, WFComponent>	instances = new HashMap<String, WFComponent>();

	public WorkflowDefinition(String name)
	{
		this.name = name;
	}

	public String getDescription()
	{
		return description;
	}

	/**
	 * How many nodes a job runs on one thread before it is queued again; 0 leaves it to the engine.
	 */
	public int getMaxNodesPerThread()
	{
		return maxNodesPerThread;
	}

	public void setMaxNodesPerThread(int maxNodesPerThread)
	{
		this.maxNodesPerThread = maxNodesPerThread;
	}

	/**
	 * The XML text the definition was read from.
	 */
	public byte[] getWorkflowData()
	{
		return workflowData;
	}

	public void setWorkflowData(byte[] workflowData)
	{
		this.workflowData = workflowData;
	}

	/**
	 * Records a reason why jobs of the workflow must not start.
	 */
	public void addError(String error)
	{
		errors.addElement(error);
	}

	public boolean hasErrors()
	{
		return !errors.isEmpty();
	}

	/**
	 * The first recorded error, or null when there is none.
	 */
	public String getFirstError()
	{
		return errors.isEmpty() ? null : errors.firstElement();
	}

	/**
	 * Keeps the component instance of a job's node.
	 */
	public void addInstance(String node, WFComponent component)
	{
		instances.put(node, component);
	}

	/**
	 * The component instance of the node; null for an inactive process node.
	 */
	public WFComponent getInstance(String node)
	{
		return instances.get(node);
	}

	/**
	 * The values of the named variables that the case packet holds, by name.
	 */
	public HashMap getSelectedCasePacketVars(String[] names)
	{
		HashMap selected = new HashMap();
		for (int i = 0; i < names.length; i++)
		{
			if (currentCasePacket.containsVariable(names[i]))
				selected.put(names[i], currentCasePacket.getCPVariableValue(names[i]));
		}
		return selected;
	}

	public String getStartRole()
	{
		return (String) currentCasePacket.getCPVariableValue("START_ROLE");
	}

	public String getDefaultRole()
	{
		return (String) currentCasePacket.getCPVariableValue("DEFAULT_ROLE");
	}

	public void setDefaultRole(String role) throws WFInvalidAttributeTypeException
	{
		currentCasePacket.setCPVariableValue("DEFAULT_ROLE", role);
	}

	public String getTraceRole()
	{
		return (String) currentCasePacket.getCPVariableValue("TRACE_ROLE");
	}

	public void setTraceRole(String role) throws WFInvalidAttributeTypeException
	{
		currentCasePacket.setCPVariableValue("TRACE_ROLE", role);
	}

	public String getKillRole()
	{
		return (String) currentCasePacket.getCPVariableValue("KILL_ROLE");
	}

	public void setKillRole(String role) throws WFInvalidAttributeTypeException
	{
		currentCasePacket.setCPVariableValue("KILL_ROLE", role);
	}

	public String getServiceId()
	{
		return (String) currentCasePacket.getCPVariableValue("SERVICE_ID");
	}

	public String getWorkflowOrderId()
	{
		return (String) currentCasePacket.getCPVariableValue("WORKFLOW_ORDER_ID");
	}

	public String getWorkflowType()
	{
		return (String) currentCasePacket.getCPVariableValue("WORKFLOW_TYPE");
	}

	public String getWorkflowState()
	{
		return (String) currentCasePacket.getCPVariableValue("WORKFLOW_STATE");
	}

	/**
	 * May the user start jobs of the workflow? Yes when the workflow has no start role or no
	 * authenticator is given, otherwise when the authenticator puts the user in the role.
	 */
	public boolean hasStartRole(String userName, AuthModule authModule)
	{
		return isInRole(userName, getStartRole(), authModule);
	}

	public void checkStartRole(String userName, AuthModule authModule) throws WFNotAuthorizedException
	{
		if (!hasStartRole(userName, authModule))
			throw notAuthorized(userName, "start", getStartRole());
	}

	/**
	 * May the user see the workflow's jobs? As hasStartRole, with the trace role.
	 */
	public boolean hasTraceRole(String userName, AuthModule authModule)
	{
		return isInRole(userName, getTraceRole(), authModule);
	}

	public void checkTraceRole(String userName, AuthModule authModule) throws WFNotAuthorizedException
	{
		if (!hasTraceRole(userName, authModule))
			throw notAuthorized(userName, "trace", getTraceRole());
	}

	/**
	 * May the user kill the workflow's jobs? As hasStartRole, with the kill role.
	 */
	public boolean hasKillRole(String userName, AuthModule authModule)
	{
		return isInRole(userName, getKillRole(), authModule);
	}

	public void checkKillRole(String userName, AuthModule authModule) throws WFNotAuthorizedException
	{
		if (!hasKillRole(userName, authModule))
			throw notAuthorized(userName, "kill", getKillRole());
	}

	private static boolean isInRole(String userName, String role, AuthModule authModule)
	{
		if (role == null || role.trim().length() == 0 || authModule == null)
			return true;
		try
		{
			return authModule.isInRole(userName, role);
		}
		catch (AuthException e)
		{
			return false;
		}
	}

	private WFNotAuthorizedException notAuthorized(String userName, String what, String role)
	{
		return new WFNotAuthorizedException(MessageFormat.format(
				"User {0} may not {1} jobs of workflow {2}; role {3} is needed", userName, what, name, role));
	}

	/**
	 * A copy for one job: its own case packet, component instances, handler instances and
	 * errors. Nodes and handler definitions are shared, since they do not change.
	 */
	public Object clone()
	{
		try
		{
			WorkflowDefinition copy = (WorkflowDefinition) super.clone();
			copy.currentCasePacket = (CasePacket) currentCasePacket.clone();
			copy.instances = new HashMap<String, WFComponent>();
			copy.errorHandlerInstances = null;
			copy.endHandlerInstances = null;
			copy.errors = new Vector<String>(errors);
			return copy;
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError(e.toString());
		}
	}
}
