package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFIllegalOperationException;
import com.hp.ov.activator.mwfm.component.WFIllegalStateChangeException;
import com.hp.ov.activator.mwfm.engine.ThreadManager;
import com.hp.ov.activator.mwfm.engine.WFMEngine;
import com.hp.ov.activator.mwfm.engine.WFManager;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.object.CasePacket;
import com.hp.ov.activator.util.ActivatorVersion;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * The node's membership of the cluster ("keep_alive"). At init it enters the node in
 * CLUSTERNODELIST (and its virtual IP, when one is configured, in VIRTUALIPLIST) and then keeps
 * its heartbeat there on a thread of its own. It holds the node's states, which the engine and
 * the remote API read through the static getters: online, suspended (by an administrator),
 * locked, and internally suspended.
 * <p>
 * The node suspends itself internally when the database is lost (performSuspend): the modules
 * are suspended and the engine's workers halted, and the jobs wait in memory. The heartbeat
 * thread keeps trying the database and resumes the node once it answers.
 * <p>
 * In a cluster (a distribution module is configured) each heartbeat also watches the other
 * nodes. A node that is offline, or whose heartbeat is older than node_timeout by the database's
 * clock, has failed: the running node that first marks it taken over (column TAKEOVER) restarts
 * the failed node's persisted jobs from the transaction_manager on its own engine, tells the
 * modules (nodeDown, so that master-only modules take the master role over, then takeover) and,
 * with auto_virtual_ip_takeover, takes over the virtual IPs the failed node held. Another node
 * seen suspended or locked is passed to the modules' nodeSuspended and nodeLocked. Moving a
 * virtual IP only updates VIRTUALIPLIST: the address itself is moved outside the workflow
 * manager.
 */
public class KeepAliveModule extends WorkflowManagerModule implements Runnable
{
    /** State types of updateState: the columns ONLINESTATE, SUSPENDSTATE and LOCKSTATE. */
    public static final int ONLINE_STATE = 10;
    public static final int SUSPEND_STATE = 11;
    public static final int LOCK_STATE = 12;

    /** Values of the column STATUS. */
    public static final int NODE_STATUS_STARTING = 10;
    public static final int NODE_STATUS_RUNNING = 20;
    public static final int NODE_STATUS_SHUTTING_DOWN = 30;

    private static final String HEARTBEAT_INTERVAL = "heartbeat_interval";
    private static final String NODE_TIMEOUT = "node_timeout";
    private static final long DEFAULT_HEARTBEAT_INTERVAL = 10000L;

    private static volatile int onlineState = ClusterNodeBean.ONLINE_STATE_OFF;
    private static volatile int suspendState = ClusterNodeBean.SUSPEND_STATE_OFF;
    private static volatile int lockState = ClusterNodeBean.LOCK_STATE_OFF;
    /** 1 while the node is suspended because the database was lost. */
    private static volatile int internalSuspendState = 0;
    /** True while the modules and workers are being suspended for an internal suspend. */
    private static volatile boolean performingInternalSuspend = false;
    /** True from init until the engine runs. */
    private static volatile boolean justInitialized = false;
    private static volatile boolean autoVirtualIPTakeover = false;

    /** Milliseconds between two heartbeats, and between two tries of a lost database. */
    private long heartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;

    /**
     * Milliseconds without a heartbeat after which another node has failed; 0 for three heartbeat
     * intervals.
     */
    private long nodeTimeout = 0;

    /** The virtual IP of this node, with its subnet mask and network interface; none by default. */
    private String virtualIP;
    private String subnetMask;
    private String interfaceName;

    /** The threads taking failed nodes over, by the name of the failed node. */
    private final HashMap<String, Thread> failoverThreads = new HashMap<String, Thread>();

    /** This node's row of CLUSTERNODELIST. */
    private ClusterNodeBean node;

    /** The rows of CLUSTERNODELIST as read at the last heartbeat, by host name. */
    private LinkedHashMap<String, ClusterNodeBean> clusterNodes = new LinkedHashMap<String, ClusterNodeBean>();

    /** The init-on-startup workflows the engine has started on this node. */
    private Vector<String> initedOnStartupWorkflows = new Vector<String>();

    /** When the node last came online. */
    private volatile long onlineTime;

    /** Set when a state of the node could not be written to the database. */
    private volatile boolean stateNotificationFailed = false;

    /** Asks the heartbeat thread to try the database at once. */
    private volatile boolean checkDatabase = false;

    /** An internal suspend whose modules and workers the heartbeat thread still has to suspend. */
    private volatile boolean suspendPending = false;

    /** Set at shutdown: the node no longer suspends or resumes itself. */
    private volatile boolean failoverStopped = false;

    private volatile boolean shutdown = false;

    /** Jobs restarted from the database at start that have not run their first step yet. */
    private int jobsRecoveredStarted = 0;

    /** The persisted jobs this node left when it last stopped; restarted once the engine runs. */
    private Vector<Long> jobsToRecover;

    /** The system user, for sessions to other nodes. */
    private String systemUser;
    private String systemPassword;

