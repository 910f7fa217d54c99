package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.InternalWFManager;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.WFSuspendedException;
import com.hp.ov.activator.mwfm.component.WFTransactionException;
import com.hp.ov.activator.mwfm.component.builtin.activate.ActivationWaiter;
import com.hp.ov.activator.mwfm.engine.ThreadManager;
import com.hp.ov.activator.mwfm.engine.WFManager;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.module.ejb.facade.ErrorActivationResult;
import com.hp.ov.activator.mwfm.engine.object.WorkflowDefinition;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.resmgr.ActivationResult;
import com.hp.ov.activator.resmgr.ejb.activation.ActivationDefinition;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * MultiThreadedActivationModule is the default ActivationModule which
 * MWFM uses.  This module maintains a pool of threads, which it uses to
 * execute the synchronous RMI calls to the resource manager.  The number
 * of threads the pool will start with,  and the maximum number of threads
 * the pool will grow to, are configurable via the parameters
 * <code>min_threads</code> and <code>max_threads</code>.
 */
public class MultiThreadedActivationModule extends ActivationModule {

    public static final String ACTIVATION_QUEUE = "activation";
    public static final String MIN_THREADS = "min_threads";
    public static final String MAX_THREADS = "max_threads";
    public static final String QUEUE_CLASS = "queue_class";

    private int min_threads = 5;
    private int max_threads = 20;
    private String queue_class =
        "com.hp.ov.activator.mwfm.engine.module.WeightedEngineQueue";
    private EngineQueue queue;
    private int current_threads = 0;
    private int active_threads = 0;
    private boolean shutdown = false;
    private boolean suspended = false;
    private boolean discard = false;
    private ConcurrentLinkedQueue<Long> killedJobs;
    private ConcurrentLinkedQueue<Long> jobsSentToResourceManager;
    /**
     * Action codes for updateJobsSentToResourceManager; any other value is ignored.
     */
    private final int ADD = 1;
    private final int REMOVE = 2;

    /**
     * These defaults apply when reconfigure receives no value for the key.
     */
    private static final int MIN_THREADS_DEFAULT = 5;
    private static final int MAX_THREADS_DEFAULT = 20;

    /* (non-Javadoc)
     * @see com.hp.ov.activator.mwfm.engine.Module#init(java.util.HashMap)
     */
    public void init(HashMap config_params)
    throws
        WFConfigException,
        WFException {

        super.init(config_params);

        Object queueObj;
        try {

            // The queue class needs an accessible no-argument constructor. setQueue_class takes
            // effect only if it is called before init.
            queueObj = Class.forName(queue_class).newInstance();
            if (isAnEngineQueue(queueObj) == true) {
                this.queue = (EngineQueue)queueObj;
                queue.setWFManager(context.getRemoteInterface());
            } else {
                throwBadClassException(queue_class, MsgHandler.getString("185", "does not implement EngineQueue interface"));
            }

        } catch (InstantiationException ex) {

            throwBadClassException(queue_class, ex.toString());

        } catch (IllegalAccessException ex) {

            throwBadClassException(queue_class, ex.toString());

        } catch (ClassNotFoundException ex) {

            throwBadClassException(queue_class, ex.toString());

        }

        //start min_threads threads running
        ActivationThread new_thread;
        String thread_name;
        // With min 5 and no threads yet, this starts "Activation Thread 0" through "Activation
        // Thread 4".
        while (this.getCurrent_threads() < this.min_threads) {
            thread_name = "Activation Thread " + this.getCurrent_threads();
            this.incCurrent_threads();
            new_thread = new ActivationThread(this, thread_name, queue, false);
            new_thread.start();
        }
        
        killedJobs = new ConcurrentLinkedQueue<Long>();
        jobsSentToResourceManager = new ConcurrentLinkedQueue<Long>();

        context.logDebug("Started " + min_threads + " new activation threads");
    }

