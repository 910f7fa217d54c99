/*
 * Drives the last phases of one workflow job: error handling after a failed step, then a cleanup
 * that can be resumed. handleException runs the error handlers and passes control to finish.
 * finish walks a fixed chain of cleanup checkpoints: end handlers, sync wake-up, statistics, audit
 * and job cleanup. Each checkpoint is recorded in the STEP_NAME attribute, so a re-queued or
 * failed-over run resumes where the last one stopped. A discarded job is dropped, while a
 * suspending cluster node or a WFRetryException puts the same call back on the work manager as an
 * EngineWorkItem. currentNode and the definition's current case packet are shared by all methods
 * and appear in every log and error message.
 */
package com.hp.ov.activator.mwfm.engine;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFRetryException;
import com.hp.ov.activator.mwfm.engine.module.KeepAliveModule;
import com.hp.ov.activator.mwfm.engine.module.SyncModule;
import com.hp.ov.activator.mwfm.engine.module.WorkManagerModule;
import com.hp.ov.activator.mwfm.engine.object.ObjectConstants;
import com.hp.ov.activator.mwfm.engine.object.Types;
import com.hp.ov.activator.mwfm.engine.object.WorkflowDefinition;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;

/**
 * Implements WFContext because the worker itself is handed to each end handler through setContext
 * before the handler executes.
 */
public class WFMEngineWorker implements WFContext, ObjectConstants, Types {
	
	/**
     * Reference to the engine
     */
    private WFMEngine wfmEngine;
    
    /**
     * Hold a reference to the Workflow Definition we are handling 
     */
    private WorkflowDefinition wfd;

    /**
     * Reference to QueueManager 
     */    
    private QueueManager queueManager;
                 
	/**
     * Name of the current node
	 */
    private String currentNode;
    
    /**
     * Reference to WorkManager 
     */    
    private WorkManagerModule workManager;
   
    /**
     * Reference to SyncModule 
     */
    private SyncModule syncModule = null;         
    
	/**
	 * used to indicate if the worker was called by the engine upon failover
	 */	
	private boolean isFailover = false;

	/**
	 * used to indicate first time mode
	 */	
	private boolean firstTime = true;
	
	/**
	 * Reference to KeepAlive Module
	 */	
	private KeepAliveModule keepAlive = null;	 

	/**
	 * Date format with millisecond precision
	 */
	private SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss,SSS");
	
