/*
 * Gives a running workflow node the operations it can call through WFContext: reading and checking
 * case-packet variables, changing the job's roles after an authenticator check, posting messages,
 * asking for user interaction, rescheduling the running job, and interrupting the thread that
 * works on it. The methods share state through wfd.currentCasePacket, which holds the job id and
 * variables, through currentNode, and through the statistics counters. A user-interaction request
 * sets status WAITING, records when the wait started and queues a job request. Wait, CPU and IO
 * time are added to running totals and to a per-node table, then booked to the StatisticalRecord.
 * Scheduling passes a copy of the variables to the adapter, starting at the next node, then stops
 * this worker and cleans up the job.
 */
package com.hp.ov.activator.mwfm.engine;
import com.hp.ov.activator.log.Logger;
import com.hp.ov.activator.mwfm.InternalWFManager;
import com.hp.ov.activator.mwfm.ScheduleInfo;
import com.hp.ov.activator.mwfm.component.StatisticalRecord;
import com.hp.ov.activator.mwfm.component.Validator;
import com.hp.ov.activator.mwfm.component.WFComponent;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFInvalidRoleException;
import com.hp.ov.activator.mwfm.component.WFLockedException;
import com.hp.ov.activator.mwfm.component.WFMasterSlaveException;
import com.hp.ov.activator.mwfm.component.WFModuleNotDefinedException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.WFOfflineException;
import com.hp.ov.activator.mwfm.component.WFRetryException;
import com.hp.ov.activator.mwfm.component.WFSchedulingException;
import com.hp.ov.activator.mwfm.component.WFShutdownInProgressException;
import com.hp.ov.activator.mwfm.component.WFSuspendedException;
import com.hp.ov.activator.mwfm.component.WFTransactionException;
import com.hp.ov.activator.mwfm.component.WFUniqueWorkflowException;
import com.hp.ov.activator.mwfm.component.WFValidationException;
import com.hp.ov.activator.mwfm.engine.module.AuthModule;
import com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModule;
import com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModuleManager;
import com.hp.ov.activator.mwfm.engine.object.Node;
import com.hp.ov.activator.mwfm.engine.object.ObjectConstants;
import com.hp.ov.activator.mwfm.engine.object.ProcessNode;
import com.hp.ov.activator.mwfm.engine.object.RuleNode;
import com.hp.ov.activator.mwfm.engine.object.SwitchNode;
import com.hp.ov.activator.mwfm.engine.object.Types;
import com.hp.ov.activator.mwfm.engine.object.WorkflowDefinition;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

/**
 * Worker that runs a workflow job in the engine.
 */
public class WFMEngineWorker implements WFContext, ObjectConstants, Types
{
    // Instance members:
    private WFMEngine wfmEngine;            // reference to parent engine (WFM)
    /**
     * Holds currentCasePacket and the nodes map keyed by node name; nearly every method reads the
     * job id and the variables from here.
     */
    private WorkflowDefinition wfd;           // reference to the workflow definition
    /**
     * Takes job requests and messages, and is told to kill the job's entries once the job has been
     * rescheduled.
     */
    private QueueManager queueManager;
    /**
     * Used to start the job again under a schedule and to update the role of a pending job
     * request.
     */
    private InternalWFManager adapter;
    /**
     * Modules are looked up by alias; checkRole asks for "authenticator" and lets every role pass
     * when pmm is null.
     */
    private WorkflowManagerModuleManager pmm;          // gives access to the modules
    private Logger logger;
    /**
     * Key into wfd.nodes; putMessage allows it to be null, but requestUserInteraction does not.
     */
    private String currentNode;             // name of the current process node
    private WFComponent comp;
    /**
     * Set true once a request has been queued; a second request in the same node is then rejected.
     */
    private volatile boolean bUserInteraction; // at most one user interaction can be done in a process node