    /* (non-Javadoc)
     * @see com.hp.ov.activator.mwfm.engine.module.ActivationModule#reconfigure(java.util.HashMap)
     */
    public boolean reconfigure(HashMap newParams) throws WFConfigException {
        boolean ret = super.reconfigure(newParams) && true;
        int oldMinThreads = min_threads;
        // queue_class cannot change after init; a new value only makes the result false.
        ret = checkReadOnlyParameter(newParams, QUEUE_CLASS, queue_class) && ret;
        /*
         * The software always uses to have a default of 5 min_threads and 20 max_threads. 
         * Retain the same behavior even in the reconfigure scenario. 
         */
        if (newParams.containsKey(MAX_THREADS) == true) {
            // An absent key resets the value to its default instead of keeping the current one.
            setMax_threads((String) newParams.get(MAX_THREADS));
        } else {
            max_threads = MAX_THREADS_DEFAULT;
        }
        if (newParams.containsKey(MIN_THREADS) == true) {
            setMin_threads((String) newParams.get(MIN_THREADS));
        } else {
            min_threads = MIN_THREADS_DEFAULT;
        }
        /*
         * min_threads can not be decreased at runtime; the lower value only applies after a restart.
         */
        if (min_threads < oldMinThreads) {
            context.logWarning(MessageFormat.format(MsgHandler.getString("1388",
                    "Parameter ''min_threads'' can not be decreased. ''min_threads'' will be changed at next restart. Current value: {0}; New value: {1}."),
                    new Object[]{String.valueOf(oldMinThreads), String.valueOf(min_threads)}));
            min_threads = oldMinThreads;
        }
        //start min_threads threads running
        ActivationThread new_thread;
        String thread_name;
        // Only the increase is started. Going from 5 to 8 starts three threads, named from the
        // current thread count. max_threads is only consulted in canSpawnNewThread.
        for (int i = oldMinThreads; i < min_threads; i++) {
            thread_name = "Activation Thread " + this.getCurrent_threads();
            this.incCurrent_threads();
            new_thread = new ActivationThread(this, thread_name, queue, false);
            new_thread.start();
        }
        return ret;
    }

    /**
     * set minimum number of activation threads to run.
     *
     * @param s_threads minimum number of threads to start
     *
     * @throws WFConfigException Minimum number of threads wasn't specified
     * in a valid integer type.
     */
    public void setMin_threads(String s_threads)
    throws WFConfigException {
        try {
            this.min_threads = Integer.parseInt(s_threads);
        } catch (NumberFormatException nfe) {
            throwInvalidConfigItem(s_threads, MIN_THREADS);
        }
    }

    /**
     * set maximum number of activation threads to run.  Whenever a new
     * activation request is received, a new thread will be started by
     * the module up to this maximum number of threads.
     *
     * @param s_threads maximum number of threads that the module will allow
     * to be active at one time.
     *
     * @throws WFConfigException maximum number of threads wasn't specified
     * in a valid integer format.
     */
    public void setMax_threads(String s_threads)
    throws WFConfigException {
        try {
            this.max_threads = Integer.parseInt(s_threads);
        } catch (NumberFormatException nfe) {
            throwInvalidConfigItem(s_threads, MAX_THREADS);
        }
    }

    /**
     * set the queue class to use.  The class specified must implement the
     * EngineQueue interface.
     * <p>This is not user configurable.</p>
     *
     * @param queue_class name of the engine queue class to use.
     */
    public void setQueue_class(String queue_class) {
        this.queue_class = queue_class;
    }

    @Override
    public void doActivate(ActivationDefinition activationDef, WFContext context, ActivationWaiter activationDecriptor) {
        // This registers the job in the "activation" queue before the work item exists, so
        // respondToWaitingRequest can find the job descriptor even when a worker finishes quickly.
        postSynchronousRequest(context);
        addWorkItem(createAWI(activationDef, context, activationDecriptor));
    }
    