	/**
	 * Runs after a job step has failed with e, and the order of checks matters. A discarded job is
	 * dropped before anything is written. A suspending node re-queues the call before the status
	 * changes, so the retried call starts from the same state. Only on an active node is the job
	 * marked HANDLING_ERROR and its error handlers run.
	 */
	void handleException(final Exception e){

		// Check whether we have been stopped
		if (isDiscarded()) {
			logInfo(MessageFormat.format(MsgHandler.getString("2826", "In handleException discarding the job and returning. ID #{0}. Workflow: ''{1}'',  Step: ''{2}'',  {3}")
											,Long.toString(wfd.currentCasePacket.getJobId())
											,wfd.name
					                        ,currentNode
					                        ,e));			
			_discardJob();
			return;
		}
		
		// Suspend state 1, or an internal suspend in progress, means the job must not progress on
		// this node. A Runnable that calls handleException with the same exception is queued, so
		// the whole method runs again later from the top.
		if(KeepAliveModule.getInternalSuspendState()==1 || 
											KeepAliveModule.isPerformingInternalSuspend()){	 
			logInfo(MessageFormat.format(MsgHandler.getString("2827", "In handleException putting the job back into queue and returning since cluster node is being internally suspended. ID #{0}. Workflow: ''{1}'',  Step: ''{2}'',  {3}")
											,Long.toString(wfd.currentCasePacket.getJobId())
											,wfd.name
					                        ,currentNode
					                        ,e));
			workManager.putWork(new EngineWorkItem(wfd.currentCasePacket.getJobId(),this,currentNode,new Runnable() {
				public void run() {
					WFMEngineWorker.this.handleException(e);		
				}	
			}));					
			return;			
		} 
		
		// Declare the chain to be in error handling mode
		_setStatus(HANDLING_ERROR);
		// Both attributes are read before any handler runs, and together they tell whether error
		// handling starts fresh or resumes at a recorded error handler step.
		String stepName = (String)_getAttribute("STEP_NAME");
		String exec_stat = (String)_getAttribute("WORKFLOW_EXECUTION_STATUS");
		final long jobId = wfd.currentCasePacket.getJobId();
		
		logError(MessageFormat.format(MsgHandler.getString("1050", "Running Errorhandler ID #{0}. Workflow: ''{1}'',  Step: ''{2}'',  {3}")
					,Long.toString(jobId)
					,wfd.name
                    ,currentNode
                    ,e));
		
		// The error row is written only on a fresh start, so a resumed run does not add a second
		// row for the same failure. A DB failure here is only logged, and error handling still
		// goes on.
		if (exec_stat.equals("START ERROR HANDLING")){
			try {
				queueManager.putErrorMessage(jobId, wfd.name, currentNode,getServiceId(), getWorkflowOrderId(), getWorkflowType(), getWorkflowState(), e.toString());
			} catch (WFConnectivityException e1) {
				logError(MessageFormat.format(MsgHandler.getString("1051", " Lost DB connection while writing an error message into the MESSAGES table : {0}")
						,e.getMessage()));
			} catch  (WFDBException e1) {
				logError(MessageFormat.format(MsgHandler.getString("1051", " Lost DB connection while writing an error message into the MESSAGES table : {0}")
						,e.getMessage()));
			}
		}

		// Any other status skips the handlers and goes straight to kill and finish. For example,
		// status "Executing Error Handlers" with STEP_NAME "ErrorHandler_2" passes that step so
		// the handlers resume there. "START ERROR HANDLING" passes null instead, so they start
		// with the first handler.
		if (exec_stat.equals("START ERROR HANDLING") ||
			exec_stat.equals("Executing Error Handlers")){
			
			try {
				if (exec_stat.equals("START ERROR HANDLING")){
					executeErrorHandlers(jobId,null);
				}else{
					executeErrorHandlers(jobId,stepName);
				}
			} catch (WFRetryException e1) {
				// The same exception is re-queued. The re-run reads the stored status and step
				// again, so it continues from whatever point executeErrorHandlers last recorded.
				workManager.putWork(new EngineWorkItem(wfd.currentCasePacket.getJobId(),this,currentNode,new Runnable() {
					public void run() {
						WFMEngineWorker.this.handleException(e);		
					}	
				}));							
				return;
			}
			// finish does not recognise "ERROR HANDLER DONE" as a cleanup checkpoint, so cleanup
			// then starts from "STARTING CLEANUP" with no current node.
			_setStepName("ERROR HANDLER DONE");
			currentNode = null;
		}
		// The queue entry is killed before cleanup starts, and on this error path finish always
		// receives audit type 2.
		queueManager.kill(jobId);
		finish(2, e);
	} //...............end of handleException............................................

