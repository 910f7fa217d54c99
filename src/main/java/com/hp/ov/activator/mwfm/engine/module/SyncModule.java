package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFMultipleChildrenSameCPException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.WFNoSuchJobException;
import com.hp.ov.activator.mwfm.component.WFNoSuchQueueException;
import com.hp.ov.activator.mwfm.component.WFNotAuthorizedException;
import com.hp.ov.activator.mwfm.component.WFRetryException;
import com.hp.ov.activator.mwfm.component.WFShutdownInProgressException;
import com.hp.ov.activator.mwfm.component.WFSuspendedException;
import com.hp.ov.activator.mwfm.component.WFTransactionException;
import com.hp.ov.activator.mwfm.engine.object.ParentChild;
import com.hp.ov.activator.mwfm.engine.object.ParentJobInfo;
import com.hp.ov.activator.mwfm.engine.object.ParentRegistrationBean;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Synchronises parent jobs with their child jobs (module "sync_module").
 * <p>
 * A parent registers through registerParentChildRel and waits in its queue until the responses of
 * its children meet its waiting condition: ALL (every registered child responded), ANY (one did)
 * or COUNT (the given number did). It then gets the children's variables merged into one case
 * packet. A child answers through processChildResponse (the sendCasePacket call with parent and
 * child job ids) or registerChildResponse; a response sent without the parent update only makes
 * the job a child of the parent. Each child gets a row in the CHILD table, whose WAKE_UP_STATUS
 * goes from I to Y once the parent has taken the response (updateChildrenStatus) and to the
 * parent's outcome, Y or N, when the parent ends. The children are then woken in their queue with
 * the case packet variables PARENT_JOB_ID, WAKE_UP_STATUS and, if the parent failed,
 * WAKE_UP_EXCEPTION, and their rows are deleted.
 * <p>
 * Responses that cannot be handed to the parent yet, wake-ups and row deletions that fail are
 * retried by ParentSyncFailureMonitor, WakeUpMonitor and DBCleanUpMonitor every retry_interval
 * milliseconds (default 5000). The first resume wakes the children whose parent ended while the
 * server was down.
 */
public class SyncModule extends WorkflowManagerModule {

    /** Notified status of a child that has only registered with its parent. */
    private static final String REGISTERED = "0";
    /** Notified status of a child whose response was handed to its parent. */
    private static final String RESPONDED = "1";

    private static final String RETRY_INTERVAL = "retry_interval";

    private long retryInterval = 5000;

    /** The child state of each parent, kept until the parent ends. */
    private ParentJobInfo parentJobInfo = new ParentJobInfo();

    /** Parents that wait in their queue now. */
    private ConcurrentHashMap<Long, ParentRegistrationBean> registrations = new ConcurrentHashMap<Long, ParentRegistrationBean>();

    /** The variables the children of each waiting parent have sent so far. */
    private ConcurrentHashMap<Long, HashMap> responses = new ConcurrentHashMap<Long, HashMap>();

    /**
     * One object per parent that has or awaits children. A child's response is handled and the
     * parent's end is cleaned up while holding it; the parent's end deletes it.
     */
    private ConcurrentHashMap<Long, Object> lockObjects = new ConcurrentHashMap<Long, Object>();

    private ParentSyncFailureMonitor parentSyncFailureMonitor = null;
    private WakeUpMonitor wakeUpMonitor = null;
    private DBCleanUpMonitor dbCleanUpMonitor = null;

    private boolean orphansChecked = false;
    private boolean shutdown = false;

    public void init(HashMap params) throws WFConfigException, WFException {
        super.init(params);

        parentSyncFailureMonitor = new ParentSyncFailureMonitor(this, "parent sync failure monitor", retryInterval);
        wakeUpMonitor = new WakeUpMonitor(this, "wake up monitor", retryInterval);
        dbCleanUpMonitor = new DBCleanUpMonitor(this, "db cleanup monitor", retryInterval);
        // they loop for the life of the server
        parentSyncFailureMonitor.setDaemon(true);
        wakeUpMonitor.setDaemon(true);
        dbCleanUpMonitor.setDaemon(true);
        parentSyncFailureMonitor.start();
        wakeUpMonitor.start();
        dbCleanUpMonitor.start();
    }