    /*
     * Removes the killed job from the activation queue, or notifies the
     * resource manager to stop the activation if it was already sent there.
     */
    @Override
    public void removeJob(long job_id, WorkflowDefinition jobDefinition) {
        super.removeJob(job_id, jobDefinition);
        ActivationWorkItem tmp = null;
        // The queue object is also the monitor that activation threads are woken through, so every
        // queue access holds it.
        synchronized (queue) {
            tmp = (ActivationWorkItem) queue.remove(job_id);
        }
        if (tmp != null) {
            // Job is found in activation queue, hence activation threads
            // hasn't picked the job and notified the resource manager to run the activation.
            context.logInfo(MessageFormat.format(MsgHandler.getString("2936"
                    ,"Succesfully removed activation work item for job {0} from activation queue, as job was killed"),
                    job_id));
            // Found in the queue means no activation thread took it, so nothing was sent to the
            // resource manager and there is nothing to stop.
            return;
        }
        if (checkIfJobSentToResourceManager(job_id)) {
            
            /*
             * Job is found in jobsSentToResourceManager list, 
             * which means that job is picked up by an activation thread of current MWFM instance and has notified the resource manager
             * to perform activation.
             * So notify the resource manager that particular job is killed so that it can stop the activation of that job.
             * Once notified, job will be added to killedJobs list to clean up, when activation returns back from resource manager.
             */
            
            synchronized (killedJobs) {
                // The job goes into killedJobs before killJob is called, so an activation that
                // returns during the remote call is already treated as killed and its result is
                // withheld from the node.
                killedJobs.add(new Long(job_id));
            }
            context.logInfo(MessageFormat.format(MsgHandler.getString("2520",
                    "Activation work item for job {0} not found in activation queue, " +
                    "hence notifying resource manager to stop activation as job was killed")
                    , job_id));
            try {
                int activationStopStatus = WFManager.getHpiaRM().killJob(job_id);
                switch (activationStopStatus) {
                case 1:
                    // Code 1 cleans up here: per the log text the resource manager held no
                    // reference to the activation, so no returning result may do it. A second
                    // cleanup by a returning activation finds nothing left to remove.
                    cleanUpKilledJob(job_id);
                    // Probably activation is completed so there won't be any reference for this job in activation thread pool in resource manager.
                    context.logInfo(MessageFormat.format(MsgHandler.getString("2937"
                            ,"Tried to notify Activation in resource manager to stop activation " +
                            "as job {0} was killed, but activation reference was not found probably the activation " +
                            "completed"),job_id));
                    break;
                case 2:
                    context.logInfo(MessageFormat.format(MsgHandler.getString("2522",
                            "Notified activation thread in progress in resource manager to stop activation as job {0} was killed")
                            , job_id));
                    break;
                case 3:
                    context.logInfo(MessageFormat.format(MsgHandler.getString("2521",
                            "Notified activation waiting for lock in resource manager to stop activation as job {0} was killed")
                            , job_id));
                    break;
                case 4:
                    context.logInfo(MessageFormat.format(MsgHandler.getString("2524",
                            "Notified Activation in resource manager to stop activation as job {0} was killed.")
                            , job_id));
                    break;
                }
            } catch (RemoteException re) {
                // The job stays in killedJobs, so a result that still comes back is suppressed and
                // cleaned up in processActivationWorkItem.
                context.logError(MessageFormat.format(MsgHandler.getString("2525"
                        ,"Remote exception when trying to notify resource manager to stop activation " +
                        "as job {0} was killed : {1}"), job_id, re));
            }
        }
    }

    private boolean checkIfJobSentToResourceManager(long jobId) {
        boolean check = false;
        synchronized (jobsSentToResourceManager) {
            check = jobsSentToResourceManager.contains(new Long(jobId));
        }
        return check;
    }

    @Override
    public boolean isActive() {
        // True while any thread is inside processActivationWorkItem.
        return (this.getActive_threads() > 0);
    }

    @Override
    public void shutdown() {
        this.setShutdown();
        synchronized (queue) {
            // notifyAll wakes every thread waiting on the queue monitor, not just one.
            queue.notifyAll();
        }
    }

    private ActivationWorkItem createAWI(ActivationDefinition activationDef,
                                        WFContext context,
                                        ActivationWaiter activationDecriptor)
    {
        return new ActivationWorkItem(context.getJobId(), activationDef, context, activationDecriptor);
    }