	/**
	 * Calls finish with required arguments
	 */
	public void finish(final int auditType, final Exception ex) {
		// Check whether we have been stopped
		if (isDiscarded()) {
			// A discarded job skips the whole cleanup, including auditing, notification and
			// completion counting.
			logInfo(MessageFormat.format(MsgHandler.getString("2828", "In finish. discarding the job {0} Workflow: ''{1}''")
											,Long.valueOf(wfd.currentCasePacket.getJobId())
											,wfd.name));
			_discardJob();
			return;
		}

		if(KeepAliveModule.getInternalSuspendState()==1 || 
											KeepAliveModule.isPerformingInternalSuspend()){
			// This is the same re-queue rule as in handleException, except that the queued call
			// repeats finish with the same audit type and exception.
			logInfo(MessageFormat.format(MsgHandler.getString("2829", "In finish putting the job back into the queue since cluster node is being internally suspended. Job {0} Workflow: ''{1}''")
											,Long.valueOf(wfd.currentCasePacket.getJobId())
											,wfd.name));
			workManager.putWork(new EngineWorkItem(wfd.currentCasePacket.getJobId(),this,currentNode,new Runnable() {
				public void run() {
					WFMEngineWorker.this.finish(auditType, ex);		
				}	
			}));
			return;
		}		

		_setStatus(FINISHING);
		
		// write wait statistics
		_updateWaitStats(currentNode);
		
		// STEP_NAME is the cleanup checkpoint. If it already holds one of the listed cleanup
		// names, or an "EndHandler_n" step, cleanup resumes there. Any other value, null included,
		// restarts at "STARTING CLEANUP" and records that. For example, a run re-queued after
		// "AUDITING DONE" was stored only does the job cleanup.
		Object obj = _getAttribute("STEP_NAME");
        String step_name = "STARTING CLEANUP";
        if(obj != null && (obj.toString().equals("STARTING CLEANUP") ||
        					obj.toString().equals("END HANDLER DONE") ||
        					obj.toString().equals("SYNC CLEANUP DONE") ||
        					obj.toString().equals("STATISTICS UPDATE DONE") ||
        					obj.toString().equals("AUDITING DONE") ||
        					obj.toString().equals("ALL CLEANUP DONE") ||
                            obj.toString().startsWith("EndHandler"))) {
			step_name = obj.toString();
		} else {
		    _setStepName("STARTING CLEANUP");
		}
        
        // When the sync module holds a lock object for this job, the entire cleanup runs inside
        // its monitor with locked set to true. The lock object is deleted only after cleanup
        // returns, while the monitor is still held. Without a lock object, cleanup runs unlocked
        // and the wake-up step is skipped.
        Object lockObj = syncModule.getLockObject(getJobId());

        if(lockObj == null) {
        	finish(auditType, step_name, ex, false);
		} else {
			synchronized (lockObj) {
				finish(auditType, step_name, ex, true);
				syncModule.deleteLockObject(getJobId());
			}
        }
	}
	