    /**
     * Maps node id to long[2], where index 0 is cumulative CPU ms and index 1 is cumulative wait
     * ms; when null, only the totals below are kept.
     */
    private HashMap hashStatistics;   // per node: {cumulative CPU time, cumulative wait time}

    /**
     * Total CPU ms for the job, summed by _addCPUTime.
     */
    private long statisticsCPUTime = 0L;
    private long statisticsWaitTime = 0L;
    /**
     * Set when a user interaction is queued; _updateWaitStats takes the current time minus this
     * value.
     */
    private long statisticsWaitStartTime = 0L;
    private long statisticsIOTime = 0L;
    /**
     * Set only by requestUserInteraction and cleared by _updateWaitStats, so each request's wait
     * is counted at most once.
     */
    private boolean statisticsWaitFlag = false;

    /**
     * _updateCPUStats measures from this timestamp but never resets it.
     */
    private long statisticsCounter = 0L; // start time of the current CPU timing
    /**
     * The amount _updateCPUStats books to the record as activation, idle or processing time.
     */
    private long statNodeDuration = 0L; // used when saving statistics
	// Hint if the node is a "user interactable" node, not activation node in order
	// to increase the Idle time instead of the processing time.
    private boolean userInteractableNode = false;

    /**
     * Stored in the case packet under "###_STATISTIC_CP_VAR_###" before the job is rescheduled, so
     * the new run carries it.
     */
    private StatisticalRecord statr = null;
    /**
     * Only stored and returned in this class.
     */
    private String sendCasePacketUsername = null;
	/**
	 * Read and interrupted under activeThreadMutex.
	 */
	private EngineWorkerThread activeThread = null;
	private final Object activeThreadMutex = new Object();
	/**
	 * Set after scheduleRunningJob has run its own cleanup of the job.
	 */
	private boolean cleanupAlreadyDone = false;

	/**
	 * Static, so shared by every worker: names of case packets that the priority path never swaps
	 * out.
	 */
	private static Vector<String> systemCasePacketsRetained = null;
	private static Vector<String> userCasePacketsRetained = null;

    public void requestUserInteraction(String[] requestVariables, String[] possibleValues, String[] defaultValues, boolean[] isInput, boolean[] isActionable, java.util.HashMap brMap, String jobRequestUserName, Validator validator, long timeout, java.lang.String queueName, boolean priority, java.lang.String text, java.lang.String requestMessage, String[] yesNoVariables, java.lang.String requestMessageActionPressed, java.lang.String jobRequestRole, java.lang.String[] _requestVariablesText, java.lang.String[] _possibleValuesText, java.lang.String jobName, String[] jobInfoVariables, java.lang.String[] jobInfoVariablesText, java.lang.String jobPriority, int jobType, boolean reserved) throws WFNoSuchAttributeException, com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException, WFDBException, com.hp.ov.activator.mwfm.component.WFTransactionException, com.hp.ov.activator.mwfm.component.WFUniqueWorkflowException, WFRetryException
    {
    	// Delegates all arguments except reserved to the 23-argument overload; the swap-out below
    	// runs only after that call returns normally.
    	requestUserInteraction(requestVariables, possibleValues, defaultValues, isInput, isActionable, brMap, jobRequestUserName, validator, timeout, queueName, priority, text, requestMessage, yesNoVariables, requestMessageActionPressed, jobRequestRole, _requestVariablesText, _possibleValuesText, jobName, jobInfoVariables, jobInfoVariablesText, jobPriority, jobType);

    	// The job is persisted first, so the values nulled below stay in storage while the
    	// in-memory copy is emptied; reversing the order would write the nulls to storage.
    	if(priority == true) // i.e. save the current case packet, then swap out the values not retained
    	{
    		try {
				// A connectivity failure becomes a WFRetryException naming the job id, workflow
				// and host; other persistence exceptions propagate unchanged.
				persistJob();
			} catch (WFConnectivityException e) {
				throw new WFRetryException(MessageFormat.format(MsgHandler.getString("3530", "Connectivity when persisting the case-packets for job # {0} before swapping case-packets in workflow #{1} in cluster node {2}: {3}"), wfd.currentCasePacket.getJobId(), wfd.currentCasePacket.getWorkflowName(), WorkflowManagerUtils.getHostName(), e.getMessage()), e);
			}
			for (String casePacketName : wfd.currentCasePacket.getCasePacketNames())
    		{
	    		if (systemCasePacketsRetained.contains(casePacketName))
	    		{
	    			// Don't swap this case packet out, we want to keep it in the persisted version. (not the engine cache version)
	    			continue;
	    		}

	    		// A null user list means no user case packets are kept.
	    		if ((userCasePacketsRetained != null) && (userCasePacketsRetained.contains(casePacketName) == true))
				{
					// User case packet should NOT be swapped out.
					continue;
				}

				try {
					// Nulling a value drops it from the engine cache; a type error is logged with
					// the node and job id and rethrown, which leaves the remaining packets
					// untouched.
					_setAttribute(casePacketName, null);
				} catch (WFInvalidAttributeTypeException e) {
					logError(MessageFormat.format(MsgHandler.getString("2526", "Error when swapping out value of case-packet {0} in process node {1} JOB ID # {2} : {3}"), casePacketName, currentNode, wfd.currentCasePacket.getJobId(), e));
					throw e;
				}
    		}
    	}
    }