    private void postSynchronousRequest(WFContext context) {
        // This is an asynchronous call, dis-regard the response
        try {
            // The result is ignored; RET_VALUE is later filled by respondToWaitingRequest.
            context.requestUserInteraction(new String[]{"RET_VALUE"}, "activation", null, "internal");
        } catch (WFNoSuchAttributeException e) {
            // activation will handle this
        } catch (WFInvalidAttributeTypeException e) {
            // activation will handle this
        }
    }

    private void addWorkItem(ActivationWorkItem awi) {
        // Spawning is decided before the item is queued. notify wakes a single thread waiting on
        // the queue monitor.
        this.startNewThreadIfNecessary();
        synchronized (queue) {
            queue.add(awi);
            queue.notify();
        }
    }

    private boolean isAnEngineQueue(Object queueObj) {
        return queueObj instanceof EngineQueue;
    }

    private void startNewThreadIfNecessary() {
        boolean dynamic = false;
        String thread_name;
        ActivationThread new_thread;

        synchronized (this) {
            // The check and the increment share the lock on this, so two callers cannot both claim
            // the last free slot. The thread itself is started outside the lock.
            if (this.canSpawnNewThread() == false) {
                return;
            }
            // A thread beyond min_threads is marked dynamic. With min 5, the sixth thread is the
            // first dynamic one.
            dynamic = this.getCurrent_threads() >= this.min_threads;
            thread_name = "Activation Thread " + this.getCurrent_threads();
            this.incCurrent_threads();
        }

        new_thread = new ActivationThread(this, thread_name, queue, dynamic);
        new_thread.start();
        context.logDebug("Starting a new dynamic activation thread: " + new_thread.getName());
    }

    private void throwInvalidConfigItem(String s_threads, String attribName)
    throws WFConfigException {
        throw new WFConfigException(
            MessageFormat.format(MsgHandler.getString("1389",
                "Invalid config value for MultiThreadedActivationModule, " +
                "{0}.  {1} must be set to an integer value."),
                s_threads, attribName));
    }

    private synchronized boolean canSpawnNewThread() {
        // A thread is added only when every existing thread is busy and the total is below
        // max_threads. With 5 threads, 5 active and max 20, a sixth is started; with 4 active,
        // none is.
        if (this.getActive_threads() == this.getCurrent_threads()) {
            if (this.getCurrent_threads() < this.max_threads) {
                return true;
            }
        }

        return false;
    }

    void processActivationWorkItem(ActivationWorkItem awi) {
        // The active count rises before any work and falls in the finally block, so a failing
        // executeTask cannot leave it high. canSpawnNewThread depends on this count being exact.
        this.incActive_threads();
        // If executeTask throws, the finally block still hands these defaults to the waiter and
        // the node before the exception propagates.
        int activationResult = this.getDefaultExecutionDescriptor();
        ActivationResult result = this.getDefaultActivationResult();
        try {

            try {
                // keep the priority of the ActivationDefinition in sync with the PRIORITY attribute of the context
                int pri = ((Long)awi.getNodeContext().getAttribute("PRIORITY")).intValue();
                if (pri > 0 && pri != Integer.parseInt(awi.getActivationDefinition().getPriority())) {
                    awi.getActivationDefinition().setPriority(String.valueOf(pri));
                }
            } catch (WFException wfex) {
                // priority attribute not available, keep the priority of the definition
            }

            //call resource manager to perform the activation
            updateJobsSentToResourceManager(awi.getJobId(), ADD);
            // The job id is recorded before the blocking call so removeJob can tell an in-flight
            // activation from one still queued.
            result = this.executeTask(
                awi.getActivationDefinition(), awi.getNodeContext());
            activationResult = result.getImmutableExecutionDescriptor().getMajorCode();

        } finally {
            //let the NON-RMI thread know that this operation has completed
            awi.getActivationWaiter().activationCompleted(result);
            long jobId = awi.getJobId();
            // A killed job is checked before a discarded one, and either way the node gets no
            // response; cleanUpKilledJob then drops the job from all three tracking lists.
            if (isJobKilled(jobId) == true) {
                context.logInfo(MessageFormat.format(MsgHandler.getString("3043",
                        "Activation returned from resource manager after stopping activation " +
                        "not being notified to the node since Job {0} was killed"), Long.toString(jobId)));
                cleanUpKilledJob(jobId);
            } else if (isJobDiscarded(jobId) == true) {
                context.logInfo(MessageFormat.format(MsgHandler.getString("3504",
                        "Activation result returned from resource manager not being notified to the node " +
                        "since Job {0} was discarded"), Long.toString(jobId)));
                cleanUpKilledJob(jobId);
            } else {
                //Let the job know that the operation has completed, now it can proceed
                respondToWaitingRequest(awi, activationResult);
            }

            // For killed or discarded jobs cleanUpKilledJob has already removed this entry, so the
            // removal then finds nothing.
            updateJobsSentToResourceManager(awi.getJobId(), REMOVE);
            // If current thread not picked up the activation task for this particular jobID in the middle,
            // please dont remove the reference to this jobID from killedJobs list.
            // Because that may not be reference of activation task performed by current thread.

            //now this thread is available again
            this.decActive_threads();
        }
    }