   /**
    * finish - handles completion of workflow, resuming the cleanup at the given step
    *
    * @param auditType the audit type of the completion
    * @param step_name the cleanup step to resume from
    * @param ex An exception regarding the state of the chain
    * @param locked whether a lock object of the sync module is held
    */
	private void finish(final int auditType, final String step_name, final Exception ex, final boolean locked) {
		// Each block below runs only if currentStepName equals its entry checkpoint; it then
		// records the next checkpoint and advances the local name. One call therefore falls
		// through every remaining block in order, while a resumed call skips the finished ones.
		// For example, starting at "SYNC CLEANUP DONE" runs statistics, audit and job cleanup, but
		// not the end handlers.
		long jobId = wfd.currentCasePacket.getJobId();
		String currentStepName = step_name;
		
		try {
			// Audit type 1 writes a "killed" message only while the step is still "STARTING
			// CLEANUP", so once cleanup has moved on a retry does not write it again. A lost
			// connection becomes a retry, while a plain DB error is only logged.
			if(auditType == 1 && currentStepName.equals("STARTING CLEANUP")) {
				String message = MessageFormat.format(MsgHandler.getString("1055", "Job {0} killed")
						,Long.valueOf(getJobId()));
				try {
					queueManager.putErrorMessage(getJobId(), wfd.name, currentNode,getServiceId(), getWorkflowOrderId(), getWorkflowType(), getWorkflowState(), message);
				} catch (WFConnectivityException wce) {
	                logError(MessageFormat.format(MsgHandler.getString("1051", " Lost DB connection while writing an error message into the MESSAGES table : {0}")
	                		,wce.getMessage()));
	    			throw new WFRetryException("Lost DB Connection while writing an error message");
				} catch (WFDBException sqle) {
					logError(MessageFormat.format(MsgHandler.getString("1056", " Got SQLException while writing an error message into the MESSAGES table : {0}")
									,sqle.getMessage()));
				}
			}
			
			// A step "EndHandler_n" is passed on so that the handlers resume at n. From "STARTING
			// CLEANUP", null is passed and they start with the first handler.
			if(currentStepName.equals("STARTING CLEANUP") || currentStepName.startsWith("EndHandler")) {
				if(currentStepName.startsWith("EndHandler")){
					 _executeEndHandler(jobId,auditType,currentStepName);
				}else{
					 _executeEndHandler(jobId,auditType,null);
				}
				// Reached only if _executeEndHandler did not throw a retry.
				_setStepName("END HANDLER DONE");
				currentNode = null;
				currentStepName = "END HANDLER DONE";
			}
			
			if(currentStepName.equals("END HANDLER DONE")) {
				// Waking and cleaning up the waiting jobs happens only under the sync lock, yet
				// the step is recorded as done either way.
				if(locked)
					_wakeUpAndCleanUpJobs( auditType, ex);
				_setStepName("SYNC CLEANUP DONE");
				currentStepName = "SYNC CLEANUP DONE";				
			}

			if(currentStepName.equals("SYNC CLEANUP DONE")) {
				// If _updateStatistics returns false, the checkpoint stays "SYNC CLEANUP DONE".
				// The next condition also accepts that name, so auditing still runs.
				if(_updateStatistics()) {
					_setStepName("STATISTICS UPDATE DONE");
					currentStepName = "STATISTICS UPDATE DONE";
				}
			}
			
			if(currentStepName.equals("STATISTICS UPDATE DONE") || currentStepName.equals("SYNC CLEANUP DONE")) {
				_writeAudit(jobId, auditType);
				_setStepName("AUDITING DONE");
				currentStepName = "AUDITING DONE";
			}
			
			// "ALL CLEANUP DONE" lives only in the local variable and is not stored as STEP_NAME
			// here. A call that starts with that name runs none of these blocks and goes straight
			// to the notification.
			if(currentStepName.equals("AUDITING DONE")) {
				_cleanUpJob(jobId);
				currentStepName = "ALL CLEANUP DONE";
			}

		} catch (WFRetryException wfre) {
			// The queued item calls the public finish, which re-reads STEP_NAME. Work therefore
			// resumes at the last checkpoint stored before the retry was thrown.
			workManager.putWork(new EngineWorkItem(wfd.currentCasePacket.getJobId(),this,currentNode,new Runnable() {
				public void run() {
					WFMEngineWorker.this.finish(auditType, ex);		
				}	
			}));									
			return;			
		}
		// Notify thread waiting sync
		wfmEngine.notifyThread(wfd.currentCasePacket);
		// An attempt that ends in a retry returns before this point, so only a run that reaches
		// the end notifies the waiting thread and counts the job as completed.
		wfmEngine.getJobStatistics().incJobsCompleted();
	} // ....... end finish(int, String, Exception, boolean)...............................................
	
   /**
    * setStepName - sets the attribute STEP_NAME
    * 
    * @param stepName
    */
	private void _setStepName(String stepName) {
        // Attribute type errors are only logged, so a checkpoint may fail to be stored without
        // stopping the caller.
        try {
            _setAttribute("STEP_NAME", stepName);
        } catch(WFInvalidAttributeTypeException ex) {
            logError(ex.getMessage());
        }
	}
   /**
    * setWorkflowExecutionStatus - sets the attribute WORKFLOW_EXECUTION_STATUS
    * 
    * @param status execution status
    */
	private void _setWorkflowExecutionStatus(String status) {
        try {
            _setAttribute("WORKFLOW_EXECUTION_STATUS", status);
        } catch(WFInvalidAttributeTypeException ex) {
            logError(ex.getMessage());
        }
	}

