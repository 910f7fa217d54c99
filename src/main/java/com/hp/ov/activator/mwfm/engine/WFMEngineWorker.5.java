/*
 * Runs one workflow job for the engine and answers the WFContext calls that job makes. It resolves
 * case packet attribute paths such as var[i].field, map{"key"} or list#, and writes log lines
 * tagged with the job id and service id. It stores or deletes the case packet through the
 * transaction_manager module, writes the end-of-job audit record, and releases the job from
 * modules, the work manager and the engine's service, order, type and state indexes. A lost
 * database connection is handled by suspending through the keep_alive module and throwing
 * WFRetryException. Stop and discard flags are shared with other threads under their own mutex,
 * and final cleanup runs at most once.
 */
package com.hp.ov.activator.mwfm.engine;
import com.hp.ov.activator.log.Logger;
import com.hp.ov.activator.mwfm.component.AuditRecord;
import com.hp.ov.activator.mwfm.component.StatisticalRecord;
import com.hp.ov.activator.mwfm.component.WFArrayIndexOutOfBoundsException;
import com.hp.ov.activator.mwfm.component.WFAuditException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFIllegalOperationException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.WFNullAttributeException;
import com.hp.ov.activator.mwfm.component.WFRetryException;
import com.hp.ov.activator.mwfm.component.WFSyntaxException;
import com.hp.ov.activator.mwfm.component.WFTransactionException;
import com.hp.ov.activator.mwfm.component.WFUniqueWorkflowException;
import com.hp.ov.activator.mwfm.engine.module.AuditModule;
import com.hp.ov.activator.mwfm.engine.module.DistributedWFManagerModule;
import com.hp.ov.activator.mwfm.engine.module.KeepAliveModule;
import com.hp.ov.activator.mwfm.engine.module.SyncModule;
import com.hp.ov.activator.mwfm.engine.module.TransactionModule;
import com.hp.ov.activator.mwfm.engine.module.WorkManagerModule;
import com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModuleManager;
import com.hp.ov.activator.mwfm.engine.object.CasePacketVariable;
import com.hp.ov.activator.mwfm.engine.object.ObjectConstants;
import com.hp.ov.activator.mwfm.engine.object.Types;
import com.hp.ov.activator.mwfm.engine.object.WorkflowDefinition;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import java.sql.Connection;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class WFMEngineWorker implements WFContext, ObjectConstants, Types
{
	/**
	 * Engine that keeps the per-service, per-order, per-type and per-state job indexes;
	 * _cleanUpJob removes this job from each of them and then calls the engine's own cleanUpJob.
	 */
	private WFMEngine wfmEngine;

	// manager for worklist-related operations
	private QueueManager queueManager;

	// the workflow definition
	private WorkflowDefinition wfd;

	/**
	 * Module manager; modules are looked up through it by name ("auditor", "keep_alive",
	 * "distribution_module", "transaction_manager"), and lookups may return null when a module is
	 * absent.
	 */
	private WorkflowManagerModuleManager pmm;
	private Logger logger;
	/**
	 * Used as the source name in most log lines and recorded with database error messages in
	 * _writeAudit.
	 */
	private String currentNode;
	/**
	 * Holds the queued work for this job; _cleanUpJob removes that work by job id and priority.
	 */
	private WorkManagerModule workManager;

	private boolean bStopRunningCurrentJob; // set when the job should stop after the current step
	private boolean bDiscardCurrentJob;     // set when the job should be discarded

	/**
	 * Guards only the two flags above; callFinishAndCleanup synchronizes on the worker object
	 * itself instead, so the two locks never nest in the shown code.
	 */
	private final Object stopRunningCurrentJobMutex = new Object(); // to ensure correct multi-threaded access


	// statistics for this job
	private HashMap hashStatistics;
	/**
	 * Receives one Statistics entry per finished job, keyed by the workflow name, from
	 * _updateStatistics.
	 */
	private StatisticsManager statisticsManager;
	/**
	 * Start of the statistics window, in epoch milliseconds; the reported elapsed time is measured
	 * from this value.
	 */
	private long statisticsStartTime = 0;
	private long statisticsCPUTime = 0;
	private long statisticsWaitTime = 0;
	private long statisticsIOTime = 0;
	private long statStartTime = 0;
	private long statEndTime = 0;
	/**
	 * Per-job statistical record that gets persistence time, duration and event type, and is
	 * passed with the audit record to the auditor.
	 */
	private StatisticalRecord statr = null;

    /**
     * Set before the finish work starts, so a second or re-entrant call to callFinishAndCleanup
     * does nothing.
     */
    private boolean cleanupAlreadyDone = false;

	/**
	 * Wakes jobs that wait on this one and removes this job's children from the engine.
	 */
	private SyncModule syncModule = null;

	/** wake up jobs waiting for this one from within the engine, and clean up
	 *  the job children from the engine.
	 *
	 *  @param how int constant describing what kind of action wakes up
	 *  the waiting jobs;
	 */
	private void _wakeUpAndCleanUpJobs(int how, Exception e)
	{
		// The child list of a master job is kept as a case packet variable, so it is read here and
		// passed along with the job id.
		Vector childList = (Vector) _getAttribute("MASTER_CHILD_JOBS");

		syncModule.wakeUpAndCleanUpJobs(this.getJobId(), childList,
										how, e);
	}

	 /** stop updating the statistics for the job
	 *
	 *  @return boolean indicating if we added the current job status to the
	 *          list of jobs with statistics.
	 */
	private boolean _updateStatistics()
	{
		// Returns false and records nothing when no statistics table was gathered for this job.
		boolean result = false;
		if (hashStatistics != null)
		{
			result = true;
			long currentTime = System.currentTimeMillis();

			// Elapsed time is now minus the window start; for example, a start of 1000 and a
			// current time of 4500 report 3500 ms, alongside the CPU, wait and IO totals gathered
			// so far.
			statisticsManager.addStatistics(
				wfd.name,
				new Statistics(statisticsStartTime,
							   statisticsCPUTime,
							   statisticsWaitTime,
							   (currentTime - statisticsStartTime),
							   statisticsIOTime,hashStatistics));
		}
		return result;
	}

	/** If an audit module is present and we are not simply restarting a job,
	 *  write an audit for this finished job.
	 *
	 *  @param auditTime a long timestamp to be set for the message
	 *  @param casePaketDoneState int state of the job: 0 finished normally,
	 *  1 restart only (no audit record is written), 2 finished with exception
	 *
	 *  @exception WFRetryException
	 *
	 */
	private void _writeAudit(long auditTime, int casePaketDoneState)
		throws WFRetryException
	{
		AuditModule am = (AuditModule) getModule("auditor");

		// With no auditor, or for state 1, the method returns before touching statr, so that
		// record gets no end time in those cases.
		if (am == null || casePaketDoneState == 1)
		{
			return;
		}

		// Duration covers statStartTime up to now; it must be added before writeRecord, which
		// receives statr.
		statEndTime = System.currentTimeMillis();
		statr.addDurationTime(statEndTime - statStartTime);
		statr.setWaitTime();

		// Any state other than 0 or 2 falls through the switch and keeps the normal END_JOB_EVENT
		// key.
		String auditEventTypeKey = "END_JOB_EVENT";
		switch (casePaketDoneState)
		{
		case 0:
			auditEventTypeKey = "END_JOB_EVENT";
			break;
		case 2:
			auditEventTypeKey = "EXCEPTIONAL_END_JOB_EVENT";
			break;
		default:
			break;
		}

		// The step name is read straight from the case packet's STEP_NAME variable, while service
		// id, order id, type and state come from this worker's getters.
		AuditRecord ar = new AuditRecord(auditEventTypeKey,
										 new Long(auditTime),
										 getSendCasePacketUsername(),
										 wfd.name,
										 null,
										 (String) wfd.currentCasePacket.getCPVariableValue("STEP_NAME"),
										 null,
										 getServiceId(),
										 getWorkflowOrderId(),
										 getWorkflowType(),
										 getWorkflowState(),
										 null);

		statr.setEventType(auditEventTypeKey);
		try
		{
			am.writeRecord(ar, statr, wfd);
		}
		catch (WFConnectivityException wfce)
		{
			// we could not write the audit record: log the error, suspend
			// the DB connections and retry
			logError(MessageFormat.format(MsgHandler.getString("1051", " Lost DB connection while writing an error message into the MESSAGES table : {0}"), wfce.getMessage()));
			((KeepAliveModule) getModule(
					"keep_alive")).performSuspend();
			// Only connectivity failures become a retry; the record is not written, and the caller
			// is expected to run the step again once the connections are suspended.
			throw new WFRetryException(wfce.getMessage());
		}
		catch (WFAuditException wfae)
		{
			// audit errors are only reported, not handled here
			logError(wfae.getMessage());
		}
		catch (WFDBException wfee)
		{
			// got a DB level SQL error exception: error message goes into database
			// for later retrieval
			try
			{
				// An SQL-level failure from the auditor is kept in the queue manager's error
				// store, tagged with the current node and the job's identifying values; failures
				// while doing so are only logged, so the job still ends.
				queueManager.putErrorMessage(auditTime, wfd.name, currentNode, getServiceId(),
											 getWorkflowOrderId(), getWorkflowType(), getWorkflowState(),
											 wfee.toString());
			}
			catch (WFConnectivityException wfce)
			{
				// we could not write the error record, only log it
				logError(MessageFormat.format(MsgHandler.getString("1051", " Lost DB connection while writing an error message into the MESSAGES table : {0}"), wfce.getMessage()));
			}
			catch (WFDBException wfee1)
			{
				logError(MessageFormat.format(MsgHandler.getString("1056", " Got SQLException while writing an error message into the MESSAGES table : {0}"), wfee1.getMessage()));
			}
		}
	}

	/** To make available the resources taken up by the job, all job related
	 *  modules now clean up their references to the job id.
	 *
	 *  @param jobId the job id the worker started to process
	 *  @param bEraseInDB true if the persisted job should be deleted as well
	 *
	 *  @exception WFRetryException retry immediately
	 *  @exception WFDBException an error occured removing the job from the peristent queue
	 */
	private void _cleanUpJob(long jobId, boolean bEraseInDB)
		throws WFRetryException, WFDBException
	{
		// Modules drop their references first, then the work manager entries, so no module or
		// queued work refers to the job while its persisted copy is deleted.
		pmm.cleanUpJobFromModules(jobId,wfd);
		workManager.removeWorkForJob(jobId, getPriority());

		KeepAliveModule kap = (KeepAliveModule) getModule(
										"keep_alive");
		try
		{
			// With bEraseInDB false the persisted case packet is kept and only in-memory
			// references are released.
			if (bEraseInDB)
			{
				deletePersistentJob();

				// in a distributed engine, remove the relation between node and job
				DistributedWFManagerModule dm = (DistributedWFManagerModule) getModule(
					"distribution_module");

				if (dm != null)
				{
					// Node-to-job relations exist only for unique workflows in a distributed
					// engine, so non-unique jobs skip this call.
					if (wfd.bUnique)
					{
						dm.removeNodeJobRelation(jobId, wfd);
					}
				}
			}
		}
		catch (WFConnectivityException wfce)
		{
			// failed connectivity; suspend the DB connections and retry immediately
			kap.performSuspend();
			// The throw comes before the index removals below, so after a connectivity failure the
			// engine still lists the job under its service, order, type and state.
			throw new WFRetryException(wfce.getMessage());
		}

		// Each index entry is removed only when its value is non-null and non-empty; for example,
		// a job with service "S1" and an empty order id is removed only from the service index.
		String serviceId = getServiceId();
		if (serviceId != null && !serviceId.equals(""))
		{
			wfmEngine.removeJobForService(serviceId, jobId);
		}
		String wfOrderId = getWorkflowOrderId();
		if (wfOrderId != null && !wfOrderId.equals(""))
		{
			wfmEngine.removeJobForOrder(wfOrderId, jobId);
		}
		String wfType = getWorkflowType();
		if (wfType != null && !wfType.equals(""))
		{
			wfmEngine.removeJobForType(wfType, jobId);
		}
		String wfState = getWorkflowState();
		if (wfState != null && !wfState.equals(""))
		{
			wfmEngine.removeJobForState(wfState, jobId);
		}
		// Runs last, after the job has left every secondary index.
		wfmEngine.cleanUpJob(jobId);
	}

	/** To make available the resources taken up by the job, all job related
	 *  modules now clean up their references to the job id, including the entry
	 *  in the persistent store.
	 *
	 *  @param jobId the job id the worker started to proces
	 *  @exception WFRetryException the operation should be retried immediately
	 */
	private void _cleanUpJob(long jobId)
		throws WFRetryException
	{
		try
		{
			// Always erases the persisted job; a database error during the delete is swallowed,
			// while a connectivity failure still surfaces as WFRetryException.
			_cleanUpJob(jobId, true);
		}
		catch (WFDBException wfee)
		{
			// ignored
		}
	}

	/** Indicates that we start to run the current job.
	 */
	private void startRunning()
	{
		synchronized (stopRunningCurrentJobMutex)
		{
			// Clears only the stop-after-step flag; the discard flag set by stopRunning(false) is
			// left unchanged.
			bStopRunningCurrentJob = false;
		}
	}

	/** Stops running this job.
	 *
	 *  @param bStopAfterCurrentStep  true to stop after the current step,
	 *         false to discard the current job
	 */
	public void stopRunning(boolean bStopAfterCurrentStep)
	{
		synchronized (stopRunningCurrentJobMutex)
		{
			// true asks for a stop once the current step ends; false marks the job for discarding
			// and leaves the stop flag as it was.
			if (bStopAfterCurrentStep)
			{
				bStopRunningCurrentJob = true;
			}
			else
			{
				bDiscardCurrentJob = true;
			}
		}
		// The status text is set outside the mutex and is the same for both kinds of stop.
		_setStatus(MsgHandler.getString("1064", "Stopped, waiting for step completion"));
	}

	/** Queries if running should be stopped prematurely.
	 *
	 *  @return boolean true of the worker should stop execution prematurely for the
	 *                  current job's next step, else false
	 */
	public boolean isStopped()
	{
		synchronized (stopRunningCurrentJobMutex)
		{
			// Reports only the stop-after-step flag; a discard request does not show here.
			return bStopRunningCurrentJob;
		}
	}

	/**
	 *	Kills the job in the QueueManager and finishes it, only once.
	 */
	public synchronized void callFinishAndCleanup()
	{
		// determine if the finish code has already run. if not, do it now
		if (!cleanupAlreadyDone)
		{
			cleanupAlreadyDone = true;
			// The job is killed in the queue manager before finish runs, using state 1 and a
			// WFException that carries the job id.
			queueManager.kill(getJobId());
			finish(1, new WFException(MessageFormat.format(MsgHandler.getString("1065", " Job Id {0} Killed"),Long.valueOf(getJobId()))));
		}
	}

	/** Store the current job to the persistent store.
	 *
	 *  @param con the Connection to use for storing the data, may be null
	 *
	 *  @exception WFTransactionException an error occured preventing storing the data
	 *  @exception WFUniqueWorkflowException a unique workflow error occured while storing
	 *  @exception WFDBException an error occured connecting to the database
	 *  @exception WFConnectivityException a non-transient exception occured
	 */
	private void persistJob(Connection con)
		throws WFConnectivityException, WFUniqueWorkflowException, WFDBException, WFTransactionException
    {
        TransactionModule tm = (TransactionModule) pmm.getModule(
                "transaction_manager");

        // With no transaction manager the method returns without storing anything and without an
        // error.
        if (tm != null)
        {
			long storeStartTime = System.currentTimeMillis();

            try
            {
				// store the case packet, either with or without a given connection
				if (con != null)
				{
					// A given connection lets the store share the caller's transaction; with null
					// the transaction manager chooses the connection itself.
					tm.store(wfd.currentCasePacket, con);
				}
				else
				{
					tm.store(wfd.currentCasePacket);
				}
				// IO statistics and persistence time are updated only after a successful store,
				// from the same start timestamp.
				_updateIOStats(storeStartTime);
				statr.addPersistenceTime(System.currentTimeMillis() -
										 storeStartTime);
				logger.enqueue(3, 0,
							   "WFMEngineWorker", -1,
							   wfd.currentCasePacket.getLongJobId().toString(),
							   "synchronized with persistent storage.",
							   getServiceId());

			}
			catch (WFException wfe)
			{
				logger.enqueue(0, 0,
							   "WFMEngineWorker", -1,
							   wfd.currentCasePacket.getLongJobId().toString(),
							   MessageFormat.format(MsgHandler.getString("1039", "unable to synchronized with persistent storage: {0}"), wfe.toString()),
							   getServiceId());
				// rethrow as the matching exception type
				if (wfe instanceof WFConnectivityException)
				{
					// Each case rethrows a new exception of the matching type that carries only
					// the message; checks run in order, so the first matching type wins, and any
					// other WFException becomes a WFTransactionException.
					throw new WFConnectivityException(wfe.getMessage());
				}
				else if (wfe instanceof WFDBException)
				{
					throw new WFDBException(wfe.getMessage());
				}
				else if (wfe instanceof WFUniqueWorkflowException)
				{
					throw new WFUniqueWorkflowException(wfe.getMessage());
				}
				else
				{
					throw new WFTransactionException(wfe.getMessage());
				}
			}
		}
		return;
	}


	/** delete the current job in the persistent store.
	 *
	 *  @exception WFConnectivityException a non-transient exception occured
	 */
	private void deletePersistentJob()
		throws WFConnectivityException, WFDBException
    {
        TransactionModule tm = (TransactionModule) pmm.getModule(
                "transaction_manager");

		try
		{
	        // Nothing is deleted when there is no transaction manager or when persistence is
	        // disabled for this workflow definition.
	        if (tm != null && !wfd.bPersistenceDisabled)
	        {
				tm.removePersistedJob(wfd.currentCasePacket.getJobId());
				logger.enqueue(3, 0,
							   "WFMEngineWorker", -1,
							   wfd.currentCasePacket.getLongJobId().toString(),
							   "deleted persistent storage for job #" +
							   wfd.currentCasePacket.getJobId(),
							   getServiceId());
			}
		}
		catch (WFException wfe)
		{
			// log the failure and rethrow connectivity and DB errors
			logError(MessageFormat.format(MsgHandler.getString("1066", "unexpected exception deleting persistent storage for job #{0}: {1}"), Long.toString(wfd.currentCasePacket.getJobId()), wfe.toString()));
			// Connectivity and DB failures are rethrown by type; any other WFException is only
			// logged and the method returns normally.
			if (wfe instanceof WFConnectivityException)
			{
				throw new WFConnectivityException(wfe.getMessage());
			}
			else if (wfe instanceof WFDBException)
			{
				throw new WFDBException(wfe.getMessage());
			}
		}
		return;
	}

	/** Called when logging an error.
	 */
	public void logError(String s)
	{
		// Severity levels across these log methods are 0 error, 1 warning, 2 info, 3 debug and 4
		// finer debug; the job id comes from the current case packet, so wfd and its case packet
		// must be set before any logging.
		logger.enqueue(0,
					   1,
					   currentNode,
					   -1,
					   wfd.currentCasePacket.getLongJobId().toString(),
					   s,
					   getServiceId());
	}

	/** Called when logging an end-handler-related error.
	 */
	public void logEndHandlerError(String s, int nCurrentEndHandler)
	{
		// let's find the name to put into the error log
		String refName = "EndHandler";
		// The index must lie inside endHandlerInstances; the generic name is used only when the
		// array itself is null.
		if (wfd.endHandlerInstances != null)
		{
			refName = wfd.endHandlerInstances[nCurrentEndHandler].getClass().getName();
		}

		logger.enqueue(0,
					   1,
					   refName,
					   -1,
					   wfd.currentCasePacket.getLongJobId().toString(),
					   s,
					   getServiceId());
	}

    /** Called when logging an error-handler-related error.
     */
    public void logErrorHandlerError(String s, int nCurrentErrorHandler)
    {
        // let's find the name to put into the error log
        String refName = "ErrorHandler";
        // Same lookup as for end handlers: the handler's class name becomes the log source, and an
        // index outside the array throws.
        if (wfd.errorHandlerInstances != null)
        {
            refName = wfd.errorHandlerInstances[nCurrentErrorHandler].getClass().getName();
        }

        logger.enqueue(0,
                       1,
                       refName,
                       -1,
                       wfd.currentCasePacket.getLongJobId().toString(),
                       s,
                       getServiceId());
    }

 	/** Called when logging an debug information.
	 */
	public void logDebug(String s)
	{
		logger.enqueue(3,
					   1,
					   currentNode,
					   -1,
					   wfd.currentCasePacket.getLongJobId().toString(),
					   s,
					   getServiceId());
	}

	/** Called when logging an debug information.
	 */
	public void logDebug2(String s)
	{
		logger.enqueue(4,
					   1,
					   currentNode,
					   -1,
					   wfd.currentCasePacket.getLongJobId().toString(),
					   s,
					   getServiceId());
	}

 	/** Called when logging an info message.
	 */
	public void logInfo(String s)
	{
		logger.enqueue(2,
					   1,
					   currentNode,
					   -1,
					   wfd.currentCasePacket.getLongJobId().toString(),
					   s,
					   getServiceId());
	}

	/** Called when logging an warning information.
	 */
	public void logWarning(String s)
	{
		logger.enqueue(1,
					   1,
					   currentNode,
					   -1,
					   wfd.currentCasePacket.getLongJobId().toString(),
					   s,
					   getServiceId());
	}

	/** Called during reading of an attribute value. Converts null values to
	 *  meaningful default values based on the type of the attribute.
	 *
	 *  @param type String the type of the case packet variable
     *  @param name  String name of the attribute to get
	 *  @return Object the default value for the attribute type
	 */
	private Object getDefaultValue(String type, String name)
	{
		// Type names are matched exactly and case-sensitively; Integer defaults to a Long and
		// Float to a Double, matching how numeric variables are read elsewhere, for example in
		// getArrayElement.
		if ( type.equals("Integer") )
		{
			logDebug2("getting null attribute '" + name + "', default value 0");
			return new Long(0);
		}
		else if ( type.equals("Float") )
		{
			logDebug2("getting null attribute '" + name + "', default value 0.0");
			return new Double(0.0);
		}
		else if ( type.equals("String") )
		{
			logDebug2("getting null attribute '" + name + "', default value \"\"");
			return new String("");
		}
		else if ( type.equals("Boolean") )
		{
			logDebug2("getting null attribute '" + name + "', default value false");
			return new Boolean(false);
		}

		// default is to return null for object attributes
		return null;
	}

	/** Get a reference to an element of the case packet. Besides simple
	 *  identifier-style acess, this method supports access to array-elements via
	 *  'var[index]'. Note: index may either be an integer or another case packet
	 *  variable.
	 *
	 *  @param name name of the attribute to get, it may either be an identifier
	 *         variable name, or an array-element name of the form var[index]
	 *
	 *  @return Object an object representing the value of the attribute. If there
	 *          hasn't been anything set in before, a default value is returned.
	 *
	 *  @exception WFNoSuchAttributeException no attribute exists with the given name
	 *  @exception WFNullAttributeException the attribute exists, but get's a null
	 *             reference
	 *  @exception WFIllegalOperationException the attribute needs to accessed
	 *             differently
	 *  @exception WFArrayIndexOutOfBoundsException the array index is out of bounds
	 *  @exception WFSyntaxException an error occured in the syntax of the attribute name
	 */
	public Object getAttribute(String name)
		throws WFNoSuchAttributeException, WFNullAttributeException, WFIllegalOperationException, WFArrayIndexOutOfBoundsException, WFSyntaxException
	{

		// START_TIME is taken from the case packet's start time
		if(name.equals("START_TIME"))
		{
			 return new Long(wfd.currentCasePacket.getStartTime());
		}

		// Returns the index where the variable name ends; for "list[2]" this is 4, and for a plain
		// "count" it is 5, the full length, so handleDetails returns the value directly.
		int fieldNameBreak = findNextSpecialChar(name, 0);
		if (fieldNameBreak == -1)
		{
			throw new WFNoSuchAttributeException(MsgHandler.getString("356", "no variable specified"));
		}

		String fieldName = name.substring(0, fieldNameBreak);
		// Only the part before the first special character names the case packet variable; the
		// rest of the path is resolved against its value.
		CasePacketVariable wV = wfd.currentCasePacket.getCPVariable(fieldName);

		// if the variable is not defined, throw an exception
		if (wV == null)
		{
			throw new WFNoSuchAttributeException(MessageFormat.format(MsgHandler.getString("357", "variable {0} is not defined in the case packet"), fieldName));
		}
		String type = wV.getType();

		// get the object value, fudging nulls for primitive types
		Object o = _getAttribute(fieldName);
		// Substituting defaults before handleDetails means a null Integer reads as 0 and a null
		// String as "", and only typeless object variables reach handleDetails as null.
		if (o == null)
		{
			o = getDefaultValue(type, fieldName);
		}
		// test if field access is required
		Object o2 = handleDetails(o, fieldName, name, fieldNameBreak);

		logDebug2("In getAttribute: Type of case packet '" + fieldName + "' is " + type + " with value '" + o2 + "'.");

		return o2;
	}

	/** find the next special character within a parsed getAttribute
	 *  string. These are '.#{['.
	 *
	 *  @param name String the name of the attribute to parse
	 *  @param nCurrentLocation int the position to start parsing the attribute name
	 *
	 *  @return int the index into name of the first occurence of a special character
	 */
	private int findNextSpecialChar(String name, int nCurrentLocation)
	{
		// The tokenizer splits on the four path characters, so the first token's length gives the
		// distance to the next one; -1 comes back only when the rest of the name holds no token,
		// for example when it is empty.
		String sNewName = name.substring(nCurrentLocation);
		StringTokenizer st = new StringTokenizer(sNewName, ".#{[");
		// any special characters?
		if (st.hasMoreTokens())
		{
			return nCurrentLocation + st.nextToken().length();
		}
		else
		{
			return -1;
		}
	}

	/** resolves the details ('#', '.', '[', '{') of the attribute name starting
	 *  at the given position, recursively.
	 *
	 *  @param o Object the value resolved so far
	 *  @param fieldName String the name of the case packet variable
	 *  @param name String the name of the attribute to parse
	 *  @param nCurrentLocation int the position to start parsing the attribute name
	 *
	 *  @return Object the resolved value
	 *
	 *  @exception WFNoSuchAttributeException name contains no field to access
	 *  @exception WFNullAttributeException the attribute exists, but get's a null
	 *             reference
	 *  @exception WFIllegalOperationException the attribute needs to accessed
	 *             differently
	 *  @exception WFArrayIndexOutOfBoundsException the array index is out of bounds
	 *  @exception WFSyntaxException an error occured in the syntax of the expected attribute
	 */
	private Object handleDetails(Object o, String fieldName, String name, int nCurrentLocation)
	throws WFNoSuchAttributeException, WFNullAttributeException, WFIllegalOperationException, WFArrayIndexOutOfBoundsException, WFSyntaxException
	{
		int fieldNameBreak;
		Object o2;

		// if there are no details, we are done
		if (nCurrentLocation == name.length())
		{
			// The recursion ends when the whole name has been consumed; each case below moves
			// nCurrentLocation forward before the next call.
			return o;
		}

		// if the object is null, throw an exception
		if (o == null && name.charAt(nCurrentLocation) != '#')
		{
			// A null value may only be followed by '#', which reports a size of zero for it.
			throw new WFNullAttributeException(MessageFormat.format(MsgHandler.getString("1067", "value of variable {0} is null in: {1}"), fieldName, name));
		}

		// find the character to break on
		switch(name.charAt(nCurrentLocation))
		{
			// a size operation
			case '#':
				// '#' returns at once, so nothing after it in the name is parsed; "list#" gives
				// the element count as a Long.
				return getSize(o, fieldName);
			// get a field within a bean
			case '.':
				fieldNameBreak = findNextSpecialChar(name, nCurrentLocation+1);
				if (fieldNameBreak == -1)
				{
					throw new WFSyntaxException(MessageFormat.format(MsgHandler.getString("360", "no field specified for accessing bean: {0}"), name));
				}
				// For "bean.name" starting at '.', the field name spans from after the dot to the
				// next special character or the end, and parsing resumes at that character.
				o2 = getFieldValue(o, name.substring(nCurrentLocation+1, fieldNameBreak), fieldName);
				// prepare for recursive call
				nCurrentLocation = fieldNameBreak;
				break;
			// index into an array
			case '[':
				// The text between '[' and the returned position is the index, and parsing resumes
				// one past that position; for "list[2].x" with the bracket at 6, the index is "2"
				// and parsing resumes at the '.' at 7.
				fieldNameBreak = findMatchingBracket(name, nCurrentLocation+1);
				if (fieldNameBreak == -1)
				{
					throw new WFSyntaxException(MessageFormat.format(MsgHandler.getString("358", "could not parse {0}, missing closing bracket for array index"), name));
				}
				o2 = getArrayElement(o, name.substring(nCurrentLocation+1, fieldNameBreak), fieldName);
				// prepare for recursive call
				nCurrentLocation = fieldNameBreak + 1;
				break;
			// index into a Map
			case '{':
				fieldNameBreak = findMatchingBrace(name, nCurrentLocation+1);
				if (fieldNameBreak == -1)
				{
					throw new WFSyntaxException(MessageFormat.format(MsgHandler.getString("359", "could not parse {0}, missing closing brace for Map reference"), name));
				}
				// Works like the array case, but the text between the braces is handed to
				// getMapElement as a key expression.
				o2 = getMapElement(o, name.substring(nCurrentLocation+1, fieldNameBreak), fieldName);
				// prepare for recursive call
				nCurrentLocation = fieldNameBreak + 1;
				break;
			default:
				// Only reachable if handleDetails is entered at a character other than the four
				// path characters.
				throw new WFNoSuchAttributeException(MsgHandler.getString("1068", "unexpected error"));
		}

		// run a recursive call
		return handleDetails(o2, fieldName, name, nCurrentLocation);
	}

	/** gets an element from within an array or a Vector. this is invoked if we see
	 *  a '[' in the input string.
	 *
	 *  @param o Object an object that we expect to hold an array or a Vector
	 *  @param index String the index, either a number or the name of an attribute holding it
	 *  @param fieldName String the name of the variable being referenced
	 *
	 *  @return Object the array element object item
	 *  @exception WFIllegalOperationException the attribute needs to accessed
	 *             differently
	 *  @exception WFArrayIndexOutOfBoundsException the array index is out of bounds
	 */
	private Object getArrayElement(Object o, String index, String fieldName)
		throws WFNoSuchAttributeException, WFIllegalOperationException, WFArrayIndexOutOfBoundsException
	{
		// is index a simple numeric or another case packet var?
		int indexValue;
		try
		{
			// A literal number is tried first; any other text is read as an attribute path, so
			// "list[i]" uses the value of variable i.
			indexValue = Integer.parseInt(index);
		}
		// otherwise get the attribute from the engine
		catch (NumberFormatException nfe)
		{
			// The named attribute must hold a Long, which is how Integer variables are
			// represented; its value is narrowed to int.
			indexValue = ((Long) getAttribute(index)).intValue();
		}
		// get the object from the array
		try
		{
			// Arrays are tried first; a ClassCastException means the value is not an Object[], and
			// the Vector form is tried next.
			o = ((Object[]) o)[indexValue];
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			throw new WFArrayIndexOutOfBoundsException(MessageFormat.format(MsgHandler.getString("361", "array index out of bounds for var {0}: {1}"), fieldName, e.getMessage()));
		}
		catch (ClassCastException cce)
		{
			// try to use some Vector semantics
			try
			{
				// A negative or too large index fails the same way for a Vector as for an array,
				// but with its own message.
				o = ((Vector) o).elementAt(indexValue);
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				throw new WFArrayIndexOutOfBoundsException(MessageFormat.format(MsgHandler.getString("1069", "vector index out of bounds for var {0}: {1}"), fieldName, e.getMessage()));
			}
			catch (ClassCastException e)
			{
				throw new WFIllegalOperationException(MessageFormat.format(MsgHandler.getString("1070", "could not reference {0} as an array or a vector"), fieldName));
			}
		}
		return o;
	}

	/** gets an element from within an Map. this is invoked if we see
	 *  a '{' in the input string.
	 *
	 *  @param o Object an object that we expect to be a Map
	 *  @param key String a quoted constant or the name of an attribute holding the key
	 *  @param fieldName String the name of the variable being referenced
	 *
	 *  @return Object the map element object item
	 *  @exception WFSyntaxException an error occured in the syntax of the expected attribute
	 *  @exception WFIllegalOperationException the attribute needs to accessed
	 *             differently
	 */
	private Object getMapElement(Object o, String key, String fieldName)
		throws WFNoSuchAttributeException, WFSyntaxException, WFIllegalOperationException
	{
		// An empty key, as in "map{}", is a syntax error rather than a null lookup.
		if (key.equals(""))
		{
			throw new WFSyntaxException(MessageFormat.format(MsgHandler.getString("363", "invalid reference into Map {0}, no key specified"), fieldName));
		}

		Object o2;

		// is key a quoted constant or another case packet var?
		if (key.charAt(0) == '"')
		{
			int nEndQuote = findMatchingQuote(key, 1);
			if (nEndQuote == -1)
			{
				throw new WFSyntaxException(MessageFormat.format(MsgHandler.getString("364", "invalid reference into Map {0}, missing closing quote for constant: {1}"), fieldName, key));
			}
			// The key is the text between the quotes; for the key "abc" in quotes, the closing
			// quote is at 4 and the lookup key is the string abc.
			o2 = key.substring(1, nEndQuote);
		}
		else
		{
			// An unquoted key is resolved as a full attribute path, so it may itself use [ ], { },
			// '.' or '#'.
			o2 = getAttribute(key);
		}
		// get the object from the map
		try
		{
			// A missing key yields null; handleDetails then returns null at the end of the name,
			// or throws WFNullAttributeException if more path follows.
			o = ((Map) o).get(o2);
		}
		catch (ClassCastException e)
		{
			throw new WFIllegalOperationException(MessageFormat.format(MsgHandler.getString("365", "could not reference {0} as a Map"), fieldName));
		}
		return o;
	}

	/** gets the size of the given object.
	 *
	 *  @param o Object an object that we expect to be an array, a Collection or a Map
	 *  @param name String the name of the variable being referenced
	 *
	 *  @return Object the size as Long
	 *  @exception WFIllegalOperationException the attribute needs to accessed
	 *             differently
	 */
	private Object getSize(Object o, String name)
		throws WFIllegalOperationException
	{
		try
		{
			// A null value counts as empty; this is the only way a null reaches getSize, through
			// the '#' case of handleDetails.
			if (o == null)
			{
				// handle nulls by reporting zero size
				return new Long(0);
			}
			else
			{
				// The type is found by trying casts in turn: array, then Collection, then Map;
				// each size comes back as a Long.
				Object[] os = (Object[]) o;
				return new Long(os.length);
			}
		}
		catch (ClassCastException cce0)
		{
			// this wasn't an array
			try
			{
				// Vectors and other Lists are handled here, because a Vector is not an Object[]
				// and fails the first cast.
				Collection c = (Collection) o;
				return new Long(c.size());
			}
			catch (ClassCastException cce)
			{
				// this wasn't a Collection, either
				try
				{
					Map mi = (Map) o;
					return new Long(mi.size());
				}
				catch (ClassCastException cce2)
				{
					// this wasn't a Map, either, complain
					throw new WFIllegalOperationException(MessageFormat.format(MsgHandler.getString("1071", "invalid attempt to get size of variable: {0}"), name));
				}
			}
		}
	}

}
