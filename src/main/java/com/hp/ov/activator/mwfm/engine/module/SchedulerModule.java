/*
 * Two daemon threads started in init do the work. The service thread counts down and calls
 * addToActivationQueue, which commits the row's state and appends the id to activationQueue. The
 * activation thread in run takes ids in order and calls activate. activationQueue is both the list
 * and the monitor both threads and stopAsMaster use. Each database step borrows a system
 * connection, commits explicitly, calls scheduleNextJob on that connection so the count-down
 * follows the change, and releases it in finally. Cluster and lifecycle hooks lead to
 * becomeMasterScheduler/startAsMaster or to stopAsMaster.
 */
package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.mwfm.ScheduleInfo;
import com.hp.ov.activator.mwfm.ScheduledJobDescriptor;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFIllegalStateChangeException;
import com.hp.ov.activator.mwfm.component.WFJobNotStartedException;
import com.hp.ov.activator.mwfm.component.WFLockedException;
import com.hp.ov.activator.mwfm.component.WFMasterSlaveException;
import com.hp.ov.activator.mwfm.component.WFMaxWorkListLengthException;
import com.hp.ov.activator.mwfm.component.WFNoSuchJobException;
import com.hp.ov.activator.mwfm.component.WFOfflineException;
import com.hp.ov.activator.mwfm.component.WFQueryException;
import com.hp.ov.activator.mwfm.component.WFScheduledJobCPChangedException;
import com.hp.ov.activator.mwfm.component.WFSchedulingException;
import com.hp.ov.activator.mwfm.component.WFShutdownInProgressException;
import com.hp.ov.activator.mwfm.component.WFSuspendedException;
import com.hp.ov.activator.mwfm.component.WFValidationException;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.object.NextScheduledJob;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Starts jobs at the time of their schedule (module "scheduler_module"). The jobs are kept in
 * SCHEDULED_JOBS through SchedulerBean. SchedulerService counts down to the earliest waiting job
 * and hands it to addToActivationQueue; the module's activation thread then starts it through the
 * engine's session with the job's id, start node and user, and the engine deletes the row in the
 * transaction that persists the new job. Only the master node of the module runs the count-down
 * and takes new or changed schedules.
 * <p>
 * A job with a REOCCURING_PERIOD starts with a new job id each time, and its row moves on to the
 * next start: the period times REOCCURING_PERIOD_UNIT milliseconds (a unit of 0 counts as 1)
 * later or, when FIRST_START_TIME_MONTH_DAY is set, the period in months later on that day of the
 * month (or the month's last day). Without HANDLE_MISSED_SCHEDULINGS, starts already past are
 * skipped. The last start before REOCCURENCE_END_TIME runs with the row's own job id.
 * <p>
 * A job the engine cannot take now (node suspended, locked or busy, database lost) is tried again
 * after retry_interval milliseconds (default 5000); one that can never start is dropped.
 */
public class SchedulerModule extends WorkflowManagerModule implements SchedulerInterface, ScheduleRunner, Runnable {

    /**
     * Values handed to SchedulerService.setMasterSlaveState: startAsMaster sends MASTER once the
     * leftover rows are sorted out, and stopAsMaster sends SLAVE.
     */
    private static final int MASTER = 1;
    private static final int SLAVE = 0;

    private static final String RETRY_INTERVAL = "retry_interval";

    /** The fields a map filter may name. */
    private static final List<String> QUERY_KEYS = Arrays.asList("JOB_ID", "SERVICE_ID", "WORKFLOW_ORDER_ID", "WORKFLOW_TYPE", "WORKFLOW_STATE");

    /**
     * Milliseconds the activation thread waits after a start that must be tried again;
     * setRetry_interval replaces it when the module parameter is given.
     */
    private long retryInterval = 5000;

    /**
     * The service and both threads are created in init; isActive stays true while either thread is
     * alive.
     */
    private SchedulerService service = null;
    private Thread serviceThread = null;
    private Thread activationThread = null;

    /** Jobs whose time has come, in NEXT_ACTIVATION_STATE until the activation thread takes them. */
    private LinkedList<Long> activationQueue = new LinkedList<Long>();

    /**
     * Set by shutdown before it wakes the activation thread; run reads it under the queue's
     * monitor, both before waiting and after each wake-up.
     */
    private boolean shutdown = false;

    public void init(HashMap params) throws WFConfigException, WFException {
        // The master-slave state is created before the threads start. Both threads run on master
        // and slave alike; only startAsMaster lets the service count down.
        super.init(params);
        createMasterSlaveState();

        service = new SchedulerService(this);
        serviceThread = new Thread(service, "scheduler service");
        // Daemon threads do not keep the JVM alive on their own.
        serviceThread.setDaemon(true);
        serviceThread.start();
        activationThread = new Thread(this, "scheduler activation");
        activationThread.setDaemon(true);
        activationThread.start();
    }

    public void setRetry_interval(String s) throws WFConfigException {
        try {
            // No range check: any value Long.parseLong accepts is stored, so "abc" raises
            // WFConfigException and "2500" sets 2.5 seconds.
            retryInterval = Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156", "''{0}'' is not a valid value for parameter {1}"), s, RETRY_INTERVAL));
        }
    }

    public void shutdown() {
        // Order matters: the flag is set before notifyAll, so the woken activation thread sees it
        // and returns instead of waiting again.
        shutdown = true;
        service.shutdown();
        synchronized (activationQueue) {
            activationQueue.notifyAll();
        }
        try {
            // A failure to remove the master-slave entry is only logged, so shutdown always
            // completes.
            deleteMasterSlaveEntry();
        } catch (WFException e) {
            context.logError(e.getMessage());
        }
    }

    public boolean isActive() {
        return serviceThread.isAlive() || activationThread.isAlive();
    }

    public void suspend() {
        // The flag makes becomeMasterScheduler refuse the master role until resume; stopAsMaster
        // drops the jobs queued but not yet started.
        isSuspended = true;
        stopAsMaster();
    }

    public void resume() {
        isSuspended = false;
        // When KeepAliveModule reports lock state 1, the node counts as locked and stays slave
        // even though suspension has ended.
        if (KeepAliveModule.getLockState() == 1)
            isLocked = true;
        if (isLocked)
            context.logInfo("Scheduler module is locked. It will be in slave state");
        else
            becomeMasterScheduler(null);
    }

    public void locked() {
        // Same effect as suspend, through isLocked instead of isSuspended.
        isLocked = true;
        stopAsMaster();
    }

    public void unlocked() {
        isLocked = false;
        becomeMasterScheduler(null);
    }

    public void nodeDown(ClusterNodeBean node) {
        // The host name of the node that went down is handed on to becomeMaster, so this node may
        // take over the master role that node held.
        becomeMasterScheduler(node.getHostName());
    }

    public void nodeLocked(ClusterNodeBean node) {
        becomeMasterScheduler(node.getHostName());
    }

    public void nodeSuspended(ClusterNodeBean node) {
        becomeMasterScheduler(node.getHostName());
    }

    public boolean becomeMasterNode(String newMasterNode) throws WFIllegalStateChangeException, WFConnectivityException, WFMasterSlaveException {
        // Read before super.becomeMasterNode, so startAsMaster runs only on a change from slave to
        // master and a repeated call does not restart the count-down.
        boolean wasMaster = isCurrentNodeAlreadyMaster;
        boolean master = super.becomeMasterNode(newMasterNode);
        if (master && !wasMaster)
            startAsMaster();
        return master;
    }

    public void becomeSlave(String newMasterNode) throws WFConnectivityException, WFMasterSlaveException {
        super.becomeSlave(newMasterNode);
        // The superclass records the new master before the count-down stops and the queue is
        // cleared here.
        stopAsMaster();
    }

    /**
     * Takes the master role unless this node has it or may not have it; the given node is the
     * one that went down, was locked or was suspended.
     */
    private void becomeMasterScheduler(String node) {
        // Returns at once if this node is already master, suspended or locked; otherwise only
        // becomeMaster decides.
        if (isCurrentNodeAlreadyMaster || isSuspended || isLocked)
            return;
        try {
            // false means another node holds the master role; nothing changes here.
            if (!becomeMaster(node))
                return;
        } catch (WFException e) {
            context.logError(MessageFormat.format("Scheduler module cannot become master: {0}", e.getMessage()));
            return;
        }
        // Set before startAsMaster, because scheduleNextJob does nothing while this flag is false.
        isCurrentNodeAlreadyMaster = true;
        startAsMaster();
    }

    /**
     * Puts the jobs a former master had taken but not started back to waiting (or deletes those
     * that run already) and starts the count-down.
     */
    private void startAsMaster() {
        context.logInfo("Scheduler module is master");
        Connection con = null;
        try {
            con = DBUtils.getSystemDBConnection(false);
            // Only the keys, the job ids, are used. Each is checked against the running jobs: with
            // ids 7 and 9 taken and 7 found in RunningJobsBean, row 7 is deleted and row 9 is put
            // back to waiting.
            LinkedHashMap<Long, Long> started = SchedulerBean.getStartedScheduledJobs(con);
            Vector<Long> running = new Vector<Long>();
            Vector<Long> waiting = new Vector<Long>();
            for (Long jobId : started.keySet()) {
                if (RunningJobsBean.jobExists(con, jobId.longValue()))
                    running.add(jobId);
                else
                    waiting.add(jobId);
            }
            if (!running.isEmpty())
                SchedulerBean.deleteJobsAtStartup(running, con);
            if (!waiting.isEmpty())
                SchedulerBean.updateJobsAtStartup(waiting, con);
            // Rows are sorted out and committed before the service becomes master, so the first
            // count-down already includes the jobs put back to waiting.
            con.commit();

            service.setMasterSlaveState(MASTER);
            scheduleNextJob(con);
        } catch (WFConnectivityException e) {
            context.logError(MessageFormat.format("Scheduled jobs cannot be read: {0}", e.getMessage()));
            stopAsMaster();
        } catch (SQLException e) {
            rollback(con);
            context.logError(MessageFormat.format("Scheduled jobs cannot be read: {0}", e.getMessage()));
            stopAsMaster();
        } finally {
            if (con != null)
                DBUtils.releaseSystemDBConnection(con);
        }
    }

    /**
     * Stops the count-down and drops the jobs not started yet; the next master takes them.
     */
    private void stopAsMaster() {
        // Cleared first, so a concurrent scheduleNextJob and the re-queue in run already treat the
        // node as slave.
        isCurrentNodeAlreadyMaster = false;
        service.setMasterSlaveState(SLAVE);
        service.reset();
        synchronized (activationQueue) {
            // Ids dropped here keep their rows in SCHEDULED_JOBS; startAsMaster on the next master
            // finds them.
            activationQueue.clear();
        }
    }

    /**
     * Has the service count down to the earliest waiting job, if this node is master.
     */
    private void scheduleNextJob(Connection con) throws SQLException {
        // Called after every change to SCHEDULED_JOBS; on a slave it does nothing, since the
        // master's own calls keep its count-down current.
        if (!isCurrentNodeAlreadyMaster)
            return;
        NextScheduledJob next = SchedulerBean.getNextScheduledJob(con);
        // No waiting row left: the service stops counting down until a new job or change calls
        // this again.
        if (next == null)
            service.reset();
        else
            service.setNextJob(next);
    }

    private void checkMaster() throws WFMasterSlaveException {
        // Add, modify and public delete fail fast on a slave, before any connection is taken.
        if (!isCurrentNodeAlreadyMaster)
            throw new WFMasterSlaveException(MessageFormat.format("Module {0} is not master on cluster node {1}",
                    context.getModuleName(), WorkflowManagerUtils.getHostName()));
    }

    private void checkSchedule(ScheduleInfo scheduleInfo) throws WFValidationException {
        // Only the schedule time is checked here: 0 or a negative value is refused, every other
        // field goes unchecked to SchedulerBean.
        if (scheduleInfo.getScheduleTime() <= 0)
            throw new WFValidationException("The schedule time must be set");
    }

    public void logDebug(String message) {
        context.logDebug(message);
    }

    public void logInfo(String message) {
        context.logInfo(message);
    }

    /**
     * Marks the job as taken, queues it for the activation thread and counts down to the next
     * one. A job that cannot be marked stays waiting and is taken when this node next becomes
     * master.
     */
    public void addToActivationQueue(long jobId) {
        Connection con = null;
        try {
            // Runs on the service thread.
            con = DBUtils.getSystemDBConnection(false);
            // Committed before the id is queued. If this node later loses the master role, the
            // next master's startAsMaster finds the row among the taken jobs.
            SchedulerBean.setActivationStatus(jobId, SchedulerBean.NEXT_ACTIVATION_STATE, con);
            con.commit();
            synchronized (activationQueue) {
                activationQueue.addLast(Long.valueOf(jobId));
                activationQueue.notifyAll();
            }
            // Counts down to the next waiting job on the same connection, after the current one
            // has left the waiting state.
            scheduleNextJob(con);
        } catch (WFConnectivityException e) {
            context.logError(MessageFormat.format("Scheduled job {0} cannot be started: {1}", String.valueOf(jobId), e.getMessage()));
        } catch (SQLException e) {
            // On failure the id is not queued and the state change is rolled back, so the row
            // keeps waiting.
            rollback(con);
            context.logError(MessageFormat.format("Scheduled job {0} cannot be started: {1}", String.valueOf(jobId), e.getMessage()));
        } finally {
            if (con != null)
                DBUtils.releaseSystemDBConnection(con);
        }
    }

    /**
     * The activation thread: starts the queued jobs one after the other.
     */
    public void run() {
        while (true) {
            Long jobId;
            synchronized (activationQueue) {
                // The loop guards against spurious wake-ups; interrupts are ignored, so only
                // shutdown or a new id ends the wait.
                while (!shutdown && activationQueue.isEmpty()) {
                    try {
                        activationQueue.wait();
                    } catch (InterruptedException e) {
                    }
                }
                // Checked before removing an id, so ids still queued at shutdown are left
                // unstarted.
                if (shutdown)
                    return;
                jobId = activationQueue.removeFirst();
            }
            // A job to try again goes to the tail only while this node is master; after
            // stopAsMaster cleared the queue it is not put back. The wait releases the monitor; a
            // new id or shutdown ends it before retryInterval runs out.
            if (!activate(jobId.longValue())) {
                synchronized (activationQueue) {
                    if (isCurrentNodeAlreadyMaster)
                        activationQueue.addLast(jobId);
                    try {
                        activationQueue.wait(retryInterval);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    /**
     * Starts the scheduled job through the engine.
     *
     * @return false if the job is to be tried again.
     */
    private boolean activate(long jobId) {
        ScheduledJobDescriptor job = null;
        long nextTime;
        Connection con = null;
        try {
            con = DBUtils.getSystemDBConnection(false);
            try {
                // Read again on the activation thread, because the job may have been changed or
                // deleted since the service took it.
                job = SchedulerBean.getScheduledJobDescriptor(jobId, con);
            } catch (WFNoSuchJobException e) {
                // deleted since its time came
                return true;
            } catch (WFScheduledJobCPChangedException e) {
                // A job whose case packet changed can never start, so its row is deleted and
                // committed at once; true keeps it from being retried.
                SchedulerBean.deleteScheduledJob(jobId, con);
                con.commit();
                context.logError(MessageFormat.format(MsgHandler.getString("1433", "job {0} is deleted from the database due to {1}"),
                        String.valueOf(jobId), e.getMessage()));
                return true;
            }
            // Worked out before the start, so the engine call below knows whether this start is
            // the row's last.
            nextTime = nextScheduleTime(job.scheduleInfo);
            // the last start of a repeating job is a single one, and its row goes with it
            if (nextTime < 0 && job.scheduleInfo.getRepeatingPeriod() > 0)
                SchedulerBean.updateJobReoccurence(jobId, con);
            // ACTIVATED_STATE is committed together with the reoccurrence update before the engine
            // call, so a new master's startAsMaster sees the row as taken.
            SchedulerBean.setActivationStatus(jobId, SchedulerBean.ACTIVATED_STATE, con);
            con.commit();
        } catch (WFConnectivityException e) {
            context.logError(MessageFormat.format("Scheduled job {0} cannot be read: {1}", String.valueOf(jobId), e.getMessage()));
            // Read failures return false and are retried; the rollback leaves the row in
            // NEXT_ACTIVATION_STATE.
            return false;
        } catch (SQLException e) {
            rollback(con);
            context.logError(MessageFormat.format("Scheduled job {0} cannot be read: {1}", String.valueOf(jobId), e.getMessage()));
            return false;
        } finally {
            if (con != null)
                DBUtils.releaseSystemDBConnection(con);
        }

        HashMap casePacket = job.getSelectedCasePacketVars();
        // A job stored without case packet variables still starts, with an empty map.
        if (casePacket == null)
            casePacket = new HashMap();
        try {
            context.logInfo(MessageFormat.format("Starting scheduled job {0} of workflow {1}", String.valueOf(jobId), job.getName()));
            // A single or last start passes the row's own id and true; a repeating start passes -1
            // and false, and the row stays for moveOn.
            if (nextTime < 0)
                context.getRemoteInterface().getLocalInterface().startJob(job.getName(), casePacket, job.getStepName(), jobId, job.userName, true);
            else
                context.getRemoteInterface().getLocalInterface().startJob(job.getName(), casePacket, job.getStepName(), -1L, job.userName, false);
        } catch (Exception e) {
            // These exceptions mean the engine cannot take the job now. The row goes back from
            // ACTIVATED_STATE to NEXT_ACTIVATION_STATE, and false re-queues it after
            // retryInterval.
            if (e instanceof RemoteException || e instanceof WFConnectivityException || e instanceof WFSuspendedException
                    || e instanceof WFLockedException || e instanceof WFOfflineException || e instanceof WFShutdownInProgressException
                    || e instanceof WFMaxWorkListLengthException || e instanceof WFJobNotStartedException) {
                context.logWarning(MessageFormat.format("Scheduled job {0} cannot be started now: {1}", String.valueOf(jobId), e.getMessage()));
                setActivationStatus(jobId, SchedulerBean.NEXT_ACTIVATION_STATE);
                return false;
            }
            context.logError(MessageFormat.format("Scheduled job {0} of workflow {1} cannot be started: {2}", String.valueOf(jobId), job.getName(), e.getMessage()));
            // Any other failure of a single or last start drops the row; taken=true skips the
            // existence check, which an ACTIVATED row would not pass.
            if (nextTime < 0) {
                try {
                    deleteScheduledJob(jobId, true);
                } catch (WFException ex) {
                    context.logError(ex.getMessage());
                }
                return true;
            }
        }
        // Also reached after a failed repeating start: that start is skipped and the row moves on
        // to its next time.
        if (nextTime >= 0)
            moveOn(job, nextTime);
        return true;
    }

    /**
     * Sets the repeating job's row to its next start and counts down again.
     */
    private void moveOn(ScheduledJobDescriptor job, long nextTime) {
        ScheduleInfo info = job.scheduleInfo;
        // A copy of the schedule with only the time replaced.
        ScheduleInfo next = new ScheduleInfo(nextTime, info.getRepeatingPeriod(), info.getRepeatingPeriodUnit(), info.getEndRepeating(),
                info.getGroupId(), info.getDescription(), info.getStatus(), info.isCurrent(), info.getFirstStartTimeMonthDay(),
                info.getRepeatingType(), info.isHandlePastSchedulings());
        // The constructor does not take the service id, so it is set on its own; otherwise
        // modifyScheduledJob would store the row without it.
        next.setServiceId(job.getServiceId());
        Connection con = null;
        try {
            con = DBUtils.getSystemDBConnection(false);
            SchedulerBean.modifyScheduledJob(job.getJobId(), next, con);
            // One transaction with the new time, so the row is never waiting at its old, already
            // started time. On failure it stays ACTIVATED, and the error is only logged.
            SchedulerBean.setActivationStatus(job.getJobId(), SchedulerBean.WAITING_STATE, con);
            con.commit();
            scheduleNextJob(con);
        } catch (WFConnectivityException e) {
            context.logError(MessageFormat.format("Scheduled job {0} cannot be set to its next start: {1}", String.valueOf(job.getJobId()), e.getMessage()));
        } catch (SQLException e) {
            rollback(con);
            context.logError(MessageFormat.format("Scheduled job {0} cannot be set to its next start: {1}", String.valueOf(job.getJobId()), e.getMessage()));
        } finally {
            if (con != null)
                DBUtils.releaseSystemDBConnection(con);
        }
    }

    /**
     * @return the next start of a repeating job, or -1 if the job does not start again.
     */
    private long nextScheduleTime(ScheduleInfo info) {
        // 0 or less means a single start, so its last start is also its first.
        if (info.getRepeatingPeriod() <= 0)
            return -1;
        long now = System.currentTimeMillis();
        long next = info.getScheduleTime();
        // Always steps at least once. Example: every 2 hours, scheduled at 10:00, now 15:30,
        // missed starts not handled: 12:00 and 14:00 are past, so 16:00 is returned; handling them
        // returns 12:00.
        do {
            if (info.getFirstStartTimeMonthDay() > 0) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(next);
                // Day 1 first, so adding months never rolls over. For day 31 from 31 January: 1
                // January, 1 February, then min(31, 28) gives 28 February in a common year; the
                // next step gives 31 March. Only date fields change, so the time of day stays.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.add(Calendar.MONTH, (int) info.getRepeatingPeriod());
                cal.set(Calendar.DAY_OF_MONTH, (int) Math.min(info.getFirstStartTimeMonthDay(), cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
                next = cal.getTimeInMillis();
            } else {
                next += info.getRepeatingPeriod() * Math.max(info.getRepeatingPeriodUnit(), 1);
            }
        } while (!info.isHandlePastSchedulings() && next <= now);
        // An end time of 0 or less means no end; a next start after the end makes this the last
        // start.
        if (info.getEndRepeating() > 0 && next > info.getEndRepeating())
            return -1;
        return next;
    }

    /**
     * Errors are only logged; activate uses this to put a job back for another try.
     */
    private void setActivationStatus(long jobId, int status) {
        Connection con = null;
        try {
            con = DBUtils.getSystemDBConnection(false);
            SchedulerBean.setActivationStatus(jobId, status, con);
            con.commit();
        } catch (WFConnectivityException e) {
            context.logError(e.getMessage());
        } catch (SQLException e) {
            rollback(con);
            context.logError(e.getMessage());
        } finally {
            if (con != null)
                DBUtils.releaseSystemDBConnection(con);
        }
    }

    public void addScheduledJob(long jobId, HashMap casePacket, String workflowName, long workflowVersion,
            String initNode, ScheduleInfo scheduleInfo, String userName)
            throws WFMasterSlaveException, WFValidationException, WFSchedulingException, WFConnectivityException, WFDBException {
        checkMaster();
        checkSchedule(scheduleInfo);
        // Taken outside the try: a WFConnectivityException reaches the caller directly and there
        // is no connection to release.
        Connection con = DBUtils.getSystemDBConnection(false);
        try {
            SchedulerBean.addScheduledJob(jobId, casePacket, workflowName, workflowVersion, initNode,
                    System.currentTimeMillis(), scheduleInfo, userName, con);
            con.commit();
            // Counts down again, so a new job earlier than the current count-down is started
            // first.
            scheduleNextJob(con);
        } catch (SQLException e) {
            rollback(con);
            throwDBException(e);
        } finally {
            DBUtils.releaseSystemDBConnection(con);
        }
    }

    public ScheduledJobDescriptor[] getScheduledJobs(String filter, String order, String userName, AuthModule auth)
            throws WFConnectivityException, WFDBException {
        // -1 reads every row the user may trace, with no row limit.
        return readScheduledJobs(filter, order, userName, auth, -1);
    }

    public ScheduledJobDescriptor[] getScheduledJobs(String filter, String order, String userName, AuthModule auth, int maxRows)
            throws WFConnectivityException, WFDBException {
        return readScheduledJobs(filter, order, userName, auth, maxRows);
    }

    public ScheduledJobDescriptor[] getScheduledJobs(HashMap<String, String> filter, String order, String userName, AuthModule auth)
            throws WFConnectivityException, WFDBException {
        // No key check here: an unknown key matches no job, so the result is empty, and maxRows 0
        // returns all matches.
        return select(readScheduledJobs(null, order, userName, auth, -1), filter, 0);
    }

    public ScheduledJobDescriptor[] getScheduledJobs(HashMap<String, String> filter, String order, String userName, AuthModule auth, int maxRows)
            throws WFQueryException, WFConnectivityException, WFDBException {
        for (String key : filter.keySet()) {
            // Keys are compared case-sensitively against QUERY_KEYS, so "job_id" raises
            // WFQueryException.
            if (!QUERY_KEYS.contains(key))
                throw new WFQueryException(MessageFormat.format("Scheduled jobs cannot be selected by {0}; the fields are {1}", key, QUERY_KEYS));
        }
        // All rows are read (-1) and maxRows is applied in select, since a row limit on the read
        // could cut off jobs that match.
        return select(readScheduledJobs(null, order, userName, auth, -1), filter, maxRows);
    }

    /**
     * @param maxRows the most rows to read, or -1 for all.
     */
    private ScheduledJobDescriptor[] readScheduledJobs(String filter, String order, String userName, AuthModule auth, int maxRows)
            throws WFConnectivityException, WFDBException {
        Connection con = DBUtils.getSystemDBConnection(false);
        try {
            ScheduledJobDescriptor[] jobs;
            // Any negative maxRows counts as all rows, not just -1.
            if (maxRows < 0)
                jobs = SchedulerBean.getScheduledJobs(filter, order, userName, auth, con);
            else
                jobs = SchedulerBean.getScheduledJobs(filter, order, userName, auth, con, maxRows);
            // the bean deletes the rows whose case packet can no longer be read
            con.commit();
            return jobs;
        } catch (SQLException e) {
            rollback(con);
            throwDBException(e);
            // Never reached, because throwDBException always throws, but Java still requires a
            // return here.
            return null;
        } finally {
            DBUtils.releaseSystemDBConnection(con);
        }
    }

    /**
     * @param maxRows the most jobs to return, or 0 for all.
     */
    private static ScheduledJobDescriptor[] select(ScheduledJobDescriptor[] jobs, HashMap<String, String> filter, int maxRows) {
        ArrayList<ScheduledJobDescriptor> selected = new ArrayList<ScheduledJobDescriptor>();
        // Stops as soon as maxRows jobs match, keeping the read order: with maxRows 2 and matches
        // at positions 1, 3 and 4, jobs 1 and 3 are returned.
        for (int i = 0; i < jobs.length && (maxRows <= 0 || selected.size() < maxRows); i++) {
            if (matches(jobs[i], filter))
                selected.add(jobs[i]);
        }
        return selected.toArray(new ScheduledJobDescriptor[selected.size()]);
    }

    private static boolean matches(ScheduledJobDescriptor job, HashMap<String, String> filter) {
        // Every entry must match; an empty filter matches every job.
        for (Map.Entry<String, String> entry : filter.entrySet()) {
            String value = null;
            // JOB_ID is compared as a decimal string, so "7" matches job 7 and "007" does not.
            if (entry.getKey().equals("JOB_ID"))
                value = String.valueOf(job.getJobId());
            else if (entry.getKey().equals("SERVICE_ID"))
                value = job.getServiceId();
            else if (entry.getKey().equals("WORKFLOW_ORDER_ID"))
                value = job.getWorkflowOrderId();
            else if (entry.getKey().equals("WORKFLOW_TYPE"))
                value = job.getWorkflowType();
            else if (entry.getKey().equals("WORKFLOW_STATE"))
                value = job.getWorkflowState();
            // A field with no value, or a key not handled above, fails the job; otherwise the
            // values match without regard to case, so "active" matches "ACTIVE".
            if (value == null || !value.equalsIgnoreCase(entry.getValue()))
                return false;
        }
        return true;
    }

    public int getScheduledJobsCount(String userName, AuthModule auth) {
        int count = 0;
        Connection con = null;
        try {
            con = DBUtils.getSystemDBConnection(true);
            // One count per trace role. Example: {ops=3, NO TRACE ROLE=2, admin=4} for a user in
            // ops only gives 5.
            Hashtable<String, Integer> traceRoleCount = SchedulerBean.retrieveScheduledJobCount(con);
            for (Map.Entry<String, Integer> entry : traceRoleCount.entrySet()) {
                // the bean counts jobs without a trace role under this name
                if (auth == null || entry.getKey().equals("NO TRACE ROLE") || auth.isInRole(userName, entry.getKey()))
                    count += entry.getValue().intValue();
            }
        } catch (WFConnectivityException e) {
            // The count stays 0, because the failure comes before the loop adds anything.
            context.logError(MessageFormat.format("Scheduled jobs cannot be counted: {0}", e.getMessage()));
        } catch (SQLException e) {
            context.logError(MessageFormat.format("Scheduled jobs cannot be counted: {0}", e.getMessage()));
        } finally {
            if (con != null)
                DBUtils.releaseSystemDBConnection(con);
        }
        return count;
    }

    public void modifyScheduledJob(long jobId, ScheduleInfo scheduleInfo)
            throws WFMasterSlaveException, WFValidationException, WFNoSuchJobException, WFConnectivityException, WFDBException {
        checkMaster();
        checkSchedule(scheduleInfo);
        Connection con = DBUtils.getSystemDBConnection(false);
        try {
            // An unknown id throws WFNoSuchJobException before anything is written; the connection
            // is still released in finally.
            checkExists(jobId, con);
            SchedulerBean.modifyScheduledJob(jobId, scheduleInfo, con);
            con.commit();
            // Counts down again, since the new time may come before or after the current
            // count-down.
            scheduleNextJob(con);
        } catch (SQLException e) {
            rollback(con);
            throwDBException(e);
        } finally {
            DBUtils.releaseSystemDBConnection(con);
        }
    }

    public void deleteScheduledJob(long jobId)
            throws WFMasterSlaveException, WFNoSuchJobException, WFConnectivityException, WFDBException {
        checkMaster();
        // The public call checks that the row exists, so an unknown id raises
        // WFNoSuchJobException.
        deleteScheduledJob(jobId, false);
    }

    /**
     * @param taken true for a job in ACTIVATED_STATE, which the lists no longer show.
     */
    private void deleteScheduledJob(long jobId, boolean taken) throws WFNoSuchJobException, WFConnectivityException, WFDBException {
        Connection con = DBUtils.getSystemDBConnection(false);
        try {
            // A taken row would fail this check, which is why activate passes taken=true.
            if (!taken)
                checkExists(jobId, con);
            SchedulerBean.deleteScheduledJob(jobId, con);
            con.commit();
            // Counts down again; if the deleted job was the one counted down to, the next waiting
            // job takes its place.
            scheduleNextJob(con);
        } catch (SQLException e) {
            rollback(con);
            throwDBException(e);
        } finally {
            DBUtils.releaseSystemDBConnection(con);
        }
    }

    private void checkExists(long jobId, Connection con) throws WFNoSuchJobException, SQLException {
        if (!SchedulerBean.scheduledJobExist(jobId, con))
            throw new WFNoSuchJobException(MessageFormat.format(MsgHandler.getString("1430", "Scheduled job with id {0} does not exist"), String.valueOf(jobId)));
    }

    /**
     * Deletes the job's row on the engine's connection, which the engine commits with the job it
     * starts.
     */
    public void deleteJob(long jobId, Connection conn) throws WFConnectivityException, WFDBException {
        // No commit, rollback or release here: the connection and its transaction belong to the
        // caller, and the count-down is not recalculated.
        try {
            SchedulerBean.deleteScheduledJob(jobId, conn);
        } catch (SQLException e) {
            throwDBException(e);
        }
    }

    private static void throwDBException(SQLException e) throws WFConnectivityException, WFDBException {
        // Always throws: a lost connection becomes WFConnectivityException, every other SQL error
        // WFDBException, both keeping the SQLException as cause.
        if (DBUtils.isDBConnectionFailure(e))
            throw new WFConnectivityException(e.getMessage(), e);
        throw new WFDBException(e.getMessage(), e);
    }

    private static void rollback(Connection con) {
        try {
            // con is null when taking the connection failed, so there is nothing to roll back.
            if (con != null)
                con.rollback();
        } catch (SQLException e) {
            // the connection is lost; the original error is reported
        }
    }
}