    private Thread heartbeatThread;
    private final Object stateLock = new Object();
    private final Object waitObject = new Object();

    public static int getOnlineState()
    {
        return onlineState;
    }

    /**
     * 1 if the node is suspended, by an administrator or internally.
     */
    public static int getSuspendState()
    {
        return (suspendState == ClusterNodeBean.SUSPEND_STATE_ON || internalSuspendState == 1) ? ClusterNodeBean.SUSPEND_STATE_ON
            : ClusterNodeBean.SUSPEND_STATE_OFF;
    }

    public static int getInternalSuspendState()
    {
        return internalSuspendState;
    }

    public static boolean isPerformingInternalSuspend()
    {
        return performingInternalSuspend;
    }

    public static int getLockState()
    {
        return lockState;
    }

    public static boolean isJustInitialized()
    {
        return justInitialized;
    }

    public static boolean getAutoVirtualIPTakeover()
    {
        return autoVirtualIPTakeover;
    }

    public void setHeartbeat_interval(String value) throws WFConfigException
    {
        try
        {
            heartbeatInterval = Long.parseLong(value.trim());
        }
        catch (RuntimeException e)
        {
            heartbeatInterval = 0;
        }
        if (heartbeatInterval <= 0)
            throw new WFConfigException(MessageFormat.format("''{0}'' is not a valid value for parameter {1}", value, HEARTBEAT_INTERVAL));
    }

    public void setNode_timeout(String value) throws WFConfigException
    {
        try
        {
            nodeTimeout = Long.parseLong(value.trim());
        }
        catch (RuntimeException e)
        {
            nodeTimeout = -1;
        }
        if (nodeTimeout < 0)
            throw new WFConfigException(MessageFormat.format("''{0}'' is not a valid value for parameter {1}", value, NODE_TIMEOUT));
    }

    public void setAuto_virtual_ip_takeover(String value)
    {
        autoVirtualIPTakeover = Boolean.valueOf(value == null ? null : value.trim()).booleanValue();
    }

    public void setVirtual_ip(String value)
    {
        virtualIP = emptyToNull(value);
    }

    public void setSubnet_mask(String value)
    {
        subnetMask = emptyToNull(value);
    }

    public void setInterface(String value)
    {
        interfaceName = emptyToNull(value);
    }

    private static String emptyToNull(String value)
    {
        return (value == null || value.trim().length() == 0) ? null : value.trim();
    }

    /**
     * Enters the node in CLUSTERNODELIST, online, neither suspended nor locked and not taken over,
     * with its virtual IP in VIRTUALIPLIST, and starts the heartbeat thread.
     */
    public void init(HashMap params) throws WFConfigException, WFException
    {
        super.init(params);

        node = new ClusterNodeBean();
        node.setHostName(WorkflowManagerUtils.getHostName());
        node.setIpAddress(WorkflowManagerUtils.getHostAddress());
        node.setPort(WFManager.getModuleManager().getWfmConfig().getPort());
        node.setVersion(ActivatorVersion.getVersion());
        node.setVirtualIP(virtualIP);
        node.setSubnetMask(subnetMask);
        node.setInterfaceName(interfaceName);

        Connection conn = DBUtils.getSystemDBConnection(false);
        try
        {
            node.joinCluster(conn, false);
            node.updateStartUpTime(conn);
            node.updateHeartBeat(conn);
            node.updateNodeStatus(conn, NODE_STATUS_STARTING);
            node.updateTakeOver(conn, null);
            node.updateOnlineState(conn, ClusterNodeBean.ONLINE_STATE_ON);
            if (virtualIP != null)
            {
                // a node that starts holds its own virtual IP
                VirtualIPListBean vip = new VirtualIPListBean();
                vip.setNodeOriginallyConfigured(node.getHostName());
                vip.setNodeCurrentlyConfigured(node.getHostName());
                vip.setInterfaceName(interfaceName);
                vip.joinVirtualIPSetup(conn);
            }
            conn.commit();
            refreshClusterNodesCache(conn);
        }
        catch (Exception e)
        {
            try
            {
                conn.rollback();
            }
            catch (SQLException re)
            {
                // the error that made the start fail is reported
            }
            throw new WFException(MessageFormat.format("Cannot enter cluster node {0} in CLUSTERNODELIST: {1}", node.getHostName(), e.getMessage()), e);
        }
        finally
        {
            DBUtils.releaseSystemDBConnection(conn);
        }

        jobsToRecover = ((TransactionModule) context.getModule("transaction_manager")).getJobIdsToBeRecovered(node.getHostName());

        onlineState = ClusterNodeBean.ONLINE_STATE_ON;
        suspendState = ClusterNodeBean.SUSPEND_STATE_OFF;
        lockState = ClusterNodeBean.LOCK_STATE_OFF;
        internalSuspendState = 0;
        justInitialized = true;
        onlineTime = System.currentTimeMillis();

        heartbeatThread = new Thread(this, "keep alive");
        heartbeatThread.setDaemon(true);
        heartbeatThread.start();
        context.logInfo(MessageFormat.format("Cluster node {0} is online", node.getHostName()));
    }