    /**
     * Builds an array of the string form of bananas, or "null" when it is null, followed by apples
     * in order; for example, bananas 5 and apples {"a","b"} give {"5","a","b"}. apples must not be
     * null.
     */
    private String[] getPossibleValues(Object bananas, String[] apples) {
		ArrayList possibleValues = new ArrayList();
		possibleValues.add((bananas == null)?"null":bananas.toString());
		for (int i = 0; i < apples.length; i++) possibleValues.add(apples[i]);
		return (String[]) possibleValues.toArray(new String[0]);
	}

	public void requestUserInteraction(String text, String role, long timeout) throws WFNoSuchAttributeException
    {
		final String fn = "requestUserInteraction()";

    	logDebug2(fn);
		// Only one request is allowed per process node.
		if (bUserInteraction)
		{
			throw new WFNoSuchAttributeException(MessageFormat.format(MsgHandler.getString("173", "error in process node \"{0}\"; requestUserInteraction() can only be invoked once in a process node; plus it should be the last thing executed"), currentNode));
		}

		// Rule and switch nodes are rejected here, which makes the ProcessNode casts below valid.
		if(wfd.nodes.get(currentNode) instanceof RuleNode || wfd.nodes.get(currentNode) instanceof SwitchNode)
		{
			throw new WFNoSuchAttributeException(MessageFormat.format(MsgHandler.getString("174", "rule node at step \"{0}\" requested user interaction, this is only valid in a process node"), currentNode));
		}

		// the node's own role, else the given role, else the workflow default role
		String actRole = null;

		// The node's role wins, then the given role, then the workflow default; for example, a
		// node role of null and role "ops" give "ops", and both null give the default role.
		if (((ProcessNode)wfd.nodes.get(currentNode)).role != null) {
			actRole = ((ProcessNode)wfd.nodes.get(currentNode)).role;
		} else if (role == null) {
			actRole = wfd.getDefaultRole();
		} else {
			actRole = role;
		}

		// The request carries a runnable bound to this worker, plus the job id, workflow name,
		// node description, job start time, HOST_NAME case-packet value and service id.
		JobRequestRunnable jobRequestRunnable = new JobRequestRunnable(this);
		JobRequestInfo job_request = new JobRequestInfo(wfd.currentCasePacket.getJobId(), wfd.name, null, null, actRole,
				currentNode ,getStatus(), ((Node) wfd.nodes.get(currentNode)).description, new Date(wfd.currentCasePacket.getStartTime()), jobRequestRunnable, this,
				text, (String) _getAttribute("HOST_NAME"), getServiceId(), null);

		// The flag and WAITING status are set before the request is queued.
		bUserInteraction = true;
		_setStatus(WAITING);

		// Starts the wait clock; the flag lets _updateWaitStats count this wait, and
		// userInteractableNode makes the next _updateCPUStats book the node's duration as idle
		// time.
		statisticsWaitStartTime = System.currentTimeMillis();
		statisticsWaitFlag = true;
		userInteractableNode = true;

		queueManager.put(job_request, timeout);
		Object temporaryCasePacketItem = null;

		// A request role may have been stored in the case packet for this job; if so, apply it to the job request.
		String jobRequestRoleToUpdate = (String) wfd.currentCasePacket.removeVariable(wfmEngine.makeRequestRolePersistenceKey(wfd.currentCasePacket.getJobId()));
		// removeVariable both reads and deletes the stored role, so it is applied to the request
		// only once; failures are printed and swallowed, and the request stays queued.
		if(jobRequestRoleToUpdate != null)
		{
			try {
				adapter.setJobRequestRole((wfd.currentCasePacket.getJobId()), text, jobRequestRoleToUpdate);
			} catch (WFException wfe) { wfe.printStackTrace(); }
			catch (Exception e) { e.printStackTrace(); }
		}
	}