    public void setRetry_interval(String s) throws WFConfigException {
        try {
            retryInterval = Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156", "''{0}'' is not a valid value for parameter {1}"), s, RETRY_INTERVAL));
        }
    }

    public void suspend() {
        isSuspended = true;
    }

    /**
     * Lets the monitors work again. The first call, made once the engine runs, also hands the
     * children whose parent is gone to the wake-up monitor.
     */
    public void resume() {
        isSuspended = false;
        parentSyncFailureMonitor.notifyThread();
        wakeUpMonitor.notifyThread();
        dbCleanUpMonitor.notifyThread();
        if (!orphansChecked)
            orphansChecked = wakeUpOrphanChildren();
    }

    public void shutdown() {
        shutdown = true;
    }

    public boolean isActive() {
        return !shutdown;
    }

    public boolean isModuleSuspended() {
        return isSuspended;
    }

    public WakeUpMonitor getWakeUpMonitor() {
        return wakeUpMonitor;
    }

    public void createLockObject(long jobId) {
        lockObjects.putIfAbsent(jobId, new Object());
    }

    /**
     * @return the lock object of the parent job, or null if it has no children.
     */
    public Object getLockObject(long jobId) {
        return lockObjects.get(jobId);
    }

    public void deleteLockObject(long jobId) {
        lockObjects.remove(jobId);
    }

    /**
     * @return the child state of the parent job, or null if it never waited for children.
     */
    public ParentChild getParentChild(long jobId) {
        return parentJobInfo.find(jobId);
    }

    /**
     * Makes the parent job of the bean wait in the bean's queue for the bean's variables until
     * its children meet its waiting condition. The bean's child jobs count as registered
     * children.
     */
    public void registerParentChildRel(ParentRegistrationBean prb) throws WFException {
        long parentJobId = prb.getJobId().longValue();
        HashMap<Long, String> childJobs = new HashMap<Long, String>();
        for (Long childJobId : prb.getChildJobs())
            childJobs.put(childJobId, prb.getQueueName());

        createLockObject(parentJobId);
        synchronized (getLockObject(parentJobId)) {
            ParentChild parentChild = parentJobInfo.insert(parentJobId, childJobs, prb.getParentWaitingCondition(), prb.getRole(), prb.getChildWaitCount());
            for (Long childJobId : childJobs.keySet())
                parentChild.setChildJobStatus(childJobId, REGISTERED);

            prb.getContext().requestUserInteraction(prb.getVars(), prb.getLabels(), prb.getDescriptions(), prb.getEditable(),
                    prb.getRequired(), prb.getPossibleValues(), prb.getQueueName(), prb.getValidator(), prb.getTimeout(),
                    prb.getRole(), prb.isSwap(), null, null, null, null, null, null, null, null, null, null, null, 0, false);

            responses.put(parentJobId, new HashMap());
            registrations.put(parentJobId, prb);
        }
        context.logDebug(MessageFormat.format("Job {0} waits in queue {1} for its children ({2})",
                String.valueOf(parentJobId), prb.getQueueName(), prb.getParentWaitingCondition()));
    }

    /**
     * The sendCasePacket call of a child job: hands the child's variables to the parent, or with
     * sendParentUpdate false only makes the job a child of the parent. A response whose parent
     * runs but does not wait now is kept and handed over by the parent sync failure monitor
     * once the parent waits; if the parent ends first, the child is woken with failure.
     * disableFlowAudit is accepted for the caller; this module writes no audit records.
     *
     * @return what the engine returned for the parent's wake-up, or null.
     */
    public Object processChildResponse(String queueName, long parentJobId, long childJobId, HashMap casePacket,
            boolean sendParentUpdate, boolean disableFlowAudit)
            throws WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException, WFNoSuchAttributeException,
            WFSuspendedException, RemoteException, WFConnectivityException, WFMultipleChildrenSameCPException,
            WFInvalidAttributeTypeException, WFDBException, WFShutdownInProgressException, WFTransactionException {
        try {
            return registerChildResponse(null, queueName, parentJobId, childJobId, casePacket, sendParentUpdate, disableFlowAudit);
        } catch (WFRetryException e) {
            if (!sendParentUpdate)
                throw new WFNoSuchQueueException(e.getMessage());
            context.logDebug(e.getMessage());
            parentSyncFailureMonitor.insert(new ParentSyncData(null, queueName, parentJobId, childJobId, casePacket));
            return null;
        }
    }