    /**
     * The engine runs: the node is no longer just initialized.
     */
    public void resume()
    {
        super.resume();
        if (justInitialized)
        {
            justInitialized = false;
            recoverJobs(node.getHostName(), jobsToRecover, false);
            try
            {
                updateNodeStatus(NODE_STATUS_RUNNING);
            }
            catch (WFException e)
            {
                context.logError(MessageFormat.format("Cannot set the status of cluster node {0}: {1}", node.getHostName(), e.getMessage()));
            }
        }
    }

    /**
     * The heartbeat: every heartbeat interval (or at once when asked) the node's heartbeat is
     * written and the list of cluster nodes read again. A lost database suspends the node; once
     * the database answers again, the node resumes. In a cluster, failed nodes are then taken
     * over.
     */
    public void run()
    {
        while (!shutdown)
        {
            synchronized (waitObject)
            {
                if (!checkDatabase && !suspendPending && !shutdown)
                {
                    try
                    {
                        waitObject.wait(heartbeatInterval);
                    }
                    catch (InterruptedException e)
                    {
                        // a new round starts
                    }
                }
            }
            if (shutdown)
                break;

            if (suspendPending)
                completeInternalSuspend();
            checkDatabase = false;

            boolean databaseAnswers = heartbeat();
            if (failoverStopped)
                continue;
            if (internalSuspendState == 1)
            {
                if (databaseAnswers)
                {
                    try
                    {
                        performResume(true, stateNotificationFailed);
                    }
                    catch (WFException e)
                    {
                        context.logError(MessageFormat.format("Cluster node {0} could not resume: {1}", node.getHostName(), e.getMessage()));
                    }
                }
            }
            else if (!databaseAnswers)
            {
                performSuspend();
            }
            else if (stateNotificationFailed)
            {
                try
                {
                    persistStates();
                }
                catch (WFException e)
                {
                    context.logError(MessageFormat.format("Cannot write the states of cluster node {0}: {1}", node.getHostName(), e.getMessage()));
                }
            }
            if (databaseAnswers && internalSuspendState == 0)
                takeOverFailedNodes();
        }
    }

    /**
     * In a cluster, starts taking over each other node that has failed, unless this node is still
     * starting, suspended or locked.
     */
    private void takeOverFailedNodes()
    {
        if (!DistributedWFManagerModule.isRunningInCluster() || justInitialized || getSuspendState() == ClusterNodeBean.SUSPEND_STATE_ON
            || lockState == ClusterNodeBean.LOCK_STATE_ON)
            return;
        for (Iterator<ClusterNodeBean> it = getAllClusterNodes().values().iterator(); it.hasNext();)
        {
            ClusterNodeBean clusterNode = it.next();
            if (!clusterNode.getHostName().equals(node.getHostName()) && hasFailed(clusterNode))
                startTakeover(clusterNode.getHostName());
        }
    }

    /**
     * A node has failed when no node took it over yet and it is offline, or its last heartbeat is
     * older than the node timeout by the database's clock.
     */
    private boolean hasFailed(ClusterNodeBean clusterNode)
    {
        if (clusterNode.getTakeover() != null)
            return false;
        if (clusterNode.getOnlineState() == ClusterNodeBean.ONLINE_STATE_OFF)
            return true;
        if (clusterNode.getHeartbeatTime() == null || clusterNode.getCurrentTimstamp() == null)
            return false;
        long timeout = (nodeTimeout > 0) ? nodeTimeout : 3 * heartbeatInterval;
        return clusterNode.getCurrentTimstamp().getTime() - clusterNode.getHeartbeatTime().getTime() > timeout;
    }

    /**
     * Takes the failed node over on a thread of its own, unless that runs already.
     */
    private void startTakeover(final String failedNode)
    {
        synchronized (failoverThreads)
        {
            if (failoverStopped || failoverThreads.containsKey(failedNode))
                return;
            Thread thread = new Thread("failover of " + failedNode)
            {
                public void run()
                {
                    try
                    {
                        takeOverNode(failedNode);
                    }
                    finally
                    {
                        synchronized (failoverThreads)
                        {
                            failoverThreads.remove(failedNode);
                        }
                    }
                }
            };
            thread.setDaemon(true);
            failoverThreads.put(failedNode, thread);
            thread.start();
        }
    }