	public WorkflowManagerModule getModule(String alias) {
		logDebug2("getModule: " + alias);
		// Returns whatever pmm has registered under alias, which may be null.
		return pmm.getModule(alias);
	}


	// falls back to the case packet service id when none is given
	public void putMessage(String title, String text, String customPriority) throws WFRetryException, WFDBException
	{
		if (customPriority == null) customPriority = getServiceId();
		// Status, name and state default to the order id, workflow type and workflow state, in
		// that order.
		putMessage(title, text, customPriority, getWorkflowOrderId(), getWorkflowType(), getWorkflowState());
	}
	public void putMessage(String title, String text, String customPriority, String customStatus, String customName, String customState) throws WFRetryException, WFDBException
	{
    	String actRole = null;
		// The node's role is used when there is a current node, otherwise the workflow default;
		// unlike requestUserInteraction, no caller role is accepted.
		if (currentNode != null && wfd.nodes.get(currentNode) != null)
		{
			actRole = ((ProcessNode)wfd.nodes.get(currentNode)).role;
		}
		if (actRole == null) {
			actRole = wfd.getDefaultRole();
		}
		// A lost connection is logged and rethrown as WFRetryException; a DB error is logged and
		// rethrown unchanged.
		try {
			queueManager.putMessage(title, wfd.currentCasePacket.getJobId(), wfd.name ,currentNode ,text, actRole, customPriority, customStatus, customName, customState) ;
		} catch (WFConnectivityException e) {
			logger.enqueueAll(0, 0, "WFMEngineWorker", -1, null, MessageFormat.format(MsgHandler.getString("1072", "Lost DB Connection while inserting a message : {0}"), e.getMessage()), getServiceId());
			throw new WFRetryException(MessageFormat.format(MsgHandler.getString("1073", "unexpected error while Inserting a Message: {0}"), e), e);
		} catch (WFDBException e) {
			logger.enqueueAll(0, 0, "WFMEngineWorker", -1, null, MessageFormat.format(MsgHandler.getString("1074", "SQL Exception while Inserting a Message {0}"), e.getMessage()), getServiceId());
			throw e;
		}
	}

    public void sleep(long sleep) {
    	try {
    		// Waits by queuing an input request on "Internal-Timeout-Queue" with role "internal"
    		// and timeout sleep; any failure is only logged and printed, so the caller cannot tell
    		// whether the wait was registered.
    		requestUserInteraction(new String[] { "TIMEOUT" }, null, new boolean[] { true }, null, "Internal-Timeout-Queue", null, sleep, "internal");
		} catch (Exception e) {
			logError(MessageFormat.format(MsgHandler.getString("1075", "unexpected error setting timeout in sleep: {0}"), e));
			e.printStackTrace();
		}
    }

