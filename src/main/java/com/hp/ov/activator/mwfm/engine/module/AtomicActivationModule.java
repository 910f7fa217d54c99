package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.builtin.RequestWaiter;
import com.hp.ov.activator.mwfm.component.builtin.activateatomic.AtomicActivationDefinition;
import com.hp.ov.activator.mwfm.engine.WFManager;
import com.hp.ov.activator.mwfm.engine.module.externalrequest.AbstractExternalRequestModule;
import com.hp.ov.activator.mwfm.engine.module.externalrequest.GenericRequestWorkItem;
import com.hp.ov.activator.mwfm.engine.object.WorkflowDefinition;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.resmgr.ActivationResult;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.HashMap;

/**
 * The Atomic Activation Module
 *
 */

public class AtomicActivationModule extends AbstractExternalRequestModule {
    //--------------------------------------------------------------------------
    // data
    //--------------------------------------------------------------------------

    public static final String  ACTIVATION_QUEUE                        = "activation";

    /**
     * Result text is cut to this size for the error or info log. When the result exceeds it, the
     * full text also goes to the debug log.
     */
    private static final int LOG_LIMIT = 4000;
    /**
     * The minimum default number of threads necessary to spawn
     */
    private static final int MIN_THREADS_DEFAULT = 5;

    /**
     * The max default number of threads
     */
    private static final int MAX_THREADS_DEFAULT = 20;

    //--------------------------------------------------------------------------
    // methods
    //--------------------------------------------------------------------------

    /**
     * Initialises the class
     * 
     * @param params HashMap of parameters.
     * @exception WFException
     * @exception WFConfigException
     */
    public void init(HashMap params) throws com.hp.ov.activator.mwfm.component.WFException, WFConfigException {

        // Zero means the thread counts were not configured. They are filled with 5 and 20 before
        // super.init is called, so the base initialisation receives these defaults rather than
        // zero.
        if(min_threads == 0)
            min_threads = MIN_THREADS_DEFAULT;
        if(max_threads == 0)
            max_threads = MAX_THREADS_DEFAULT;

        setQueue_name(ACTIVATION_QUEUE);
        moduleThreadName = "Atomic Activation Thread ";

        super.init(params);
    }

    /**
     * Logs the activation result of the given task
     * @param result
     */
    private void logResults(ActivationResult result, AtomicActivationDefinition task)
    {
        // Computed once and used both for building the long text and for deciding whether to log
        // it.
        boolean exceeded = result.thresholdExceeded(LOG_LIMIT);
        String shortOutputLog = MessageFormat.format(MsgHandler.getString("2934", "task {0} for jobid {1} returned an activation result of:\n {2}"), new Object[] { task.toString(), task.getJobId(), result.toString(LOG_LIMIT) }); 
        String longOutputLog = "" ;
        // The full, untruncated text is formatted only when the limit was exceeded.
        if(exceeded) {
            longOutputLog = MessageFormat.format(MsgHandler.getString("2934", "task {0} for jobid {1} returned an activation result of:\n {2}"), new Object[] { task.toString(), task.getJobId(), result.toString() }); 
        }
        // Major code 1 is logged as an error and every other code as info. In both cases the full
        // text is added at debug level when truncation happened.
        if(result.getImmutableExecutionDescriptor().getMajorCode() == 1) {
            context.logError(shortOutputLog);
            if (exceeded) { 
                context.logDebug(longOutputLog);
            }    
        } else {
            context.logInfo(shortOutputLog);
            if (exceeded) { 
                context.logDebug(longOutputLog);
            }    
        }
    }