    /**
     * Takes the failed node over, unless another node was first: marks it offline and taken over
     * by this node, restarts its persisted jobs here, drops its remaining node-job relations,
     * tells the modules and, with auto_virtual_ip_takeover, moves the virtual IPs it held here.
     */
    private void takeOverNode(String failedNode)
    {
        ClusterNodeBean failed;
        Connection conn = null;
        try
        {
            conn = DBUtils.getSystemDBConnection(false);
            // the row stays locked until the commit, so that only one node takes the failed one over
            failed = ClusterNodeBean.getSpecificClusterNode(conn, failedNode, true);
            if (failed == null || !hasFailed(failed))
            {
                conn.rollback();
                return;
            }
            failed.updateHeartBeatOnlineStateAndTakeOver(conn, node.getHostName(), ClusterNodeBean.ONLINE_STATE_OFF);
            conn.commit();
        }
        catch (Exception e)
        {
            takeoverFailed(conn, failedNode, e);
            return;
        }
        finally
        {
            if (conn != null)
                DBUtils.releaseSystemDBConnection(conn);
        }
        context.logInfo(MessageFormat.format("Cluster node {0} takes over the failed cluster node {1}", node.getHostName(), failedNode));

        int recovered = recoverJobs(failedNode, null, true);

        conn = null;
        try
        {
            conn = DBUtils.getSystemDBConnection(false);
            // when the jobs cannot be read they stay in the database and the failed node is taken
            // over again later
            if (recovered < 0)
                failed.updateTakeOver(conn, null);
            else
            {
                RunningJobsBean.removeAllNodeJobRelationsFromHost(conn, failedNode);
                if (autoVirtualIPTakeover)
                    takeOverVirtualIPs(conn, failedNode);
            }
            conn.commit();
        }
        catch (Exception e)
        {
            takeoverFailed(conn, failedNode, e);
        }
        finally
        {
            if (conn != null)
                DBUtils.releaseSystemDBConnection(conn);
        }
        if (recovered < 0)
            return;

        for (Iterator<WorkflowManagerModule> it = WFManager.getModuleManager().getAllModules().values().iterator(); it.hasNext();)
        {
            WorkflowManagerModule module = it.next();
            if (module == this)
                continue;
            try
            {
                module.nodeDown(failed);
                module.takeover(failedNode);
            }
            catch (RuntimeException e)
            {
                context.logError(MessageFormat.format("Module {0} could not take over from the failed cluster node {1}: {2}", module.context.getModuleName(), failedNode, e));
            }
        }
        try
        {
            refreshClusterNodesCache();
        }
        catch (WFException e)
        {
            // the next heartbeat reads the cluster nodes again
        }
        context.logInfo(MessageFormat.format("Cluster node {0} took over the failed cluster node {1} with {2} jobs", node.getHostName(), failedNode, recovered));
    }

    /**
     * Restarts persisted jobs of a node on this engine through the transaction_manager, each at
     * the node it had reached: the given job ids, or else all the node's jobs; a failover for
     * the jobs of a failed node, a recovery for this node's own jobs at start.
     *
     * @return the number of jobs restarted, or -1 if the jobs cannot be read.
     */
    private int recoverJobs(String fromNode, Vector<Long> jobIds, boolean failover)
    {
        TransactionModule transactionModule = (TransactionModule) context.getModule("transaction_manager");
        WFMEngine engine = WFManager.getEngine();
        if (transactionModule == null || engine == null)
            return 0;
        int recovered = 0;
        try
        {
            if (jobIds == null)
                jobIds = transactionModule.getJobIdsToBeRecovered(fromNode);
            Long previous = null;
            for (Iterator<Long> it = jobIds.iterator(); it.hasNext() && !failoverStopped;)
            {
                Long jobId = it.next();
                // a job of a unique workflow has its node-job relation besides
                if (jobId.equals(previous))
                    continue;
                previous = jobId;
                // null for a node-job relation without a persisted job
                CasePacket casePacket = transactionModule.getCasePacket(jobId.longValue());
                if (casePacket == null)
                    continue;
                HashMap vars = casePacket.cloneVariables();
                vars.put("HOST_NAME", node.getHostName());
                if (!failover)
                    synchronized (this)
                    {
                        jobsRecoveredStarted++;
                    }
                try
                {
                    engine.startProcess(casePacket.getWorkflowName(), vars, (String) casePacket.getCPVariableValue("STEP_NAME"), jobId.longValue(), null, null,
                        casePacket.getStartTime(), false, failover);
                    recovered++;
                }
                catch (WFException e)
                {
                    notRestarted(jobId, fromNode, failover, e);
                }
                catch (WFConfigException e)
                {
                    notRestarted(jobId, fromNode, failover, e);
                }
            }
        }
        catch (WFException e)
        {
            context.logError(MessageFormat.format("The jobs of cluster node {0} cannot be read: {1}", fromNode, e.getMessage()));
            if (e instanceof WFConnectivityException)
                setDbFailureOnTakeover(true);
            return -1;
        }
        return recovered;
    }

    private void notRestarted(Long jobId, String fromNode, boolean failover, Exception e)
    {
        if (!failover)
            decrementJobsRecoveredStarted();
        context.logError(MessageFormat.format("Job {0} of cluster node {1} could not be restarted: {2}", jobId, fromNode, e.getMessage()));
    }

