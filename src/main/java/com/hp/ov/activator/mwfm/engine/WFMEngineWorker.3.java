/*
 * Drives one workflow job from node to node: after a node runs, _updateState records its return
 * value and next step in the case packet, persists the job over a system database connection, and
 * then either queues the next node on the work manager or runs it on the same thread. Failures
 * along this path are stored as the workflow exception, the execution status is set to START ERROR
 * HANDLING, and handleException is called. executeErrorHandlers runs the definition's error
 * handlers in order, persists the job between them, and can resume from an ErrorHandler_N step; it
 * requests a rerun by throwing WFRetryException. The keep-alive module's internal suspend state is
 * checked before each step, so work is re-queued or retried rather than continued while the node
 * is suspending.
 */
package com.hp.ov.activator.mwfm.engine;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.log.Logger;
import com.hp.ov.activator.mwfm.component.StatisticalRecord;
import com.hp.ov.activator.mwfm.component.WFComponent;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.WFRetryException;
import com.hp.ov.activator.mwfm.component.WFTransactionException;
import com.hp.ov.activator.mwfm.engine.module.KeepAliveModule;
import com.hp.ov.activator.mwfm.engine.module.SyncModule;
import com.hp.ov.activator.mwfm.engine.module.WorkManagerModule;
import com.hp.ov.activator.mwfm.engine.object.ObjectConstants;
import com.hp.ov.activator.mwfm.engine.object.ParentChild;
import com.hp.ov.activator.mwfm.engine.object.Types;
import com.hp.ov.activator.mwfm.engine.object.WorkflowDefinition;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Each component receives this worker as its WFContext through setContext, so components read and
 * write the job's attributes through it.
 */
public class WFMEngineWorker implements WFContext, ObjectConstants, Types {
    /** The workflow engine for which this worker is working */
    private WFMEngine wfmEngine;
    /** definition of the workflow*/
    private WorkflowDefinition wfd;
    private Logger logger ;
    
    /** the process value for the next step*/
    private String currentNode; // next node to be executed
    /**
     * Receives the EngineWorkItem that runs _updateState again later when the update arrives while
     * the cluster node is suspending.
     */
    private WorkManagerModule workManager;
    /**
     * Holds the component of the node that just ran; _updateState reads its return value and text,
     * then replaces it with an instance of the next node.
     */
    private WFComponent comp;
	/**
	 * Placed in the case packet under ###_STATISTIC_CP_VAR_### only around the persist step, and
	 * removed afterwards.
	 */
	private StatisticalRecord statr = null;
	

	/**
	 * Read only while askForSyncModule is set, both for child jobs and for cleanup after each
	 * step.
	 */
	private SyncModule syncModule = null;
	
	/**
	 * Flag cleared when an attempt to persist the workflow fails because the database is unavailable.
	 */
	private boolean persistenceSuccess = true;
	
	/**
	 * Flag indicating whether the Synchronization module has to be asked
	 * for the child jobs of this workflow
	 */
	private boolean askForSyncModule = false;
	
	/**
	 * Flag indicating whether this is the first time this WF is handling error
	 */
	private boolean firstTimeHandlingError = true;
	/**
	 * Used by executeErrorHandlers to suspend the cluster node when persisting fails for lack of
	 * connectivity; _updateState instead looks up the keep_alive module through the module
	 * manager.
	 */
	private KeepAliveModule keepAlive = null;
	
	private SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss,SSS");
	
	/**
	 * Maximum number of nodes to execute one thread
	 */
	private int maxNodesPerThread ;
	
	/**
	 * Counts nodes run back to back on the current thread; zero means the next node is posted to
	 * the work manager, and any other value means it runs inline through _step1.
	 */
	private int chainCount = 0;