    private void updateJobsSentToResourceManager(long jobId, int action) {
        synchronized (jobsSentToResourceManager) {
            switch (action) {
            case ADD:
                jobsSentToResourceManager.add(jobId);
                break;
            case REMOVE:
                if (jobsSentToResourceManager.contains(new Long(jobId))) {
                    jobsSentToResourceManager.remove(new Long(jobId));
                }
                break;
            default:
                break;
            }
        }
    }

    private int getDefaultExecutionDescriptor() {
        return 1;
    }

    private ActivationResult getDefaultActivationResult() {
        return new ErrorActivationResult(MsgHandler.getString("1390", "Activation failed with unspecified reason.  See mwfm log for details."), 2);
    }

    private void respondToWaitingRequest(ActivationWorkItem awi, int activationResult) {
        boolean ok = false;
        InternalWFManager internal = context.getRemoteInterface();
        try {
            // The loop repeats until sendCasePacket succeeds. Suspended, connectivity and
            // transaction failures wait via ThreadManager and retry. A missing job descriptor, a
            // RemoteException or another WFException ends the loop without a response.
            do {
                try {
                    Object jd = internal.getJobDescriptor(awi.getJobId(), MultiThreadedActivationModule.ACTIVATION_QUEUE);
                    if (jd != null) {
                        // A positive interval delays the response by that many milliseconds.
                        // Waiting on a local object is just a timed pause, and an interrupt only
                        // shortens it.
                        if (WFManager.getModuleManager().getWfmConfig().getActivationSleepInterval() > 0) {
                            context.logInfo(MessageFormat.format(MsgHandler.getString("1392","Attempting to check if OK to run before returning activation result to engine worker in cluster node {0}"), WorkflowManagerUtils.getHostName()));
                            Object obj = new Object();
                            try {
                                synchronized (obj) {
                                    obj.wait(WFManager.getModuleManager().getWfmConfig().getActivationSleepInterval());
                                }
                            } catch (InterruptedException ex) {
                            }
                        }
                        HashMap responseParams = new HashMap();
                        // The key matches the attribute requested in postSynchronousRequest.
                        responseParams.put("RET_VALUE", new Long(activationResult));

                        internal.sendCasePacket(ACTIVATION_QUEUE, awi.getJobId(), responseParams);

                        ok = true;
                    } else {
                        //fatal error
                        context.logError(MessageFormat.format(MsgHandler.getString("1391", "Error attempting to respond to asynchronous request.  Job not waiting in activation queue: {0}"), Long.toString(awi.getJobId())));
                        return;
                    }
                } catch (WFSuspendedException e) {
                    context.logError(MessageFormat.format(MsgHandler.getString("1393", "Got WFSuspendedException while attempting to respond to asynchronous request to Job {0} : {1}"), awi.getJobId(), e));
                } catch (WFConnectivityException e) {
                    context.logError(MessageFormat.format(MsgHandler.getString("1394", "Got WFConnectivityException while attempting to respond to asynchronous request to Job {0} : {1}"), awi.getJobId(), e));
                } catch (WFTransactionException e) {
                    context.logError(MessageFormat.format(MsgHandler.getString("1395", "Got WFTransactionException while attempting to respond to asynchronous request to Job {0} : {1}"), awi.getJobId(), e));
                }

                //check if ok to run
                
                if (!ok) {
                    ThreadManager.waitUntilOKTimeToRun();
                }
            } while (!ok);
        } catch (RemoteException re) {
            context.logError(MessageFormat.format(MsgHandler.getString("1396", "RemoteException attempting to respond to asynchronous request: {0}"), re));
        } catch (WFException wfe) {
            context.logError(MessageFormat.format(MsgHandler.getString("1397", "WFException attempting to respond to asynchronous request: {0}"), wfe));
            wfe.printStackTrace();
        }
    }