    /**
     * Records that this node holds the virtual IPs the failed node held, on this node's interface
     * when one is configured. The caller commits.
     */
    private void takeOverVirtualIPs(Connection conn, String failedNode) throws SQLException
    {
        LinkedHashMap<String, VirtualIPListBean> setup = VirtualIPListBean.getAllVirtualIPSetup(conn);
        if (setup == null)
            return;
        for (Iterator<VirtualIPListBean> it = setup.values().iterator(); it.hasNext();)
        {
            VirtualIPListBean vip = it.next();
            if (!failedNode.equals(vip.getNodeCurrentlyConfigured()))
                continue;
            vip.setNodeCurrentlyConfigured(node.getHostName());
            if (interfaceName != null)
                vip.setInterfaceName(interfaceName);
            vip.updateNodeCurrentlyConfiguredAndInterface(conn);
            context.logInfo(MessageFormat.format("The virtual IP of cluster node {0} moves from {1} to {2}", vip.getNodeOriginallyConfigured(), failedNode,
                node.getHostName()));
        }
    }

    /**
     * Logs a failed takeover and rolls back; a lost database is checked by the heartbeat thread.
     */
    private void takeoverFailed(Connection conn, String failedNode, Exception e)
    {
        context.logError(MessageFormat.format("Cluster node {0} cannot take over the failed cluster node {1}: {2}", node.getHostName(), failedNode, e.getMessage()));
        if (conn != null)
        {
            try
            {
                conn.rollback();
            }
            catch (SQLException re)
            {
                // the first error is reported
            }
        }
        if (e instanceof WFConnectivityException || (e instanceof SQLException && DBUtils.isDBConnectionFailure((SQLException) e)))
            setDbFailureOnTakeover(true);
    }

    /**
     * Writes the heartbeat, with the load figures of the distribution module if it has any, and
     * reads the cluster nodes again.
     *
     * @return false if the database cannot be reached.
     */
    private boolean heartbeat()
    {
        Connection conn = null;
        try
        {
            conn = DBUtils.getSystemDBConnection(false);
            LoadDescriptor load = null;
            WorkflowManagerModule distribution = context.getModule("distribution_module");
            if (distribution instanceof DistributedWFManagerModule)
                load = ((DistributedWFManagerModule) distribution).getData();
            if (load != null)
                node.updateHeartBeatAndLoadData(conn, load);
            else
                node.updateHeartBeat(conn);
            conn.commit();
            refreshClusterNodesCache(conn);
            return true;
        }
        catch (WFConnectivityException e)
        {
            context.logWarning(MessageFormat.format("Heartbeat of cluster node {0} failed: {1}", node.getHostName(), e.getMessage()));
            return false;
        }
        catch (SQLException e)
        {
            context.logWarning(MessageFormat.format("Heartbeat of cluster node {0} failed: {1}", node.getHostName(), e.getMessage()));
            try
            {
                conn.rollback();
            }
            catch (SQLException re)
            {
                // the connection is judged by the first error
            }
            return !DBUtils.isDBConnectionFailure(e);
        }
        finally
        {
            if (conn != null)
                DBUtils.releaseSystemDBConnection(conn);
        }
    }

    private void wakeUp()
    {
        synchronized (waitObject)
        {
            waitObject.notifyAll();
        }
    }

    /**
     * Suspends the node internally because the database is lost.
     */
    public void performSuspend()
    {
        performSuspend(true);
    }

    /**
     * Suspends the node internally because the database is lost: from now on the node takes no
     * new work and the engine's jobs wait. The heartbeat thread resumes the node once the
     * database answers again. Nothing happens if the node is suspended internally already.
     *
     * @param suspendNow true to suspend the modules and halt the workers in the calling thread;
     *                   false to leave that to the heartbeat thread, for a caller (an engine
     *                   worker) that must not wait for it.
     */
    public void performSuspend(boolean suspendNow)
    {
        synchronized (stateLock)
        {
            if (shutdown || failoverStopped || internalSuspendState == 1)
                return;
            internalSuspendState = 1;
            performingInternalSuspend = true;
        }
        context.logWarning(MessageFormat.format("The database cannot be reached: cluster node {0} is suspended until it answers again", node.getHostName()));
        if (suspendNow)
        {
            completeInternalSuspend();
        }
        else
        {
            suspendPending = true;
            wakeUp();
        }
    }

    /**
     * Halts the engine's workers and suspends the modules for an internal suspend.
     */
    private void completeInternalSuspend()
    {
        suspendPending = false;
        ThreadManager threadManager = ThreadManager.getInstance();
        if (threadManager != null)
            threadManager.haltWorkers();
        if (suspendState == ClusterNodeBean.SUSPEND_STATE_OFF)
            suspendModules();
        performingInternalSuspend = false;
        context.logInfo(MessageFormat.format("Cluster node {0} is suspended internally", node.getHostName()));
    }