   /**
    * setWorkflowException - sets the attribute WORKFLOW_EXCEPTION
    * 
    * @param e exception
    */
	private void _setWorkflowException(Exception e) {
        // The attribute holds the Exception object itself, not its text; a type error is only
        // logged.
        try {
            _setAttribute("WORKFLOW_EXCEPTION", e);
        } catch(WFInvalidAttributeTypeException ex) {
            logError(ex.getMessage());
        }
	}

	/**
	 * Calculates the next EndHandler to run
	 * 
	 * @param endHandlerIndex
	 * @param endHandlerNumber
	 */
	private void advanceFromThisEndHandler(int endHandlerIndex,int endHandlerNumber){
        // Records the step that follows the handler at endHandlerIndex; step numbers are one-based
        // and indexes zero-based. With five instances, index 2 and number 3 record "EndHandler_4",
        // and currentNode takes the name of element 3, or "EndHandler_4" if that name is null.
        // Index 4 records "END HANDLER DONE" and clears currentNode.
        String nextStepName = null;
        /* check if we are done */
		if (endHandlerIndex == wfd.endHandlerInstances.length -1){
			_setStepName("END HANDLER DONE");
			currentNode = null;
		}
		else {
			nextStepName = "EndHandler_" + (endHandlerNumber + 1);
			_setStepName(nextStepName);
			String name = wfd.endHandlers.elementAt(endHandlerIndex + 1).name;
			if(name != null){
				currentNode = name;
			}else{
				currentNode = nextStepName;
			}
		}
	}

	/**
	 * Calculates the next ErrorHandler to run
	 * 
	 * @param endHandlerIndex
	 * @param endHandlerNumber
	 */
	private void advanceFromThisErrorHandler(int endHandlerIndex,int endHandlerNumber){
        // Uses the same scheme for error handlers. With three instances, index 0 and number 1
        // record "ErrorHandler_2", and index 2 records "ERROR HANDLER DONE".
        String nextStepName = null;
        /* check if we are done */
		if (endHandlerIndex == wfd.errorHandlerInstances.length -1){
			_setStepName("ERROR HANDLER DONE");
			currentNode = null;
		}
		else {
			nextStepName = "ErrorHandler_" + (endHandlerNumber + 1);
			_setStepName(nextStepName);
			String name = wfd.errorHandlers.elementAt(endHandlerIndex + 1).name;
			if(name != null){
				currentNode = name;
			}else{
				currentNode = nextStepName;
			}
		}
	}

