/*
 * Runs one workflow job from its first scheduling until its first unit of work is queued, and
 * serves as the context that the job's nodes run in. The constructor loads the initial case packet
 * into the job's attributes. It also picks the per-thread node limit and registers the job with
 * the engine under its service, order, type and state values. startExecution sets the engine's own
 * case packet variables and, on one lazily opened connection, persists the job, records its
 * relations and writes the audit entry, then commits once. It then queues a work item that resumes
 * the job in end handlers, in error handlers or at its normal first step. putWork parks that
 * normal first item for user interaction instead when a debug breakpoint matches the current node.
 */
package com.hp.ov.activator.mwfm.engine;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.log.Logger;
import com.hp.ov.activator.mwfm.AttributeDescriptor;
import com.hp.ov.activator.mwfm.InternalWFManager;
import com.hp.ov.activator.mwfm.ScheduleInfo;
import com.hp.ov.activator.mwfm.component.AuditRecord;
import com.hp.ov.activator.mwfm.component.StatisticalRecord;
import com.hp.ov.activator.mwfm.component.Validator;
import com.hp.ov.activator.mwfm.component.WFArrayIndexOutOfBoundsException;
import com.hp.ov.activator.mwfm.component.WFAuditException;
import com.hp.ov.activator.mwfm.component.WFComponent;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFIllegalOperationException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFInvalidRoleException;
import com.hp.ov.activator.mwfm.component.WFJobNotStartedException;
import com.hp.ov.activator.mwfm.component.WFLockedException;
import com.hp.ov.activator.mwfm.component.WFMasterSlaveException;
import com.hp.ov.activator.mwfm.component.WFModuleNotDefinedException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.WFNullAttributeException;
import com.hp.ov.activator.mwfm.component.WFOfflineException;
import com.hp.ov.activator.mwfm.component.WFPriorityChangeInProgressException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfm.component.WFRetryException;
import com.hp.ov.activator.mwfm.component.WFRule;
import com.hp.ov.activator.mwfm.component.WFSchedulingException;
import com.hp.ov.activator.mwfm.component.WFShutdownInProgressException;
import com.hp.ov.activator.mwfm.component.WFSuspendedException;
import com.hp.ov.activator.mwfm.component.WFSwitch;
import com.hp.ov.activator.mwfm.component.WFSyntaxException;
import com.hp.ov.activator.mwfm.component.WFTransactionException;
import com.hp.ov.activator.mwfm.component.WFUniqueWorkflowException;
import com.hp.ov.activator.mwfm.component.WFValidationException;
import com.hp.ov.activator.mwfm.component.WFWorkflowException;
import com.hp.ov.activator.mwfm.component.builtin.Activate;
import com.hp.ov.activator.mwfm.component.builtin.ActivateAtomicTask;
import com.hp.ov.activator.mwfm.engine.module.ActivationModule;
import com.hp.ov.activator.mwfm.engine.module.AuditModule;
import com.hp.ov.activator.mwfm.engine.module.AuthModule;
import com.hp.ov.activator.mwfm.engine.module.DistributedWFManagerModule;
import com.hp.ov.activator.mwfm.engine.module.KeepAliveModule;
import com.hp.ov.activator.mwfm.engine.module.LogModule;
import com.hp.ov.activator.mwfm.engine.module.SchedulerModule;
import com.hp.ov.activator.mwfm.engine.module.SyncModule;
import com.hp.ov.activator.mwfm.engine.module.TransactionModule;
import com.hp.ov.activator.mwfm.engine.module.WorkManagerModule;
import com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModule;
import com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModuleManager;
import com.hp.ov.activator.mwfm.engine.object.CasePacket;
import com.hp.ov.activator.mwfm.engine.object.CasePacketVariable;
import com.hp.ov.activator.mwfm.engine.object.Node;
import com.hp.ov.activator.mwfm.engine.object.ObjectConstants;
import com.hp.ov.activator.mwfm.engine.object.ParentChild;
import com.hp.ov.activator.mwfm.engine.object.ProcessNode;
import com.hp.ov.activator.mwfm.engine.object.RuleNode;
import com.hp.ov.activator.mwfm.engine.object.SwitchNode;
import com.hp.ov.activator.mwfm.engine.object.Types;
import com.hp.ov.activator.mwfm.engine.object.WorkflowDefinition;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.util.DatabaseMessageBean;
import com.hp.ov.activator.util.DatabaseMessagesDescriptor;
import com.hp.ov.activator.util.WFDBSequenceException;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Executes a single workflow job on behalf of the engine and acts as the context of its nodes.
 *
 * Each component receives this worker as its WFContext through setContext, so components read and
 * write the job's attributes through it.
 *
 * Implements WFContext because the worker itself is handed to each end handler through setContext
 * before the handler executes.
 *
 * Has no superclass, so unqualified constants used below, such as WAITING and VALID_TYPES, come
 * from the implemented interfaces.
 *
 * Worker that runs a workflow job in the engine.
 *
 * Combines the worker's job state (definition, discard flags, active thread, sync options) with
 * the context operations that workflow steps call on it.
 */