    /**
     * Resumes the node: ends the internal suspend or the suspend by an administrator. The modules
     * resume once the node is suspended in neither way.
     *
     * @param internal     true to end the internal suspend (the database answers again), false to
     *                     end the suspend by an administrator.
     * @param persistState true to write the node's states to CLUSTERNODELIST.
     * @return true if the node runs now.
     */
    public boolean performResume(boolean internal, boolean persistState) throws WFConnectivityException, WFDBException
    {
        synchronized (stateLock)
        {
            if (shutdown)
                return false;
            if (internal && (internalSuspendState == 0 || performingInternalSuspend || suspendPending))
                return getSuspendState() == ClusterNodeBean.SUSPEND_STATE_OFF;
        }
        boolean modulesSuspended = getSuspendState() == ClusterNodeBean.SUSPEND_STATE_ON;
        if (internal)
        {
            if (persistState)
                persistStates();
            internalSuspendState = 0;
            onlineTime = System.currentTimeMillis();
            DBUtils.resumeAllWaitingThreads();
            ThreadManager threadManager = ThreadManager.getInstance();
            if (threadManager != null)
                threadManager.releaseWorkers();
        }
        else if (persistState)
        {
            updateState(SUSPEND_STATE, false);
        }
        else
        {
            suspendState = ClusterNodeBean.SUSPEND_STATE_OFF;
        }
        boolean running = getSuspendState() == ClusterNodeBean.SUSPEND_STATE_OFF;
        if (running && modulesSuspended)
            resumeModules();
        context.logInfo(MessageFormat.format(running ? "Cluster node {0} resumed" : "Cluster node {0} stays suspended", node.getHostName()));
        return running;
    }

    /**
     * Suspends the node on an administrator's request: it takes no new jobs, and the modules are
     * suspended. Running jobs go on.
     *
     * @param persistState true to write the suspend state to CLUSTERNODELIST.
     * @return true when the node is suspended.
     */
    public boolean suspendClusterNode(boolean persistState) throws WFConnectivityException, WFDBException
    {
        boolean modulesRunning = getSuspendState() == ClusterNodeBean.SUSPEND_STATE_OFF;
        if (persistState)
            updateState(SUSPEND_STATE, true);
        else
            suspendState = ClusterNodeBean.SUSPEND_STATE_ON;
        if (modulesRunning)
            suspendModules();
        context.logInfo(MessageFormat.format("Cluster node {0} suspended", node.getHostName()));
        return true;
    }

    /**
     * Refuses an administrator's suspend while the node is suspending itself.
     */
    public void checkIfInProcessOfTakingOver() throws WFIllegalStateChangeException
    {
        if (performingInternalSuspend)
            throw new WFIllegalStateChangeException(MessageFormat.format("Cluster node {0} is being suspended internally", node.getHostName()));
    }

    /**
     * Writes one state of the node to CLUSTERNODELIST and keeps it.
     *
     * @param stateType ONLINE_STATE, SUSPEND_STATE or LOCK_STATE.
     * @param on        true for on (1), false for off (0).
     */
    public void updateState(int stateType, boolean on) throws WFConnectivityException, WFDBException
    {
        int value = on ? 1 : 0;
        Connection conn = DBUtils.getSystemDBConnection(false);
        try
        {
            switch (stateType)
            {
                case ONLINE_STATE:
                    node.updateOnlineState(conn, value);
                    break;
                case SUSPEND_STATE:
                    node.updateSuspendState(conn, value);
                    break;
                case LOCK_STATE:
                    node.updateLockState(conn, value);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown state type " + stateType);
            }
            conn.commit();
        }
        catch (SQLException e)
        {
            stateUpdateFailed(conn, e);
        }
        finally
        {
            DBUtils.releaseSystemDBConnection(conn);
        }

        switch (stateType)
        {
            case ONLINE_STATE:
                onlineState = value;
                break;
            case SUSPEND_STATE:
                suspendState = value;
                break;
            default:
                lockState = value;
        }
    }

    /**
     * Writes all states of the node to CLUSTERNODELIST.
     */
    private void persistStates() throws WFConnectivityException, WFDBException
    {
        Connection conn = DBUtils.getSystemDBConnection(false);
        try
        {
            node.updateOnlineStateIpAddressAndVersion(conn, onlineState, node.getIpAddress(), node.getVersion());
            node.updateSuspendState(conn, suspendState);
            node.updateLockState(conn, lockState);
            conn.commit();
            stateNotificationFailed = false;
        }
        catch (SQLException e)
        {
            stateUpdateFailed(conn, e);
        }
        finally
        {
            DBUtils.releaseSystemDBConnection(conn);
        }
    }

    /**
     * Rolls back and throws; a lost connection is remembered, so that the states are written
     * again, and suspends the node.
     */
    private void stateUpdateFailed(Connection conn, SQLException e) throws WFConnectivityException, WFDBException
    {
        String msg = MessageFormat.format("Cannot write the state of cluster node {0}: {1}", node.getHostName(), e.getMessage());
        context.logError(msg);
        try
        {
            conn.rollback();
        }
        catch (SQLException re)
        {
            // the first error is reported
        }
        if (DBUtils.isDBConnectionFailure(e))
        {
            stateNotificationFailed = true;
            performSuspend();
            throw new WFConnectivityException(msg, e);
        }
        throw new WFDBException(msg, e);
    }