    /**
     * Records the child of the parent job in CHILD and, with sendParentUpdate, adds the child's
     * variables to those the parent gets. When the children meet the parent's waiting
     * condition, the parent is woken in its queue with the variables. The child context is given
     * when the child's own workflow responds; a response from its end handler marks the child
     * as finished.
     *
     * @return what the engine returned for the parent's wake-up, or null if the parent does not
     * wake up now.
     * @throws WFRetryException the parent runs but does not wait for children now.
     * @throws WFMultipleChildrenSameCPException another child has sent a variable of the same
     * name.
     */
    public Object registerChildResponse(WFContext childContext, String queueName, long parentJobId, long childJobId,
            HashMap casePacket, boolean sendParentUpdate, boolean disableFlowAudit)
            throws WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException, WFNoSuchAttributeException,
            WFSuspendedException, RemoteException, WFConnectivityException, WFMultipleChildrenSameCPException,
            WFInvalidAttributeTypeException, WFDBException, WFShutdownInProgressException, WFTransactionException,
            WFRetryException {
        Object lock = getLockObject(parentJobId);
        if (lock == null) {
            // throws WFNoSuchJobException unless the parent runs
            context.getRemoteInterface().getLocalInterface().jobRunsWhere(parentJobId);
            throw new WFRetryException(MessageFormat.format("Job {0} does not wait for its children now; the response of job {1} is kept", String.valueOf(parentJobId), String.valueOf(childJobId)));
        }
        boolean fromEndHandler = isInEndHandler(childContext);

        synchronized (lock) {
            if (getLockObject(parentJobId) != lock)
                throw new WFNoSuchJobException(MessageFormat.format("Job {0} has ended; it does not take the response of job {1}", String.valueOf(parentJobId), String.valueOf(childJobId)));

            ParentChild parentChild = parentJobInfo.find(parentJobId);
            ParentRegistrationBean prb = registrations.get(parentJobId);
            boolean waiting = (parentChild != null && prb != null);
            if (sendParentUpdate && !waiting)
                throw new WFRetryException(MessageFormat.format("Job {0} does not wait for its children now; the response of job {1} is kept", String.valueOf(parentJobId), String.valueOf(childJobId)));

            insertChild(parentJobId, childJobId, sendParentUpdate ? RESPONDED : REGISTERED, queueName, fromEndHandler);
            // a parent that does not wait wakes the child when it ends
            if (!waiting)
                return null;

            Long child = Long.valueOf(childJobId);
            if (!sendParentUpdate) {
                if (!parentChild.getChildJobsVec(RESPONDED).contains(child))
                    parentChild.setChildJobStatus(childJobId, REGISTERED);
                return null;
            }

            HashMap gathered = responses.get(parentJobId);
            if (casePacket != null) {
                // a repeated response of the same child replaces its variables
                if (!parentChild.getChildJobsVec(RESPONDED).contains(child)) {
                    for (Object name : casePacket.keySet()) {
                        if (gathered.containsKey(name))
                            throw new WFMultipleChildrenSameCPException(MessageFormat.format(
                                    "Variable {0} of job {1} has already been sent to job {2} by another child", name, String.valueOf(childJobId), String.valueOf(parentJobId)));
                    }
                }
                gathered.putAll(casePacket);
            }
            parentChild.setChildJobStatus(childJobId, RESPONDED);

            if (!isConditionMet(parentChild))
                return null;

            context.logDebug(MessageFormat.format("Children of job {0} meet its waiting condition {1}; waking it up", String.valueOf(parentJobId), prb.getParentWaitingCondition()));
            Object result = context.getRemoteInterface().sendCasePacket(prb.getQueueName(), parentJobId, gathered);
            registrations.remove(parentJobId);
            return result;
        }
    }