	public void setSubStep(String subStep) throws WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFTransactionException {
		try {
			_setAttribute("SUBSTEP", subStep);
		} catch (WFInvalidAttributeTypeException e) {
			logError(e.getMessage());
			throw e;
		}

		// With persistence turned off by the workflow or the component, SUBSTEP changes only in
		// memory.
		if(wfd.bPersistenceDisabled || comp.isPersistenceDisabled()) return; // not persisting

		// A connectivity failure is logged against the long job id and rethrown; DB and
		// transaction errors are rethrown; WFUniqueWorkflowException is ignored.
		try {
			persistJob();
		} catch (WFConnectivityException e) {
			logger.enqueue(0, 0, "WFMEngineWorker", -1, wfd.currentCasePacket.getLongJobId().toString(), MessageFormat.format(MsgHandler.getString("1039", "unable to synchronized with persistent storage: {0}"), e.toString()), getServiceId());
			throw e;
		} catch (WFDBException e) {
			throw e;
		} catch (WFTransactionException e) {
			throw e;
		} catch (WFUniqueWorkflowException e) {}
	}

	public String getSubStep() {
		return (String) _getAttribute("SUBSTEP");
	}

    public String getCurrentNode() {
		return currentNode;
	}

	/**
	 * The text ends in a newline.
	 */
	public String toString() {
		return "WFMEngineWorker. ID #" + wfd.currentCasePacket.getJobId() +
			". CurrentNode: " + currentNode + "\n";
	}


	/**
	 * Adds the time since statisticsCounter to the total and to the node's slot 0; for example, a
	 * counter of 1000 and a current time of 1250 add 250 ms. An unseen node gets a new entry with
	 * wait 0.
	 */
	private void _updateCPUStats(String nodeId, boolean bInActivator) {
		long now = System.currentTimeMillis();
		long delay = now - statisticsCounter;
		_addCPUTime(delay);
		if(hashStatistics != null) {
			long[] hashData = (long[]) hashStatistics.get(nodeId);
			if(hashData == null) {
				// it is not recorded, add with the delta as the cumul value
				long[] hashDataNew = new long[2];
				hashDataNew[0] = delay; // cumulative CPU
				hashDataNew[1] = 0L;  // init waiting @ this node
				hashStatistics.put(nodeId, hashDataNew);
			} else {hashData[0] += delay;}
		}

		// The record receives statNodeDuration, not delay; activator time takes precedence, and
		// the idle branch uses up the userInteractableNode hint.
		if(bInActivator) {
			statr.addActivationTime(statNodeDuration);
		} else if(userInteractableNode) {
			userInteractableNode = false;
			statr.addIdleTime(statNodeDuration);
		} else {
			statr.addProcessingTime(statNodeDuration);
		}
	} // _updateCPUStats()

	/**
	 * The delay is always computed but added only while the flag is set, and the flag is cleared
	 * either way; for example, a wait started at 5000 and ended at 8000 adds 3000 ms once, to the
	 * total and to slot 1.
	 */
	public void _updateWaitStats(String nodeId) {
			long nownow = System.currentTimeMillis();
			long delay = nownow - statisticsWaitStartTime; // delay in interacting with user (if any)

			if(statisticsWaitFlag) _addWaitTime(delay);

			if(hashStatistics != null && statisticsWaitFlag == true) {
				long[] hashData = (long[]) hashStatistics.get(nodeId);
				if(hashData == null) {
					// it is not recorded, add with the delta as the cumul value
					long[] hashDataNew = new long[2];
					hashDataNew[0] = 0L; //  init @ this node CPU
					hashDataNew[1] = delay; // insert (one time) wait
					hashStatistics.put(nodeId, hashDataNew);
					} else {hashData[1] += delay;}
			}
			statisticsWaitFlag = false;
	} // _updateWaitStats()