	/**
	 * executeEndHandler - run the endhandler(s) of the workflow
	 * 
	 * @param jobId id of the job to execute endhandlers
	 * @param auditType the audit type of the completion
	 * @param step_name the end handler step to resume from, or null
	 */
	private void _executeEndHandler(final long jobId, final int auditType, final String step_name) throws WFRetryException{
		// endHandlerNumber counts one-based through the loop. previousEndHandlerNumber is the step
		// to resume from, and it stays 1 on a fresh start so no handler is skipped.
		int endHandlerNumber=1;
		int previousEndHandlerNumber=1;		
		
		// firstTime turns false at the first retry thrown by a handler. After that, re-queued
		// attempts by this worker no longer log the start message.
		if(firstTime){
			logInfo(MessageFormat.format(MsgHandler.getString("1057", "Running Endhandler ID #{0}. Workflow: ''{1}'',  Step: ''{2}''")
														,Long.toString(jobId)
														,wfd.name
														,"End Handler"));
		}
		
        // With no end handler instances, nothing runs and no step is recorded; the method returns
        // normally and finish moves on.
        if(wfd.endHandlerInstances != null){
            _setWorkflowExecutionStatus("Executing End Handlers");
        	String instanceName = null;
        	if (step_name != null){
        		if(step_name.startsWith("EndHandler")){
        			instanceName = step_name;
        			// The number after the last underscore is the resume point. For example,
        			// "EndHandler_3" gives 3, so currentNode takes the name of element 2, and the
        			// loop later skips indexes 0 and 1.
        			previousEndHandlerNumber =Integer.parseInt(step_name.substring(step_name.lastIndexOf("_")+1));
        			String name = wfd.endHandlers.elementAt(previousEndHandlerNumber-1).name;
        			if(name != null) {
        				currentNode = name;
        			} else {
        				currentNode = instanceName;
        			}
        		}else{
        			instanceName = "EndHandler_" + endHandlerNumber;
        			String name = wfd.endHandlers.elementAt(endHandlerNumber-1).name;
        			if(name != null) {
        				currentNode = name;
        			} else {
        				currentNode = instanceName;
        			}
        		}
        	}else{
        		// A fresh start records "EndHandler_1" and uses the first handler's name, or that
        		// step name when the handler has none.
        		instanceName = "EndHandler_" + endHandlerNumber;
    			String name = wfd.endHandlers.elementAt(endHandlerNumber-1).name;
    			if(name != null){
    				currentNode = name;
    			} else {
    				currentNode = instanceName;
    			}
        	}
			
			_setStepName(instanceName); 

			try {
				// SUBSTEP is cleared before persisting, so the stored record carries the new step
				// name without a leftover sub-step; a type error is only logged.
				_setAttribute("SUBSTEP", null);
			} catch (WFInvalidAttributeTypeException e10) {
				logError(MessageFormat.format(MsgHandler.getString("2931", "Got WFInvalidAttributeTypeException when setting SUBSTEP to null before persisting job details, before executing EndHandler(s) in job #{0}. Workflow: ''{1}'',  {2}")
												,Long.toString(jobId)
												,wfd.name
												,e10));
			}
			
			try {
				logDebug(MessageFormat.format(MsgHandler.getString("2513", "Attempting to persist data in db before executing end handlers in job #{0} Workflow: ''{1}''")
							,Long.toString(jobId)
							,wfd.name));

				// The current step is stored before any handler runs, so a resumed run starts at
				// this handler. A lost connection makes the keep-alive module suspend the node and
				// becomes a retry; any other WFException is retried too.
				if (!wfd.bPersistenceDisabled){
					persistJob();
				}
			}catch(WFConnectivityException e3) {
				logError(MessageFormat.format(MsgHandler.getString("2830", "Got WFConnectivityException when persisting job details before executing EndHandler in job #{0}. Workflow: ''{1}'',  {2}")
								,Long.toString(jobId)
								,wfd.name
								,e3));
				keepAlive.performSuspend();
				throw new WFRetryException(e3.getMessage());
			}catch(WFException e4) {
				logError(MessageFormat.format(MsgHandler.getString("2831", "Got WFException when persisting job details before executing EndHandler in job #{0}. Workflow: ''{1}'',  {2}")
								,Long.toString(jobId)
								,wfd.name
								,e4));
				throw new WFRetryException(e4);
			}
			
			// Every pass re-checks discard and suspension before a handler runs. The suspension
			// retry is thrown outside the inner try, so it bypasses the handler error logging and
			// reaches finish directly.
			for(int endHandlerIndex = 0; endHandlerIndex < wfd.endHandlerInstances.length; endHandlerIndex++){
				if (isDiscarded()) {
					logInfo(MessageFormat.format(MsgHandler.getString("2832", "In _executeEndHandler discarding the job {0} after step {1} Workflow: ''{2}''")
														,Long.toString(jobId)
														,currentNode
														,wfd.name));		
					_discardJob();
					return;
				}
				if(KeepAliveModule.getInternalSuspendState()==1 || 
														KeepAliveModule.isPerformingInternalSuspend()){	 
					logInfo(MessageFormat.format(MsgHandler.getString("2833", "KeepAlive module is attempting to suspend the cluster node hence throwing a RetryException to execute the end handler {0} again in job #{1} Workflow: ''{2}''")
												,currentNode
												,Long.toString(jobId)
												,wfd.name));
					throw new WFRetryException(MessageFormat.format(MsgHandler.getString("2833", "KeepAlive module is attempting to suspend the cluster node hence throwing a RetryException to execute the end handler {0} again in job #{1} Workflow: ''{2}''")
														,currentNode
														,Long.toString(jobId)
														,wfd.name));					
				} 
				try {
					if(endHandlerNumber < previousEndHandlerNumber){
						// Skip the end handlers that ran before the step we resume from
						endHandlerNumber++;						
						continue;
					}
					
					// A positive configured interval pauses before each handler. The wait is on a
					// fresh local object that no other code can reach, so it ends only by timeout
					// or interrupt, and an interrupt just ends the pause early.
					if(wfmEngine.getConfiguration().getEndhandlerStartExecutionSleepInterval() > 0){
						logInfo(MessageFormat.format(MsgHandler.getString("2516", "Attempting to start executing the end handler {0} in job #{1} Workflow: ''{2}''")
								,currentNode
								,Long.toString(jobId)
								,wfd.name));
						
						Object obj = new Object();
						try {
							synchronized(obj){
								obj.wait(wfmEngine.getConfiguration().getEndhandlerStartExecutionSleepInterval());
							}
						} catch (InterruptedException e) {}
					}

					wfd.endHandlerInstances[endHandlerIndex].setContext(this);
					wfd.endHandlerInstances[endHandlerIndex].execute();

					// The next step is recorded only after execute returns normally, so a handler
					// that threw a retry runs again on resume.
					advanceFromThisEndHandler(endHandlerIndex, endHandlerNumber);

					// State is persisted after every handler except the last. With three handlers,
					// it is saved after handlers 1 and 2; after handler 3, "END HANDLER DONE" is
					// recorded but not persisted here.
					if(endHandlerNumber < wfd.endHandlerInstances.length){
						
						if(wfmEngine.getConfiguration().getEndhandlerPersistenceSleepInterval() > 0){
							logInfo(MessageFormat.format(MsgHandler.getString("2517", "Attempting to persist data in db after executing end handler {0} in job #{1} Workflow: ''{2}''")
									,"EndHandler_" + endHandlerNumber
									,Long.toString(jobId)
									,wfd.name));

							Object obj = new Object();
							try {
								synchronized(obj){
									obj.wait(wfmEngine.getConfiguration().getEndhandlerPersistenceSleepInterval());
								}
							} catch (InterruptedException e) {}
						}						
						try {
							_setAttribute("SUBSTEP", null);
						} catch (WFInvalidAttributeTypeException e10) {
							logError(MessageFormat.format(MsgHandler.getString("2932", "Got WFInvalidAttributeTypeException when setting SUBSTEP to null before persisting job details, after executing EndHandler(s) in job #{0}. Workflow: ''{1}'',  {2}")
													,Long.toString(jobId)
													,wfd.name
													,e10));
						}
						if (!wfd.bPersistenceDisabled){
							persistJob();
						}
					}
					// The counter advances only when the handler and the persisting both complete
					// without an exception.
					endHandlerNumber++;
				} catch (WFRetryException e2) {
					// A retry is always rethrown to finish, but only the first one for this worker
					// is logged through logEndHandlerError.
					if (firstTime){
						logEndHandlerError(MessageFormat.format(MsgHandler.getString("1058", "Got RetryException in EndHandler in job #{0}. Workflow: ''{1}'',  {2}")
										,Long.toString(jobId)
										,wfd.name
										,e2) , endHandlerIndex);							
						firstTime = false;
					}
					throw e2;
				}catch(WFConnectivityException e3) {
					logError(MessageFormat.format(MsgHandler.getString("2518", "Got WFConnectivityException when persisting job details after executing EndHandler {0} in job #{1}. Workflow: ''{2}'',  {3}")
											,"EndHandler_" + endHandlerNumber
						                    ,Long.toString(jobId)
						                    ,wfd.name
						                    ,e3));
					keepAlive.performSuspend();
					throw new WFRetryException(e3.getMessage());
				}catch(WFException e4) {
					// Log the failure, put an error message into the MESSAGES table
					// and go on with the next end handler
					String message = "";
					if (isFailover){
						message = MessageFormat.format(MsgHandler.getString("1059", "Got WFException while invoking EndHandler as part of Failover for job #{0}. The exception could be due to the duplicate execution of EndHandler. Workflow: ''{1}'',  {2}")
								,Long.toString(jobId)
								,wfd.name
								,e4);
						
						// creating End Handler Error logs
						logEndHandlerError(message , endHandlerIndex);
					} else {	
						message = MessageFormat.format(MsgHandler.getString("1060", "Got WFException while invoking EndHandler in job #{0}. Workflow: ''{1}'',  {2}")
								,Long.toString(jobId)
								,wfd.name
								,e4);
						
						// creating End Handler Error logs
						logEndHandlerError(message , endHandlerIndex);
					}
					
					// A failure to write the error row is only logged, so it cannot block the
					// remaining handlers.
					try {
						queueManager.putErrorMessage(jobId,wfd.name, currentNode,getServiceId(),getWorkflowOrderId(), getWorkflowType(), getWorkflowState(), message);
					} catch (WFConnectivityException wce) {
		                logError(MessageFormat.format(MsgHandler.getString("1051", " Lost DB connection while writing an error message into the MESSAGES table : {0}")
		                						,e4.getMessage()));
					} catch  (WFDBException e5) {
			              logWarning(MessageFormat.format(MsgHandler.getString("1061", " Got SQL Exception while writing an error message into the MESSAGES table : {0}")
	    											,e4.getMessage()));
					}
				}catch (RuntimeException e2) {
					// A RuntimeException gets the same treatment as a WFException, except that its
					// toString() is stored as the error row text.
					logEndHandlerError(MessageFormat.format(MsgHandler.getString("1062", "unexpected RuntimeException invoking EndHandler in job #{0}. Workflow: ''{1}'',  {2}")
														,Long.toString(jobId)
														,wfd.name
														,e2) , endHandlerIndex);					
					
					// e.toString is stored in the error message
					try {
						queueManager.putErrorMessage(jobId,wfd.name, currentNode,getServiceId(),getWorkflowOrderId(), getWorkflowType(), getWorkflowState(), e2.toString());
					} catch (WFConnectivityException wce) {
		                logError(MessageFormat.format(MsgHandler.getString("1051", " Lost DB connection while writing an error message into the MESSAGES table : {0}")
		                						,e2.getMessage()));
					} catch  (WFDBException e5) {
		                logWarning(MessageFormat.format(MsgHandler.getString("1061", " Got SQL Exception while writing an error message into the MESSAGES table : {0}")
    											,e2.getMessage()));
					}
				}catch (Error e2) {
					// An Error is likewise logged and stored instead of propagating, so the
					// remaining handlers still run.
					logEndHandlerError(MessageFormat.format(MsgHandler.getString("1063", "unexpected Error invoking EndHandler in job #{0}. Workflow: ''{1}'',  {2}")
														,Long.toString(jobId)
														,wfd.name
														,e2), endHandlerIndex);					

					// e.toString is stored in the error message
					try {
						queueManager.putErrorMessage(jobId,wfd.name, currentNode,getServiceId(),getWorkflowOrderId(), getWorkflowType(), getWorkflowState(), e2.toString());
					} catch (WFConnectivityException wce) {
		                logError(MessageFormat.format(MsgHandler.getString("1051", " Lost DB connection while writing an error message into the MESSAGES table : {0}")
		                						,e2.getMessage()));
					} catch  (WFDBException e5) {
		                logWarning(MessageFormat.format(MsgHandler.getString("1061", " Got SQL Exception while writing an error message into the MESSAGES table : {0}")
    											,e2.getMessage()));
					}
				} 
			}
		}
		// After a normal return, finish records "END HANDLER DONE" regardless of the step the loop
		// stored last.
		return;
	} // ........... end _executeEndHandler(long, int, String)....................

}