    /**
     * Runs one atomic task on the resource manager. notifyOption is 0 on success and 1 when the
     * RMI call failed. On failure, result stays null and the wrapped exception is passed on.
     */
    protected void executeRequest(GenericRequestWorkItem request) {
        int notifyOption = 0;
        WFException remoteException = null;
        RequestWaiter rw = request.getRequestWaiter();
        AtomicActivationDefinition task = (AtomicActivationDefinition) request.getRequest();
        ActivationResult result = null;
        try {
            synchronized(waitObject) {
                // Waits in a loop, so the suspended or locked state is checked again after any
                // wake-up, including an interrupt, before the task runs.
                while(isSuspended() || isLocked()) {
                    // wait while the module is suspended or locked
                    try {
                        waitObject.wait();
                    } catch(InterruptedException ie) {
                        // The interrupt is logged and swallowed, and waiting continues while the
                        // module stays suspended or locked.
                        context.logError("Exception while waiting in the run() call, after reading the message!");
                    }
                }                
            }
            // Only RemoteException is caught here. Any other exception leaves the method before
            // logging or notification.
            result = WFManager.getHpiaRM().executeAtomicTask(task.getTaskName(), task.getParameters(), task.getJobId(), 
                    task.getWorkflowName(), task.getPriority(), task.getServiceId(), task.getWorkflowOrderId(), task.getWorkflowType(),  task.getWorkflowState());
        } catch (RemoteException e) {
            //The task could not be executed
            notifyOption = 1;
            remoteException = new WFException(e);
        }
        //If succesful log the result
        if(notifyOption == 0) {
            logResults(result, task);          
        } else {
            String notifyMessage = MessageFormat.format(MsgHandler.getString("2935", "Could not execute task {0} due an RMI error:: {1}"), new Object[] { task.toString(), remoteException });
            context.logError(notifyMessage);
        }
        //Notify the result; an RMI error is notified with the extra flag set
        if(notifyOption == 0) {
            notifyResult(request, notifyOption, rw, result, remoteException);
        } else if(notifyOption == 1) {
            // The extra true argument marks the notification as an RMI failure.
            notifyResult(request, notifyOption, rw, result, remoteException, true);
        }
    }    

    /**
     * Overriding defaut implementation to notify the resource manager that this job was killed, and that we want to stop the running activation
     */
    public void removeJob(long jobId, WorkflowDefinition compiledWorkflow) {
        // Checked before the super method removes the job
        boolean isRequestBeingPerformedBeforeRemove = jobsPerformingRequest.contains(jobId);
        super.removeJob(jobId, compiledWorkflow);
        // A kill is sent to the resource manager only for jobs that were in the middle of a
        // request when removed.
        if(isRequestBeingPerformedBeforeRemove){
            context.logInfo(MessageFormat.format(MsgHandler.getString("3677", "Notifying resource manager to stop activation as job {0} was killed: "), new Object[] {new Long(jobId)}));
            int ret = -1;
            try {
                ret = WFManager.getHpiaRM().killJob(jobId);
                // Return codes 1 to 4 each log their own message. Any other value, including -1,
                // logs nothing more.
                switch (ret) {
                case 1:  
                    context.logInfo(MessageFormat.format(MsgHandler.getString("2937", "Tried to notify Activation in resource manager to stop activation as job {0} was killed, but activation reference was not found probably the activation completed"), new Object[] {new Long(jobId)}));
                    break;
                case 2:
                    context.logInfo(MessageFormat.format(MsgHandler.getString("2522", "Notified activation thread in progress in resource manager to stop activation as job {0} was killed"), new Object[] {new Long(jobId)}));
                    break;
                case 3:
                    context.logInfo(MessageFormat.format(MsgHandler.getString("2521", "Notified activation waiting for lock in resource manager to stop activation as job {0} was killed"), new Object[] {new Long(jobId)}));
                    break;
                case 4:
                    context.logInfo(MessageFormat.format(MsgHandler.getString("2524", "Notified Activation in resource manager to stop activation as job {0} was killed."), new Object[] {new Long(jobId)}));
                    break;
                }
            } catch (RemoteException e) {
                context.logError(MessageFormat.format(MsgHandler.getString("2525", "Remote exception when trying to notify resource manager to stop activation as job {0} was killed : {1}"), new Object[] {new Long(jobId), e}));
            }
        }
    }
}