	/**
	 * cumulDelta is treated as a start timestamp in ms, and the time from then to now is added to
	 * the IO total.
	 */
	private void _updateIOStats(long cumulDelta) {
		long nownow = System.currentTimeMillis();
		long delay = nownow - cumulDelta; // delay in access persistance

		_addIOTime(delay);
	} // _updateIOStats()

	/**
	 * Plain accumulators with no synchronization.
	 */
	private void _addCPUTime(long delay) {
			statisticsCPUTime += delay;
	}

	private void _addWaitTime(long delay) {
			statisticsWaitTime += delay;
	}

	private void _addIOTime(long delay) {
			statisticsIOTime += delay;
	}

	/**
	 * A type error is logged and not passed on, so the caller cannot see a failed status change.
	 */
	void _setStatus(String status) {
		try {
			_setAttribute("STATUS", status);
		} catch (WFInvalidAttributeTypeException e) {
			logError(e.getMessage());
		}
	}

	public String getStatus() {
		return (String) _getAttribute("STATUS");
	}


	// display names of the case packet variable types
	private static final HashMap typeMap = new HashMap();
	static{
		// Keys are Class objects and the values are only display names for the error message in
		// getAttributeAndValidate; Long shows as "Integer" and Double as "Float".
		typeMap.put(Long.class,"Integer");
		typeMap.put(String.class,"String");
		typeMap.put(Double.class,"Float");
		typeMap.put(Boolean.class,"Boolean");
		typeMap.put(Object.class,"Object");
	}
	/**
	 * Public method for getting case packets in an API script.
	 * @param name Case packet name
	 * @param type If attribute if not null and not of the specified type, throw an exception.  Otherwise its ok (but it may be null).
	 * @return case packet object value
	 * @throws WFNoSuchAttributeException Case packet not defined
	 * @throws WFInvalidAttributeTypeException Case packet value is not null and not of the specified type.
	 */
	public Object getAttributeAndValidate(String name, Class type) throws WFNoSuchAttributeException,
		WFInvalidAttributeTypeException
	{
		// A missing variable throws from getAttribute; a null value is returned whatever type was
		// asked for.
		Object ret = getAttribute(name);

		if(ret == null){
			return ret;
		}

		// isInstance also accepts subclasses, so passing Object.class accepts any non-null value.
		if(!type.isInstance(ret)){
			String typeStr; //string to display the name of the type rather than the class name
			if(typeMap.containsKey(type)){
				typeStr = (String) typeMap.get(type);
			}else{
				// An unmapped class is shown through Class.toString, for example "class
				// java.util.Date".
				typeStr = type.toString();
			}
			String errMsg = MessageFormat.format(MsgHandler.getString("368", "Expected case packet variable {0} to be of type {1}, was type {2}"),
					name, typeStr, ret.getClass());
			throw new WFInvalidAttributeTypeException(errMsg);
		}
		return ret;
	}// getAttributeAndValidate()

	public String getMwfmEtc() {
		// Read from JVM system properties; the result is null if the property is unset.
		return System.getProperty("MWFM_ETC");
	}

	public String getMwfmVar() {
		return System.getProperty("MWFM_VAR");
	}

	public void setSendCasePacketUsername(String username) {
		this.sendCasePacketUsername = username;
	}

	public String getSendCasePacketUsername() {
		return this.sendCasePacketUsername;
	}

	public boolean checkRole(String roleName) {
		AuthModule am = null;
		// Without the pmm or an "authenticator" module, every role name is accepted.
		if(pmm != null) am = (AuthModule) pmm.getModule("authenticator");
		if(am != null) {
			return am.checkRoleExists(roleName);
		} else // no authenticator module: every role is accepted
		return true;
	}