    /**
     * Writes the node's status (NODE_STATUS_*) to CLUSTERNODELIST.
     */
    public void updateNodeStatus(int status) throws WFConnectivityException, WFDBException
    {
        Connection conn = DBUtils.getSystemDBConnection(false);
        try
        {
            node.updateNodeStatus(conn, status);
            conn.commit();
        }
        catch (SQLException e)
        {
            stateUpdateFailed(conn, e);
        }
        finally
        {
            DBUtils.releaseSystemDBConnection(conn);
        }
    }

    private void suspendModules()
    {
        for (Iterator<WorkflowManagerModule> it = WFManager.getModuleManager().getAllModules().values().iterator(); it.hasNext();)
        {
            WorkflowManagerModule module = it.next();
            if (module != this)
                module.suspend();
        }
    }

    private void resumeModules()
    {
        for (Iterator<WorkflowManagerModule> it = WFManager.getModuleManager().getAllModules().values().iterator(); it.hasNext();)
        {
            WorkflowManagerModule module = it.next();
            if (module != this)
                module.resume();
        }
    }

    public void setStateNotificationFailure(boolean failed)
    {
        stateNotificationFailed = failed;
        if (failed)
        {
            checkDatabase = true;
            wakeUp();
        }
    }

    public boolean hasStateNotificationFailed()
    {
        return stateNotificationFailed;
    }

    /**
     * A module lost the database while taking over work: the heartbeat thread tries the database
     * at once and suspends the node if it does not answer.
     */
    public void setDbFailureOnTakeover(boolean failed)
    {
        if (failed)
        {
            checkDatabase = true;
            wakeUp();
        }
    }

    /**
     * Reads the cluster nodes again.
     */
    public void refreshClusterNodesCache() throws WFConnectivityException, WFDBException
    {
        Connection conn = DBUtils.getSystemDBConnection(true);
        try
        {
            refreshClusterNodesCache(conn);
        }
        catch (SQLException e)
        {
            String msg = MessageFormat.format("Cannot read the cluster nodes: {0}", e.getMessage());
            context.logError(msg);
            if (DBUtils.isDBConnectionFailure(e))
                throw new WFConnectivityException(msg, e);
            throw new WFDBException(msg, e);
        }
        finally
        {
            DBUtils.releaseSystemDBConnection(conn);
        }
    }

    /**
     * Reads the cluster nodes again on the given connection. In a cluster, another node found
     * newly suspended or locked is passed to the modules' nodeSuspended or nodeLocked.
     */
    public void refreshClusterNodesCache(Connection conn) throws SQLException
    {
        LinkedHashMap<String, ClusterNodeBean> nodes = ClusterNodeBean.getAllClusterNodes(conn);
        if (nodes == null)
            nodes = new LinkedHashMap<String, ClusterNodeBean>();
        Vector<ClusterNodeBean> suspended = new Vector<ClusterNodeBean>();
        Vector<ClusterNodeBean> locked = new Vector<ClusterNodeBean>();
        synchronized (this)
        {
            for (Iterator<ClusterNodeBean> it = nodes.values().iterator(); it.hasNext();)
            {
                ClusterNodeBean clusterNode = it.next();
                ClusterNodeBean before = clusterNodes.get(clusterNode.getHostName());
                if (before == null || clusterNode.getHostName().equals(node.getHostName()))
                    continue;
                if (before.getSuspendState() == ClusterNodeBean.SUSPEND_STATE_OFF && clusterNode.getSuspendState() == ClusterNodeBean.SUSPEND_STATE_ON)
                    suspended.add(clusterNode);
                if (before.getLockState() == ClusterNodeBean.LOCK_STATE_OFF && clusterNode.getLockState() == ClusterNodeBean.LOCK_STATE_ON)
                    locked.add(clusterNode);
            }
            clusterNodes = nodes;
        }
        if (!DistributedWFManagerModule.isRunningInCluster() || justInitialized)
            return;
        for (Iterator<WorkflowManagerModule> it = WFManager.getModuleManager().getAllModules().values().iterator(); it.hasNext();)
        {
            WorkflowManagerModule module = it.next();
            if (module == this)
                continue;
            for (int i = 0; i < suspended.size(); i++)
                module.nodeSuspended(suspended.get(i));
            for (int i = 0; i < locked.size(); i++)
                module.nodeLocked(locked.get(i));
        }
    }

    /**
     * The cluster nodes by host name, as last read.
     */
    public synchronized LinkedHashMap<String, ClusterNodeBean> getAllClusterNodes()
    {
        return new LinkedHashMap<String, ClusterNodeBean>(clusterNodes);
    }

    /**
     * The cluster nodes of the primary site by host name, as last read.
     */
    public synchronized LinkedHashMap<String, ClusterNodeBean> getPrimaryClusterNodes()
    {
        LinkedHashMap<String, ClusterNodeBean> primary = new LinkedHashMap<String, ClusterNodeBean>();
        for (Iterator<ClusterNodeBean> it = clusterNodes.values().iterator(); it.hasNext();)
        {
            ClusterNodeBean clusterNode = it.next();
            if (clusterNode.getSiteState() == ClusterNodeBean.SITE_STATE_PRIMARY)
                primary.put(clusterNode.getHostName(), clusterNode);
        }
        return primary;
    }

