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
import com.hp.ov.activator.mwfm.InternalWFManager;
import com.hp.ov.activator.mwfm.component.StatisticalRecord;
import com.hp.ov.activator.mwfm.component.WFAuditException;
import com.hp.ov.activator.mwfm.component.WFComponent;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFIllegalOperationException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFJobNotStartedException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.WFSyntaxException;
import com.hp.ov.activator.mwfm.component.WFTransactionException;
import com.hp.ov.activator.mwfm.component.WFUniqueWorkflowException;
import com.hp.ov.activator.mwfm.component.WFWorkflowException;
import com.hp.ov.activator.mwfm.engine.module.AuditModule;
import com.hp.ov.activator.mwfm.engine.module.DistributedWFManagerModule;
import com.hp.ov.activator.mwfm.engine.module.KeepAliveModule;
import com.hp.ov.activator.mwfm.engine.module.LogModule;
import com.hp.ov.activator.mwfm.engine.module.SchedulerModule;
import com.hp.ov.activator.mwfm.engine.module.SyncModule;
import com.hp.ov.activator.mwfm.engine.module.TransactionModule;
import com.hp.ov.activator.mwfm.engine.module.WorkManagerModule;
import com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModuleManager;
import com.hp.ov.activator.mwfm.engine.object.ObjectConstants;
import com.hp.ov.activator.mwfm.engine.object.Types;
import com.hp.ov.activator.mwfm.engine.object.WorkflowDefinition;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Executes a single workflow job on behalf of the engine and acts as the context of its nodes.
 */
public class WFMEngineWorker implements
        WFContext, ObjectConstants, Types {
    /**
     * Collaborators handed in by the constructor and never reassigned in the code below; wfd also
     * carries the live case packet whose job id this worker reports.
     */
    private WFMEngine wfmEngine;
    private WorkflowDefinition wfd;
    private QueueManager queueManager;
    private InternalWFManager adapter;
    private WorkflowManagerModuleManager pmm;
    private String initNode;
    private WorkManagerModule workManager;

    private Logger logger;

    private String currentNode; // current node
    private Scheduler scheduler;
    private WFComponent comp;
    private HashMap hashStatistics;
    private StatisticsManager statisticsManager;

    /**
     * Marked volatile so that a change made by one thread is visible to others without holding a
     * lock.
     */
    private volatile boolean bUserInteraction;
    private volatile boolean bRecovered;

    /**
     * Only bDiscardCurrentJob has an explicit initializer, but both flags start false as boolean
     * field defaults.
     */
    private boolean bStopRunningCurrentJob, bDiscardCurrentJob =false;
    private final Object stopRunningCurrentJobMutex = new Object();

    private long statisticsStartTime = 0;
    private long statisticsEndTime = 0;
    private long statisticsCPUTime = 0;
    private long statisticsWaitTime = 0;
    private long statisticsWaitStartTime = 0;
    private long statisticsIOTime = 0;
    private boolean statisticsWaitFlag = false;
    private long statisticsCounter = 0;
    private long statStartTime = 0;
    private long statEndTime = 0;
    private long statNodeDuration = 0;
    private boolean userInteractableNode = false;


    // this is for storing the temporary statistical record
    private StatisticalRecord statr = null;

    private String sendCasePacketUsername = null;

    /**
     * Case packet key under which a StatisticalRecord can arrive with the job; the constructor
     * removes it from the case packet and keeps it in statr, so it is not left as an ordinary
     * variable.
     */
    private final String STATISTIC_CP_VAR = "###_STATISTIC_CP_VAR_###";

    // tracks the thread executing for this job
    private EngineWorkerThread activeThread = null;
    /**
     * Lock object for activeThread, kept separate from the stop-running and change-priority
     * mutexes.
     */
    private final Object activeThreadMutex = new Object();

    /**
     * Guards that start false, one each for the cleanup and discard paths.
     */
    private boolean cleanupAlreadyDone = false;
    private boolean discardAlreadyDone = false;

    private SyncModule syncModule = null;

    private boolean wfSuccess = true;
    private Exception failureException = null;

    /**
     * Persistence and failover flags start at their normal values; isFailover is replaced by the
     * constructor argument.
     */
    private boolean persistenceSuccess=true;

    /**
     * When true, startExecution creates a sync lock object for a job that lists child jobs, and a
     * recovered job skips the keep-alive decrement.
     */
    private boolean isFailover = false;

    private boolean askForSyncModule = false;
    private boolean firstTime = true;

    private boolean firstTimeHandlingError =true;

    private boolean bChangePriorityInProgress = false;
    private final Object changePriorityCurrentJobMutex = new Object();

    private KeepAliveModule keepAlive = null;

    private boolean swapCasePackets = false;

    /**
     * Static, so these lists are shared by every worker; the constructor of each new worker
     * reloads them, and the last one constructed sets what all workers see.
     */
    private static Vector<String> systemCasePacketsRetained = null;
    private static Vector<String> userCasePacketsRetained = null;
    private static Vector<String> systemCasePacketsNonEditable = null;

    /**
     * Each worker has its own SimpleDateFormat instance rather than sharing one across threads.
     */
    private SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss,SSS");

    private EngineWorkItem debugWorkItem;

    /**
     * Effective node limit chosen once in the constructor; chainCount counts calls to
     * startExecution on this worker.
     */
    private int maxNodesPerThread;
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
                String key = (String) it.next();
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
        } catch (WFNoSuchAttributeException e) {
        } catch (WFIllegalOperationException e) {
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

            comp = (WFComponent) getActiveNode();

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

}