	public void changeStartRole(String startRole) throws com.hp.ov.activator.mwfm.component.WFInvalidRoleException, com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException {
		try {
			// An invalid role throws WFInvalidRoleException before START_ROLE is touched, so the
			// old value stays.
			checkRoleIsValid(startRole);
			_setAttribute("START_ROLE", startRole);
		} catch (WFInvalidAttributeTypeException e) {
			logError(e.getMessage());
			throw e;
		}
	}

	public void changeKillRole(String killRole) throws com.hp.ov.activator.mwfm.component.WFInvalidRoleException, com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException {
		try {
			// Same check-then-store as changeStartRole, here for KILL_ROLE.
			checkRoleIsValid(killRole);
			_setAttribute("KILL_ROLE", killRole);
		} catch (WFInvalidAttributeTypeException e) {
			logError(e.getMessage());
			throw e;
		}
	}

	public void changeTraceRole(String traceRole) throws WFInvalidRoleException, WFInvalidAttributeTypeException {
		try {
			// Same check-then-store, here for TRACE_ROLE.
			checkRoleIsValid(traceRole);
			_setAttribute("TRACE_ROLE", traceRole);
		} catch (WFInvalidAttributeTypeException e) {
			logError(e.getMessage());
			throw e;
		}
	}

	public void changeDefaultRole(String defaultRole) throws WFInvalidRoleException, WFInvalidAttributeTypeException {
		try {
			// Same check-then-store, here for DEFAULT_ROLE.
			checkRoleIsValid(defaultRole);
			_setAttribute("DEFAULT_ROLE", defaultRole);
		} catch (WFInvalidAttributeTypeException e) {
			logError(e.getMessage());
			throw e;
		}
	}

	private void checkRoleIsValid(String role) throws WFInvalidRoleException {
		if (!checkRole(role)) {
			String errMsg = MessageFormat.format(MsgHandler.getString("934", "The role -{0}- that is being set, is invalid. The role will remain unchanged."), role);
			throw new WFInvalidRoleException(errMsg);
		}
	}

	public WorkflowDefinition getWorkflowDefinition() {
		return wfd;
	}