    /**
     * Records in VIRTUALIPLIST that the virtual IP, which cluster node nodeName holds, is held by
     * the online cluster node targetNode on the given interface from now on. The address itself
     * is moved outside the workflow manager.
     */
    public void moveVirtualIP(String nodeName, String targetNode, String virtualIP, String interfaceName) throws WFIllegalOperationException,
        WFConnectivityException, WFDBException
    {
        Connection conn = DBUtils.getSystemDBConnection(false);
        try
        {
            LinkedHashMap<String, ClusterNodeBean> nodes = ClusterNodeBean.getAllClusterNodes(conn);
            if (nodes == null)
                nodes = new LinkedHashMap<String, ClusterNodeBean>();
            // the node configured with the virtual IP keys its row of VIRTUALIPLIST
            String owner = null;
            for (Iterator<ClusterNodeBean> it = nodes.values().iterator(); it.hasNext();)
            {
                ClusterNodeBean clusterNode = it.next();
                if (virtualIP != null && virtualIP.equals(clusterNode.getVirtualIP()))
                    owner = clusterNode.getHostName();
            }
            VirtualIPListBean vip = (owner == null) ? null : VirtualIPListBean.getSpecificVirtualIPSetup(conn, owner, true);
            ClusterNodeBean target = nodes.get(targetNode);
            String refusal = null;
            if (vip == null)
                refusal = MessageFormat.format("No cluster node is configured with the virtual IP {0}", virtualIP);
            else if (!vip.getNodeCurrentlyConfigured().equals(nodeName))
                refusal = MessageFormat.format("The virtual IP {0} is held by cluster node {1}, not by {2}", virtualIP, vip.getNodeCurrentlyConfigured(), nodeName);
            else if (target == null || target.getOnlineState() == ClusterNodeBean.ONLINE_STATE_OFF)
                refusal = MessageFormat.format("Cannot move the virtual IP {0} to {1}: it is not an online cluster node", virtualIP, targetNode);
            if (refusal != null)
            {
                conn.rollback();
                throw new WFIllegalOperationException(refusal);
            }
            vip.setNodeCurrentlyConfigured(targetNode);
            vip.setInterfaceName(interfaceName);
            vip.updateNodeCurrentlyConfiguredAndInterface(conn);
            conn.commit();
            context.logInfo(MessageFormat.format("The virtual IP {0} moves from cluster node {1} to {2} on interface {3}", virtualIP, nodeName, targetNode,
                interfaceName));
        }
        catch (SQLException e)
        {
            String msg = MessageFormat.format("Cannot move the virtual IP {0} from {1} to {2}: {3}", virtualIP, nodeName, targetNode, e.getMessage());
            context.logError(msg);
            try
            {
                conn.rollback();
            }
            catch (SQLException re)
            {
                // the first error is reported
            }
            if (DBUtils.isDBConnectionFailure(e))
                throw new WFConnectivityException(msg, e);
            throw new WFDBException(msg, e);
        }
        finally
        {
            DBUtils.releaseSystemDBConnection(conn);
        }
    }

    /**
     * The names of the init-on-startup workflows the engine has started on this node.
     */
    public Vector<String> getInitedOnStartupWorkflows()
    {
        return initedOnStartupWorkflows;
    }

    /**
     * When the node last came online (milliseconds since 1970).
     */
    public long getOnlineTime()
    {
        return onlineTime;
    }

    /**
     * A job restarted from the database at start has run its first step.
     */
    public synchronized void decrementJobsRecoveredStarted()
    {
        if (jobsRecoveredStarted > 0)
            jobsRecoveredStarted--;
    }

    public void setSystemUserAndPassword(String user, String password)
    {
        systemUser = user;
        systemPassword = password;
    }

    /**
     * The server is shutting down: from now on the node neither suspends nor resumes itself, and
     * takes no other node over; running takeovers are interrupted.
     */
    public void interruptFailoverThreads()
    {
        synchronized (failoverThreads)
        {
            failoverStopped = true;
            for (Iterator<Thread> it = failoverThreads.values().iterator(); it.hasNext();)
                it.next().interrupt();
        }
    }

    /**
     * Stops the heartbeat, releases the threads that wait for the database and takes the node
     * offline in CLUSTERNODELIST.
     */
    public void shutdown()
    {
        synchronized (stateLock)
        {
            if (shutdown)
                return;
            shutdown = true;
        }
        wakeUp();
        DBUtils.killAllWaitingThreads();
        try
        {
            updateState(ONLINE_STATE, false);
            context.logInfo(MessageFormat.format("Cluster node {0} is offline", node.getHostName()));
        }
        catch (WFException e)
        {
            context.logError(MessageFormat.format("Cannot take cluster node {0} offline: {1}", node.getHostName(), e.getMessage()));
        }
    }
}