public class WFMEngineWorker implements
        WFContext, ObjectConstants, Types {

    // Instance members:
    /**
     * Collaborators handed in by the constructor and never reassigned in the code below; wfd also
     * carries the live case packet whose job id this worker reports.
     *
     * Reference to the engine
     *
     * Engine that keeps the per-service, per-order, per-type and per-state job indexes;
     * _cleanUpJob removes this job from each of them and then calls the engine's own cleanUpJob.
     */
    /** The workflow engine for which this worker is working */
    // reference to parent engine (WFM)
    private WFMEngine wfmEngine;
    /**
     * Hold a reference to the Workflow Definition we are handling
     *
     * Supplies the case packet (currentCasePacket) that every attribute read and write goes
     * through, and the nodes map keyed by node name that currentNode indexes.
     *
     * Holds currentCasePacket and the nodes map keyed by node name; nearly every method reads the
     * job id and the variables from here.
     *
     * The definition of the running job; its currentCasePacket supplies the job id used when the
     * job is discarded.
     *
     * Supplies bPersistenceDisabled, which decides whether changePriority persists the job. It also
     * supplies currentCasePacket, whose job id and variable names drive restoreCasePacketValues.
     */
    /** definition of the workflow*/
    // the workflow definition
    // reference to the workflow definition
    private WorkflowDefinition wfd;
    /**
     * Reference to QueueManager
     *
     * Takes job requests and messages, and is told to kill the job's entries once the job has been
     * rescheduled.
     */
    // manager for worklist-related operations
    private QueueManager queueManager;
    /**
     * Used to start the job again under a schedule and to update the role of a pending job
     * request.
     */
    private InternalWFManager adapter;
    /**
     * Module manager; modules are looked up through it by name ("auditor", "keep_alive",
     * "distribution_module", "transaction_manager"), and lookups may return null when a module is
     * absent.
     *
     * Modules are looked up by alias; checkRole asks for "authenticator" and lets every role pass
     * when pmm is null.
     *
     * Looked up by module name ("activator", "transaction_manager") and also the source of the
     * swap-in sleep interval read through getWfmConfig.
     */
    // gives access to the modules
    private WorkflowManagerModuleManager pmm;
    private String initNode;
    /**
     * Receives the EngineWorkItem that runs _updateState again later when the update arrives while
     * the cluster node is suspending.
     *
     * Reference to WorkManager
     *
     * Holds the queued work for this job; _cleanUpJob removes that work by job id and priority.
     */
    private WorkManagerModule workManager;

    /**
     * Used directly by changePriority to enqueue its in-progress error, in addition to the logError
     * and logInfo helpers.
     */
    private Logger logger;

    /**
     * Key into wfd.nodes for the node being executed; the advance methods set it to null when a
     * process chain has no next node.
     *
     * Name of the current node
     *
     * Used as the source name in most log lines and recorded with database error messages in
     * _writeAudit.
     *
     * Name of the node being executed. It is the key into wfd.nodes for the node's kind, role and
     * description, and it is quoted in error messages.
     *
     * Key into wfd.nodes; putMessage allows it to be null, but requestUserInteraction does not.
     *
     * Only read here as part of the swap-in error message in restoreCasePacketValues.
     */
    /** the process value for the next step*/
    // next node to be executed
    // name of the current process node
    private String currentNode; // current node
    private Scheduler scheduler;
    /**
     * Component instance for currentNode; _step1 picks how to run it from its runtime type.
     *
     * Holds the component of the node that just ran; _updateState reads its return value and text,
     * then replaces it with an instance of the next node.
     *
     * changePriority tests whether this is an Activate to decide if the priority change must also
     * reach the activation module.
     */
    private WFComponent comp;
    /**
     * Maps node id to long[2], where index 0 is cumulative CPU ms and index 1 is cumulative wait
     * ms; when null, only the totals below are kept.
     */
    // statistics for this job
    // per node: {cumulative CPU time, cumulative wait time}
    private HashMap hashStatistics;
    /**
     * Receives one Statistics entry per finished job, keyed by the workflow name, from
     * _updateStatistics.
     */
    private StatisticsManager statisticsManager;

    /**
     * Marked volatile so that a change made by one thread is visible to others without holding a
     * lock.
     *
     * Reset to false at the start of each step; a true value after nodeEntered means the node's
     * exit is deferred to _step2. Volatile so a write from another thread is visible here.
     *
     * Set true once a user interaction request has been queued. Any later requestUserInteraction
     * call on this worker then throws, which enforces one request per node. Volatile, so a write
     * is visible to other threads that read it.
     *
     * Set true once a request has been queued; a second request in the same node is then rejected.
     */
    // at most one user interaction can be done in a process node
    private volatile boolean bUserInteraction;
    private volatile boolean bRecovered;

    /**
     * Only bDiscardCurrentJob has an explicit initializer, but both flags start false as boolean
     * field defaults.
     *
     * Read under stopRunningCurrentJobMutex by isDiscarded, so a reader on another thread sees the
     * latest value.
     */
    // set when the job should stop after the current step
    // set when the job should be discarded
    //If set then notification to this worker thread.
    private boolean bStopRunningCurrentJob, bDiscardCurrentJob =false;
    /**
     * Guards only the two flags above; callFinishAndCleanup synchronizes on the worker object
     * itself instead, so the two locks never nest in the shown code.
     */
    // to ensure correct multi-threaded access
    //This mutex is used for notification to this worker thread.
    private final Object stopRunningCurrentJobMutex = new Object();

    /**
     * Start of the statistics window, in epoch milliseconds; the reported elapsed time is measured
     * from this value.
     */
    private long statisticsStartTime = 0;
    private long statisticsEndTime = 0;
    /**
     * Total CPU ms for the job, summed by _addCPUTime.
     */
    private long statisticsCPUTime = 0;
    private long statisticsWaitTime = 0;
    /**
     * What time did thread enter the state of WAITING
     *
     * Set when a user interaction is queued; _updateWaitStats takes the current time minus this
     * value.
     */
    private long statisticsWaitStartTime = 0;
    private long statisticsIOTime = 0;
    /**
     * Set together with statisticsWaitStartTime when the worker enters WAITING.
     *
     * Set only by requestUserInteraction and cleared by _updateWaitStats, so each request's wait
     * is counted at most once.
     */
    private boolean statisticsWaitFlag = false;
    /**
     * Both timestamps are set at the start of _step1; doNodeExited turns statNodeDuration into
     * elapsed milliseconds, e.g. start 1000 and exit 1250 gives 250.
     *
     * _updateCPUStats measures from this timestamp but never resets it.
     */
    // start time of the current CPU timing
    private long statisticsCounter = 0;
    private long statStartTime = 0;
    private long statEndTime = 0;
    /**
     * The amount _updateCPUStats books to the record as activation, idle or processing time.
     */
    // used when saving statistics
    private long statNodeDuration = 0;
    /**
     * Set true when a request is queued from the current node.
     */
    // Hint if the node is a "user interactable" node, not activation node in order
    // to increase the Idle time instead of the processing time.
    private boolean userInteractableNode = false;


    // this is for storing the temporary statistical record
    /**
     * Placed in the case packet under ###_STATISTIC_CP_VAR_### only around the persist step, and
     * removed afterwards.
     *
     * Per-job statistical record that gets persistence time, duration and event type, and is
     * passed with the audit record to the auditor.
     *
     * Stored in the case packet under "###_STATISTIC_CP_VAR_###" before the job is rescheduled, so
     * the new run carries it.
     */
    private StatisticalRecord statr = null;

    /**
     * Only stored and returned in this class.
     */
    private String sendCasePacketUsername = null;

    /**
     * Case packet key under which a StatisticalRecord can arrive with the job; the constructor
     * removes it from the case packet and keeps it in statr, so it is not left as an ordinary
     * variable.
     */
    private final String STATISTIC_CP_VAR = "###_STATISTIC_CP_VAR_###";

    // tracks the thread executing for this job
    /**
     * Read and interrupted under activeThreadMutex.
     *
     * Null means no thread is working on the job; isActive depends on this.
     */
    private EngineWorkerThread activeThread = null;
    /**
     * Lock object for activeThread, kept separate from the stop-running and change-priority
     * mutexes.
     */
    private final Object activeThreadMutex = new Object();

    /**
     * Guards that start false, one each for the cleanup and discard paths.
     *
     * Set before the finish work starts, so a second or re-entrant call to callFinishAndCleanup
     * does nothing.
     *
     * Set after scheduleRunningJob has run its own cleanup of the job.
     */
    private boolean cleanupAlreadyDone = false;
    // True when we have alerted the queue manager etc.
    private boolean discardAlreadyDone = false;

    /**
     * Read only while askForSyncModule is set, both for child jobs and for cleanup after each
     * step.
     *
     * Reference to SyncModule
     *
     * Wakes jobs that wait on this one and removes this job's children from the engine.
     */
    private SyncModule syncModule = null;

    private boolean wfSuccess = true;
    /**
     * Reported by doNodeExited when the workflow success flag is false; when it is null, a
     * synchronization error is built instead.
     */
    private Exception failureException = null;

    /**
     * Persistence and failover flags start at their normal values; isFailover is replaced by the
     * constructor argument.
     *
     * False only after a persistence attempt failed on connectivity, transaction or DB connection
     * errors, so the next _step1 persists again before running the node.
     *
     * Flag cleared when an attempt to persist the workflow fails because the database is unavailable.
     */
    private boolean persistenceSuccess=true;

    /**
     * When true, startExecution creates a sync lock object for a job that lists child jobs, and a
     * recovered job skips the keep-alive decrement.
     *
     * used to indicate if the worker was called by the engine upon failover
     */
    private boolean isFailover = false;

    /**
     * Flag indicating whether the Synchronization module has to be asked
     * for the child jobs of this workflow
     *
     * Gates updateChildrenStatus. While it is true, syncModule must be non-null, or that call
     * fails.
     */
    private boolean askForSyncModule = false;
    /**
     * used to indicate first time mode
     */
    //Whether Worker is starting a job for the first time.
    private boolean firstTime = true;

    /**
     * Flag indicating whether this is the first time this WF is handling error
     */
    private boolean firstTimeHandlingError =true;

    /** Current job is being requested for changing priority */
    private boolean bChangePriorityInProgress = false;
    /**
     * Trying to change priority
     */
    private final Object changePriorityCurrentJobMutex = new Object();

    /**
     * Used by executeErrorHandlers to suspend the cluster node when persisting fails for lack of
     * connectivity; _updateState instead looks up the keep_alive module through the module
     * manager.
     *
     * Reference to KeepAlive Module
     */
    private KeepAliveModule keepAlive = null;

    /**
     * Last swap choice passed to the full requestUserInteraction. The ten-argument public overload
     * reuses it, so it carries over between requests on this worker.
     *
     * Indicates if the case packets of the current workflow are to be persisted
     * during swap out.
     */
    private boolean swapCasePackets = false;

    /**
     * Static, so these lists are shared by every worker; the constructor of each new worker
     * reloads them, and the last one constructed sets what all workers see.
     *
     * Static, so shared by every worker: names of case packets that the priority path never swaps
     * out.
     *
     * These are the casepackets that are to be retained by an item during swap
     * in operation. They are initialized in
     * {@link #loadSystemCasePacketToBeRetained()}.
     */
    private static Vector<String> systemCasePacketsRetained = null;
    /** These are the user casepackets that are retained during swap in. */
    private static Vector<String> userCasePacketsRetained = null;
    /**
     * Shared by all workers: names of case packet variables that type 2 (swt) interactions show as
     * non-editable. It starts null, so it must be filled before a type 2 request is made.
     *
     * These are the non editable system casepacket values.
     */
    private static Vector<String> systemCasePacketsNonEditable = null;

    /**
     * Each worker has its own SimpleDateFormat instance rather than sharing one across threads.
     *
     * Date format with millisecond precision
     */
    private SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss,SSS");

    /**
     * Debug Work Item
     *
     */
    private EngineWorkItem debugWorkItem;

    /**
     * Effective node limit chosen once in the constructor; chainCount counts calls to
     * startExecution on this worker.
     *
     * Maximum number of nodes to execute one thread
     */
    private int maxNodesPerThread;
    /**
     * Counts nodes run back to back on the current thread; zero means the next node is posted to
     * the work manager, and any other value means it runs inline through _step1.
     */
    private int chainCount = 0;

    /**
     * Resolves a read method in two passes: first an exact match among the JavaBeans property
     * names of cp, then a fallback name built from "get", the upper-cased first letter and the
     * rest in lower case, so "jobId" becomes "getJobid". A bean property with no read method
     * yields null from the first pass. The property must be non-empty, because charAt(0) is called
     * on it. A fallback that does not exist is reported as WFNoSuchAttributeException, naming both
     * the class and the method tried.
     */
    private Method getterMethod(String property, Class cp) throws
            IntrospectionException, WFNoSuchAttributeException {
        logDebug2("Finding getter method for property: " + property + " class: " + cp.getName());
        BeanInfo bi = Introspector.getBeanInfo(cp);
        PropertyDescriptor[] pds = bi.getPropertyDescriptors();
        for (int i = 0; i < pds.length; i++) {
            logDebug2(pds[i].getName());
            if (pds[i].getName().equals(property)) {
                return pds[i].getReadMethod();
            }
        }
        String method_name = "";
        try {
            method_name = "get" + Character.toUpperCase(property.charAt(0)) + property.substring(1).toLowerCase();
            return cp.getMethod(method_name, (Class[]) null);
        } catch (NoSuchMethodException nsme) {
            throw new WFNoSuchAttributeException(
                    MessageFormat.format(MsgHandler.getString("166", "method {0}.{1} not found on variable {2}"),
                            cp.getName(), method_name, property));
        }
    }

    /**
     * Binds the worker to its engine and modules and prepares the job's case packet; the caller
     * passes both the engine-wide node limit and the job's id. An invalid initial attribute type
     * aborts construction, with the error propagated from _setInitialCasePacket.
     */
    public WFMEngineWorker(WFMEngine wfmEngine, int engineIndex, WorkflowDefinition workflowDefinition, WorkManagerModule workManager,
            QueueManager queueManager, InternalWFManager adapter, WorkflowManagerModuleManager pmm, String initNode,
            long jobId, HashMap initialCasePacket, Scheduler scheduler, boolean bRecovered, StatisticsManager statisticsManager, boolean isFailover, int maxNodesPerThread)
            throws WFInvalidAttributeTypeException {

        this.wfmEngine = wfmEngine;
        this.wfd = workflowDefinition;
        this.workManager = workManager;
        this.queueManager = queueManager;
        this.adapter = adapter;
        this.pmm = pmm;
        this.initNode = initNode;
        this.scheduler = scheduler;
        this.statisticsManager = statisticsManager;

        // the workflow's own limit applies only when it is set and does not exceed the engine's limit
        if (workflowDefinition.getMaxNodesPerThread() > 0 && workflowDefinition.getMaxNodesPerThread() <= maxNodesPerThread){
            this.maxNodesPerThread = workflowDefinition.getMaxNodesPerThread();
        } else {
            // For example, with an engine limit of 100, a workflow limit of 50 gives 50, while a
            // workflow limit of 0 or 200 falls back to 100.
            this.maxNodesPerThread = maxNodesPerThread;
        }

        this.bRecovered = bRecovered;
        bUserInteraction = false;
        this.isFailover = isFailover;

        // set the job id in the case packet
        workflowDefinition.currentCasePacket.setJobId(jobId);

        // hashStatistics stays null when no statistics manager is supplied, so any code using it
        // must allow for that.
        if (statisticsManager != null) {
            hashStatistics = new HashMap();
        }

        // The logger has to be fetched here, before the first logDebug2 call on the next line and
        // before the initial case packet is applied.
        logger = ((LogModule) pmm.getModule("log_manager")).getLogger();

        logDebug2("value of maxNodesPerThread is " + this.maxNodesPerThread);

        // This runs before the statistic check below, so the check sees the case packet after the
        // initial values have been applied.
        _setInitialCasePacket(initialCasePacket);

        // check if the case packet contains statistical data;
        // if it does, initialize the local copy of statr, and
        // if it doesn't, create a new statistical record.
        if (workflowDefinition.currentCasePacket.containsVariable(STATISTIC_CP_VAR))
            this.statr = (StatisticalRecord) workflowDefinition.currentCasePacket.removeVariable(STATISTIC_CP_VAR);
        else
            this.statr = new StatisticalRecord(new Long(getJobId()), getWorkflowName());

        // Cached so that later work does not have to look up the sync module again.
        syncModule = (SyncModule) pmm.getModule("sync_module");

        // index the job by its attributes
        Object o = _getAttribute("SERVICE_ID");
        // Each index is updated only when its attribute is present, and values go through
        // toString, so a Long SERVICE_ID of 42 is indexed as "42".
        if (o != null) {
            wfmEngine.setJobForService(o.toString(), jobId);
        }

        o = _getAttribute("WORKFLOW_ORDER_ID");
        if (o != null) {
            wfmEngine.setJobForOrder(o.toString(), jobId);
        }

        o = _getAttribute("WORKFLOW_TYPE");
        if (o != null) {
            wfmEngine.setJobForType(o.toString(), jobId);
        }

        o = _getAttribute("WORKFLOW_STATE");
        if (o != null) {
            wfmEngine.setJobForState(o.toString(), jobId);
        }
        // done updating indexes

        keepAlive = (KeepAliveModule) pmm.getModule("keep_alive");

        //Set up the list of system variables to be persisted
        loadSystemCasePacketToBeRetained();
        // The user list comes from the engine configuration, while the two system lists are built
        // by the helper calls on either side of it.
        userCasePacketsRetained = wfmEngine.getConfiguration().getUserCachedCasePackets();
        loadNonEditableSystemCasePacket();

    }

    /**
     * A null map is a no-op. Entries are applied one by one through _setAttribute, and the first
     * entry with an invalid type is logged and rethrown. Because HashMap iteration order is
     * unspecified, which other entries were already applied at that point cannot be predicted.
     */
    private void _setInitialCasePacket(HashMap initialCasePacket) throws WFInvalidAttributeTypeException {
        if (initialCasePacket != null) {
            Set<String> key_set;
            key_set = initialCasePacket.keySet();

            Iterator<String> it = key_set.iterator();

            while (it.hasNext()) {
                String key = it.next();
                Object value = initialCasePacket.get(key);
                try {
                    _setAttribute(key, value);
                } catch (WFInvalidAttributeTypeException e) {
                    logError(e.getMessage());
                    throw e;
                }

            }
        }
    }

    /**
     * Success flag and failure exception are plain fields that start as true and null; they are
     * set from outside and never changed by the code here.
     */
    public boolean getWfSuccess() {
        return this.wfSuccess;
    }

    public void setWfSuccess(boolean wfS) {
        this.wfSuccess = wfS;
    }

    public Exception getFailureException() {
        return this.failureException;
    }

    public void setFailureException(Exception e) {
        this.failureException = e;
    }

    /**
     * The job id is not stored in the worker; it is always read from the case packet, where the
     * constructor put it.
     */
    public long getJobId() {
        return wfd.currentCasePacket.getJobId();
    }

    public String getWorkflowName() {
        return wfd.name;
    }

    /**
     * Reads PRIORITY as a Long, so a stored 7L gives 7. When the attribute is absent, or the
     * lookup throws one of the three checked exceptions, the result is 0; a value of another type
     * is not handled here.
     */
    public int getPriority() {
        int priority = 0;

        try {
            Long l = (Long) getAttribute("PRIORITY");
            if (l != null) {
                priority = l.intValue();
            }
        } catch (WFSyntaxException e) {
        } catch (WFIllegalOperationException e) {
        } catch (WFNoSuchAttributeException e) {
        }
        return priority;
    }

    public String getWorkflowDescription() {
        return wfd.getDescription();
    }

    /**
     * Prepares and persists the job, then hands its first unit of work to the work manager. step
     * records how far the DB work got: 1 after variable setup, 2 for the scheduler delete, 4 for
     * the message relation, 3 for the audit entry and 5 for the commit. It is passed to the
     * error-message builders, so the numbers name phases rather than order. Every DB step opens
     * con only if it is still null, so all writes share one connection and one commit, and the
     * finally block releases it.
     */
    public void startExecution(boolean bDeleteScheduled) throws WFConnectivityException,
            WFInvalidAttributeTypeException, WFDBException, WFTransactionException, WFUniqueWorkflowException,
            WFAuditException, WFWorkflowException, WFNoSuchAttributeException, WFJobNotStartedException {
        final long jobId = wfd.currentCasePacket.getJobId();
        final Long longJobId = wfd.currentCasePacket.getLongJobId();
        int step = 0;
        Connection con = null;
        // Counts every start on this worker, recovered ones included, before any check can fail.
        chainCount++;
        startRunning();
        statisticsStartTime = System.currentTimeMillis();
        statStartTime = System.currentTimeMillis();

        try {
            // on a failover engine, create the lock object for a job that has child jobs
            if (isFailover) {
                // Only a non-empty MASTER_CHILD_JOBS vector creates the lock; a missing or empty
                // one skips it.
                Vector vect = (Vector) _getAttribute("MASTER_CHILD_JOBS");

                if (vect != null) {
                    if (vect.size() != 0 ) {
                        // call createLockObject to initialize the lock object
                        ((SyncModule) getModule("sync_module")).createLockObject(getJobId());
                    }
                }
            }

            // A start node given to the constructor overrides the workflow definition's initial
            // node.
            currentNode = (initNode == null ? wfd.initNode : initNode);

            logger.enqueue(3, 0, "WFMEngineWorker", -1,
                            longJobId.toString(), "starting in node '" + currentNode + "'.",getServiceId());
            Object o_state = _getAttribute("WORKFLOW_EXECUTION_STATUS");
            String wfState = null;

            if (o_state != null) {
                wfState = ((String) o_state);
            }

            comp = getActiveNode();

            // if the job is executing a regular node make sure that active node is set correctly
            if (wfState == null || (wfState != null && wfState.equals("Executing Nodes"))) {
                // A missing active node is an error only when the job runs ordinary nodes; jobs
                // resuming in end or error handlers may have no component, and no context is set
                // on them.
                if (comp == null) {
                    throw new WFWorkflowException(
                            MessageFormat
                                    .format(
                                            MsgHandler
                                                    .getString(
                                                            "2503",
                                                            "Workflow {0} for job {1} does not have any active node to start"),
                                            wfd.name, jobId));
                }

                comp.setContext(this);
                 logger.enqueue(3, 0,"WFMEngineWorker",-1,longJobId.toString(), "context set."
                        ,getServiceId());
            }


            _setAttribute("STEP_NAME", currentNode);
            _setAttribute("JOB_ID", longJobId);
            // Return buffers are reset only for new jobs, so a recovered job keeps the RET_VALUE
            // and RET_TEXT it had when it stopped.
            if (!bRecovered) {

                // initialize engine case packet variables
                _setAttribute("RET_VALUE", new Long(0)); // returned error number buffer
                _setAttribute("RET_TEXT", ""); // returned error text buffer
            }

            _setAttribute("STATUS", bRecovered ? RECOVERED : INITTED);

            _setAttribute("TIMEOUT", new Boolean(false)); // istimeout buffer; false, prevent null pointer exception

            // unique workflows use 0, all others their own job id
            if (wfd.bUnique) {
                _setAttribute("UNIQUE_WORKFLOW", new Long(0));
            } else {
                _setAttribute("UNIQUE_WORKFLOW", longJobId);
            }

            logger.enqueue(3, 0,"WFMEngineWorker", -1,longJobId.toString() , "engine case packet variables set for job #"+ jobId, getServiceId());

            // for a recovered job all variables are flagged dirty when dirty flagging is supported
            if (bRecovered && TransactionModule.getDirtyFlaggingSupport()) {
                wfd.currentCasePacket.setDirtyPersistence(true);
                // set the host name again so that it is persisted as well
                _setAttribute("HOST_NAME", _getAttribute("HOST_NAME"));
            }

            // A service id is drawn from the DB only when the configuration asks for it and
            // SERVICE_ID is null or empty; an existing value is kept.
            if (this.wfmEngine.getConfiguration().getGenerateServiceId()) {
                String serviceId = (String) getAttribute("SERVICE_ID");

                if (serviceId == null || serviceId.equals("")) {

                    if (null == con) {
                        con = DBUtils.getSystemDBConnection(false);
                    }

                    setAttribute("SERVICE_ID", String.valueOf(wfmEngine.getServiceIdFromDB(con)));
                }
            }
            step = 1;

            // persist the job in the DB
            if (!wfd.bPersistenceDisabled) {
                // Skipped entirely when persistence is disabled for the workflow, in which case
                // con may stay null and the commit below is skipped as well.
                if ( null== con ) {
                    con = DBUtils.getSystemDBConnection(false);
                }

                persistJob(con);
            }

            // The node-job relation is kept only for unique workflows when a distribution module
            // is loaded; new jobs insert it, recovered jobs update it.
            DistributedWFManagerModule dwm = (DistributedWFManagerModule) WFManager.getModuleManager().getModule("distribution_module");
            if (dwm != null && wfd.bUnique) {
                if (null == con) {
                    con = DBUtils.getSystemDBConnection(false);
                }
                // create node and job relationship in the DB
                if (!bRecovered) {
                    dwm.addToNodeJobRelation(wfd.currentCasePacket.getLongJobId(), wfd, con);
                } else {
                     dwm.updateNodeJobRelation(wfd.currentCasePacket.getLongJobId(), wfd, con);
                }
            }

            // Removes the job from the scheduler in the same transaction, so the delete and the
            // job's persistence commit together.
            if (bDeleteScheduled) {
                step = 2;

                if ( null== con) {
                    con = DBUtils.getSystemDBConnection(false);
                }

                _deleteScheduledJob(jobId, con);
            }

            // relate the job to the message it was started from
            o_state = _getAttribute("message_url");
            if (o_state != null) {

                // step is set before the URL check, so a failure while parsing the URL is also
                // reported as phase 4.
                step = 4;
                String url = (String) o_state;
                // check for a valid db url
                if (url != null && url.startsWith("db:")) {
                    if ( null== con) {
                        con = DBUtils.getSystemDBConnection(false);
                    }

                    // Takes the text after the first colon as the message id, so "db:123" relates
                    // the job to message 123; a non-numeric suffix throws NumberFormatException,
                    // which the RuntimeException handler below turns into error handling.
                    updateMessageJobRelation(jobId, Long.valueOf(url.substring(url.indexOf(":") + 1)),
                            con);
                }
            }

            // insert audit entry
            String auditType = "START_JOB_NULL_USER_EVENT";

            // A non-empty sender username selects START_JOB_EVENT; a null or empty one keeps the
            // null-user event type.
            if (getSendCasePacketUsername() != null && !getSendCasePacketUsername().equals("")) {
                auditType = "START_JOB_EVENT";
            }

            // The audit entry is written on the shared connection only when audit storage is
            // enabled, so it is committed or rolled back together with the job data.
            step = 3;
            if (AuditModule.isStoreAudit()) {
                if ( null== con) {
                    con = DBUtils.getSystemDBConnection(false);
                }

                wfmEngine.writeAuditRecord(auditType, jobId, getSendCasePacketUsername(), wfd.currentCasePacket.getWorkflowName(), wfd.currentCasePacket.getStartTime(),
                        con, getServiceId(), getWorkflowOrderId(), getWorkflowType(), getWorkflowState());
            }

            step = 5;
            // The single commit for all the work above. A lost connection becomes
            // WFConnectivityException and any other SQL error becomes WFDBException; both are
            // caught by the outer handlers below, which attach the step.
            try {
                if (con != null) {
                    con.commit();
                }
            } catch (SQLException sqle) {
                if (DBUtils.isDBConnectionFailure(sqle)) {
                    throw new WFConnectivityException(sqle.getMessage());
                } else {
                    throw new WFDBException(sqle.getMessage());
                }
            }

            // Where the job resumes depends on its stored execution status: end handlers go
            // straight to finish(0, null), error handlers go to handleException, and anything else
            // runs _step1. Only the last path goes through putWork, so breakpoints apply only
            // there.
            if (wfState != null && wfState.equals("Executing End Handlers")) {
                workManager.putWork(new EngineWorkItem(wfd.currentCasePacket.getJobId(), this, currentNode, new Runnable() {
                    public void run() {
                        finish(0, null);
                    }
                }));
            } else if (wfState != null && wfState.equals("Executing Error Handlers")) {
                final Exception e = (Exception) _getAttribute("WORKFLOW_EXCEPTION");

                // Status is reset to START ERROR HANDLING unless the job already stopped inside a
                // node whose name starts with "ErrorHandler".
                if (currentNode != null && !currentNode.startsWith("ErrorHandler")) {
                    _setWorkflowExecutionStatus("START ERROR HANDLING");
                }

                workManager.putWork(new EngineWorkItem(wfd.currentCasePacket.getJobId(), this, currentNode, new Runnable() {
                    public void run() {
                        handleException(e);
                    }
                }));
            } else {
                putWork(new EngineWorkItem(jobId, this, currentNode, new Runnable() {
                    public void run() {
                        // Recovered jobs on a non-failover engine decrement the keep-alive
                        // recovery counter only when this first item actually runs.
                        if (bRecovered) {
                            if (!isFailover) {
                                keepAlive.decrementJobsRecoveredStarted();
                            }
                        }
                        _step1();
                    }
                }));
            }

        } catch (WFConnectivityException wce) {
            // The original message is replaced by one that includes the job id and the step where
            // the connection was lost.
            String message = getDBErrorMessage(jobId, wce, step);
            logError(message);
            throw new WFConnectivityException(message);
        } catch (WFUniqueWorkflowException wfue) {
            // The unique-workflow error is always rethrown unchanged after the rollback; only a
            // lost connection during the rollback replaces it with WFConnectivityException, while
            // other rollback errors are just logged.
            String message = "";
            try {
                con.rollback();

            } catch ( SQLException e ) {
                if (DBUtils.isDBConnectionFailure(e)) {

                    message = MessageFormat.format( MsgHandler.getString("1034",
                                "Lost connection to db while rolling back job #{0} : {1}"), jobId, e.getMessage());
                    logError(message);
                    throw new WFConnectivityException(message);

                } else {

                    message = MessageFormat.format( MsgHandler.getString("1035",
                                "Could not start job #{0} due to SQL Exception : {1}"), jobId, e.getMessage());

                    logError(message);
                }
            }

            throw wfue;

        } catch (WFDBException wde) {
            // If the rollback succeeds, the rethrown WFDBException carries this step-tagged
            // message; if the rollback fails without losing the connection, it carries the
            // rollback error text instead.
            String message = getSQLErrorMessage(jobId, wde, step);
            logError(message);

            try {
                con.rollback();

            } catch (SQLException e) {
                if (DBUtils.isDBConnectionFailure(e)) {
                    message = MessageFormat
                            .format(MsgHandler.getString("1034",
                                    "Lost connection to db while rolling back job #{0} : {1}"),
                                    jobId, e.getMessage());
                    throw new WFConnectivityException(message);
                }
                //SQL error during rolling back
                message = MessageFormat
                        .format(MsgHandler.getString("1035",
                                "Could not start job #{0} due to SQL Exception : {1}"),
                                jobId,
                                e.getMessage());
                logError(message);
            }
            throw new WFDBException(message);

        } catch (WFInvalidAttributeTypeException wiate) {
            logError(wiate.getMessage());
            throw wiate;
        } catch (WFTransactionException wite) {
            logError(wite.getMessage());
            throw wite;
        } catch (WFAuditException wie) {
            logError(wie.getMessage());
            throw wie;
        } catch (RuntimeException rte) {
            // Runtime failures are not rethrown to the caller; the exception is stored on the job,
            // which is switched into error handling and processed at once on the calling thread.
            rte.printStackTrace();
            _setWorkflowException(rte);
            _setWorkflowExecutionStatus("START ERROR HANDLING");
            handleException(rte);
        } finally {
            // Runs on every path, including the rethrowing ones, so the connection opened by any
            // DB step is always handed back.
            DBUtils.releaseSystemDBConnection(con);
        }
    }


    /**
     * Queues the item unless the BREAK_POINT attribute asks to stop. "STOP IN FIRST NODE", "STOP
     * AT EVERY NODE" or a value equal to currentNode parks the item in debugWorkItem and requests
     * interaction on the configured debug queue. For example, BREAK_POINT "NodeA" with currentNode
     * "NodeA" parks it, and any other node name queues it.
     */
    private void putWork( EngineWorkItem item ) throws WFInvalidAttributeTypeException, WFNoSuchAttributeException {

        Object o_state = _getAttribute("BREAK_POINT");
        String breakPoint = null;
        if (o_state != null) {
            breakPoint = (String)o_state;
        }

        if( breakPoint != null && ( breakPoint.equals("STOP IN FIRST NODE") ||
                                      breakPoint.equals("STOP AT EVERY NODE") || breakPoint.equals(currentNode) )) {
            // Save the current worker item
            debugWorkItem = item;
            // The attribute names are sorted so that the debug request lists them in the same
            // order every time.
            String[] attribNames = getAttributeNames();
            Arrays.sort(attribNames);
            // make order predictable
            requestUserInteraction(attribNames, this.wfmEngine.getConfiguration().getDebugQueueName(), 2);
        } else {
            workManager.putWork(item);
        }

    }

    /**
     * Deletes the job through the scheduler module using the caller's connection and does not
     * commit; startExecution commits it together with the rest of the job's start-up writes.
     */
    private void _deleteScheduledJob(long jobId, Connection conn) throws  WFConnectivityException, WFDBException {

        SchedulerModule schedulerModule = (SchedulerModule) pmm.getModule("scheduler_module");

        schedulerModule.deleteJob(jobId, conn);
         // The success message is logged only after deleteJob returns without throwing.
         logger.enqueue(4, 0, "WFMEngineWorker",-1,
                String.valueOf(jobId), MessageFormat.format(MsgHandler.getString("1036", "Job deleted from the Scheduler successfully: {0}"), jobId)
                ,getServiceId());
    }

    /*
     * Runs one workflow job one node at a time. _step1 checks for stop or discard, retries persisting
     * the job if the previous step failed to, and then executes the component for currentNode. Process
     * nodes are entered and exited; rules and switches are evaluated. After that, currentNode is moved
     * along the definition's node graph and the job state is updated. A process node that sets
     * bUserInteraction during nodeEntered leaves its exit to _step2, which finishes the node later.
     * Both step methods are synchronized on the worker and share currentNode, comp and the flags
     * below.
     */

	/**
	 * Executes the current node and advances the job; it is also the Runnable that is requeued for
	 * retries, so each retry repeats the stop, discard and persistence checks.
	 */
	private synchronized void _step1() {
        // Stop is tested before discard, and both return before any node runs.
        if (isStopped() == true) {
            callFinishAndCleanup();
            return;
        }
        if (isDiscarded()) {
            _discardJob();
            return;
        }
        
        _setWorkflowExecutionStatus("Executing Nodes");
        
        // If there was a persistence failure previously for this job, attempt to persist the node
        if (persistenceSuccess == false) {
        	logger.enqueue(2, 0, "WFMEngineWorker", -1, wfd.currentCasePacket.getLongJobId().toString(), "Node not synchronized with persistent storage in previous step, attemping persistence again." , this.getServiceId());
        	
			// Wait, if necessary, before attempting to persist the node
	        if (wfmEngine.getConfiguration().getPersistNodeSleepInterval() > 0) {
	        	Object mutex = new Object();
	        	try {
	        		synchronized (mutex) {
	        			mutex.wait(wfmEngine.getConfiguration().getPersistNodeSleepInterval());
	        		}
				}
				catch (InterruptedException e) {}
	        }

        	// Persistence is retried only when neither the definition nor the component disables
        	// it.
        	if (wfd.bPersistenceDisabled == false && comp.isPersistenceDisabled() == false)
        	{
        		Connection connection = null;
        		try
        		{
        			connection = DBUtils.getSystemDBConnection(false);
        			persistJob(connection);
        			updateChildrenStatus(connection);
        			// Committed only after both the job and its children's status were written, so
        			// both land together or not at all.
        			connection.commit();
        			
        			persistenceSuccess = true;
        			
        			if(askForSyncModule)
        				askForSyncModule = false;
        		}
        		// Reschedule the work item on connectivity or transaction failures
        		catch (WFException e)
        		{
        			// Connectivity and transaction failures keep persistenceSuccess false, suspend
        			// through the keep_alive module and requeue this same step for the same job
        			// and node, returning without executing the node.
        			if(e instanceof WFConnectivityException || e instanceof WFTransactionException)
        			{
        				persistenceSuccess = false;
        				((KeepAliveModule)WFManager.getModuleManager().getModule("keep_alive")).performSuspend(false);
        				workManager.putWork(new EngineWorkItem(wfd.currentCasePacket.getJobId(), this, currentNode, new Runnable() { public void run() { _step1(); } }));
        				return;
        			}
        			else
        			{
	        			logger.enqueue(0, 0, "WFMEngineWorker", -1, wfd.currentCasePacket.getLongJobId().toString(), MessageFormat.format(MsgHandler.getString("1039","unable to synchronized with persistent storage: {0}"),e.toString()), this.getServiceId());
	        			_setWorkflowException(e);
		            	_setWorkflowExecutionStatus("START ERROR HANDLING");
			            handleException(e);
        			}		            
		        }
        		// Reschedule the work item when the DB connection failed
        		catch (SQLException e)
        		{
        			// DBUtils decides whether the SQLException is a lost connection; only then is
        			// the step requeued as above, otherwise error handling starts.
        			if(DBUtils.isDBConnectionFailure(e))
        			{
        				persistenceSuccess = false;
        				((KeepAliveModule)WFManager.getModuleManager().getModule("keep_alive")).performSuspend(false);
        				workManager.putWork(new EngineWorkItem(wfd.currentCasePacket.getJobId(), this, currentNode, new Runnable() { public void run() { _step1(); } }));
        				return;
        			}
        			else
        			{
	        			logger.enqueue(0, 0, "WFMEngineWorker", -1, wfd.currentCasePacket.getLongJobId().toString(), MessageFormat.format(MsgHandler.getString("1039","unable to synchronized with persistent storage: {0}"),e.toString()), this.getServiceId());
	        			_setWorkflowException(e);
		            	_setWorkflowExecutionStatus("START ERROR HANDLING");
			            handleException(e);
        			}		            
		        }
        		finally
        		{	
        			// Runs on every path, including the early requeue returns, so the connection
        			// is always released.
        			if (connection != null)
        				DBUtils.releaseSystemDBConnection(connection);
        		}
        	}
        }
        
        statisticsCounter = System.currentTimeMillis();
		statNodeDuration = System.currentTimeMillis();
		_setStatus(RUNNING);

		bUserInteraction = false;
        String nodeName = null;
        try
        {
            // nodeName is set only for process nodes, which lets the catch blocks below add the
            // component class to their messages.
            if (comp instanceof WFProcessNode)
            {
                WFProcessNode pn = (WFProcessNode)comp;
                
                nodeName = comp.getClass().getName();
                // Inactive process nodes are not entered; they count as finished and are skipped.
                if (pn.isActive() == true)
                {
                    // Return value and text are cleared before entry so values from an earlier run
                    // of this instance do not leak into the node.
                    comp.setReturnValue(0);
                	comp.setReturnText("");

                	try
                	{
                		pn.nodeEntered();
                	}
                	catch(WFException e)
                	{
		               // A retry exception requeues the same node and returns, so nodeEntered runs
		               // again later and nothing is exited or advanced now.
		               if(e instanceof WFRetryException)
		               {
	        	               	long jobId = wfd.currentCasePacket.getJobId();
	        	                logWarning(MessageFormat.format(MsgHandler.getString("1040","Exception processing node {0} with job #{1}, attempting processing again :: {2}"), currentNode, jobId, e));
	        	                workManager.putWork(new EngineWorkItem(jobId, this, currentNode, new Runnable() { public void run() { _step1(); } }));
	        	                return;
		               }
                		// Other entry failures go to handleNodeException, and control then falls
                		// through to the exit check below.
                		handleNodeException(e);
                	}
                	catch(RuntimeException e)
                	{
                		handleNodeException(e);
                	}
                	catch(Exception e)
                	{
                		handleNodeException(e);
                	}
                	// If nodeEntered asked for user interaction, the node stays current and _step2
                	// completes it.
                	if (bUserInteraction == false)
                	{
                		doNodeExited(pn);
                		_updateState();
                	}
                }
                else
                {   
                    logDebug("node inactive, skipping "+currentNode);
                    // If node is inactive, it is assumed to have finished normally
                    advanceFromThisProcessNode();
                    _updateState();
                }
            }
            else if (comp instanceof WFRule)
            {   
            	doEval((WFRule)comp);
            	_updateState();
            }
            else if (comp instanceof WFSwitch)
            {
            	doEvalKey((WFSwitch)comp);
            	_updateState();
            }
        }
       	catch(WFException e)
       	{
			_setWorkflowExecutionStatus("START ERROR HANDLING");
            handleException(e);
        }
        catch(RuntimeException e)
        {
			if(nodeName != null)
                logWarning(MessageFormat.format(MsgHandler.getString("1041","Got Runtime Exception in workflow for ID #{0}. Workflow: ''{1}'', Step: ''{2}'', Node: ''{3}'',  {4}"), Long.toString(wfd.currentCasePacket.getJobId()), wfd.name, currentNode, nodeName, e));
           	else
           		logWarning(MessageFormat.format(MsgHandler.getString("1042","Got Runtime Exception in workflow for ID #{0}. Workflow: ''{1}'', Step: ''{2}'', {3}"), Long.toString(wfd.currentCasePacket.getJobId()), wfd.name, currentNode, e));
			
			e.printStackTrace();
			
			_setWorkflowExecutionStatus("START ERROR HANDLING");
            handleException(e);
        }
        catch(Exception e)
        {
			if(nodeName != null)
                logWarning(MessageFormat.format(MsgHandler.getString("1043","Got Exception in workflow for ID #{0}. Workflow: ''{1}'', Step: ''{2}'', Node: ''{3}'',  {4}"), Long.toString(wfd.currentCasePacket.getJobId()), wfd.name, currentNode, nodeName, e));
           	else
           		logWarning(MessageFormat.format(MsgHandler.getString("1044","Got Exception in workflow for ID #{0}. Workflow: ''{1}'', Step: ''{2}'', {3}"), Long.toString(wfd.currentCasePacket.getJobId()), wfd.name, currentNode, e));
			
			e.printStackTrace();
			
			_setWorkflowExecutionStatus("START ERROR HANDLING");
            handleException(e);
        }
        catch(Error e)
        {
        	if(nodeName != null)
                logWarning(MessageFormat.format(MsgHandler.getString("1045","Got Error in workflow for ID #{0}. Workflow: ''{1}'', Step: ''{2}'', Node: ''{3}'',  {4}"), Long.toString(wfd.currentCasePacket.getJobId()), wfd.name, currentNode, nodeName, e));
           	else
           		logWarning(MessageFormat.format(MsgHandler.getString("1046","Got Error in workflow for ID #{0}. Workflow: ''{1}'', Step: ''{2}'', {3}"), Long.toString(wfd.currentCasePacket.getJobId()), wfd.name, currentNode, e));
				
			e.printStackTrace();
			
			handleError(e);
        }
    }

    /**
     * Finishes a process node whose exit was deferred by user interaction; comp is cast, so it
     * must still be the WFProcessNode entered in _step1.
     */
    public synchronized void _step2() {
    	bUserInteraction = false;
    	_setStatus(RUNNING);
    	statisticsCounter = System.currentTimeMillis();

    	try
    	{
    		doNodeExited((WFProcessNode)comp);
    		_updateState();
    	}
    	catch(WFException e)
    	{	
    		_setWorkflowException(e);
			_setWorkflowExecutionStatus("START ERROR HANDLING");
            handleException(e);
        }
        catch(RuntimeException e)
        {   
        	e.printStackTrace();

        	_setWorkflowException(e);
			_setWorkflowExecutionStatus("START ERROR HANDLING");
            handleException(e);
        }
        catch(Exception e)
        {   
        	e.printStackTrace();

        	_setWorkflowException(e);
			_setWorkflowExecutionStatus("START ERROR HANDLING");
            handleException(e);
        }
        catch(Error e)
        {   
        	e.printStackTrace();
            handleError(e);
        }
    }
	
    /**
     * Exits the node, reports any pending workflow failure, records CPU stats and audit details,
     * and only then advances currentNode.
     */
    private void doNodeExited(WFProcessNode pn) throws WFException, Exception {
    	statNodeDuration = System.currentTimeMillis() - statNodeDuration;

    	try
    	{
    		pn.nodeExited();
    	}
    	catch(WFException e)
    	{
    		handleNodeException(e);
    	}

    	// A false success flag means a failure is pending: failureException is reported, or a
    	// synchronization error when it is null, and the flag is reset so the next node starts
    	// clean.
    	if(!getWfSuccess())
    	{
    		if(failureException == null)
    		{
    			_setWorkflowException(new WFException(MessageFormat.format(MsgHandler.getString("1047","Parent Workflow did not Synchronize with the Child Job {0}"), getJobId())));
    			_setWorkflowExecutionStatus("START ERROR HANDLING");
    			handleNodeException(new WFException(MessageFormat.format(MsgHandler.getString("1047","Parent Workflow did not Synchronize with the Child Job {0}"), getJobId())));
    		}
    		else
    		{
    			_setWorkflowException(failureException);
    			_setWorkflowExecutionStatus("START ERROR HANDLING");
    			handleNodeException(failureException);
    		}

    		setWfSuccess(true);
    	}
    	// The boolean passed marks Activate and ActivateAtomicTask nodes for the CPU statistics.
    	_updateCPUStats(currentNode,((pn instanceof Activate)||(pn instanceof ActivateAtomicTask)));
    	// Must run before advancing, because updateRuntimeCasePacket files the details under
    	// currentNode.
    	updateRuntimeCasePacket(pn);
    	advanceFromThisProcessNode();
    }	    

    /**
     * For an inactive process node, moves to the next active node first and returns its instance,
     * or null if the chain ran out; any other node type returns its instance directly.
     */
    private WFComponent getActiveNode() {
        Node node = wfd.nodes.get(currentNode);
        if (node instanceof ProcessNode)
        {
            if (((ProcessNode)node).inactive == true)
                advanceFromThisProcessNode();
            return ((currentNode != null) ? wfd.getInstance(currentNode) : null);
        }
        return wfd.getInstance(currentNode);
    }

    /**
     * Follows nextNode links from currentNode and skips inactive process nodes. It stops at the
     * first active process node, the first node of another type, or a null link. Example: A to B
     * (inactive) to C moves currentNode from A to C; if B's nextNode were null, currentNode would
     * become null. currentNode must name a ProcessNode because of the cast.
     */
    private void advanceFromThisProcessNode() {
		String nodeName = currentNode;
		
		while(true)
		{
			nodeName = ((ProcessNode)wfd.nodes.get(nodeName)).nextNode;
			
			if(nodeName == null)
				break;
			
			Node node = wfd.nodes.get(nodeName);
			
			if((node instanceof ProcessNode && ((ProcessNode)node).inactive == true) == false)
				break;
		}
		
		currentNode = nodeName;
    }
    
    /**
     * Keeps a RUNTIME attribute that maps node name to a copy of that node's audit details,
     * creating the map on first use. A pending send username is added to one node's copy and then
     * cleared. A missing attribute is ignored; a wrong type is logged and rethrown.
     */
    private void updateRuntimeCasePacket(WFComponent nodeObj) throws WFException {
        try {
            HashMap hash = (HashMap)getAttribute("RUNTIME");
            if (hash == null)
            {
                hash = new HashMap();
                _setAttribute("RUNTIME", hash);
            }
            Map details = nodeObj.getAuditDetails();
            if(details != null)
            {
            	Map newDetails = new HashMap(details);
            	if( getSendCasePacketUsername() != null ) {
            		newDetails.put("username", getSendCasePacketUsername());
            		setSendCasePacketUsername(null);
            	}
            	hash.put(currentNode, newDetails);
            }
        }
        catch(WFNoSuchAttributeException e)
        {}
        catch(WFInvalidAttributeTypeException e)
        {
            logError(e.getMessage());
            throw e;
        }
    }

	/**
	 * The rule is evaluated before its audit details are recorded, and the boolean result then
	 * picks the branch.
	 */
	private void doEval(WFRule rule) throws WFException {
		//rule eval
		boolean bResult = rule.eval();
		updateRuntimeCasePacket(rule);

		advanceFromThisRuleNode(bResult);
	}    

	/**
	 * Picks trueNextNode or falseNextNode of the current RuleNode.
	 */
	private void advanceFromThisRuleNode(boolean bResult) {
		if (bResult == true)
			currentNode = ((RuleNode)wfd.nodes.get(currentNode)).trueNextNode;
		else
			currentNode = ((RuleNode)wfd.nodes.get(currentNode)).falseNextNode;
    }
	
	/**
	 * The evaluated key is recorded in the audit details first and then chooses the next node.
	 */
	private void doEvalKey(WFSwitch _switch) throws WFException {
		//switch eval
		String sResult = _switch.evalKey();
		updateRuntimeCasePacket(_switch);

		advanceFromThisSwitchNode(sResult);
	}
	/**
	 * An empty key, or a switch with no cases, goes to defaultNode. Otherwise labels are compared
	 * on their text before the first colon, in insertion order. Example: key "red" with labels
	 * "red:1" to N1, "blue:2" to N2 and "red:3" to N3 ends at N3.
	 */
	private void advanceFromThisSwitchNode(String key) {
		if (key.length()==0)
			currentNode = ((SwitchNode)wfd.nodes.get(currentNode)).defaultNode;
		else {
			LinkedHashMap cases = ((SwitchNode)wfd.nodes.get(currentNode)).caseMapping;
			if ((cases==null)||(cases.size()<=0))
				currentNode = ((SwitchNode)wfd.nodes.get(currentNode)).defaultNode;
			else
			{
				//go thru the list, the last matching case wins; with no match the default node is used.
				currentNode = ((SwitchNode)wfd.nodes.get(currentNode)).defaultNode;
				Iterator iter = cases.keySet().iterator();
			while(iter.hasNext())
				{
					String conditionLabel = (String)iter.next();
					String conditionNode = ((String)cases.get(conditionLabel)).toString();
					int k = conditionLabel.indexOf(":");
					//keep only the part of the label before the colon
					conditionLabel = conditionLabel.substring(0, k);

					if (conditionLabel.equals(key)) {
						currentNode = conditionNode;
					}
				}
			}
		}
	}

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
		WFDBException dbError = null;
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
		catch (WFDBException wfee)
		{
			dbError = wfee;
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
		// Runs after the job has left every secondary index.
		wfmEngine.cleanUpJob(jobId);
		if (dbError != null)
		{
			throw dbError;
		}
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

    /*
     * Acts as the workflow-side context for one job. It reads and writes case packet variables of the
     * current workflow definition, and it works out attribute types from a small access notation
     * (variable.method, variable[index], variable#, variable{...}). It also turns a node's request for
     * user interaction into a queued job request. The many requestUserInteraction overloads all funnel
     * into the 23-argument form at the bottom, filling absent options with null, false or zero. That
     * form checks the node kind and the once-per-node rule, builds attribute descriptors for one of
     * three interaction types and picks a role. It then marks the worker as waiting and hands the
     * request to the queue manager.
     */

    /**
     * Reads a property from any object by finding its getter for i_fieldName through getterMethod
     * and invoking it with no arguments. Lookup failures and any exception from the invoked getter
     * are rethrown as WFIllegalOperationException. i_targetName only labels the variable in the
     * message.
     */
    private Object getFieldValue(Object i_object, String i_fieldName, String i_targetName)
            throws WFIllegalOperationException
    {
        Method m = null;
        Class c = null;
        try
        {
            c = i_object.getClass();
            m = getterMethod(i_fieldName, c);
        }
        catch (IntrospectionException ie)
        {
            throw new WFIllegalOperationException(MessageFormat.format(MsgHandler.getString("162",
                    "method {0}.{1} not found"), c, m));
        }
        catch (WFNoSuchAttributeException e)
        {
            throw new WFIllegalOperationException(e.getMessage());
        }
        Object retVal = null;
        try
        {
            // A null argument array calls the getter as a no-argument method.
            retVal = m.invoke(i_object, (Object[]) null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new WFIllegalOperationException(MessageFormat.format(MsgHandler.getString("366",
                    "exception invoking method {0} to get field from variable {1}: {2}"), m, i_targetName, e.getMessage()));
        }
        return retVal;
    }

    /**
     * Returns the index of the next double quote at or after i_start, or -1. No escapes are
     * recognised, so the first quote found counts as the match.
     */
    private int findMatchingQuote(String i_s, int i_start)
    {
        return i_s.indexOf("\"", i_start);
    }

    /**
     * Assumes i_start is just past an opening '[' (nesting starts at 1) and returns the index of
     * the ']' that closes it, or -1 if the string ends first. For "a[b[c]]" with i_start 2, the
     * inner '[' raises the level to 2, the ']' at 5 lowers it to 1, and the ']' at 6 reaches 0, so
     * 6 is returned.
     */
    private int findMatchingBracket(String i_s, int i_start)
    {
        int nestLevel = 1;
        for (int i = i_start; i < i_s.length(); i++)
        {
            char x = i_s.charAt(i);
            switch (x)
            {
                case '[':
                    nestLevel++;
                    break;
                case ']':
                    nestLevel--;
                    break;
                default:
                    break;
            }
            if (x == ']' && nestLevel == 0)
                return i;
        }
        return -1;
    }

    /**
     * Same scan as findMatchingBracket, for '{' and '}'. Nesting starts at 1, and the index of the
     * brace that brings it to 0 is returned, or -1.
     */
    private int findMatchingBrace(String i_s, int i_start)
    {
        int nestLevel = 1;
        for (int i = i_start; i < i_s.length(); i++)
        {
            char x = i_s.charAt(i);
            switch (x)
            {
                case '{':
                    nestLevel++;
                    break;
                case '}':
                    nestLevel--;
                    break;
                default:
                    break;
            }
            if (x == '}' && nestLevel == 0)
                return i;
        }
        return -1;
    }

    /**
     * sync mapping from class to types; index into this array
     * should match that of VALID_TYPES[]
     */
    private static final Class[] MAP = {
            Integer.class, Float.class, String.class, Boolean.class, Object.class };

    /**
     * Maps a Java class to its type name by exact identity against MAP, so subclasses and
     * primitives such as int.class give null. For String.class the index is 2, so VALID_TYPES[2]
     * is returned.
     */
    private String _mapClassToType(Class i_c)
    {
        for (int i = 0; i < MAP.length; i++)
            if (MAP[i] == i_c)
                return VALID_TYPES[i];
        return null;
    }

    /**
     * Returns a string that indicates the type of an attribute; see Types interface for valid types
     *
     * @param i_attribute the name of the element for which the type is desired
     *
     * @return the type in string format
     *
     * @throws WFNoSuchAttributeException
     */
    public String getAttributeType(String i_attribute)
            throws WFNoSuchAttributeException
    {
        logDebug2("getting attribute type for '" + i_attribute + "'");
        String varName = i_attribute;
        String methodName = null;
        // Only one notation is honoured, checked in the order '.', '[', '#', '{'. For
        // "items[0].size" the dot wins, giving varName "items[0]" and methodName "size".
        int p = i_attribute.indexOf('.'); // variable.method format
        int q = i_attribute.indexOf('['); // array format
        int r = i_attribute.indexOf('#'); // array size format
        int s = i_attribute.indexOf('{'); // brace format
        if (p != -1)
        {
            varName = i_attribute.substring(0, p);
            methodName = i_attribute.substring(p + 1);
        }
        else if (q != -1)
            varName = i_attribute.substring(0, q);
        else if (r != -1)
            varName = i_attribute.substring(0, r);
        else if (s != -1)
            varName = i_attribute.substring(0, s);

        // The base variable must exist in the current case packet, whatever notation is used.
        CasePacketVariable v = wfd.currentCasePacket.getCPVariable(varName);
        if (v == null)
            throw new WFNoSuchAttributeException(MessageFormat.format(MsgHandler.getString("160",
                    "variable \"{0}\" not present in case packet"), varName));
        // Declared type of the variable. The plain form and the '{' form return it unchanged.
        String attrType = v.getType();
        // Dot access is allowed only on variables declared as "Object". The getter is looked up on
        // the runtime class of the variable's current value, and its return type decides the
        // result, which is null when that type is not in MAP.
        if (p != -1)
        {
            if (!attrType.equals("Object"))
                throw new WFNoSuchAttributeException(MessageFormat.format(
                        MsgHandler.getString("161",
                                "variable \"{0}\" cannot be accessed with the notation \"{1}\""), varName, i_attribute));
            Class c = null;
            Method m = null;
            try
            {
                c = wfd.currentCasePacket.getCPVariableValue(varName).getClass();
                m = getterMethod(methodName, c);
                logDebug2("getting return type for '" + m + "'");
            }
            catch (IntrospectionException ie)
            {
                throw new WFNoSuchAttributeException(MessageFormat.format(
                        MsgHandler.getString("166", "method {0}.{1} not found on variable {2}"), c, m, varName));
            }
            attrType = _mapClassToType(m.getReturnType());
        }
        else if (r != -1)
            attrType = "Integer";
        else if (q != -1)
            attrType = _mapClassToType(wfd.currentCasePacket.getCPVariableValue(varName).getClass().getComponentType());
        logDebug2("type of " + i_attribute + " is " + attrType);
        return attrType;
    }

    /**
     * Returns the full list of elements in the case packet.
     *
     * @return the list of element names
     */
    public String[] getAttributeNames()
    {
        logDebug2("getAttributeNames()");
        // Copies the case packet key set into an array, in the key set's iteration order.
        Vector v = new Vector();
        for (Object key : wfd.currentCasePacket.getKeyset())
            v.addElement(key);
        String[] attrNames = new String[v.size()];
        v.copyInto(attrNames);
        return attrNames;
    }

    /**
     * Writes a case packet value. When one of SERVICE_ID, WORKFLOW_ORDER_ID, WORKFLOW_TYPE or
     * WORKFLOW_STATE gets a non-null value, it first tells the engine. Each notification passes
     * the new value, the job id and the matching getter's result read before the write, so the
     * write must stay last.
     */
    private void _setAttribute(String i_attribute, Object i_value)
            throws WFInvalidAttributeTypeException
    {
        if (i_attribute.equals("SERVICE_ID") && i_value != null)
        {
            wfmEngine.setJobForService(i_value.toString(), getJobId(), getServiceId());
        }
        if (i_attribute.equals("WORKFLOW_ORDER_ID") && i_value != null)
        {
            wfmEngine.setJobForOrder(i_value.toString(), getJobId(), getWorkflowOrderId());
        }
        if (i_attribute.equals("WORKFLOW_TYPE") && i_value != null)
        {
            wfmEngine.setJobForType(i_value.toString(), getJobId(), getWorkflowType());
        }
        if (i_attribute.equals("WORKFLOW_STATE") && i_value != null)
        {
            wfmEngine.setJobForState(i_value.toString(), getJobId(), getWorkflowState());
        }
        wfd.currentCasePacket.setCPVariableValue(i_attribute, i_value);
    }

    /**
     * Raw read with no existence or type check; returns whatever the case packet holds under that
     * name.
     */
    private Object _getAttribute(String i_attribute)
    {
        return wfd.currentCasePacket.getCPVariableValue(i_attribute);
    }

    /**
     * Sets an attribute (i.e., element) value in the case packet.
     *
     * @param i_element the name of the element
     * @param i_value   the new value of the element
     *
     * @throws WFNoSuchAttributeException
     * @throws WFInvalidAttributeTypeException
     */
    public void setAttribute(String i_element, Object i_value) throws WFNoSuchAttributeException,
            WFInvalidAttributeTypeException
    {
        logDebug2("attempting to set attribute '" + i_element + "' to '" + i_value + "'.");
        // Unknown names are rejected before any side effect, so _setAttribute only sees declared
        // variables.
        CasePacketVariable v = wfd.currentCasePacket.getCPVariable(i_element);
        if (v == null)
            throw new WFNoSuchAttributeException(MessageFormat.format(MsgHandler.getString("367",
                    "No such element {0} in case packet"), i_element));

        // Called with the declared type before the value is written.
        this.checkForStartUpParametersChanged(i_element, v.getType());

        try
        {
            this._setAttribute(i_element, i_value);
        }
        catch (WFInvalidAttributeTypeException e)
        {
            // Logged here and rethrown unchanged to the caller.
            logError(e.getMessage());
            throw e;
        }
    }

    public InternalWFManager getRemoteInterface()
    {
        logDebug2("getRemoteInterface()");
        return adapter;
    }

    /**
     * The short overloads forward to the ten-argument form with null values, tags, editable and
     * required flags and restrictions, and a zero timeout.
     */
    public void requestUserInteraction(String[] i_variables,
                                       String i_message,
                                       Validator i_v,
                                       String i_role)
            throws WFNoSuchAttributeException, WFInvalidAttributeTypeException
    {
        requestUserInteraction(i_variables, null, null, null, null, null, i_message, i_v, 0L, i_role);
    }

    public void requestUserInteraction(String[] i_variables,
                                       String i_message,
                                       Validator i_v)
            throws WFNoSuchAttributeException, WFInvalidAttributeTypeException
    {
        requestUserInteraction(i_variables, null, null, null, null, null, i_message, i_v, 0L, null);
    }

    public void requestUserInteraction(String[] i_variables,
                                       String[] i_tags,
                                       String i_message,
                                       Validator i_v)
            throws WFNoSuchAttributeException, WFInvalidAttributeTypeException
    {
        requestUserInteraction(i_variables, null, i_tags, null, null, null, i_message, i_v, 0L, null);
    }

    public void requestUserInteraction(String[] i_variables,
                                       String[] i_tags,
                                       boolean[] i_editable,
                                       HashMap i_restrictions,
                                       String i_message,
                                       Validator i_v)
            throws WFNoSuchAttributeException, WFInvalidAttributeTypeException
    {
        requestUserInteraction(i_variables, null, i_tags, i_editable, null, i_restrictions, i_message, i_v, 0L, null);
    }

    public void requestUserInteraction(String[] i_variables,
                                       String[] i_tags,
                                       boolean[] i_editable,
                                       HashMap i_restrictions,
                                       String i_message,
                                       Validator i_v,
                                       long i_timeout)
            throws WFNoSuchAttributeException, WFInvalidAttributeTypeException
    {
        requestUserInteraction(i_variables, null, i_tags, i_editable, null, i_restrictions, i_message, i_v, i_timeout, null);
    }

    /**
     * Forwards to the public ten-argument overload, which takes the swap setting from
     * swapCasePackets rather than from this caller.
     */
    private void requestUserInteraction(String[] i_variables,
                                        String[] i_tags,
                                        boolean[] i_editable,
                                        HashMap i_restrictions,
                                        String i_message,
                                        Validator i_v,
                                        long i_timeout,
                                        String i_role)
            throws WFNoSuchAttributeException, WFInvalidAttributeTypeException
    {
        this.requestUserInteraction(i_variables,
                null,
                i_tags,
                i_editable,
                null,
                i_restrictions,
                i_message,
                i_v,
                i_timeout,
                i_role);
    }

    /**
     * Takes an explicit swap flag and forwards to the twelve-argument overload with no help base.
     */
    private void requestUserInteraction(String[] i_variables,
                                        String[] i_tags,
                                        boolean[] i_editable,
                                        HashMap i_restrictions,
                                        String i_message,
                                        Validator i_v,
                                        long i_timeout,
                                        String i_role,
                                        boolean i_swap)
            throws WFNoSuchAttributeException, WFInvalidAttributeTypeException
    {
        this.requestUserInteraction(i_variables,
                null,
                i_tags,
                i_editable,
                null,
                i_restrictions,
                i_message,
                i_v,
                i_timeout,
                i_role,
                i_swap,
                null);
    }

    /**
     * Reuses the swap flag recorded by the previous request (false at first) instead of taking one
     * from the caller.
     */
    public void requestUserInteraction(String[] i_variables,
                                       String[] i_values,
                                       String[] i_tags,
                                       boolean[] i_editable,
                                       boolean[] i_required,
                                       HashMap i_restrictions,
                                       String i_message,
                                       Validator i_v,
                                       long i_timeout,
                                       String i_role)
            throws WFNoSuchAttributeException, WFInvalidAttributeTypeException
    {
        this.requestUserInteraction(i_variables,
                i_values,
                i_tags,
                i_editable,
                i_required,
                i_restrictions,
                i_message,
                i_v,
                i_timeout,
                i_role,
                swapCasePackets,
                null);
    }

    /**
     * Fills every default-option, help and target-host argument with null and selects the simple
     * type 0.
     */
    public void requestUserInteraction(String[] i_variables,
                                       String[] i_values,
                                       String[] i_tags,
                                       boolean[] i_editable,
                                       boolean[] i_required,
                                       HashMap i_restrictions,
                                       String i_message,
                                       Validator i_v,
                                       long i_timeout,
                                       String i_role,
                                       boolean i_swap,
                                       String i_helpBase)
            throws WFNoSuchAttributeException,
            WFInvalidAttributeTypeException
    {
        this.requestUserInteraction(
                i_variables,
                i_values,
                i_tags,
                i_editable,
                i_required,
                i_restrictions,
                i_message,
                i_v,
                i_timeout,
                i_role,
                i_swap,
                i_helpBase,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                0);
    }

    /**
     * Builds a request of the given type from one list: i_values is passed in the variables
     * position, and every other option is empty.
     */
    public void requestUserInteraction(String[] i_values,
                                       String i_message,
                                       int i_type)
            throws WFNoSuchAttributeException, WFInvalidAttributeTypeException
    {
        requestUserInteraction(i_values, null, null, null, null, null, i_message, null, 0L, null, false, null, null, null, null,
                null, null, null, null, null, null, null, i_type);
    }

    /**
     * Takes the same options as the full form in a different argument order; it only reorders and
     * forwards them.
     */
    public void requestUserInteraction(String[] i_defaults,
                                       String[] i_defaultsValues,
                                       String[] i_defaultsKeys,
                                       String i_defaultName,
                                       String i_defaultTag,
                                       String[] i_variables,
                                       String[] i_values,
                                       String[] i_tags,
                                       boolean[] i_editable,
                                       boolean[] i_required,
                                       HashMap i_restrictions,
                                       String i_defaultHelp,
                                       String[] i_defaultsHelps,
                                       String[] i_helps,
                                       Validator i_v,
                                       String i_helpBase,
                                       String i_jobNodeHelpBase,
                                       String i_message,
                                       long i_timeout,
                                       boolean i_swap,
                                       int i_type,
                                       String i_targetHost,
                                       String i_role) throws WFNoSuchAttributeException, WFInvalidAttributeTypeException
    {

        requestUserInteraction(i_variables, i_values, i_tags, i_editable, i_required, i_restrictions, i_message, i_v, i_timeout, i_role,
                i_swap, i_helpBase, i_jobNodeHelpBase, i_defaults, i_defaultName, i_defaultTag, i_defaultsValues,
                i_defaultsKeys, i_defaultHelp, i_defaultsHelps, i_helps, i_targetHost, i_type);
    }

    /**
     * Every overload ends here. Type 0 lists variables. Type 1 adds default-option rows ahead of
     * the variables. Type 2 lists variables with node names for the swt view. Any other type
     * queues a request with no descriptors.
     */
    public void requestUserInteraction(String[] i_variables,
                                       String[] i_values,
                                       String[] i_tags,
                                       boolean[] i_editable,
                                       boolean[] i_required,
                                       HashMap i_restrictions,
                                       String i_message,
                                       Validator i_v,
                                       long i_timeout,
                                       String i_role,
                                       boolean i_swap,
                                       String i_helpBase,
                                       String i_jobNodeHelpBase,
                                       String[] i_defaults,
                                       String i_defaultName,
                                       String i_defaultTag,
                                       String[] i_defaultsValues,
                                       String[] i_defaultsKeys,
                                       String i_defaultHelp,
                                       String[] i_defaultsHelps,
                                       String[] i_helps,
                                       String i_targetHost,
                                       int i_type)
            throws WFNoSuchAttributeException, WFInvalidAttributeTypeException
    {
        logDebug2("requestUserInteraction()");
        // Only one request may be queued per node; a second call fails before any state changes.
        if (bUserInteraction)
        {
            throw new WFNoSuchAttributeException(MessageFormat.format(MsgHandler.getString("173",
                    "error in process node \"{0}\"; requestUserInteraction() can only be invoked once in a process node; plus it should be the last thing executed"), currentNode));
        }
        else if ((i_type != 2) && ((wfd.nodes.get(currentNode) instanceof RuleNode) || (wfd.nodes.get(currentNode) instanceof SwitchNode)))
            throw new WFNoSuchAttributeException(MessageFormat.format(MsgHandler.getString("174",
                    "rule node at step \"{0}\" requested user interaction, this is only valid in a process node"), currentNode));

        // Recorded so that later ten-argument calls reuse it.
        swapCasePackets = i_swap;

        AttributeDescriptor[] descriptors = null;
        String[] swtEntries = null;
        HashMap<String, Object> casePacketsMap = null;

        // implement simple (0), advanced (1) and swt (2) interaction types
        if (i_type == 0)
        {

            // i_values, i_tags, i_editable and i_required are read at the same index as
            // i_variables, so any non-null array must be at least as long. A missing array means
            // no value or tag, editable and not required.
            descriptors = new AttributeDescriptor[i_variables.length];
            for (int i = 0; i < i_variables.length; i++)
            {
                // The current value is shown as its toString, or null when unset.
                Object value = this.getAttribute(i_variables[i]);
                String[] restrictions = (i_restrictions == null) ? null : (String[]) i_restrictions.get(i_variables[i]);
                CasePacketVariable v = wfd.currentCasePacket.getCPVariable(i_variables[i]);
                String type = null;

                if (v != null)
                    type = v.getType();

                descriptors[i] = new AttributeDescriptor(i_variables[i],
                        (i_values == null) ? null : i_values[i],
                        type,
                        (value == null) ? null : value.toString(),
                        (i_tags == null) ? null : i_tags[i],
                        restrictions,
                        (i_editable == null) ? true : i_editable[i],
                        (i_required == null) ? false : i_required[i]);
            }
        }
        else if (i_type == 1)
        {

            Vector<AttributeDescriptor> descrVector = new Vector<AttributeDescriptor>();

            // A defaults entry prefixed "constant:" becomes a read-only row holding the literal
            // text after the prefix; for "constant:none", both name and value are "none". Any
            // other entry is treated as a case packet variable name, and its value, cast to
            // String, is shown.
            if (i_defaultsValues != null)
            {
                String key = null;
                String value = null;
                for (int i = 0; i < i_defaultsValues.length; i++)
                {
                    String def = i_defaultsValues[i];

                    if (def.startsWith("constant:"))
                    {
                        value = def.substring("constant:".length());
                        descrVector.add(new AttributeDescriptor(value, ((i_defaultsKeys == null) ? null : i_defaultsKeys[i]),
                                "String",
                                value, false, 1));
                    }
                    else
                    {
                        value = (String) _getAttribute(def);
                        descrVector.add(new AttributeDescriptor(def, ((i_defaultsKeys == null) ? null : i_defaultsKeys[i]),
                                "String",
                                value, false, 1));
                    }
                }
            }

            // Next come the default tag row and then the default name row, the latter only when a
            // tag or defaults exist. Both sit ahead of the variable rows.
            if (i_defaultTag != null)
                descrVector.add(new AttributeDescriptor(i_defaultTag, "Default Option", "String",
                        i_defaultTag,
                        false, 1));

            if ((i_defaultName != null) && ((i_defaultTag != null) || (i_defaultsValues != null)))
                descrVector.add(new AttributeDescriptor(i_defaultName, "String", null, 1));

            if (i_variables != null)
            {
                for (int i = 0; i < i_variables.length; i++)
                {
                    Object value = this.getAttribute(i_variables[i]);
                    String[] restrictions = (i_restrictions == null) ? null : (String[]) i_restrictions.get(i_variables[i]);
                    CasePacketVariable v = wfd.currentCasePacket.getCPVariable(i_variables[i]);
                    String type = null;

                    if (v != null)
                        type = v.getType();

                    descrVector.add(new AttributeDescriptor(i_variables[i],
                            (i_values == null) ? null : i_values[i],
                            type,
                            (value == null) ? null : value.toString(),
                            (i_tags == null) ? null : i_tags[i],
                            restrictions,
                            (i_editable == null) ? true : i_editable[i],
                            (i_required == null) ? false : i_required[i],
                            0));
                }
            }

            // With no rows at all, descriptors stays null.
            if (!descrVector.isEmpty())
                descriptors = descrVector.toArray(new AttributeDescriptor[0]);

        }
        else if (i_type == 2)
        {
            // Values are read raw, with no attribute notation. A null value shows as the text
            // "null", and the same values go into casePacketsMap keyed by name.
            descriptors = new AttributeDescriptor[i_variables.length];
            casePacketsMap = new HashMap<String, Object>();
            int index = 0;
            int swtEntriesSize = 1;

            for (int i = 0; i < i_variables.length; i++)
            {
                Object value = _getAttribute(i_variables[i]);
                CasePacketVariable v = wfd.currentCasePacket.getCPVariable(i_variables[i]);
                String type = null;

                if (v != null)
                    type = v.getType();

                // The restriction list comes from getPossibleValues on the value, not from
                // i_restrictions.
                String[] restrictions = this.getPossibleValues(value, i_variables);

                descriptors[index] = new AttributeDescriptor(i_variables[i],
                        type,
                        (value == null) ? "null" : value.toString(),
                        restrictions,
                        (systemCasePacketsNonEditable.contains(i_variables[i])) ? false : true);
                index++;
                casePacketsMap.put(i_variables[i], value);
            }
            // BREAK_POINT goes into the map as well, even though it is not in i_variables.
            Object breakValue = _getAttribute("BREAK_POINT"); // retrieve the break value from the case packet
            casePacketsMap.put("BREAK_POINT", breakValue);
            // Node names are sorted in natural String order, which puts upper case before lower
            // case: {"end", "Start", "check"} becomes Start, check, end. "STOP AT EVERY NODE" is
            // then placed first.
            String[] tempArray = wfd.nodes.keySet().toArray(new String[0]);
            Arrays.sort(tempArray);

            Vector<String> nodes = new Vector<String>();
            for (int i = 0; i < tempArray.length; i += 1)
                nodes.add(tempArray[i]);

            nodes.insertElementAt("STOP AT EVERY NODE", 0);

            swtEntries = nodes.toArray(new String[0]);
        }
        // Role priority: the current ProcessNode's own role, then i_role, then the workflow
        // default role.
        String theRole = null;
        Object node = wfd.nodes.get(currentNode);
        if (node instanceof ProcessNode)
            theRole = ((ProcessNode) node).role;
        if (theRole == null)
        {
            if (i_role == null)
                theRole = wfd.getDefaultRole();
            else
                theRole = i_role;
        }

        // The info carries this worker and the runnable alongside the job id, workflow name, node,
        // status, start time and case packet details.
        JobRequestRunnable jrr = new JobRequestRunnable(this);
        JobRequestInfo jrInfo = new JobRequestInfo(wfd.currentCasePacket.getJobId(),
                wfd.name,
                descriptors,
                i_v,
                theRole,
                currentNode,
                this.getStatus(),
                wfd.nodes.get(currentNode).description,
                new Date(wfd.currentCasePacket.getStartTime()),
                jrr,
                this,
                i_message,
                (String) _getAttribute("HOST_NAME"),
                this.getServiceId(),
                i_helpBase,
                i_jobNodeHelpBase,
                i_defaults,
                i_defaultName,
                i_defaultTag,
                swtEntries,
                casePacketsMap,
                wfd.getWorkflowData(),
                i_type,
                this.getWorkflowOrderId(),
                this.getWorkflowType(),
                this.getWorkflowState(),
                i_defaultHelp,
                i_defaultsHelps,
                i_helps,
                i_targetHost);

        // Marks the worker as waiting and starts the wait clock before queuing, so these fields
        // are already set when the queue manager receives the request.
        bUserInteraction = true;
        this._setStatus(WAITING);
        statisticsWaitStartTime = System.currentTimeMillis();
        statisticsWaitFlag = true;
        userInteractableNode = true;
        // i_timeout is passed through unchanged; the shorter overloads pass 0.
        queueManager.put(jrInfo, i_timeout);

        String roleKey;
        String role = null;

        // A role stored in the case packet under the engine's per-job key is removed and, if
        // present, applied to the queued request through the adapter. Failures are only printed,
        // so the request stays queued either way.
        if ((roleKey = (String) wfd.currentCasePacket.removeVariable(wfmEngine.makeRequestRolePersistenceKey(wfd.currentCasePacket.getJobId()))) != null)
        {
            try
            {
                role = roleKey;
                adapter.setJobRequestRole(wfd.currentCasePacket.getJobId(), i_message, role);
            }
            catch (WFException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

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
				currentNode ,getStatus(), wfd.nodes.get(currentNode).description, new Date(wfd.currentCasePacket.getStartTime()), jobRequestRunnable, this,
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
		// and the job get cleaned up; DB and retry errors from the cleanup are ignored. Its
		// persisted rows go too: the scheduler starts the job again under the same id.
		stopRunning(true);
		queueManager.kill(jobId);
		try {
			_cleanUpJob(jobId, true);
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

    /*
     * Gives a workflow job's worker its WFContext services: writing audit records through the
     * "auditor" module, and reading, writing and deleting DATABASE_MESSAGE rows through
     * DatabaseMessageBean. Each database method borrows a system connection, makes one bean call,
     * commits if it wrote, and releases the connection in finally. An SQLException becomes a
     * WFConnectivityException when DBUtils reports a connection failure, and a WFDBException
     * otherwise. Discarding a job notifies the queue manager, the engine, the modules and the work
     * manager in a fixed order, and a flag stops this from running twice. The active thread is kept
     * under its own mutex so that other threads can ask whether the job is being worked on.
     */

	/**
	 * Writes under activeThreadMutex, the same lock isActive reads under. Passing null marks the
	 * job as idle.
	 */
	public void setActiveThread(EngineWorkerThread aThread) {
		synchronized(activeThreadMutex) {
			activeThread = aThread;
		}
	}
	/**
	 * Checks if there is an active Thread working on the job. 
	 * @return boolean
	 */
	public boolean isActive() {
		// Holds the same lock as setActiveThread, so the check never sees a half-published
		// reference.
		synchronized (activeThreadMutex) {
			if (activeThread != null) {
				return true;
			}
			return false;
		}
	}

	//Stops the worker from processing the current job further and cleans the job up.
	public void _discardJob()
	{
		//If discard already done we don't want to update anything.
		if( !discardAlreadyDone ) {
			// The id is taken from the current case packet, so wfd and its packet must be set
			// before a discard. A null here ends the discard before the flag is set.
			long	jobId = wfd.currentCasePacket.getJobId();
	
			//Tell the Queue Manager that the given job is to be discarded.
			queueManager.kill(jobId);
			// Runs after queueManager.kill, so the engine is notified only once the queue has been
			// told to drop the job.
			wfmEngine.notifyThread(wfd.currentCasePacket);
	
			//Let the modules clean up the job.
			pmm.cleanUpJobFromModules(jobId, wfd);
	
			//Tell the Work Manager that the given job is to be discarded.
			workManager.removeWorkForJob(jobId,getPriority());
	
			//Clean up the thread for the job...
			wfmEngine.cleanUpJob(jobId);
			
			// Set only after every cleanup step returns. If any step throws, the flag stays false
			// and a later call runs the whole sequence again.
			discardAlreadyDone = true;
		}
	}


	//Gets the value of bDiscardCurrentJob
	public boolean isDiscarded()
	{
		boolean	tempDiscardCurrentJob;
		
		// Copies the flag inside the lock and returns the copy, so the lock is not held while the
		// caller acts on the value.
		synchronized( stopRunningCurrentJobMutex ) {			
			tempDiscardCurrentJob = bDiscardCurrentJob;
		}
		return tempDiscardCurrentJob;
	}


	/**
	 * Updates the DB to relate the given message to the given job.
	 * @param jobId
	 * @param messageId
	 * @param DBConn
	 */
	public void updateMessageJobRelation( long jobId , long messageId ,
										  Connection DBConn)
										  throws WFConnectivityException, WFDBException {
		try {
			// Uses the caller's connection and neither commits nor releases it, so the caller owns
			// the transaction. The new relation becomes visible only when the caller commits.
			DatabaseMessageBean.updateJobId(DBConn, messageId , jobId);
		} catch ( SQLException e ) {
			// MessageFormat formats the long arguments with grouping separators, so in an English
			// locale message id 12345 appears as "12,345".
			String	errMsg = MessageFormat.format(MsgHandler.getString( "1082" , "Could not update job id for message id {0}: {1}" ) , messageId , e.getMessage());
			// The failure is logged before it is thrown, so it is recorded even if the caller
			// swallows the exception.
			logger.enqueue( 0 , 0 , "WFMEngineWorker" , -1 , String.valueOf(jobId) , errMsg , getServiceId() );

			// Connectivity failures become WFConnectivityException so callers can tell a lost
			// connection apart from other SQL errors.
			if( DBUtils.isDBConnectionFailure( e )) {
		      throw new WFConnectivityException( MessageFormat.format( MsgHandler.getString( "1082" , "Could not update job id for message id {0}: {1}" ) , messageId , e.getMessage()));
		    } else {
		      throw new WFDBException( MessageFormat.format( MsgHandler.getString( "1083" , "Could not job id for message id {0}: {1}" ) , messageId , e.getMessage()));
		    }
		}
	}


	/**
	 * Saves the job's persistence in the db without a given connection.
	 */
	private void persistJob () throws WFConnectivityException, WFDBException, WFTransactionException, WFUniqueWorkflowException
	{
		// Delegates with a null connection to the overload that takes a Connection.
		persistJob(null);
	}

	/**
	 * During run time the following parameters cannot be set:<br/>
	 * 1. STEP_NAME<br/>
	 * 2. JOB_ID<br/>
	 * 3. START_TIME<br/>
	 * 4. START_ROLE<br/>
	 * 5. TRACE_ROLE<br/>
	 * 6. DEFAULT_ROLE<br/>
	 * 7. KILL_ROLE<br/>
	 * @param attributeName
	 * @param type
	 * @throws WFNoSuchAttributeException
	 */
	private void checkForStartUpParametersChanged(String attributeName,String type) throws WFNoSuchAttributeException{
		// The type is checked first, so the same name passes under another type. For example,
		// ("JOB_ID", "String") returns normally, while ("JOB_ID", "Integer") throws. A null type
		// throws NullPointerException here. A null name does the same once the type matches
		// "String" or "Integer".
		if(type.equals("String")){
			if(attributeName.equals("STEP_NAME")){
				throw new WFNoSuchAttributeException( MessageFormat.format( MsgHandler.getString( "184" , "{0} cannot be changed within the workflow." ), 
						"STEP_NAME" ));
			}
			else if(attributeName.equals("START_ROLE")){
				// The role attributes get a different message key that points to the ChangeRole
				// node. STEP_NAME, JOB_ID and START_TIME share key "184".
				throw new WFNoSuchAttributeException( MessageFormat.format( MsgHandler.getString( "1084" , "{0} cannot be changed within the workflow, use the ChangeRole node." ), 
						"START_ROLE" ));
			}
			else if(attributeName.equals("TRACE_ROLE")){
				throw new WFNoSuchAttributeException( MessageFormat.format( MsgHandler.getString( "1084" , "{0} cannot be changed within the workflow, use the ChangeRole node." ), 
						"TRACE_ROLE" ));
			}
			else if(attributeName.equals("DEFAULT_ROLE")){
				throw new WFNoSuchAttributeException( MessageFormat.format( MsgHandler.getString( "1084" , "{0} cannot be changed within the workflow, use the ChangeRole node." ), 
						"DEFAULT_ROLE" ));
			}
			else if(attributeName.equals("KILL_ROLE")){
				throw new WFNoSuchAttributeException( MessageFormat.format( MsgHandler.getString( "1084" , "{0} cannot be changed within the workflow, use the ChangeRole node." ), 
						"KILL_ROLE" ));
			}
		}
		else if(type.equals("Integer")){
			if(attributeName.equals("JOB_ID")){
				throw new WFNoSuchAttributeException( MessageFormat.format( MsgHandler.getString( "184" , "{0} cannot be changed within the workflow." ), 
						"JOB_ID" ));			
			}
			else if(attributeName.equals("START_TIME")){
				throw new WFNoSuchAttributeException( MessageFormat.format( MsgHandler.getString( "184" , "{0} cannot be changed within the workflow." ), 
						"START_TIME" ));
				
			}
		}
	}

	//Builds the error message for a lost DB connection during the given action.
	private String getDBErrorMessage(long jobID, Exception ex, int Action)
	{
		// An Action outside 0 to 5 matches no case and returns this empty string. For example,
		// getDBErrorMessage(7, ex, 9) yields "".
		String errMsg = "";
		// The action codes are shared with getSQLErrorMessage, so a code means the same step in
		// both: 0 start, 1 persist, 2 scheduled-job delete, 3 commit with audit and message
		// relation, 4 socket-listener store, 5 commit.
		switch (Action)
		{
		case 0 : //Start().		
			errMsg =  MessageFormat.format( MsgHandler.getString( "1085" , "Could not start job #{0} due to the loss of DB Connection : {1}" ), jobID, ex.getMessage());
			break;
		case 1 : //persistJob()
			errMsg =   MessageFormat.format( MsgHandler.getString( "1086" , "Could not persist job #{0} due to the loss of DB Connection : {1}" ), jobID, ex.getMessage());
			break;
		case 2 :  //delete Scheduled Job Id From DB
			errMsg =   MessageFormat.format( MsgHandler.getString( "1087" , "Could not delete scheduled job #{0} due to the loss of DB Connection : {1}" ), jobID, ex.getMessage());
			break;
		case 3 : //commit & update Audit Record
			errMsg =  MessageFormat.format( MsgHandler.getString( "1088" , "Could not commit job persistence, audit update & message job id relation for job id {0} due to the loss of DB Connection: {1}" ) , jobID , ex.getMessage() );			
			break;
		case 4 : //Store Data from socket Listener Module to the DB
			errMsg =  MessageFormat.format( MsgHandler.getString( "1089" , "Could not store data for the Socket Listener Module for job id {0} due to the loss of DB Connection: {1}" ) , jobID , ex.getMessage() );			
			break;
		case 5 : //Commit
			errMsg =  MessageFormat.format( MsgHandler.getString( "1090" , "Could not commit for job id {0} due to the loss of DB Connection: {1}" ) , jobID , ex.getMessage() );			
			break;
		}
		return errMsg;
	}

	//Builds the error message for an SQL exception during the given action.
	private String getSQLErrorMessage(long jobID, Exception ex, int Action)
	{
		// As in getDBErrorMessage, an unknown Action returns "".
		String errMsg = "";
		switch (Action)
		{
		case 0 : //Start().
			// For example, job 42 with exception message "ORA" and Action 0 gives "Could not start
			// job #42 due to SQL Exception : ORA", using the fallback text shown here.
			errMsg =  MessageFormat.format( MsgHandler.getString( "1035" , "Could not start job #{0} due to SQL Exception : {1}" ), jobID, ex.getMessage());
			break;
		case 1 : //persistJob()
			errMsg = MessageFormat.format( MsgHandler.getString( "1091" , "Could not persist job #{0} due to SQL Exception : {1}" ), jobID, ex.getMessage());
			break;
		case 2 : //delete Scheduled Job Id From DB
			errMsg =  MessageFormat.format( MsgHandler.getString( "1092" , "Could not delete scheduled job #{0} due to SQL Exception : {1}" ), jobID, ex.getMessage());
			break;
		case 3 : //commit & update Audit Record
			errMsg =  MessageFormat.format( MsgHandler.getString( "1093" , "Could not commit job persistence, audit update & message job id relation for job id {0} due to SQL Exception: {1}" ) , jobID , ex.getMessage() );			
			break;
		case 4 : //Store Data from socket Listener Module to the DB
			errMsg =  MessageFormat.format( MsgHandler.getString( "1094" , "Could not store data for the Socket Listener Module for job id {0} due to SQL Exception: {1}" ) , jobID , ex.getMessage() );			
			break;
		case 5 : //Commit
			errMsg =  MessageFormat.format( MsgHandler.getString( "1095" , "Could not commit for job id {0} due to SQL Exception: {1}" ) , jobID , ex.getMessage() );			
			break;
		}
		return errMsg;
	}


	//Implement method from WFContext
	public boolean writeAuditRecord(AuditRecord ar) throws WFRetryException, WFAuditException, WFDBException
	{
		// The module registered as "auditor" must be an AuditModule, or this cast throws
		// ClassCastException.
		AuditModule aModule = (AuditModule)getModule("auditor");
		
		try {
			// Passes the worker's workflow definition, so the record is written against the
			// current job.
			return aModule.writeRecord(ar, getWorkflowDefinition());
		} 
		catch (WFConnectivityException e) {
			// A lost connection is rethrown as WFRetryException with the same message, because
			// this method does not declare WFConnectivityException.
			throw new WFRetryException( e.getMessage() );
		}
	}
	
	public void setAskForSyncModule(boolean askForSyncModule) {
		this.askForSyncModule = askForSyncModule;
	}
	
	public boolean getAskForSyncModule() {
		return this.askForSyncModule;
	}
	
	/**
	 * Does nothing unless askForSyncModule is set; otherwise the sync module updates the
	 * children's status for this worker's job id on the given connection.
	 */
	private void updateChildrenStatus(Connection DBConn) throws WFConnectivityException, WFDBException{
		if (askForSyncModule) {
			syncModule.updateChildrenStatus(DBConn, getJobId());			
		}
	}
	
	
	public boolean isFailover() {
		return isFailover;
	}
	
	public boolean isFirstTime() {
		return firstTime;
	}
			
	/**
	 * Readers pass true and writers pass false. Only the writer methods commit or roll back the
	 * connection they get.
	 */
	private Connection	getConnection(boolean readOnly) throws WFConnectivityException 
	{
		return DBUtils.getSystemDBConnection(readOnly);
	}
	
	/**
	 * Every caller runs this in finally, so a borrowed connection goes back on both the success
	 * and the failure paths.
	 */
	private void releaseConnection( Connection DBConn)
	{
		DBUtils.releaseSystemDBConnection(DBConn);
	}

	/**
	 * Implement function from the WFContext
	 */
	public long writeDataToDb(DatabaseMessagesDescriptor aDbMsgDesc, long msgId) throws WFConnectivityException, WFDBException, WFDBSequenceException, IOException
		{
		// Stays 0 only until the bean call returns. Every failure throws, so the return below is
		// reached only after a successful commit.
		long result = 0;
		Connection DBConn = null;

		try{
		    DBConn = getConnection(false);
			// The insert and the commit share one connection, so nothing is stored until the
			// commit.
			result = DatabaseMessageBean.writeDataToDb( DBConn, aDbMsgDesc, msgId);
			DBConn.commit();
		}
		catch(SQLException ex)
			{
			// A connection failure is rethrown at once and skips the rollback.
			if (DBUtils.isDBConnectionFailure(ex)){
				throw new WFConnectivityException( MessageFormat.format( MsgHandler.getString( "2181", "Could not store data into the table DATABASE_MESSAGE because DB Connectivity was lost: {0}" ) , ex.getMessage() ));
				}
		
			String errMsg = MessageFormat.format( MsgHandler.getString( "2182", "Could not store data into the table DATABASE_MESSAGE : {0}" ), ex.getMessage());
			// For other SQL errors the write is rolled back first. A failed rollback throws its
			// own exception, and that replaces the original error message.
			try {
			    DBConn.rollback();
				}
			catch( SQLException ec ) {
				if (DBUtils.isDBConnectionFailure(ec)){
					//Yes, this name is right, we are printing ex here
					String errMsgC = MessageFormat.format( MsgHandler.getString( "2183", "Could not rollback data storage in the table DATABASE_MESSAGE because DB Connectivity was lost: {0}" ) , ex.getMessage() );	
					throw new WFConnectivityException(errMsgC);
				    }
				else
					//Yes, this name is right, we are printing ex here
					{String errMsgC = MessageFormat.format( MsgHandler.getString( "2184", "Could not rollback data storage in the table DATABASE_MESSAGE because of SQLException: {0}" ), ex.getMessage());
					throw new WFDBException(errMsgC);
					}
				}
			// rollback done, report the original DB error
			throw new WFDBException(errMsg);
		}
		finally {
		    releaseConnection(DBConn);
		}

		return result;
	}

	/**
	 * Implement function from the WFContext
	 */
	public DatabaseMessagesDescriptor getDBMsgByMessageId(long msgId, String moduleName) throws WFConnectivityException, WFDBException, ClassNotFoundException, IOException
	{
		DatabaseMessagesDescriptor result = null;
		Connection DBConn = null;
 
		try{
			// A read-only connection with no commit, because the lookup changes nothing.
			DBConn = getConnection(true);
			result = DatabaseMessageBean.getDBMsgByMessageId( DBConn, msgId, moduleName);
		}
		catch( SQLException ex)	{
			String errMsgC=null ;
			// Unlike the write methods, the lookups log the message before throwing, for both
			// connection failures and other SQL errors.
			if (DBUtils.isDBConnectionFailure(ex)){
				errMsgC = MessageFormat.format( MsgHandler.getString( "2185", "Could not retrieve data for message id {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}" ) , msgId , ex.getMessage() );
				logError(errMsgC);
				throw new WFConnectivityException(errMsgC);
			}
			else
			{errMsgC= MessageFormat.format( MsgHandler.getString( "2186", "Could not retrieve data for message id {0} from the table DATABASE_MESSAGE : {1}" ), msgId, ex.getMessage());
			logError(errMsgC);
			throw new WFDBException(errMsgC);
			}
		}
		finally
		{
			// The null check covers getConnection throwing before DBConn is assigned.
			if(DBConn !=null) {releaseConnection(DBConn); }	
		}

		return result;
	}

	/**
	 * Implement function from the WFContext
	 */
	public DatabaseMessagesDescriptor getDBMsgByMessageId(long msgId, long jobId, int secretTag) throws WFConnectivityException, WFDBException
	{
		DatabaseMessagesDescriptor result = null;
		Connection DBConn = null;
 
		try{
			// Looks the message up by message id, job id and tag rather than by module name; error
			// handling matches the other overload.
			DBConn = getConnection(true);
			result = DatabaseMessageBean.getDBMsgByMessageId( DBConn, msgId, jobId, secretTag);
		}
		catch( SQLException ex)	{
			String errMsgC=null ;
			if (DBUtils.isDBConnectionFailure(ex)){
				errMsgC = MessageFormat.format( MsgHandler.getString( "2185", "Could not retrieve data for message id {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}" ) , msgId , ex.getMessage() );
				logError(errMsgC);
				throw new WFConnectivityException(errMsgC);
			}
			else
			{errMsgC= MessageFormat.format( MsgHandler.getString( "2186", "Could not retrieve data for message id {0} from the table DATABASE_MESSAGE : {1}" ), msgId, ex.getMessage());
			logError(errMsgC);
			throw new WFDBException(errMsgC);
			}
		}
		finally
		{
			if(DBConn !=null) {releaseConnection(DBConn); }	
		}

		return result;
	}
	

	/**
	 * Implement function from the WFContext
	 */

	public DatabaseMessagesDescriptor[] getDBMsgByIdentifier(String identifier, String moduleName) throws WFConnectivityException, WFDBException, ClassNotFoundException, IOException {
		Connection DBConn = null;
		DatabaseMessagesDescriptor[] result = null;

		try	{
			// May return several descriptors, since one identifier can match more than one row;
			// the array comes from the bean as it is.
			DBConn = getConnection(true);
			result = DatabaseMessageBean.getDBMsgByIdentifier( DBConn, identifier, moduleName);			
		}
		catch( SQLException ex) {
			String errMsgC=null;
			if (DBUtils.isDBConnectionFailure(ex)){
				errMsgC = MessageFormat.format( MsgHandler.getString( "2187", "Could not retrieve data for identifier {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}" ) , identifier , ex.getMessage() );
				logError(errMsgC);
				throw new WFConnectivityException(errMsgC);
			}
			else
			{
				errMsgC= MessageFormat.format( MsgHandler.getString( "2188", "Could not retrieve data for identifier {0} from the table DATABASE_MESSAGE : {1}" ), identifier, ex.getMessage());
				logError(errMsgC);
				throw new WFDBException(errMsgC);
			}
			
		}
		finally	{
			// Released only when a connection was obtained, like the other read methods.
			if (DBConn!=null) {releaseConnection(DBConn); }
		}

		return result;
	}

	/**
	 * Implement function from the WFContext
	 */
	public int deleteDBMsgByMsgId(long msgId) throws WFConnectivityException, WFDBException
	{
		int result = 0;
		Connection DBConn = null;

		try{
			// A writable connection, since the delete must be committed below.
			DBConn = getConnection(false);
			// The count is whatever the bean reports, and it is returned only after the commit
			// succeeds.
			result = DatabaseMessageBean.deleteDBMsgByMessageId( DBConn, msgId);
			DBConn.commit();
		}
		catch( SQLException ex)	{
			// A connection failure is rethrown without a rollback, as in writeDataToDb.
			if (DBUtils.isDBConnectionFailure(ex)){
				throw new WFConnectivityException( MessageFormat.format( MsgHandler.getString( "2189", "Could not delete data for message id {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}" ) , msgId , ex.getMessage() ));
			}
			
			String errMsg = MessageFormat.format( MsgHandler.getString( "2190", "Could not delete data for message id {0} from the table DATABASE_MESSAGE : {1}" ), msgId, ex.getMessage());
			try	{
			    // Rolls back a failed delete so nothing partial stays in the transaction. If the
			    // rollback also fails, that exception is thrown instead of the one built from
			    // errMsg.
			    DBConn.rollback();
			}
		    catch( SQLException ec ) {
				if (DBUtils.isDBConnectionFailure(ec)){
					//Yes This is ex here.
					String errMsgC = MessageFormat.format( MsgHandler.getString( "2191", "Could not rollback data deletion for message id {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}" ) , msgId , ex.getMessage() );
					throw new WFConnectivityException( errMsgC );
				}
				
				String errMsgC= MessageFormat.format( MsgHandler.getString( "2192", "Could not rollback data deletion for message id {0} from the table DATABASE_MESSAGE because of SQLException: {1}" ), msgId, ex.getMessage());
				throw new WFDBException( errMsgC );
		    }
			// rollback done, report the original DB error
			throw new WFDBException( errMsg );
		}
		finally
		{releaseConnection(DBConn);}
		
		return result;
	}

	/**
	 * Implement function from the WFContext
	 */
	public int deleteDBMsgByIdentifier(String identifier) throws WFConnectivityException, WFDBException
	{
		int result = 0;
		Connection DBConn = null;

		try	{
			DBConn = getConnection(false);
			// Deletes every row that matches the identifier in one transaction, then commits.
			result = DatabaseMessageBean.deleteDBMsgByIdentifier( DBConn, identifier);
			DBConn.commit();
		}
		catch( SQLException ex) {
			if (DBUtils.isDBConnectionFailure(ex)) {
				throw new WFConnectivityException( MessageFormat.format( MsgHandler.getString( "2193", "Could not delete data for identifier {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}" ) , identifier , ex.getMessage() ));				
			}
			
			String errMsg = MessageFormat.format( MsgHandler.getString( "2194", "Could not delete data for identifier {0} from the table DATABASE_MESSAGE : {1}" ), identifier, ex.getMessage());
		    try {
				// The rollback runs only for SQL errors that are not connection failures. Its own
				// failure decides which exception type is thrown.
				DBConn.rollback();
			}
		    catch( SQLException ec ) {
				if (DBUtils.isDBConnectionFailure(ec)){
					//This is ex
					String errMsgC = MessageFormat.format( MsgHandler.getString( "2195", "Could not rollback data deletion for identifier {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}" ) , identifier , ex.getMessage() );
					throw new WFConnectivityException( errMsgC );
				}
				//This is also ex here.
				String errMsgC = MessageFormat.format( MsgHandler.getString( "2196", "Could not rollback data deletion for identifier {0} from the table DATABASE_MESSAGE because of SQLException: {1}" ), identifier, ex.getMessage());
				throw new WFDBException( errMsgC );
				}
		    	// rollback done, report the original DB error
		    throw new WFDBException( errMsg );
		}
		finally {
		releaseConnection(DBConn);
		}

		return result;
	}

	/**
	 * Implement function from the WFContext
	 */
	public int deleteDBMsgByModuleName(String moduleName) throws WFConnectivityException, WFDBException
	{
		int result = 0;
		Connection DBConn = null;

		try	{
			DBConn = getConnection(false);
			// Deletes by module name, so one call can remove rows for many messages and jobs. It
			// commits only if the bean returns normally.
			result = DatabaseMessageBean.deleteDBMsgByModuleName( DBConn, moduleName);
			DBConn.commit();
		}
		catch( SQLException ex)	{
			if (DBUtils.isDBConnectionFailure(ex)){
				throw new WFConnectivityException( MessageFormat.format( MsgHandler.getString( "2197", "Could not delete data for module name {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}" ) , moduleName , ex.getMessage() ));
				}
			
			String errMsg = MessageFormat.format( MsgHandler.getString( "2198", "Could not delete data for module name {0} from the table DATABASE_MESSAGE : {1}" ), moduleName, ex.getMessage());
			try {
				// On a non-connectivity SQL error the deletion is rolled back before WFDBException
				// is raised with errMsg.
				DBConn.rollback();
				}
			catch( SQLException ec ) {
				if (DBUtils.isDBConnectionFailure(ec)){
					//This is from ex
					String errMsgC = MessageFormat.format( MsgHandler.getString( "2199", "Could not rollback data deletion for module name {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}" ) , moduleName , ex.getMessage() );
					throw new WFConnectivityException( errMsgC );
					}
		    
				//This is from ex
				String errMsgC = MessageFormat.format( MsgHandler.getString( "2200", "Could not rollback data deletion for module name {0} from the table DATABASE_MESSAGE because of SQLException: {1}" ), moduleName, ex.getMessage() );
				throw new WFDBException( errMsgC );
				}
			// rollback done, report the original DB error
			throw new WFDBException(errMsg);
		}
		finally
		{
			// Runs even when getConnection threw and DBConn is still null.
			releaseConnection(DBConn);
		}

		return result;
	}

    /*
     * Serves as the per-job context for a running workflow. It reads and deletes DATABASE_MESSAGE rows
     * through DatabaseMessageBean, changes the job's priority, restores case packets after a swap in,
     * and exposes a few attribute getters and a timed sleep. Every database method follows the same
     * path: it takes a connection from getConnection, hands the SQL to the bean, and sorts any
     * SQLException into WFConnectivityException when DBUtils reports a lost connection, or
     * WFDBException otherwise. The connection is released in finally. Shared state is wfd (the
     * persistence switch and the current case packet) and pmm (modules looked up by name, plus
     * configuration). It also includes the static retain lists that restore depends on and the
     * priority-change flag guarded by its own mutex.
     */

  /**
   * Indicates that the data associated with job id in DATABASE_MESSAGE
   * table is deleted
   *
   * @param lJobId
   * @return count of deleted rows
   * @throws WFConnectivityException
   *           - if there is an underlying SQLException representing a lost DB
   *           Connection
   * @throws WFDBException
   *           - if there is an underlying SQLException
   */
  public int deleteDBMsgByJobId(long lJobId) throws WFConnectivityException,
      WFDBException {
    // Released in finally whether the delete commits or an exception leaves the method.
    Connection myConnection = null;
    String sMsg;
    int count = 0;
  
    try {
    	
      // Taken with false, while the read methods pass true. The deletion is committed explicitly
      // below, so it only becomes durable after the bean returns without error.
      myConnection = getConnection(false);
      // Let the Bean deal with the database specifics
      count = DatabaseMessageBean.deleteDBMsgByJobId(myConnection, lJobId);
      // Reached only when the bean returned a row count. If the bean throws, nothing is committed
      // and the catch decides between a plain rethrow and a rollback first.
      myConnection.commit();

    } catch (SQLException e) {
      // A lost connection is reported at once as WFConnectivityException with no rollback
      // attempted. Any other SQL error gets a rollback before it is rethrown.
      if (DBUtils.isDBConnectionFailure(e))
        throw new WFConnectivityException(MessageFormat.format(MsgHandler.getString("2205","Could not delete data for job id {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}"),lJobId,e.getMessage()));
      else {
        // Built before the rollback so the original delete failure can still be thrown once the
        // rollback succeeds.
        sMsg=MessageFormat.format(MsgHandler.getString("2206","Could not delete data for job id {0} from the table DATABASE_MESSAGE : {1}"),lJobId,e.getMessage());
        
        try {
          // If the rollback itself fails, that failure replaces the delete error and is classified
          // by e2. The text of the new message still carries e's message.
          myConnection.rollback();
        } catch (SQLException e2) {
          if (DBUtils.isDBConnectionFailure(e2)) {
            String sLocal = MessageFormat
                .format(
                    MsgHandler.getString("2207","Could not rollback data deletion for job id {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}"),
                    lJobId, e.getMessage());
            
            throw new WFConnectivityException(sLocal);
          } else {
            String sLocal = MessageFormat
                .format(
                    MsgHandler.getString("2208","Could not rollback data deletion for job id {0} from the table DATABASE_MESSAGE because of SQLException: {1}"),
                    lJobId, e.getMessage());
            
            throw new WFDBException(sLocal);
          }
        }
        // Only reached after a successful rollback, so the caller sees the original failure as
        // WFDBException.
        throw new WFDBException(sMsg);
      }

    } finally {
      releaseConnection(myConnection);
    }

    // Row count as reported by the bean, for example 0 when no row matched the job id.
    return count;

  }

  /**
   * Indicates that the data associated with Host Name in DATABASE_MESSAGE table is
   * deleted
   *
   * @param hostName
   * @return count of deleted rows
   * @throws WFConnectivityException
   *           - if there is an underlying SQLException representing a lost DB
   *           Connection
   * @throws WFDBException
   *           - if there is an underlying SQLException
   */
  public int deleteDBMsgByHostName(String hostName) throws WFConnectivityException,
      WFDBException {
    Connection myConnection = null;
    String sMsg;
    int count = 0;

    try {
      // Same flow as deleteDBMsgByJobId: non-autocommit style use with an explicit commit after
      // the bean's delete.
      myConnection = getConnection(false);
      
      // Let the Bean deal with the database specifics
      count = DatabaseMessageBean.deleteDBMsgByHostName(myConnection, hostName);
      myConnection.commit();

    } catch (SQLException e) {
      // A lost connection skips the rollback. Other errors roll back, then throw the message built
      // from the original failure.
      if (DBUtils.isDBConnectionFailure(e))
        throw new WFConnectivityException(MessageFormat.format(MsgHandler.getString("2201","Could not delete data for host name {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}"),hostName,e.getMessage()));
      else {
        sMsg=MessageFormat.format(MsgHandler.getString("2202","Could not delete data for host name {0} from the table DATABASE_MESSAGE : {1}"),hostName,e.getMessage());
        
        try {
          // A failing rollback wins over the delete error. e2 chooses the exception type, but the
          // text uses e's message.
          myConnection.rollback();
        } catch (SQLException e2) {
          if (DBUtils.isDBConnectionFailure(e2)) {
            String sLocal = MessageFormat
                .format(
                    MsgHandler.getString("2203","Could not rollback data deletion for host name {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}"),
                    hostName, e.getMessage());
            
            throw new WFConnectivityException(sLocal);
          } else {
            String sLocal = MessageFormat
                .format(
                    MsgHandler.getString("2204","Could not rollback data deletion for host name {0} from the table DATABASE_MESSAGE because of SQLException: {1}"),
                    hostName, e.getMessage());
            
            throw new WFDBException(sLocal);
          }
        }
        // Thrown only after a successful rollback of the host-name delete.
        throw new WFDBException(sMsg);
  
      }

    } finally {
      releaseConnection(myConnection);
    }

    // Number of rows removed for this host name as counted by the bean.
    return count;

  }
  
  /**
   * Return a collection of all the database messages relative to given job id.
   *
   * @param jobId
   * @param sqlPredicate
   * @return array of DatabaseMessagesDescriptor
   * @throws WFConnectivityException
   *           - if there is an underlying SQLException representing a lost DB
   *           Connection
   * @throws WFDBException
   *           - if there is an underlying SQLException
   * @throws ClassNotFoundException
   * @throws IOException
   */
  public DatabaseMessagesDescriptor[] getDBMsgByJobId(long jobId, String sqlPredicate)
      throws WFConnectivityException, WFDBException, ClassNotFoundException,
      IOException {
    Connection myConnection = null;
    DatabaseMessagesDescriptor[] dmdArray = null;
  
    try {
      // Taken with true and never committed, because this method only reads.
      myConnection = getConnection(true);
      
      // Let the Bean deal with the database specifics
      dmdArray = DatabaseMessageBean.getDBMsgByJobId(myConnection, jobId, sqlPredicate);

    } catch (SQLException e) {
      // Unlike the delete methods, the read methods log each failure before throwing. The error is
      // recorded even if the caller discards the exception.
      if (DBUtils.isDBConnectionFailure(e)) {
        String sMsg = MessageFormat.format(MsgHandler.getString("2209","Could not retrieve data for job id {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}"),jobId,e.getMessage());
        logError(sMsg);
        throw new WFConnectivityException(sMsg);
      } else{
        String sMsg = MessageFormat.format(MsgHandler.getString("2210","Could not retrieve data for job id {0} from the table DATABASE_MESSAGE : {1}"),jobId,e.getMessage()); 
        logError(sMsg);
        throw new WFDBException(sMsg);
      }      

    } finally {
      // Released only when a connection was actually obtained; if getConnection threw, there is
      // nothing to return.
      if (myConnection != null) {
        releaseConnection(myConnection);
      }
    }

    // Exactly what the bean returned. sqlPredicate is passed through unchanged, so any filtering
    // it adds happens inside the bean.
    return dmdArray;

  }

  /**
   * Return a collection of all the database messages relative to given module name.
   *
   * @param moduleName
   * @param sqlPredicate
   * @return array of DatabaseMessagesDescriptor
   * @throws WFConnectivityException
   *           - if there is an underlying SQLException representing a lost DB
   *           Connection
   * @throws WFDBException
   *           - if there is an underlying SQLException
   * @throws ClassNotFoundException
   * @throws IOException
   */
  public DatabaseMessagesDescriptor[] getDBMsgByModuleName(String moduleName, String sqlPredicate)
      throws WFConnectivityException, WFDBException, ClassNotFoundException,
      IOException {
    Connection myConnection = null;
    DatabaseMessagesDescriptor[] dmdArray = null;

    try {
      // Read-only connection again; no commit or rollback is needed on any path.
      myConnection = getConnection(true);
      

      // Let the Bean deal with the database specifics
      dmdArray = DatabaseMessageBean.getDBMsgByModuleName(myConnection,
          moduleName, sqlPredicate);


    } catch (SQLException e) {
      // Messages 2211/2212 carry the module name; the original SQL message goes in the second
      // placeholder.
      if (DBUtils.isDBConnectionFailure(e)) {
        String sMsg = MessageFormat.format(MsgHandler.getString("2211","Could not retrieve data for module name {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}"),moduleName,e.getMessage());
        logError(sMsg);
        throw new WFConnectivityException(sMsg);
      } else{
        String sMsg = MessageFormat.format(MsgHandler.getString("2212","Could not retrieve data for module name {0} from the table DATABASE_MESSAGE : {1}"),moduleName,e.getMessage());
        logError(sMsg);
        throw new WFDBException(sMsg);
      }      

    } finally {
      // Null guard mirrors the other read methods, so a failed getConnection does not reach
      // releaseConnection.
      if (myConnection != null) {
        releaseConnection(myConnection);
      }
    }

    return dmdArray;

  }

  /**
   * Return a collection of all the database messages relative to given host name.
   *
   * @param hostName
   * @param sqlPredicate
   * @return array of DatabaseMessagesDescriptor
   * @throws WFConnectivityException
   *           - if there is an underlying SQLException representing a lost DB
   *           Connection
   * @throws WFDBException
   *           - if there is an underlying SQLException
   * @throws ClassNotFoundException
   * @throws IOException
   */
  public DatabaseMessagesDescriptor[] getDBMsgByHostName(String hostName, String sqlPredicate)
      throws WFConnectivityException, WFDBException, ClassNotFoundException,
      IOException {
    Connection myConnection = null;
    DatabaseMessagesDescriptor[] dmdArray = null;

    try {
      // Same read pattern keyed by host name instead of job id or module name.
      myConnection = getConnection(true);
      

      // Let the Bean deal with the database specifics
      dmdArray = DatabaseMessageBean
          .getDBMsgByHostName(myConnection, hostName, sqlPredicate);

    } catch (SQLException e) {
      if (DBUtils.isDBConnectionFailure(e)) {
        // Connectivity loss and other SQL errors are both logged, then split into the two
        // exception types.
        String sMsg = MessageFormat.format(MsgHandler.getString("2213","Could not retrieve data for host name {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}"),hostName,e.getMessage());
        logError(sMsg);
        throw new WFConnectivityException(sMsg);
      } else{
        String sMsg = MessageFormat.format(MsgHandler.getString("2214","Could not retrieve data for host name {0} from the table DATABASE_MESSAGE : {1}"),hostName,e.getMessage());
        logError(sMsg);
        throw new WFDBException(sMsg);
      }      

    } finally {
      if (myConnection != null) {
        releaseConnection(myConnection);
      }
    }

    return dmdArray;

  }

  /**
   * Return a collection of all the database messages relative to given module name and identification string
   *
   * @param identifier
   * @param moduleName
   * @param hostName
   * @return array of DatabaseMessagesDescriptor
   * @throws WFConnectivityException
   *           - if there is an underlying SQLException representing a lost DB
   *           Connection
   * @throws WFDBException
   *           - if there is an underlying SQLException
   * @throws ClassNotFoundException
   * @throws IOException
   */
  public DatabaseMessagesDescriptor[] getDBMsgByIdentifierAndModName(String identifier, String moduleName, String hostName)
      throws WFConnectivityException, WFDBException, ClassNotFoundException,
      IOException {
    Connection myConnection = null;
    DatabaseMessagesDescriptor[] dmdArray = null;

    try {
      // The bean receives identifier, moduleName and hostName in that order.
      myConnection = getConnection(true);
      

      // Let the Bean deal with the database specifics
      dmdArray = DatabaseMessageBean.getDBMsgByIdentifierAndModName(myConnection,
          identifier, moduleName, hostName);

    } catch (SQLException e) {
      if (DBUtils.isDBConnectionFailure(e)) {
        // The message names only identifier and moduleName; hostName does not appear in either
        // error text.
        String sMsg = MessageFormat.format(MsgHandler.getString("2215","Could not retrieve data for identifier {0} and module name {1} from the table DATABASE_MESSAGE because DB Connectivity was lost: {2}"),identifier, moduleName, e.getMessage());
        logError(sMsg);
        throw new WFConnectivityException(sMsg);
      } else{
        String sMsg = MessageFormat.format(MsgHandler.getString("2216","Could not retrieve data for identifier {0} and module name {1} from the table DATABASE_MESSAGE : {2}"),identifier, moduleName, e.getMessage());
        logError(sMsg);
        throw new WFDBException(sMsg);
      }      

    } finally {
      if (myConnection != null) {
        releaseConnection(myConnection);
      }
    }

    return dmdArray;

  }

  /**
   * Return a collection of all the database messages relative to given host name and module name.
   *
   * @param hostName
   * @param moduleName
   * @param identifier
   * @return array of DatabaseMessagesDescriptor
   * @throws WFConnectivityException
   *           - if there is an underlying SQLException representing a lost DB
   *           Connection
   * @throws WFDBException
   *           - if there is an underlying SQLException
   * @throws ClassNotFoundException
   * @throws IOException
   */
  public DatabaseMessagesDescriptor[] getDBMsgByHostNameAndModName(String hostName, String moduleName, String identifier)
      throws WFConnectivityException, WFDBException, ClassNotFoundException,
      IOException {
    Connection myConnection = null;
    DatabaseMessagesDescriptor[] dmdArray = null;

    try {
      // Note that the parameter order here is hostName, moduleName, identifier, the reverse of
      // getDBMsgByIdentifierAndModName.
      myConnection = getConnection(true);
      

      // Let the Bean deal with the database specifics
      dmdArray = DatabaseMessageBean.getDBMsgByHostNameAndModName(myConnection,
          hostName, moduleName, false, identifier);


    } catch (SQLException e) {
      if (DBUtils.isDBConnectionFailure(e)) {
        // As in the other lookups, the SQL error text goes last, here as placeholder {2}.
        String sMsg = MessageFormat.format(MsgHandler.getString("2217","Could not retrieve data for host name {0} and module name {1} from the table DATABASE_MESSAGE because DB Connectivity was lost: {2}"),hostName, moduleName, e.getMessage());
        logError(sMsg);
        throw new WFConnectivityException(sMsg);
      } else{
        String sMsg = MessageFormat.format(MsgHandler.getString("2218","Could not retrieve data for host name {0} and module name {1} from the table DATABASE_MESSAGE : {2}"),hostName, moduleName, e.getMessage());
        logError(sMsg);
        throw new WFDBException(sMsg);
      }      

    } finally {
      if (myConnection != null) {
        releaseConnection(myConnection);
      }
    }

    return dmdArray;

  }

  /*
   * Changes the priority of the current job, persists it and, for activation
   * jobs, forwards the change to the activation module or the resource manager.
   */
  public void changePriority(int iNewPriority) throws RemoteException,
      WFDBException, WFInvalidAttributeTypeException, WFConnectivityException,
      WFTransactionException, WFPriorityChangeInProgressException,
      WFUniqueWorkflowException {
    /* Avoid re-entering this method */
    synchronized (changePriorityCurrentJobMutex) {
      // The test and the set run under one lock, so of two concurrent callers exactly one
      // proceeds. The other fails fast with WFPriorityChangeInProgressException instead of
      // blocking while the first does its work outside the lock.
      if (bChangePriorityInProgress) {
        // getJobId is formatted with Long.toString so the id appears without locale grouping, e.g.
        // "12345" rather than "12,345".
        String sMsg = MessageFormat.format(MsgHandler.getString("2527","job #{0} has already been requested for change priority !"),Long.toString(getJobId()));

        /* Whoever wanted to report this error should handle it by themself.
         * However, we're logging the error too, just in case. */
        logger.enqueue(1,
                       0,
                       "WFMEngine",
                       -1,
                       null,
                       sMsg);
        // Thrown after logging so the caller can handle it; the flag stays as the running request
        // left it.
        throw new WFPriorityChangeInProgressException(sMsg);
      } else {
        bChangePriorityInProgress = true;
      }
    }

    try {
    // Read before PRIORITY is overwritten so the activation module receives both values. For
    // example, a job at 5 raised to 8 calls am.changePriority(jobId, 8, 5).
    int iOldPriority = getPriority();

    // The new value is stored as the PRIORITY attribute before any module is told.
    _setAttribute("PRIORITY", new Integer(iNewPriority));
    // Without persistence the new priority exists only in memory.
    if (!wfd.bPersistenceDisabled)
      persistJob();

    // Only jobs whose current component is Activate need the change forwarded. For any other
    // component, the attribute update above is the whole effect.
    if (this.comp instanceof Activate) {
      // Cast without a null check, so an Activate job assumes a module registered as "activator".
      ActivationModule am = (ActivationModule)pmm.getModule("activator");
      if (!am.changePriority(getJobId(), iNewPriority, iOldPriority)) {
        // The activation module did not take the change; pass it to the resource manager.
        try {
          // Used only when the activation module returned false for the change.
          WFManager.getHpiaRM().changePriority(getJobId(), iNewPriority);
        } catch (SQLException e) {
          // The resource manager's SQLException is reduced to its message and rethrown as
          // WFDBException.
          throw new WFDBException(e.getMessage());
        }
      }
    }

    } finally {
    // Cleared under the same mutex so a later request can start, whether or not the steps above
    // returned normally.
    synchronized (changePriorityCurrentJobMutex) {
      bChangePriorityInProgress = false;
    }
    }
  }

  /**
   * This method will load the case packets to be retained at each level of item
   * swap in operation.
   */
  private void loadSystemCasePacketToBeRetained() {
    // Each call replaces the shared static list with a fresh one, so all instances see the last
    // list built. restoreCasePacketValues skips these names, so they keep their in-memory values
    // after swap in.
    systemCasePacketsRetained = new Vector<String>();
    systemCasePacketsRetained.add("JOB_ID");
    systemCasePacketsRetained.add("SERVICE_ID");
    systemCasePacketsRetained.add("HOST_NAME");
    systemCasePacketsRetained.add("WORKFLOW_NAME");
    systemCasePacketsRetained.add("STATUS");
    systemCasePacketsRetained.add("START_TIME");
    systemCasePacketsRetained.add("STEP_NAME");
    systemCasePacketsRetained.add("START_ROLE");
    systemCasePacketsRetained.add("DEFAULT_ROLE");
    systemCasePacketsRetained.add("TRACE_ROLE");
    systemCasePacketsRetained.add("KILL_ROLE");
    systemCasePacketsRetained.add("TIMEOUT");
    systemCasePacketsRetained.add("PRIORITY");
    systemCasePacketsRetained.add("UNIQUE_WORKFLOW");
  }

  /**
   * Builds the shared static list of system case packet names treated as non-editable. Like the
   * retain list, each call replaces the previous static Vector.
   */
  private void loadNonEditableSystemCasePacket() {
    systemCasePacketsNonEditable = new Vector<String>();
    systemCasePacketsNonEditable.add("RUNTIME");
    systemCasePacketsNonEditable.add("SOLUTION_NAME");
    systemCasePacketsNonEditable.add("MASTER_CHILD_JOBS");
    systemCasePacketsNonEditable.add("FILE_URL_PREFIX");
    systemCasePacketsNonEditable.add("WORKFLOW_NAME");
    systemCasePacketsNonEditable.add("UNIQUE_WORKFLOW");
    systemCasePacketsNonEditable.add("STATUS");
    systemCasePacketsNonEditable.add("START_TIME");
    systemCasePacketsNonEditable.add("WORKFLOW_EXCEPTION");
    systemCasePacketsNonEditable.add("JOB_ID");
    systemCasePacketsNonEditable.add("WORKFLOW_EXECUTION_STATUS");
    systemCasePacketsNonEditable.add("VAR");
    systemCasePacketsNonEditable.add("EMPTY_STRING");
    systemCasePacketsNonEditable.add("ETC");
    systemCasePacketsNonEditable.add("TIMEOUT");
    systemCasePacketsNonEditable.add("SCHEDULED_INFO");
    systemCasePacketsNonEditable.add("NULL");
    systemCasePacketsNonEditable.add("SUBSTEP");
    systemCasePacketsNonEditable.add("RESERVATIONS");
    systemCasePacketsNonEditable.add("STEP_NAME");
    systemCasePacketsNonEditable.add("HOST_NAME");
    systemCasePacketsNonEditable.add("WORKFLOW_VERSION");
  }

  /**
   * This method will restore the values of the case packets of an item at the
   * end of swap in, using the values held by the transaction module.
   *
   * @throws WFTransactionException
   * @throws WFConnectivityException
   * @throws WFDBException
   * @throws WFInvalidAttributeTypeException
   *
   */
  public void restoreCasePacketValues() throws WFConnectivityException,
      WFInvalidAttributeTypeException, WFDBException, WFTransactionException {
    // Used both to fetch the saved case packet from the transaction module and in every log
    // message of this method.
    long lJobId = wfd.currentCasePacket.getJobId();
    Connection conn = null;
    CasePacket cp = null;

    try {
      // Sleep for some time
      if (pmm.getWfmConfig().getSwapinCasepacketsSleepInterval() > 0 ) {
        // Logged only when a wait will happen, i.e. the configured interval is above zero; zero or
        // less skips the pause.
        logInfo(MessageFormat.format(MsgHandler.getString("2528","Attempting to retrieve case packets during swap in for JOB ID # {0}"),String.valueOf(lJobId)));

        // A fresh local lock has no other holder and nothing can notify it. wait therefore returns
        // after the interval in milliseconds or on interrupt, and acts as a timed pause. An
        // interrupt is swallowed and restoring continues.
        Object lock = new Object();
        try {
          synchronized (lock) {
            lock.wait(pmm.getWfmConfig()
                .getSwapinCasepacketsSleepInterval());
          }
        } catch (InterruptedException e) {
          // Nothing to do.
        }

      }
      // Held until the finally block, which releases it on every exit, including the early returns
      // below.
      conn = DBUtils.getSystemDBConnection(true);

      TransactionModule tmb = (TransactionModule) pmm
          .getModule("transaction_manager");
      // Without a transaction module, nothing is restored and the method returns quietly.
      if (tmb == null)
        return;

      try {
        // Fetches the copy of this job's case packet held by the transaction module.
        cp = tmb.getCasePacket(lJobId);
      } catch (WFException e) {
        // Logged with the job id before the exception is translated.
        logError(MessageFormat.format(MsgHandler.getString("2529","Error when retrieving case-packet data during swap in for JOB ID # {0} : {1}"),String.valueOf(lJobId),e));
        // Transform the exception.
        if (e instanceof WFConnectivityException) {
          // Each known subtype is rethrown as a new exception of the same type carrying only the
          // message, so callers can still catch by type.
          throw new WFConnectivityException(e.getMessage());
        } else if (e instanceof WFDBException) {
          throw new WFDBException(e.getMessage());
        } else if (e instanceof WFInvalidAttributeTypeException) {
          throw new WFInvalidAttributeTypeException(e.getMessage());
        } else {
          // Any other WFException, including subtypes not tested above, is reported as a
          // transaction failure.
          throw new WFTransactionException(e.getMessage());
        }
      }
      // A null packet means nothing was saved, and current values stay untouched.
      // systemCasePacketsRetained must already be loaded by loadSystemCasePacketToBeRetained,
      // because the loop reads it without a null check.
      if (cp == null)
        return; // Nothing to be retrieved.

      // Restore every case packet that is not on a retain list
      for (String caseName : wfd.currentCasePacket.getCasePacketNames()) {
        // Skip the case packets which we retain after swap in
        if (systemCasePacketsRetained.contains(caseName))
          continue;

        // Skip the user case packets which we should have retained
        if (userCasePacketsRetained != null) {
          // The user retain list is optional. When it was never set, only the system list filters
          // names.
          if (userCasePacketsRetained.contains(caseName))
            continue;
        }
        try {
          // Iterates the names of the in-memory packet, not of cp, so a variable present only in
          // the saved copy is not added. For example, with names JOB_ID, PRIORITY and a user
          // variable X, only X is overwritten from cp.
          _setAttribute(caseName, cp.getCPVariableValue(caseName));
        } catch (WFInvalidAttributeTypeException e) {
          // Logged with the packet name, current node and job id, then rethrown unchanged. Names
          // already processed earlier in the loop keep their restored values.
          logError(MessageFormat.format(MsgHandler.getString("2530","Error when swapping in value of case-packet {0} in process node {1} JOB ID # {2} : {3}"),caseName,currentNode,Long.valueOf(wfd.currentCasePacket.getJobId()),e));
          throw e;
        }
      }
    } finally {
      // Runs on every path, including the early returns for a missing module or a null case
      // packet.
      DBUtils.releaseSystemDBConnection(conn);
    }
  }

  /**
   * Determine if swap out of case packets should be performed.
   *
   * @return <code>true</code> if case packets are to be swapped out
   */
  public synchronized boolean isSwapCasePackets() {
    // Synchronized read of the swap-out flag set by setSwapCasePackets.
    return swapCasePackets;
  }

  /**
   * Set if case packets has to be swapped out.
   *
   * @param swapCasePackets
   */
  public void setSwapCasePackets(boolean swapCasePackets) {
    this.swapCasePackets = swapCasePackets;
  }

  public String getWorkflowOrderId() {
    // Each of these getters reads one named case packet attribute and casts it to String. A
    // non-String value stored under that name fails here with ClassCastException.
    return (String) _getAttribute("WORKFLOW_ORDER_ID");
  }

  public String getWorkflowType() {
    return (String) _getAttribute("WORKFLOW_TYPE");
  }

  public String getWorkflowState() {
    return (String) _getAttribute("WORKFLOW_STATE");
  }

  public String getServiceId() {
    return (String) _getAttribute("SERVICE_ID");
  }

  public EngineWorkItem getDebugWorkItem() {
    return this.debugWorkItem;
  }

  /**
   * use case method to sleep this EngineWorkItem for <param>sleepMillis</param>
   */
  public void sleep(long sleepMillis, boolean showErrors) {
    try {
      // Delegates to requestUserInteraction with a single TIMEOUT field flagged true, the fixed
      // queue "Internal-Timeout-Queue", sleepMillis, the role string "internal" and the caller's
      // showErrors flag.
      this.requestUserInteraction(new String[]{"TIMEOUT"},
                                  null,
                                  new boolean[]{true},
                                  null,
                                  "Internal-Timeout-Queue",
                                  null,
                                  sleepMillis,
                                  "internal",
                                  showErrors);
    } catch(Exception e) {
      // Any failure is logged with message 1075 and its stack trace printed. The caller gets no
      // exception and the method simply returns.
      this.logError(MessageFormat.format(MsgHandler.getString("1075","unexpected error setting timeout in sleep: {0}"), new Object[]{e}));
      e.printStackTrace();
    }
  }

}
