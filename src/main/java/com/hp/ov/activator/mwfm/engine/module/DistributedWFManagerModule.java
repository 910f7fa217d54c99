package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFUniqueWorkflowException;
import com.hp.ov.activator.mwfm.engine.UserSessionWrapper;
import com.hp.ov.activator.mwfm.engine.WFManagerSessionWrapper;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.object.WorkflowDefinition;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Base of the distribution modules (configured as "distribution_module"), which spread the
 * requests of the remote API over the nodes of a cluster. A node runs in a cluster once such a
 * module is configured; without one every request is served by the node itself.
 * <p>
 * The module keeps the relation between the jobs of unique workflows and the node running them
 * (rows of RUNNING_JOBS with PERSISTED 0) and knows the cluster nodes from the keep-alive module.
 */
public abstract class DistributedWFManagerModule extends WorkflowManagerModule
{
    /** Operation type of getOperationSpecificClusterNodes: dispatching a new job. */
    private static final int OPERATION_START_JOB = 5;

    /** Operation type of getOperationSpecificClusterNodes: the log calls, which name the node. */
    private static final int OPERATION_LOG_FILES = 10;

    /** Set when a distribution module has been initialised. */
    private static volatile boolean runningInCluster = false;

    /** When true, every load-balanced request is served by the node that received it. */
    private boolean dispatchLocal = false;

    /**
     * Whether this node runs in a cluster, that is whether a distribution module is configured.
     */
    public static boolean isRunningInCluster()
    {
        return runningInCluster;
    }

    public void init(HashMap config) throws WFConfigException, WFException
    {
        super.init(config);
        runningInCluster = true;
    }

    public boolean isDispatchLocal()
    {
        return dispatchLocal;
    }

    public void setDispatch_local(String value)
    {
        dispatchLocal = Boolean.valueOf(value == null ? null : value.trim()).booleanValue();
    }

    /**
     * The load figures this node publishes with its heartbeat, or null.
     */
    public abstract LoadDescriptor getData();

    /**
     * Invokes the method on the node the module chooses.
     */
    public abstract DistributedResponseContainer invokeLoadBalanced(Method method, Object[] args, UserSessionWrapper session, Vector<ClusterNodeBean> cluster,
        HashMap parameters) throws RemoteException;

    /**
     * Like invokeLoadBalanced, for a request that failed on its first node.
     */
    public abstract DistributedResponseContainer invokeLoadBalancedFailover(Method method, Object[] args, UserSessionWrapper session,
        Vector<ClusterNodeBean> cluster, HashMap parameters) throws RemoteException;

    /**
     * Invokes the method with the arguments on the local session (if given) and on each remote
     * session, one after the other. Each answer, or the exception it threw, is kept with the host
     * name of its node; a failing node does not stop the others.
     */
    public Vector<DistributedResponseContainer> invokeOnAll(Method method, Object[] args, WFManagerSessionWrapper localSession,
        Collection<WFManagerSessionWrapper> remoteSessions)
    {
        Vector<DistributedResponseContainer> results = new Vector<DistributedResponseContainer>();
        if (localSession != null)
            results.add(invoke(method, args, localSession));
        if (remoteSessions != null)
        {
            for (Iterator<WFManagerSessionWrapper> it = remoteSessions.iterator(); it.hasNext();)
                results.add(invoke(method, args, it.next()));
        }
        return results;
    }

    private DistributedResponseContainer invoke(Method method, Object[] args, WFManagerSessionWrapper session)
    {
        DistributedResponseContainer result = new DistributedResponseContainer();
        result.hostName = session.hostname;
        try
        {
            result.response = method.invoke(session.session, args);
        }
        catch (InvocationTargetException e)
        {
            Throwable cause = e.getCause();
            result.exception = (cause instanceof Exception) ? (Exception) cause : new Exception(cause);
        }
        catch (IllegalAccessException e)
        {
            result.exception = e;
        }
        context.logDebug2(MessageFormat.format("{0} on {1}: {2}", method.getName(), result.hostName,
            result.exception == null ? "done" : result.exception.toString()));
        return result;
    }