	/**
	 * Updates the job state after a node has run and schedules the next node.
	 *
	 */
	private synchronized void _updateState() {
		// A discarded job is dropped before anything is recorded for the node that just finished.
		if ( isDiscarded() ) {
			_discardJob();
			return;
		}
		
		// While the keep-alive module is suspending, the update is deferred by queuing a work item
		// that calls this same method again, so nothing is persisted or scheduled during the
		// suspend.
		if ( KeepAliveModule.getInternalSuspendState() == 1 || KeepAliveModule.isPerformingInternalSuspend() ) {
			// to perform this operation again
			workManager.putWork( new EngineWorkItem( wfd.currentCasePacket.getJobId(), this, currentNode,
				new Runnable() {
					public void run() {
						_updateState();
					}
				}) );
			return;
		}
		
		// A stopped job finishes here, without persisting and without scheduling another node.
		if ( isStopped() ) {
			callFinishAndCleanup();
			return ;
		}
		
		Object ret = null;
		
		logDebug("Job ID inside _updateState() is " + this.getJobId()) ;
		// Ask for Synchronization module if this process is using one
		if ( askForSyncModule ) {
			// Child jobs reported by the sync module are merged into MASTER_CHILD_JOBS without
			// duplicates; for example, an attribute of [5, 7] and children [7, 9] give [5, 7, 9].
			ParentChild parentChild = syncModule.getParentChild( this.getJobId() );
			if ( parentChild != null ) {
				Vector childJobsVec = parentChild.getChildJobsVec( "1" );
				try {
					if ( childJobsVec.size() != 0 ) {
						logDebug2("Child Jobs from Parent " + childJobsVec.toString()) ;
						// get the MASTER_CHILD_JOBS attribute
						Vector attributeVec = (Vector)_getAttribute("MASTER_CHILD_JOBS");
						if ( attributeVec == null || attributeVec.size() == 0 ) {
							logDebug2("Inserting childJobs " + childJobsVec.toString() + " to MASTER_CHILD_JOBS") ;
							_setAttribute("MASTER_CHILD_JOBS",childJobsVec) ;
						}
						else {
							for ( int i = 0; i < childJobsVec.size(); i++ ) {
								if ( attributeVec.contains( childJobsVec.get( i ) ) == false ) {
									attributeVec.add( childJobsVec.get( i ) );
								}
							}
							logDebug2("MASTER_CHILD_JOBS is " + attributeVec.toString()) ;
							_setAttribute("MASTER_CHILD_JOBS",attributeVec) ;
						}
					}
				} catch ( WFInvalidAttributeTypeException e ) {
					// A wrong attribute type for MASTER_CHILD_JOBS is recorded as the workflow
					// exception and passed to handleException.
					logError( e.getMessage() );
					_setWorkflowException( e );
					_setWorkflowExecutionStatus("START ERROR HANDLING");
					handleException( (Exception)e );
				}
				
			}
		}
		try{
			// The finished node's return value and text are copied into RET_VALUE and RET_TEXT so
			// that later nodes and error handlers can read them.
			_setAttribute("RET_VALUE", new Long(comp.getReturnValue()));
			_setAttribute("RET_TEXT",  comp.getReturnText());
			
			// also, log some info
            logger.enqueue( 3, 0, "WFMEngineWorker", -1, wfd.currentCasePacket.getJobId() + "", 
				"next node for job #" + wfd.currentCasePacket.getJobId() + ": '" +  ( (currentNode != null && !currentNode.trim().equals("")) ? currentNode : "<None>" ) + "'.", this.getServiceId());
			
			// update the step name attribute with the node we are about to execute
			_setAttribute("SUBSTEP",null);
			// STEP_NAME is set to the node about to run, with SUBSTEP cleared just above, so the
			// job persisted below names that node.
			_setAttribute("STEP_NAME",currentNode);
			
			// An empty or whitespace-only next node means the workflow has ended, and finish(0,
			// null) is called.
			if( currentNode!=null && currentNode.trim().length()>0){
				_setStatus(TRANSIT);
				
				_setAttribute("###_STATISTIC_CP_VAR_###", statr);
				Connection con = null;
				// The suspend state is checked again, since it can change after the check at the
				// top; when the node is suspending, persisting is skipped and persistenceSuccess
				// is cleared.
				if ( KeepAliveModule.getInternalSuspendState() != 1 && !KeepAliveModule.isPerformingInternalSuspend() ) {
					// The job is persisted only when both the workflow definition and the finished
					// component allow it.
					if (!wfd.bPersistenceDisabled && !comp.isPersistenceDisabled()) {
						try {
							// Persisting the job and updating the children's status use this one
							// connection and become durable through the single commit below.
							con = DBUtils.getSystemDBConnection(false);
							// With a positive configured interval, the thread waits that many
							// milliseconds on a private monitor before persisting; nothing
							// notifies that monitor, so the wait runs the full interval unless the
							// thread is interrupted.
							if( wfmEngine.getConfiguration().getPersistNodeSleepInterval() > 0 ) { // sleep ONLY if the feature is defined
								String step_name = (String)wfd.currentCasePacket.getCPVariableValue("STEP_NAME");
								logInfo(MessageFormat.format(MsgHandler.getString("1048", "Attempting to persist node for job #{0} for step {1}"), new Object[]{new Long(this.getJobId()), step_name}));
								Object sleepObject = new Object();
								synchronized( sleepObject ) {
									try {
										sleepObject.wait( wfmEngine.getConfiguration().getPersistNodeSleepInterval() );
									} catch( InterruptedException ie ) {
										// Do nothing
									}
								}
							}
							persistJob(con); // normal persistence
							String step_name = (String)wfd.currentCasePacket.getCPVariableValue("STEP_NAME");
							logDebug(MessageFormat.format(MsgHandler.getString("2504", "In WFMEngineWorker _updateState() after persisting the job #{0} for step {1}, timestamp {2}"), new Object[]{new Long(this.getJobId()), step_name, format.format(new Date(System.currentTimeMillis()))}));
							updateChildrenStatus( con );
							con.commit () ;
						} catch ( WFException e ) {
							// Connectivity and transaction failures clear persistenceSuccess and
							// suspend the cluster node instead of starting error handling; other
							// WFExceptions start error handling.
							if( e instanceof WFConnectivityException || 
								e instanceof WFTransactionException ) {
								// no database connection: suspend the cluster node
								persistenceSuccess = false;
									((KeepAliveModule) WFManager.getModuleManager().getModule( "keep_alive" )).performSuspend(false);
							} else {
								logger.enqueue( 0, 0, "WFMEngineWorker", -1, wfd.currentCasePacket.getLongJobId().toString(),
										MessageFormat.format(MsgHandler.getString("1039", "unable to synchronized with persistent storage: {0}"),
										new Object[] {e.toString()}), this.getServiceId());
								_setWorkflowException( e );
								_setWorkflowExecutionStatus("START ERROR HANDLING");
								handleException( (Exception)e );
							}
						} catch ( SQLException e ) {
							// DBUtils classifies SQLExceptions the same way: a lost connection
							// suspends the node, and anything else starts error handling.
							if ( DBUtils.isDBConnectionFailure(e) ) {
								// no database connection: suspend the cluster node
								persistenceSuccess = false;
								((KeepAliveModule) WFManager.getModuleManager().getModule( "keep_alive" )).performSuspend(false);
							} else {
								logger.enqueue( 0, 0, "WFMEngineWorker", -1, wfd.currentCasePacket.getLongJobId().toString(),
										MessageFormat.format(MsgHandler.getString("1039", "unable to synchronized with persistent storage: {0}"),
										new Object[] {e.toString()}), this.getServiceId());
								_setWorkflowException( e );
								_setWorkflowExecutionStatus("START ERROR HANDLING");
								handleException( (Exception)e );
							}
						} finally {
							// The connection is released whether persisting succeeded or failed.
							if( con!=null ) {
								DBUtils.releaseSystemDBConnection( con );
							}
						}
					}
				} else {
					persistenceSuccess = false;
				}
				
				// Wake up the synchronization module and clean up its jobs; stop asking for it
				// once the persistence has succeeded
				if ( askForSyncModule ) {
					syncModule.wakeUpAndCleanUpJobs( this.getJobId() );
					// Only a step that was persisted turns off sync querying, so after a failed or
					// skipped persist the next step asks the sync module again.
					if ( persistenceSuccess)
						askForSyncModule = false;
				}
				wfd.currentCasePacket.removeVariable("###_STATISTIC_CP_VAR_###") ;
				
				// Nodes that skip persistence can chain on one thread. With maxNodesPerThread 3
				// and chainCount at 1 after a queued node, the next updates set it to 2 and 3 (run
				// inline) and then to 0 (queued again, becoming 1). A persisted node always resets
				// it to 0.
				if ( wfd.bPersistenceDisabled || comp.isPersistenceDisabled() ) {
					if ( chainCount < maxNodesPerThread ) {
						chainCount++;
					} else {
						// Recycle the thread through WM queue
						chainCount = 0;
					}
				} else {
					chainCount = 0;
				}
				// getActiveNode only decides whether a next node exists; the component that
				// actually runs is a new instance taken from the definition for currentNode, with
				// this worker set as its context.
				comp = getActiveNode();
				if (comp != null) {
					comp = wfd.getInstance(currentNode);
					comp.setContext(this);
					// Queuing sets chainCount to 1, so the next unpersisted node may run inline.
					if ( chainCount == 0 ) {
						chainCount++;
						logDebug2("For Job ID " + wfd.currentCasePacket.getLongJobId().toString() + " Putting work item " + currentNode + " into the queue");
						EngineWorkItem engineWorkItem = new EngineWorkItem( wfd.currentCasePacket.getJobId(), this, currentNode,
								new Runnable() {
									public void run() {
										_step1();
									}
								});
						try{
							putWork( engineWorkItem );
						}catch(WFNoSuchAttributeException e){
							logger.enqueue( 0, 0, "WFMEngineWorker", -1, wfd.currentCasePacket.getLongJobId().toString(),
								MessageFormat.format(MsgHandler.getString("2505", "Unable to continue to the next node {0}, error ocured when the work item is put to the queue: {1}"),
								new Object[] {currentNode, e.toString()}), this.getServiceId());
							_setWorkflowException( e );
							_setWorkflowExecutionStatus("START ERROR HANDLING");
							handleException( (Exception)e );
						}
					} else {
						logDebug2("For Job ID " + wfd.currentCasePacket.getLongJobId().toString() + " Using the same thread to handle " + currentNode);
						// Runs the next node on the current thread, bypassing the work manager
						// queue.
						_step1();
					}
				}
				else {
					// A non-empty next-node name with no active node is logged at level 1, and the
					// job still finishes normally with code 0.
					logger.enqueue( 1, 0, "WFMEngineWorker", -1, wfd.currentCasePacket.getLongJobId().toString(),
							MsgHandler.getString("2506", "No active node found to proceed further! The workflow will end in a normal way"),
							this.getServiceId());
					finish( 0, null );
				}
			}
			else {
				finish( 0, null );
			}
		}
		catch ( RuntimeException e ) {
			e.printStackTrace();
			logError( e.getMessage() );
			_setWorkflowException( e );
			_setWorkflowExecutionStatus("START ERROR HANDLING");
			handleException( e );
		}
		catch ( WFInvalidAttributeTypeException e ) {
			e.printStackTrace();
			logError( e.getMessage() );
			_setWorkflowException( e );
			_setWorkflowExecutionStatus("START ERROR HANDLING");
			handleException( e );
		}
	}
	/**
	 * Wraps a Java Error in an InvocationTargetException so it can be stored as the workflow
	 * exception and passed to handleException, both of which take Exceptions; each call gets its
	 * own wrapper.
	 */
	void handleError( Error e ) {
		_setWorkflowExecutionStatus("START ERROR HANDLING");
		_setWorkflowException( (Exception)new InvocationTargetException( e, e.toString()) );
		handleException( (Exception)new InvocationTargetException( e, e.toString()) );
	}
	/**
	 * Decides whether a node's exception aborts the node or becomes an ordinary -1 result.
	 * THROW_EXCEP gives the default, true when absent, and the component's throw_excep value
	 * overrides it. When the result is true, the exception is stored with RET_VALUE -1, its
	 * message and EX_STEP_NAME, and then rethrown. Otherwise the component's return value becomes
	 * -1, with the message as its text, and the job goes on.
	 */
	void handleNodeException( Exception e ) throws Exception {
		// set appropriate exception values into returnValue and returnText
		Boolean bNoThrow = (Boolean)_getAttribute("THROW_EXCEP");
		if ( bNoThrow == null )
			bNoThrow = new Boolean( true );
		if ( comp.getBoolValue("throw_excep", bNoThrow.booleanValue()) ) {
			// throw it
			_setWorkflowException( e );
			
			_setAttribute("RET_VALUE", new Long(-1));
			_setAttribute("RET_TEXT",  e.getMessage() );
			_setAttribute("EX_STEP_NAME", currentNode );
			throw e;
		}
		// else behave as a normal node
		else {
			comp.setReturnValue(-1);
			comp.setReturnText(e.getMessage());
			
			long jobID =wfd.currentCasePacket.getJobId();
			logWarning(MessageFormat.format(MsgHandler.getString("1049",
					"exception handled in job #{0}. Workflow: ''{1}'',  Step: ''{2}'',  {3}"),
					new Object[] { Long.toString(jobID),wfd.name, currentNode, e.getMessage()}));
			e.printStackTrace();
			
		}
	}
	/** Tries to run all error handlers in sequence, if any exists.
	 *  @param  jobId  job ID, for logging and message formatting
	 *  @param  substep  the step to resume from, if it names an error handler
	 *  @throws WFRetryException if some error occurs and the error handlers should be run again.
	 */
	private void executeErrorHandlers( long jobId, String substep ) throws WFRetryException {
		// With no error handler instances defined, nothing happens and the method returns
		// normally.
		if ( wfd.errorHandlerInstances != null ) {
			// The workflow exception is read once and given to every handler that runs.
			Exception workflowException = (Exception)_getAttribute("WORKFLOW_EXCEPTION");
			_setWorkflowExecutionStatus("Executing Error Handlers");
			int startHandlerNum = 1;
			int resumeId = 1;
			String handlerName = null;
			String resumeStep = null;
			// A substep such as ErrorHandler_2 resumes at handler 2: the number after the last
			// underscore becomes resumeId and selects errorHandlers element 1. currentNode takes
			// that handler's name, or the substep itself when the name is null.
			if ( substep != null && substep.startsWith("ErrorHandler") ) {
				resumeStep = substep;
				resumeId = Integer.parseInt( substep.substring( substep.lastIndexOf("_")+1 ) );
				handlerName = wfd.errorHandlers.elementAt(resumeId - 1).name;
				if ( handlerName != null )
					currentNode = handlerName;
				else
					currentNode = resumeStep;
			}
			else {
				// A fresh run starts at ErrorHandler_1, using the first handler's name, or the
				// step name when that name is null.
				resumeStep = "ErrorHandler_" + startHandlerNum;
				
				handlerName = wfd.errorHandlers.elementAt(startHandlerNum - 1).name;
				if ( handlerName != null )
					currentNode = handlerName;
				else
					currentNode = resumeStep;
			}
			// update the step name attribute with the node we are about to execute
			_setStepName(resumeStep);
			// clear the current substep
			try {
				// A failure to clear SUBSTEP is only logged and does not stop the handlers from
				// running.
				_setAttribute("SUBSTEP", null);
			} catch ( WFInvalidAttributeTypeException e ) {
				logError( MessageFormat.format(MsgHandler.getString("2929", "Got WFInvalidAttributeTypeException when setting SUBSTEP to null before persisting job details, before executing ErrorHandler(s) in job #{0}. Workflow: ''{1}'',  {2}"),
						new Object[] {Long.toString(jobId), wfd.name, e}));
			}
			
			// before executing error handlers, persists the job details
			try {
				// The job is persisted before any handler runs unless the definition disables
				// persistence. A connectivity failure suspends the cluster node, and any
				// persistence failure becomes a WFRetryException so the caller can run the
				// handlers again.
				logDebug(MessageFormat.format(MsgHandler.getString("2507", "Attempting to persist data in db before executing error handlers in job #{0} Workflow: ''{1}''"),
						new Object[] {Long.toString(jobId),wfd.name }));
				if ( !wfd.bPersistenceDisabled )
					persistJob();
			} catch ( WFConnectivityException e ) {
				logError( MessageFormat.format(MsgHandler.getString("2508", "Got WFConnectivityException when persisting job details before executing ErrorHandler in job #{0}. Workflow: ''{1}'',  {2}"),
						new Object[] {Long.toString(jobId), wfd.name, e}));

				keepAlive.performSuspend();
				
				// to execute the error handler again, throw an exception
				throw new WFRetryException( e.getMessage() );
			} catch ( WFException e ) {
				logError( MessageFormat.format(MsgHandler.getString("2509", "Got WFException when persisting job details before executing ErrorHandler in job #{0}. Workflow: ''{1}'',  {2}"),
						new Object[] {Long.toString(jobId), wfd.name, e}));
				// to execute the error handler again, throw an exception
				throw new WFRetryException( e );
			}
			
			// run the error handlers in sequence, skipping those before the resumed one
			for (int i = 0; i < wfd.errorHandlerInstances.length; i++){
				// Discard and suspend are checked before each handler: a discarded job stops here,
				// and a suspending node causes a retry instead of running more handlers.
				if ( this.isDiscarded() ) {
					logInfo(MessageFormat.format(MsgHandler.getString("2824",
							"In executeErrorHandlers discarding the job {0} after step {1} Workflow: ''{2}''"),
							new Object[] { Long.toString(jobId), currentNode, wfd.name }) );
					_discardJob();
					return;
				}
				if ( KeepAliveModule.getInternalSuspendState() == 1 || KeepAliveModule.isPerformingInternalSuspend() ) {
					logInfo( MessageFormat.format(MsgHandler.getString("2825",
							"KeepAlive module is attempting to suspend the cluster node hence throwing a RetryException to execute the error handler {0} " +
							"again in job #{1} Workflow: ''{2}''"), new Object[]{currentNode, Long.toString(jobId), wfd.name}) );
					throw new WFRetryException( MessageFormat.format(MsgHandler.getString("2825",
							"KeepAlive module is attempting to suspend the cluster node hence throwing a RetryException to execute the error handler {0} " +
							"again in job #{1} Workflow: ''{2}''"), new Object[]{currentNode, Long.toString(jobId), wfd.name}) );
				}
				
				try {
					// Handlers before resumeId are skipped. With resumeId 3, indexes 0 and 1 only
					// raise startHandlerNum to 3, so index 2 is the first to execute.
					if (startHandlerNum < resumeId){
						startHandlerNum = startHandlerNum + 1;
						continue;
					}
					// Each handler gets this worker as its context and the saved workflow
					// exception before execute is called.
					wfd.errorHandlerInstances[i].setContext( this );
					wfd.errorHandlerInstances[i].setException( workflowException );
					wfd.errorHandlerInstances[i].execute();
					
					// advanceFromThisErrorHandler receives both the array index and the handler
					// number counted from 1.
					advanceFromThisErrorHandler(i, startHandlerNum);
					// After each handler except the last, the thread waits for the configured
					// interval if one is set, SUBSTEP is cleared, and the job is persisted;
					// nothing is persisted here after the last handler.
					if (startHandlerNum < wfd.errorHandlerInstances.length) {
						// persist the job before moving on to the next error handler
						if( wfmEngine.getConfiguration().getErrorhandlerPersistenceSleepInterval() > 0 ) { // sleep ONLY if the feature is defined
							logInfo(MessageFormat.format(MsgHandler.getString("2510", "Attempting to persist data in db after executing error handler {0} in job #{1} Workflow: ''{2}''"),
									new Object[] {"ErrorHandler_" + startHandlerNum, Long.toString(jobId),wfd.name }));
							Object sleepObject = new Object();
							synchronized( sleepObject ) {
								try {
									sleepObject.wait( wfmEngine.getConfiguration().getErrorhandlerPersistenceSleepInterval() );
								} catch( InterruptedException ie ) {
									// Do nothing
								}
							}
						}
						
						// clear the current substep
						try {
							_setAttribute("SUBSTEP", null);
						} catch ( WFInvalidAttributeTypeException e ) {
							logError( MessageFormat.format(MsgHandler.getString("2930", "Got WFInvalidAttributeTypeException when setting SUBSTEP to null before persisting job details, after executing ErrorHandler(s) in job #{0}. Workflow: ''{1}'',  {2}"),
									new Object[] {Long.toString(jobId), wfd.name, e}));
						}
						
						if ( !wfd.bPersistenceDisabled )
							persistJob();
					}
					startHandlerNum = startHandlerNum + 1;
				} catch ( WFRetryException e ) {
					// A retry raised by a handler is logged only the first time for this worker,
					// and is always rethrown to the caller.
					if ( firstTimeHandlingError ) {
						logEndHandlerError(MessageFormat.format(MsgHandler.getString("2511",
								"Got RetryException in ErrorHandler in job #{0}. Workflow: ''{1}'',  {2}"),
								new Object[] {Long.toString(jobId),wfd.name, e}) , i );
						firstTimeHandlingError = false;
					}
					// rethrow the exception so the error handler is executed again
					throw e;
				} catch ( WFConnectivityException e ) {
					// A connectivity failure from a handler, or from persisting between handlers,
					// suspends the cluster node and requests a retry, as before the first handler.
					logError( MessageFormat.format(MsgHandler.getString("2512", "Got WFConnectivityException when persisting job details after executing ErrorHandler {0} in job #{1}. Workflow: ''{2}'',  {3}"),
							new Object[] {"ErrorHandler_" + startHandlerNum, Long.toString(jobId), wfd.name, e}));

					keepAlive.performSuspend();
					
					// to execute the error handler again, throw an exception
					throw new WFRetryException( e.getMessage() );
				} catch ( WFException e ) {
					// Other WFExceptions, runtime exceptions and Errors from a handler are logged
					// against index i, and the loop goes on to the next handler.
					logErrorHandlerError(MessageFormat.format(MsgHandler.getString("1052",
							"unexpected WFException invoking ErrorHandler in job #{0}. Workflow: ''{1}'',  Step: ''{2}'',  {3}"),
							new Object[] {Long.toString(jobId),wfd.name, currentNode, e}), i );
					e.printStackTrace();
				} catch ( RuntimeException e ) {
					logErrorHandlerError(MessageFormat.format(MsgHandler.getString("1053",
							"unexpected RuntimeException invoking ErrorHandler in job #{0}. Workflow: ''{1}'',  Step: ''{2}'',  {3}"),
							new Object[] {Long.toString(jobId),wfd.name, currentNode, e}), i);
					e.printStackTrace();
				} catch ( Error e ) {
					logErrorHandlerError(MessageFormat.format(MsgHandler.getString("1054",
							"unexpected Error invoking ErrorHandler in job #{0}. Workflow: ''{1}'',  Step: ''{2}'',  {3}"),
							new Object[] {Long.toString(jobId),wfd.name, currentNode, e}), i);
					e.printStackTrace();
				}
			} // for
		} // if ( wfd.errorHandlerInstances != null )
	} // executeErrorHandlers
	
}