    private boolean isConditionMet(ParentChild parentChild) {
        int responded = parentChild.getChildJobsVec(RESPONDED).size();
        String condition = parentChild.getWaitingCondition();
        if ("COUNT".equals(condition))
            return responded >= parentChild.getChildWaitCount();
        if ("ANY".equals(condition))
            return responded > 0;
        return responded > 0 && parentChild.getChildJobsVec(REGISTERED).isEmpty();
    }

    /**
     * True while the child runs its end handlers, which start at the step "STARTING CLEANUP".
     */
    private boolean isInEndHandler(WFContext childContext) {
        if (childContext == null)
            return false;
        try {
            Object step = childContext.getAttribute("STEP_NAME");
            return step != null && (step.equals("STARTING CLEANUP") || step.toString().startsWith("EndHandler"));
        } catch (WFException e) {
            return false;
        }
    }

    private void insertChild(long parentJobId, long childJobId, String notifiedStatus, String queueName, boolean fromEndHandler)
            throws WFConnectivityException, WFDBException {
        Connection con = DBUtils.getSystemDBConnection(false);
        try {
            new ChildDAO(con).insert(parentJobId, childJobId, notifiedStatus, queueName, fromEndHandler, ChildDAO.INITIAL);
            con.commit();
        } catch (SQLException e) {
            rollback(con);
            throwDBException(e);
        } finally {
            DBUtils.releaseSystemDBConnection(con);
        }
    }

    /**
     * Marks the children whose responses the parent job has taken with wake-up status Y, on the
     * connection the parent is persisted with; the caller commits.
     */
    public void updateChildrenStatus(Connection con, long jobId) throws WFConnectivityException, WFDBException {
        ParentChild parentChild = parentJobInfo.find(jobId);
        if (parentChild == null)
            return;
        try {
            for (Object childJobId : parentChild.getChildJobsVec(RESPONDED))
                ChildDAO.updateChildrenStatus(con, ((Long) childJobId).longValue(), ChildDAO.SUCCESS);
        } catch (SQLException e) {
            throwDBException(e);
        }
    }

    /**
     * The parent job has left the node it waited in: it waits for no more responses. Its
     * children stay known until it ends.
     */
    public void wakeUpAndCleanUpJobs(long jobId) {
        Object lock = getLockObject(jobId);
        synchronized (lock != null ? lock : responses) {
            registrations.remove(jobId);
            responses.remove(jobId);
        }
    }

    /**
     * The parent job ends: every child recorded in CHILD gets the parent's outcome as wake-up
     * status and is handed to the wake-up monitor. If CHILD cannot be read, the rows stay and the
     * children are woken at the next start of the server.
     *
     * @param childList the children the parent has taken responses from (MASTER_CHILD_JOBS).
     * @param how 0 if the parent finished normally.
     * @param e why the parent ended otherwise, or null.
     */
    public void wakeUpAndCleanUpJobs(long jobId, Vector childList, int how, Exception e) {
        registrations.remove(jobId);
        responses.remove(jobId);
        parentJobInfo.remove(jobId);

        boolean success = (how == 0);
        HashMap<Long, String> children = null;
        Connection con = null;
        try {
            con = DBUtils.getSystemDBConnection(false);
            children = ChildDAO.fetchChildren(con, jobId);
            for (Long childJobId : children.keySet())
                ChildDAO.updateChildrenStatus(con, childJobId.longValue(), success ? ChildDAO.SUCCESS : ChildDAO.FAILURE);
            con.commit();
        } catch (WFConnectivityException ex) {
            context.logError(MessageFormat.format("Children of job {0} cannot be woken now: {1}", String.valueOf(jobId), ex.getMessage()));
            return;
        } catch (SQLException ex) {
            rollback(con);
            context.logError(MessageFormat.format("Children of job {0} cannot be woken now: {1}", String.valueOf(jobId), ex.getMessage()));
            return;
        } finally {
            if (con != null)
                DBUtils.releaseSystemDBConnection(con);
        }

        if (childList != null) {
            for (Object childJobId : childList) {
                if (!children.containsKey(childJobId))
                    context.logWarning(MessageFormat.format("Child job {0} of job {1} is not recorded; it is not woken", childJobId, String.valueOf(jobId)));
            }
        }
        for (Long childJobId : children.keySet())
            wakeUpMonitor.insert(new WakeUpMonitorData(jobId, childJobId.longValue(), children.get(childJobId), e, success, false));
    }