    /**
     * The online nodes that take part in the given operation: for dispatching a new job (5) those
     * that are neither suspended nor locked, this node among them (a job dispatched to it stays in
     * its own session); for the log calls (10), which look for the node they name, all of them;
     * for any other operation the other online nodes, since the callers pass this node's session
     * besides.
     */
    public Vector<ClusterNodeBean> getOperationSpecificClusterNodes(int operationType)
    {
        Vector<ClusterNodeBean> nodes = new Vector<ClusterNodeBean>();
        String localHost = WorkflowManagerUtils.getHostName();
        for (Iterator<ClusterNodeBean> it = getKeepAliveModule().getAllClusterNodes().values().iterator(); it.hasNext();)
        {
            ClusterNodeBean node = it.next();
            if (node.getOnlineState() != ClusterNodeBean.ONLINE_STATE_ON)
                continue;
            if (operationType == OPERATION_START_JOB)
            {
                if (node.getSuspendState() == ClusterNodeBean.SUSPEND_STATE_ON || node.getLockState() == ClusterNodeBean.LOCK_STATE_ON)
                    continue;
            }
            else if (operationType != OPERATION_LOG_FILES && node.getHostName().equals(localHost))
            {
                continue;
            }
            nodes.add(node);
        }
        return nodes;
    }

    /**
     * The cluster node of the given host name, or null if there is none.
     */
    public ClusterNodeBean getClusterNodeBean(String hostName)
    {
        return getKeepAliveModule().getAllClusterNodes().get(hostName);
    }

    /**
     * The nodes of the primary site.
     */
    public Vector<ClusterNodeBean> getPrimaryClusterNodes()
    {
        return new Vector<ClusterNodeBean>(getKeepAliveModule().getPrimaryClusterNodes().values());
    }

    /**
     * The node that runs the job according to RUNNING_JOBS, or null.
     */
    public ClusterNodeBean getNodeJobRelation(long jobId) throws WFConnectivityException, WFDBException
    {
        Connection conn = DBUtils.getSystemDBConnection(true);
        try
        {
            String hostName = RunningJobsBean.getHostname(conn, jobId);
            return hostName == null ? null : getClusterNodeBean(hostName);
        }
        catch (SQLException e)
        {
            String msg = dbFailure("Cannot read the node of job " + jobId, e);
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
     * Records that this node runs the new job; a second running job of a unique workflow gives
     * WFUniqueWorkflowException. The caller commits.
     */
    public void addToNodeJobRelation(Long jobId, WorkflowDefinition workflow, Connection conn) throws WFConnectivityException, WFDBException,
        WFUniqueWorkflowException
    {
        try
        {
            RunningJobsBean.putNodeJobRelation(conn, jobId.longValue(), WorkflowManagerUtils.getHostName(), workflow.name, workflow.version, workflow.bUnique);
        }
        catch (SQLException e)
        {
            if (DBUtils.isUniqueConstraintViolation(e))
                throw new WFUniqueWorkflowException(MessageFormat.format("A job of the unique workflow {0} is already running", workflow.name), e);
            String msg = dbFailure("Cannot relate job " + jobId + " to this node", e);
            if (DBUtils.isDBConnectionFailure(e))
                throw new WFConnectivityException(msg, e);
            throw new WFDBException(msg, e);
        }
    }

    /**
     * Records that this node runs the recovered job from now on. The caller commits.
     */
    public void updateNodeJobRelation(Long jobId, WorkflowDefinition workflow, Connection conn) throws WFConnectivityException, WFDBException
    {
        try
        {
            RunningJobsBean.update(conn, WorkflowManagerUtils.getHostName(), jobId.longValue());
        }
        catch (SQLException e)
        {
            String msg = dbFailure("Cannot relate job " + jobId + " to this node", e);
            if (DBUtils.isDBConnectionFailure(e))
                throw new WFConnectivityException(msg, e);
            throw new WFDBException(msg, e);
        }
    }

    /**
     * Removes the rows of the finished job from RUNNING_JOBS.
     */
    public void removeNodeJobRelation(long jobId, WorkflowDefinition workflow) throws WFConnectivityException, WFDBException
    {
        Connection conn = DBUtils.getSystemDBConnection(true);
        try
        {
            RunningJobsBean.removeJob(conn, jobId);
        }
        catch (SQLException e)
        {
            String msg = dbFailure("Cannot remove the node relation of job " + jobId, e);
            if (DBUtils.isDBConnectionFailure(e))
                throw new WFConnectivityException(msg, e);
            throw new WFDBException(msg, e);
        }
        finally
        {
            DBUtils.releaseSystemDBConnection(conn);
        }
    }

    private KeepAliveModule getKeepAliveModule()
    {
        return (KeepAliveModule) context.getModule("keep_alive");
    }

    /**
     * Logs the error.
     *
     * @return the message for the exception to throw.
     */
    private String dbFailure(String text, SQLException e)
    {
        String msg = text + ": " + e.getMessage();
        context.logError(msg);
        return msg;
    }
}