    /**
     * All counters synchronize on this, the same monitor used by startNewThreadIfNecessary and
     * canSpawnNewThread.
     */
    private synchronized void setShutdown() { shutdown = true; }
    private synchronized void  incCurrent_threads() { current_threads++; }
    synchronized boolean getShutdown() { return shutdown; }
    synchronized void decCurrent_threads() { current_threads--; }
    synchronized int getCurrent_threads() { return current_threads; }
    synchronized void incActive_threads() { active_threads++; }
    synchronized void decActive_threads() { active_threads--; }
    public synchronized int getActive_threads() { return active_threads; }

    private void throwBadClassException(String className, String result)
    throws WFConfigException {

        throw new WFConfigException(
            MessageFormat.format(MsgHandler.getString("186",
                "Cannot initialize MultiThreadedActivationModule.  Unusable queue class {0}.  {1}"),
                className, result));
    }

    /**
     * Counts idle threads as well as busy ones.
     */
    public int getTotalThreads() {
        return this.getCurrent_threads();
    }

    public void suspend() {
        this.suspended = true;
    }

    public void resume() {
        this.suspended = false;
        // resume resets only the flags; jobsDiscarded is left as it is.
        this.discard = false;
    }

    public boolean isSuspended() {
        return this.suspended;
    }

    public void discard() {
        context.logInfo(MsgHandler.getString("1398",
            "Calling discard() in Activation Module"));

        // The flag is set before the queue is cleared.
        this.discard = true;

        synchronized (queue) {
            queue.clear();
        }

        // pending jobs
        synchronized (jobsSentToResourceManager) {
            // In-flight jobs are copied before the list is cleared, so they are still remembered
            // once jobsSentToResourceManager is empty.
            jobsDiscarded = new ConcurrentLinkedQueue<Long>(jobsSentToResourceManager);
        }
        
        // killed/discarded jobs should be cleaned up as not needed anymore, 
        // any activation threads which are still processing, will check this lists when removing job from resource manager notification.
        synchronized (killedJobs) {
            killedJobs.clear();
        }
        synchronized (jobsSentToResourceManager) {
            jobsSentToResourceManager.clear();
        }
        
        context.logDebug2("Activation Module discard() exit");
    }

    public boolean isDiscarded() {
        return this.discard;
    }

    @Override
    public boolean changePriority(long jobID, int oldPri, int newPri) {
        boolean result = false;
        synchronized (queue) {
            result = queue.changePriority(jobID, oldPri, newPri);
        }
        return result;
    }
    
    /**
     * Removes the job from all three lists. Repeated calls have no further effect.
     */
    @Override
    public void cleanUpKilledJob(long jobId) {
        /*
         * Once, activation threads get the result of killed job activation, it will clean up the reference from killedJobs list.
         */
        synchronized (killedJobs) {
            if (killedJobs.contains(new Long(jobId))) {
                killedJobs.remove(new Long(jobId));
            }
        }
        
        synchronized (jobsSentToResourceManager) {
            if (jobsSentToResourceManager.contains(new Long(jobId))) {
                jobsSentToResourceManager.remove(new Long(jobId));
            }
        }

        synchronized (jobsDiscarded) {
            if (jobsDiscarded.contains(new Long(jobId))) {
                jobsDiscarded.remove(new Long(jobId));
            }
        }

    }
    
    private boolean isJobKilled(long jobId) {
        boolean isJobKilled = false;
        synchronized (killedJobs) {
            if (killedJobs.contains(new Long(jobId))) {
                isJobKilled = true;
            }
        }
        return isJobKilled;
    }
}