    /**
     * Wakes the child in its queue and then deletes its CHILD row.
     *
     * @return false if the wake-up is to be tried again.
     */
    boolean wakeUpChild(WakeUpMonitorData data) {
        HashMap<String, Object> casePacket = new HashMap<String, Object>();
        casePacket.put("PARENT_JOB_ID", Long.valueOf(data.getParentJobId()));
        casePacket.put("WAKE_UP_STATUS", data.isSuccess() ? ChildDAO.SUCCESS : ChildDAO.FAILURE);
        if (data.getException() != null)
            casePacket.put("WAKE_UP_EXCEPTION", data.getException().getMessage());

        try {
            context.getRemoteInterface().sendCasePacket(data.getQueueName(), data.getChildJobId(), casePacket);
        } catch (RemoteException e) {
            context.logDebug(MessageFormat.format("Job {0} cannot be woken now: {1}", String.valueOf(data.getChildJobId()), e.getMessage()));
            return false;
        } catch (WFException e) {
            if (e instanceof WFConnectivityException || e instanceof WFSuspendedException || e instanceof WFTransactionException) {
                context.logDebug(MessageFormat.format("Job {0} cannot be woken now: {1}", String.valueOf(data.getChildJobId()), e.getMessage()));
                return false;
            }
            // the child does not wait (any more)
            context.logDebug(MessageFormat.format("Job {0} is not woken in queue {1}: {2}", String.valueOf(data.getChildJobId()), data.getQueueName(), e.getMessage()));
        }

        if (data.isParentUnreachable())
            parentSyncFailureMonitor.delete(data.getChildJobId());
        try {
            doDBCleanUp(data.getChildJobId());
        } catch (Exception e) {
            context.logDebug2(e.getMessage());
            dbCleanUpMonitor.insert(data.getChildJobId());
        }
        return true;
    }

    /**
     * Deletes the CHILD row of the child job.
     */
    public void doDBCleanUp(Long jobId) throws WFConnectivityException, SQLException {
        Connection con = DBUtils.getSystemDBConnection(false);
        try {
            new ChildDAO(con).delete(jobId.longValue());
            con.commit();
        } catch (SQLException e) {
            rollback(con);
            throw e;
        } finally {
            DBUtils.releaseSystemDBConnection(con);
        }
    }

    /**
     * Hands the children whose parent is no longer running to the wake-up monitor; a child that
     * responded from its end handler has finished and only loses its row.
     *
     * @return false if CHILD could not be read.
     */
    private boolean wakeUpOrphanChildren() {
        Connection con = null;
        try {
            con = DBUtils.getSystemDBConnection(true);
            ArrayList<ChildDAO> orphans = ChildDAO.loadOrphanChildren(con);
            if (orphans == null)
                return true;
            for (Iterator<ChildDAO> it = orphans.iterator(); it.hasNext();) {
                ChildDAO child = it.next();
                if (child.getFromEndHandler())
                    dbCleanUpMonitor.insert(child.getChildJobId());
                else
                    wakeUpMonitor.insert(new WakeUpMonitorData(child.getParentJobId().longValue(), child.getChildJobId().longValue(),
                            child.getQueueName(), null, ChildDAO.SUCCESS.equals(child.getWakeUpStatus()), false));
            }
            return true;
        } catch (WFConnectivityException e) {
            context.logError(MessageFormat.format("Children of ended jobs cannot be read: {0}", e.getMessage()));
        } catch (SQLException e) {
            context.logError(MessageFormat.format("Children of ended jobs cannot be read: {0}", e.getMessage()));
        } finally {
            if (con != null)
                DBUtils.releaseSystemDBConnection(con);
        }
        return false;
    }

    private static void throwDBException(SQLException e) throws WFConnectivityException, WFDBException {
        if (DBUtils.isDBConnectionFailure(e))
            throw new WFConnectivityException(e.getMessage(), e);
        throw new WFDBException(e.getMessage(), e);
    }

    private static void rollback(Connection con) {
        try {
            if (con != null)
                con.rollback();
        } catch (SQLException e) {
            // the connection is lost; the original error is reported
        }
    }
}