	/**
	 * This API is used to schedule the current job. The method will
	 * dispatch the job, starting at the next node, for future execution
	 * at the desired time. After this API is called, the engine worker
	 * stops processing the job.
	 * @param scheduleInfo the schedule info for the job.
	 * @return the status of the operation,
	 *         1 - It was not possible to schedule the job (no next node).
	 *         0 - The job was successfully scheduled
	 * @throws WFRetryException
	 * @throws WFMasterSlaveException
	 * @throws WFValidationException
	 * @throws WFSchedulingException
	 * @throws WFDBException
	 * @throws WFModuleNotDefinedException
	 * @throws WFInvalidAttributeTypeException
	 */
	public int scheduleRunningJob(ScheduleInfo scheduleInfo)
	throws WFRetryException,
	WFMasterSlaveException,
	WFValidationException, WFSchedulingException, WFDBException, WFModuleNotDefinedException, WFInvalidAttributeTypeException {

		// 0 is the only value this method returns after a successful hand-off.
		int schedulingStatus = 0; // 0 zero means "success"
		long jobId = wfd.currentCasePacket.getJobId();

		// The step comes from the STEP_NAME variable, not from currentNode, and the cast below
		// requires it to be a ProcessNode.
		String currentStep = (String) wfd.currentCasePacket.getCPVariableValue("STEP_NAME");
		String nextNode = ((ProcessNode)wfd.nodes.get(currentStep)).nextNode;
		// A null or blank next node returns 1 before anything is changed, and the worker keeps
		// running.
		if(nextNode == null || nextNode.trim().equals("")) {
 			return 1; // it was not possible to schedule the job
		}

		// The statistics are stored before the clone, so the copy handed to the new run includes
		// them.
		_setAttribute("###_STATISTIC_CP_VAR_###", statr); // update statistics object

		HashMap attributes = wfd.currentCasePacket.cloneVariables();
		// STEP_NAME is dropped from the copy; the start node is passed to startJob as nextNode
		// instead.
		attributes.remove("STEP_NAME");

		// Connectivity, master/slave, offline, suspended, locked, shutdown and remote failures are
		// logged and become WFRetryException; any other WFException becomes WFSchedulingException,
		// and the worker is left running.
		try {
			adapter.startJob(wfd.name, attributes, scheduleInfo, jobId, nextNode);
		} catch (WFConnectivityException e) {
			logWarning(MessageFormat.format("Unable to schedule running job #{0}: {1}. Retrying...", Long.toString(jobId), e.getMessage()));
			throw new WFRetryException(e.getMessage() , e);
		} catch (WFMasterSlaveException e) {
			logWarning(MessageFormat.format("Unable to schedule running job #{0}: {1}. Retrying...", Long.toString(jobId), e.getMessage()));
			throw new WFRetryException(e.getMessage() , e);
		} catch (WFOfflineException e) {
			logWarning(MessageFormat.format("Unable to schedule running job #{0}: {1}. Retrying...", Long.toString(jobId), e.getMessage()));
			throw new WFRetryException(e.getMessage(), e);
		} catch (WFSuspendedException e) {
			logWarning(MessageFormat.format("Unable to schedule running job #{0}: {1}. Retrying...", Long.toString(jobId), e.getMessage()));
			throw new WFRetryException(e.getMessage() , e);
		} catch (WFLockedException e) {
			logWarning(MessageFormat.format("Unable to schedule running job #{0}: {1}. Retrying...", Long.toString(jobId), e.getMessage()));
			throw new WFRetryException(e.getMessage(), e);
		} catch (WFShutdownInProgressException e) {
			logWarning(MessageFormat.format("Unable to schedule running job #{0}: {1}. Retrying...", Long.toString(jobId), e.getMessage()));
			throw new WFRetryException(e.getMessage() , e);
		} catch (RemoteException e) {
			logWarning(MessageFormat.format("Unable to schedule running job #{0}: {1}. Retrying...", Long.toString(jobId), e.getMessage()));
			throw new WFRetryException(e.getMessage() , e);
		} catch (WFException e)
		{
             throw new WFSchedulingException(MessageFormat.format(MsgHandler.getString("2933", "Unable to schedule running job #{0}: {1}."), Long.toString(jobId), e.getMessage()), e);
		}
		logger.enqueue(2, 0, "WFMEngineWorker", -1, null, MessageFormat.format(MsgHandler.getString("1077", "request to schedule running job #{0}."), Long.toString(jobId)), getServiceId());

		// Only after a successful hand-off does the worker stop, the queue drop the job's entries
		// and the job get cleaned up; DB and retry errors from the cleanup are ignored.
		stopRunning(true);
		queueManager.kill(jobId);
		try {
			_cleanUpJob(jobId, false);
        } catch (WFDBException e) {
         //No IO on rollback needed to be done.
        } catch (WFRetryException e) {
		  //No IO on rollback needed to be done.
		}
		cleanupAlreadyDone = true;
		return schedulingStatus;
	} // scheduleRunningJob()

	/**
	 * Interrupt the active thread executing actions on this js engine worker.
	 */
	public void interruptActiveThread() {
		// The check and the interrupt happen under activeThreadMutex; interrupt only sets the
		// thread's interrupt flag or wakes a blocking wait, and a message is logged in both
		// branches.
		synchronized(activeThreadMutex) {
			String message;
			if (activeThread != null) {
				activeThread.interrupt();
				message = MessageFormat.format(MsgHandler.getString("1080", "Active thread #{0} for job #{1} interrupted!"), new Long(activeThread.getId()), new Long(getJobId()));
			}
			else {
				message = MessageFormat.format(MsgHandler.getString("1081", "Attempt to interrupt active thread for job #{0} failed! No thread is currently active on this job!"), new Long(this.getJobId()));
			}
			logInfo(message);
		}
	}
}
