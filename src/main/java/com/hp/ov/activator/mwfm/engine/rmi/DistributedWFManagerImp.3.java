package com.hp.ov.activator.mwfm.engine.rmi;
import com.hp.ov.activator.mwfm.CountResponseDescriptor;
import com.hp.ov.activator.mwfm.InternalWFManager;
import com.hp.ov.activator.mwfm.JobResponseDescriptor;
import com.hp.ov.activator.mwfm.ResponseDescriptor;
import com.hp.ov.activator.mwfm.ScheduleInfo;
import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.WorkflowDescriptor;
import com.hp.ov.activator.mwfm.comparator.Comparators;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFJobNotStartedException;
import com.hp.ov.activator.mwfm.component.WFLockedException;
import com.hp.ov.activator.mwfm.component.WFMasterSlaveException;
import com.hp.ov.activator.mwfm.component.WFMaxWorkListLengthException;
import com.hp.ov.activator.mwfm.component.WFModuleNotDefinedException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.WFNoSuchJobException;
import com.hp.ov.activator.mwfm.component.WFNotAuthorizedException;
import com.hp.ov.activator.mwfm.component.WFOfflineException;
import com.hp.ov.activator.mwfm.component.WFQueryException;
import com.hp.ov.activator.mwfm.component.WFSchedulingException;
import com.hp.ov.activator.mwfm.component.WFShutdownInProgressException;
import com.hp.ov.activator.mwfm.component.WFSuspendedException;
import com.hp.ov.activator.mwfm.component.WFUniqueWorkflowException;
import com.hp.ov.activator.mwfm.component.WFValidationException;
import com.hp.ov.activator.mwfm.component.WFWorkflowException;
import com.hp.ov.activator.mwfm.engine.WFMEngine;
import com.hp.ov.activator.mwfm.engine.WFManagerSessionWrapper;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.module.ClusterNodeBean;
import com.hp.ov.activator.mwfm.engine.module.DistributedResponseContainer;
import com.hp.ov.activator.mwfm.engine.module.DistributedWFManagerModule;
import com.hp.ov.activator.mwfm.engine.object.ObjectConstants;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.server.Unreferenced;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * Cluster-aware WFManager. With no distribution module, or outside a cluster, calls go to the
 * local session. In a cluster, a call goes either to one chosen session or, by reflection, to the
 * local and all remote sessions through invokeOnAll; this class merges the answers from each node.
 */
public class DistributedWFManagerImp
    implements InternalWFManager, WFManager, Unreferenced, ObjectConstants
{
    private DistributedWFManagerModule distModule;
    private WFMEngine engine;
    /**
     * The session used in local mode. In a cluster it is also passed to invokeOnAll alongside the
     * remote sessions.
     */
    private WFManagerSessionWrapper localSession;
    /**
     * Class whose public methods are looked up by name and parameter types for the reflective
     * calls. Each looked-up name must exist there with exactly that signature.
     */
    private Class wfManagerClassInstance;
    /**
     * Ordering passed to every JobResponseDescriptor built here and to the nodes in the filtered
     * queries.
     */
    private Comparators comparators;

    /**
     * Start a new workflow with a specified schedule info object.
     * This method invokes the startJob method on the master 
     * scheduler component in the cluster.    
     */
    public long startJob(String workflowName, HashMap initMap, ScheduleInfo scheduleInfo)
        throws WFNotAuthorizedException, WFLockedException, WFSuspendedException,
        WFConnectivityException, WFDBException, WFModuleNotDefinedException,
        WFValidationException, WFSchedulingException, WFWorkflowException,
        WFMasterSlaveException, WFJobNotStartedException, RemoteException,
        WFShutdownInProgressException, WFOfflineException
    {
        // With no distribution module, or outside a cluster, the call goes straight to the local
        // session.
        if ((distModule == null) || !DistributedWFManagerModule.isRunningInCluster())
        {
            WorkflowManagerUtils.logDebug2(MessageFormat.format(MsgHandler.getString("1979", "Starting workflow {0} (Running local mode!)."), workflowName), "DistributedWFManager");
            return localSession.session.startJob(workflowName, initMap, scheduleInfo);
        }
        // Only the session chosen for the scheduler module master starts the job, so the job is
        // started once for the cluster rather than once on every node.
        WFManagerSessionWrapper sessionWrapper = getSpecificSessionForMaster("scheduler_module", 9);
        return sessionWrapper.session.startJob(workflowName, initMap, scheduleInfo);
    }

    /**
     * Start a new workflow with a specified schedule info object.
     * This method invokes the startJob method on the master 
     * scheduler component in the cluster.    
     */
    public long startJob(String workflowName, HashMap initMap, ScheduleInfo scheduleInfo, long xOffset, String gateway)
        throws WFNotAuthorizedException, WFLockedException, WFSuspendedException,
        WFConnectivityException, WFDBException, WFModuleNotDefinedException,
        WFValidationException, WFSchedulingException, WFWorkflowException,
        WFMasterSlaveException, WFJobNotStartedException, RemoteException,
        WFShutdownInProgressException, WFOfflineException
    {
        if ((distModule == null) || !DistributedWFManagerModule.isRunningInCluster())
        {
            WorkflowManagerUtils.logDebug2(MessageFormat.format(MsgHandler.getString("1979", "Starting workflow {0} (Running local mode!)."), workflowName), "DistributedWFManager");
            return localSession.session.startJob(workflowName, initMap, scheduleInfo, xOffset, gateway);
        }
        // Same routing as the three-argument overload: only the scheduler master's session starts
        // the job.
        WFManagerSessionWrapper sessionWrapper = getSpecificSessionForMaster("scheduler_module", 9);
        return sessionWrapper.session.startJob(workflowName, initMap, scheduleInfo, xOffset, gateway);
    }

    /**
     * Start a new workflow; in a cluster the call is passed on through startJobHelper.
     */
    public long startJob(String workflowName, HashMap initMap, String tag, long xOffset, String gateway, boolean synchronous)
        throws WFNotAuthorizedException, WFConfigException, WFMaxWorkListLengthException,
        WFWorkflowException, WFConnectivityException, WFDBException, WFJobNotStartedException,
        WFInvalidAttributeTypeException, WFLockedException, WFSuspendedException,
        WFUniqueWorkflowException, RemoteException,
        WFShutdownInProgressException, WFOfflineException, WFNoSuchAttributeException
    {
        if ((distModule == null) || !DistributedWFManagerModule.isRunningInCluster())
        {
            WorkflowManagerUtils.logDebug2(MessageFormat.format(MsgHandler.getString("1979", "Starting workflow {0} (Running local mode!)."), workflowName), "DistributedWFManager");
            return localSession.session.startJob(workflowName, initMap, tag, xOffset, gateway, synchronous);
        }
        // The Class array must match the startJob signature exactly, which is why long and boolean
        // use Long.TYPE and Boolean.TYPE. The boxed values are passed in the same order, and the
        // boxed Long result is unwrapped here.
        return ((Long)startJobHelper(workflowName, 
                new Class[]{String.class, HashMap.class, String.class, Long.TYPE, String.class, Boolean.TYPE},
                new Object[]{workflowName, initMap, tag, new Long(xOffset), gateway, new Boolean(synchronous)},
                "startJob",
                false)).longValue();
    }

    /**
     * This method can be called only internally; an external call is always rejected.
     */
    public void asyncDbLoadWorkflows()
        throws RemoteException, WFNotAuthorizedException, WFConnectivityException,
        WFDBException
    {
        // Every call through this class is refused. The distributed loops pass over a
        // WFNotAuthorizedException answer from a node instead of failing.
        throw new WFNotAuthorizedException(MsgHandler.getString("1980", "This method can only be called internally!!"));
    }

    /**
     * This method can be called only internally; an external call is always rejected.
     */
    public Vector<WorkflowDescriptor> testLoadWorkflows()
        throws RemoteException, WFNotAuthorizedException, WFConnectivityException,
        WFDBException
    {
        throw new WFNotAuthorizedException(MsgHandler.getString("1980", "This method can only be called internally!!"));
    }

    /**
     * This method is an entry point for the functionality of asynchronously
     * loading workflow templates from the database into memory on a cluster.
     */
    public void distributedAsyncDBLoadWorkflows()
        throws RemoteException, WFConnectivityException, WFDBException
    {
        // Outside a cluster this method does nothing; no local load is started.
        if ((distModule != null) && DistributedWFManagerModule.isRunningInCluster())
        {
            Class[] classParameters = new Class[0];
            Object[] objectParameters = new Object[0];
            WorkflowManagerUtils.logDebug(MsgHandler.getString("1981", "Calling distributedAsyncDBLoadWorkflows()"), "DistributedWFManager");
            Method targetMethod = null;
            try
            {
                // The method is looked up by name with an empty parameter list, so renaming
                // asyncDbLoadWorkflows breaks this call. A NoSuchMethodException is only logged,
                // and the call returns normally.
                targetMethod = wfManagerClassInstance.getMethod("asyncDbLoadWorkflows", classParameters);
                Vector result = distModule.invokeOnAll(targetMethod, objectParameters, localSession, getAllRemoteSessions(true, 8));
                for (Enumeration e = result.elements(); e.hasMoreElements();)
                {
                    DistributedResponseContainer res = (DistributedResponseContainer)e.nextElement();
                    if (res != null)
                    {
                        // RemoteException, RuntimeException and WFDBException from a node stop the
                        // loop and reach the caller, leaving later responses unread. A
                        // WFConnectivityException is logged and the loop goes on. Authorization
                        // refusals and other exception types are passed over.
                        if ((res.exception != null) && (res.exception instanceof RemoteException)) 
                            throw (RemoteException)res.exception;
                        if ((res.exception != null) && (res.exception instanceof RuntimeException))
                            throw (RuntimeException)res.exception;
                        if ((res.exception != null) && (res.exception instanceof WFConnectivityException))
                            WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1982", "Error loading workflows on host {0}, will continue with remaining hosts : {1}"), 
                                    new Object[] {res.hostName, res.exception.getMessage()}), "DistributedWFManager");
                        if ((res.exception != null) && (res.exception instanceof WFDBException)) 
                            throw (WFDBException)res.exception;
                        if ((res.exception != null) && (res.exception instanceof WFNotAuthorizedException)) 
                            continue;
                    }
                }
            }
            catch (NoSuchMethodException e1)
            {
                WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1977", "Got {0} exception while accessing method {1}"), 
                        new Object[] {e1.getClass().getName(), "asyncDbLoadWorkflows"}), "DistributedWFManager");
            }
        }
    }
    
    /**
     * This method is an entry point for the functionality of testing workflow template loading
     * from the database into memory on a cluster.
     */
    public Vector<WorkflowDescriptor> accumulatedTestLoadWorkflows()
        throws RemoteException, WFConnectivityException, WFDBException
    {
        if ((distModule == null) || !DistributedWFManagerModule.isRunningInCluster())
        {
            // In local mode this returns null rather than an empty vector, so callers must handle
            // null.
            return null;
        }
        Class[] classParameters = new Class[0];
        Object[] objectParameters = new Object[0];
        WorkflowManagerUtils.logDebug(MsgHandler.getString("1983", "Calling accumulatedTestLoadWorkflows()"), "DistributedWFManager");
        Method targetMethod = null;
        Vector testVector = new Vector();
        Vector resultVector = null;
        HashMap allMap = new HashMap();
        WorkflowDescriptor allDescriptor = null;
        WorkflowDescriptor oldDescriptor = null;
        try
        {
            targetMethod = wfManagerClassInstance.getMethod("testLoadWorkflows", classParameters);
            resultVector = distModule.invokeOnAll(targetMethod, objectParameters, localSession, getAllRemoteSessions(true, 8));
            for (Enumeration e = resultVector.elements(); e.hasMoreElements();)
            {
                DistributedResponseContainer res = (DistributedResponseContainer)e.nextElement();
                if (res != null)
                {
                    // RemoteException, RuntimeException and WFDBException from a node stop the
                    // loop and reach the caller; responses of later nodes are dropped.
                    if ((res.exception != null) && (res.exception instanceof RemoteException)) 
                        throw (RemoteException)res.exception;
                    if ((res.exception != null) && (res.exception instanceof RuntimeException))
                        throw (RuntimeException)res.exception;
                    if ((res.exception != null) && (res.exception instanceof WFDBException)) 
                        throw (WFDBException)res.exception;
                    // WFConnectivityException and WFSuspendedException are only logged. Execution
                    // then falls through to read that node's response, which adds nothing when
                    // null.
                    if ((res.exception != null) && (res.exception instanceof WFConnectivityException))
                        WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1982", "Error loading workflows on host {0}, will continue with remaining hosts : {1}"), 
                                new Object[] {res.hostName, res.exception.getMessage()}), "DistributedWFManager");
                    if ((res.exception != null) && (res.exception instanceof WFSuspendedException))
                        WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1982", "Error loading workflows on host {0}, will continue with remaining hosts : {1}"), 
                                new Object[] {res.hostName, res.exception.getMessage()}), "DistributedWFManager");
                    if ((res.exception != null) && (res.exception instanceof WFNotAuthorizedException)) 
                        continue;
                    // Descriptors are merged by workflow name. When several nodes report the same
                    // name, the one with the greater workflow_state is kept, and on a tie the
                    // first one read stays. For example, state 1 read first and state 3 read later
                    // for the same name keep the state 3 descriptor.
                    Vector responseVector = (Vector)res.response;
                    if (responseVector != null)
                    {
                        for (Enumeration wdEnum = responseVector.elements(); wdEnum.hasMoreElements();)
                        {
                            allDescriptor = (WorkflowDescriptor)wdEnum.nextElement();
                            oldDescriptor = (WorkflowDescriptor)allMap.get(allDescriptor.name);
                            if (oldDescriptor == null)
                            {
                                allMap.put(allDescriptor.name, allDescriptor);
                            }
                            else
                            {
                                if (allDescriptor.workflow_state > oldDescriptor.workflow_state)
                                {
                                    allMap.put(allDescriptor.name, allDescriptor);
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (NoSuchMethodException e1)
        {
            // If the method is not found, the error is only logged and an empty vector is
            // returned.
            WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1977", "Got {0} exception while accessing method {1}"), 
                    new Object[] {e1.getClass().getName(), "testLoadWorkflows"}), "DistributedWFManager");
        }
        // The result order follows the HashMap key order, not the order of the nodes or of their
        // responses.
        String[] keys = new String[0];
        keys = (String[])allMap.keySet().toArray(keys);
        for (int i=0; i < keys.length; i++)
        {
            testVector.add(allMap.get(keys[i]));
        }
        return testVector;
    }

    /**
     * This method is an entry point to load workflow templates from the
     * database into memory on every node of the cluster.
     * In a cluster it can be called only by an admin user.
     */
    public void loadWorkflows()
        throws WFNotAuthorizedException, RemoteException, WFConnectivityException,
               WFInvalidAttributeTypeException, WFDBException, WFSuspendedException
    {
        if ((distModule == null) || !DistributedWFManagerModule.isRunningInCluster())
        {
            localSession.session.loadWorkflows();
        }
        else
        {
            // The admin check applies only in cluster mode; in local mode authorization is left to
            // the local session.
            if (!isAdmin())
                throw new WFNotAuthorizedException(MsgHandler.getString("335", "User not authorized to reload workflows."));
            engine.distributedLoadWorkflows();
        }
    }

    /**
     * Reload the configuration on every node of the cluster.
     */
    public ResponseDescriptor reloadConfiguration()
        throws RemoteException
    {
        ResponseDescriptor response = new ResponseDescriptor();
        if ((distModule == null) || !DistributedWFManagerModule.isRunningInCluster())
        {
            return localSession.session.reloadConfiguration();
        }
        Class[] classParameters = new Class[0];
        Object[] objectParameters = new Object[0];
        WorkflowManagerUtils.logDebug(MsgHandler.getString("1984", "Calling reloadConfiguration()."), "DistributedWFManager");
        Method targetMethod = null;
        try
        {
            targetMethod = wfManagerClassInstance.getMethod("reloadConfiguration", classParameters);
            Vector result = distModule.invokeOnAll(targetMethod, objectParameters, localSession, getAllRemoteSessions(true, 7));
            for (Enumeration e = result.elements(); e.hasMoreElements();)
            {
                DistributedResponseContainer res = (DistributedResponseContainer)e.nextElement();
                // Any node exception sets the overall status to 1. The status is never set back,
                // so one failing node marks the whole reload as failed.
                if ((res.exception != null))
                {
                    response.setException(res.hostName, res.exception);
                    response.setStatus(1);
                }
                else
                {
                    ResponseDescriptor responseDescriptor = (ResponseDescriptor)res.response;
                    // A node that returned normally but reports status 1 in its own descriptor is
                    // also a failure; its descriptor is merged into the combined one.
                    if (responseDescriptor.getStatus() == 1)
                    {
                        response.setException(responseDescriptor);
                        response.setStatus(1);
                    }
                    else
                    {
                        response.setSuccess(res.hostName);
                    }
                }
            }
        }
        catch (NoSuchMethodException e1)
        {
            WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1977", "Got {0} exception while accessing method {1}"), 
                    new Object[] {e1.getClass().getName(), "reloadConfiguration"}), "DistributedWFManager");
            // A missing method is recorded as a failure of this host.
            response.setException(WorkflowManagerUtils.getHostName(), e1);
            response.setStatus(1);
        }
        return response;
    }

    /**
     * Get names and versions of currently loaded workflows in the scope of this session.
     */
    public WorkflowDescriptor[] getWorkflows()
        throws RemoteException
    {
        // Answered by the local session in both modes; no other node is asked.
        return localSession.session.getWorkflows();
    }

    /**
     * Get information about specific workflow.
     */
    public WorkflowDescriptor getWorkflowInfo(String wfi)
        throws WFNotAuthorizedException, RemoteException
    {
        // Answered by the local session in both modes; no other node is asked.
        return localSession.session.getWorkflowInfo(wfi);
    }

    /**
     * Get string containing information about where a job runs.
     * In a cluster, a WFNoSuchJobException is thrown if no node reports the job.
     */
    public String jobRunsWhere(long jobId)
        throws WFNoSuchJobException, RemoteException
    {
        if ((distModule == null) || !DistributedWFManagerModule.isRunningInCluster())
        {
            return localSession.session.jobRunsWhere(jobId);
        }
        String result = null;
        try
        {
            Class[] classParameters = new Class[]{Long.TYPE};
            Object[] objectParameters = new Object[]{new Long(jobId)};
            Method targetMethod = wfManagerClassInstance.getMethod("jobRunsWhere", classParameters);
            Vector resultVector = distModule.invokeOnAll(targetMethod, objectParameters, localSession, getAllRemoteSessions(true, 7));
            for (Enumeration e = resultVector.elements(); e.hasMoreElements();)
            {
                DistributedResponseContainer res = (DistributedResponseContainer)e.nextElement();
                // Node exceptions and null answers are ignored. If several nodes answer, the last
                // successful answer in the response vector wins.
                if ((res != null) && (res.exception == null))
                {
                    result = (String)res.response;
                }
            }
            // No answer from any node means no node reported the job.
            if (result == null)
                throw new WFNoSuchJobException(MessageFormat.format(MsgHandler.getString("347", "No such job: {0,number,############}"), new Long(jobId)));
        }
        catch (NoSuchMethodException e1)
        {
            // If the method is not found, the error is only logged, and null is returned instead
            // of throwing WFNoSuchJobException.
            WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1977", "Got {0} exception while accessing method {1}"), 
                    new Object[] {e1.getClass().getName(), "getRunningJobs"}), "DistributedWFManager");
        }
        return result;
    }

    /**
     * Get the current state of given job (new, running, waiting, etc...).
     */
    public String getJobStatus(long jobId)
        throws WFNoSuchJobException, WFNotAuthorizedException, RemoteException,
               WFConnectivityException, WFDBException
    {
        if ((distModule == null) || !DistributedWFManagerModule.isRunningInCluster())
        {
            return localSession.session.getJobStatus(jobId);
        }
        // Only the session that getSpecificSession returns for this job id is asked.
        WFManagerSessionWrapper wfManager = getSpecificSession(jobId);
        return wfManager.session.getJobStatus(jobId);
    }

    /**
     * Get the array of IDs for all currently running workflows.
     */
    public JobResponseDescriptor getRunningJobs()
        throws RemoteException
    {
        // Here a WFQueryException leaves result null, and null is returned after the stack trace
        // is printed.
        JobResponseDescriptor result = null;
        if ((distModule == null) || !DistributedWFManagerModule.isRunningInCluster())
        {
            return localSession.session.getRunningJobs();
        }
        Class[] classParameters = new Class[0];
        Object[] objectParameters = new Object[0];
        WorkflowManagerUtils.logDebug(MsgHandler.getString("1985", "Calling RunningJobs()."), "DistributedWFManager");
        try
        {
            result = getRunningJobsHelper(classParameters, objectParameters);
        }
        catch (WFQueryException wfe)
        {
            wfe.printStackTrace();
        }
        return result;
    }

    /**
     * Get the filtered array of IDs for all currently running workflows.
     */
    public JobResponseDescriptor getRunningJobs(int count, Comparators comparator)
        throws RemoteException
    {
        // The descriptor is built before the call so that, if the helper throws WFQueryException,
        // result is still non-null. filter(count) below then runs on an empty descriptor instead
        // of failing.
        JobResponseDescriptor result = new JobResponseDescriptor(comparators);
        if ((distModule == null) || !DistributedWFManagerModule.isRunningInCluster())
        {
            return localSession.session.getRunningJobs(count, comparators);
        }
        Class[] classParameters = new Class[]{Integer.TYPE, Comparators.class};
        Object[] objectParameters = new Object[]{new Integer(count), comparators};
        WorkflowManagerUtils.logDebug(MsgHandler.getString("1985", "Calling RunningJobs()."), "DistributedWFManager");
        try
        {
            result = getRunningJobsHelper(classParameters, objectParameters);
        }
        catch (WFQueryException wfe)
        {
            wfe.printStackTrace();
        }
        // Every node is queried with the same count, so the merged result can combine entries from
        // several nodes. filter(count) is applied again to the merged descriptor.
        result.filter(count);
        return result;
    }
    
    /**
     * Internal helper that collects the running jobs from all cluster nodes and marks
     * primary nodes that did not answer as failed.
     */
    private JobResponseDescriptor getRunningJobsHelper(Class[] classParameters, Object[] objectParameters)
        throws RemoteException, WFQueryException
    {
        Vector resultVector = null;
        // The primary cluster nodes act as a checklist. Each node that answers without an
        // exception is removed. Every node still listed after the loop is recorded as failed, with
        // a bare Exception and status 1. A node that answered with a non-query exception also
        // stays listed, so it is recorded as failed a second time.
        Vector tmpNodes = distModule.getPrimaryClusterNodes();
        JobResponseDescriptor result = new JobResponseDescriptor(comparators);
        try
        {
            Method targetMethod  = wfManagerClassInstance.getMethod("getRunningJobs", classParameters);
            resultVector = distModule.invokeOnAll(targetMethod, objectParameters, localSession, getAllRemoteSessions(true, 7));
            for (Enumeration e = resultVector.elements(); e.hasMoreElements();)
            {
                DistributedResponseContainer res = (DistributedResponseContainer)e.nextElement();
                if (res != null)
                {
                    if (res.exception != null)
                    {
                        // A WFQueryException from any node aborts the whole collection and reaches
                        // the caller. Any other node exception is recorded against that host with
                        // status 1, and the remaining responses are still read.
                        if (res.exception instanceof WFQueryException)
                            throw (WFQueryException)res.exception;
                        else
                        {
                            result.setException(res.hostName, res.exception);
                            result.setStatus(1);
                        }
                    }
                    else
                    {
                        if (tmpNodes != null)
                        {
                            for (int i = 0; i < tmpNodes.size(); i++)
                            {
                                ClusterNodeBean node = (ClusterNodeBean)tmpNodes.get(i);
                                // Nodes are matched to responses by host name, ignoring case.
                                if (node.getHostName().equalsIgnoreCase(res.hostName))
                                {
                                    tmpNodes.remove(node);
                                    if (i+1 == tmpNodes.size())
                                        i = i-1;
                                }
                            }
                        }
                        result.setSuccess(res.hostName);
                        JobResponseDescriptor jobResponse = (JobResponseDescriptor)res.response;
                        // A node that returns null still counts as a success; it just adds no
                        // jobs.
                        if (jobResponse == null)
                        {
                            continue;
                        }
                        result.setResponse(jobResponse);
                    }
                }
            }
            // Nodes left here gave no successful answer; a bare Exception with no message is
            // recorded for each.
            if (tmpNodes != null)
            {
                for (int i = 0; i < tmpNodes.size(); i++)
                {
                    result.setException(((ClusterNodeBean)tmpNodes.get(i)).getHostName(), new Exception());
                    result.setStatus(1);
                }
            }
        }
        catch (NoSuchMethodException e1)
        {
            // If the method is not found, the error is only logged. The descriptor is returned
            // empty and with no failure status, because getMethod runs before any node is asked.
            WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1977", "Got {0} exception while accessing method {1}"), 
                    new Object[] {e1.getClass().getName(), "getRunningJobs"}), "DistributedWFManager");
        }
        return result;
    }
    
    /**
     * Get the array of IDs for currently running workflows by name.
     * The parameter contains a list of workflow names to be listed.
     */
    public JobResponseDescriptor getRunningJobs(String[] wfis)
        throws RemoteException
    {
        // As in getRunningJobs(), a WFQueryException makes this return null.
        JobResponseDescriptor result = null;
        if ((distModule == null) || !DistributedWFManagerModule.isRunningInCluster())
        {
            return localSession.session.getRunningJobs(wfis);
        }
        Class[] classParameters = new Class[]{String[].class};
        Object[] objectParameters = new Object[]{wfis};
        try
        {
            result = getRunningJobsHelper(classParameters, objectParameters);
        }
        catch (WFQueryException wfe)
        {
            wfe.printStackTrace();
        }
        return result;
    }
    
    /**
     * Get the filtered array of IDs for currently running workflows by name.
     * The parameter contains a list of workflow names to be listed.
     */
    public JobResponseDescriptor getRunningJobs(String[] wfis, int count, Comparators comparator)
        throws RemoteException
    {
        JobResponseDescriptor result = new JobResponseDescriptor(comparators);
        if ((distModule == null) || !DistributedWFManagerModule.isRunningInCluster())
        {
            return localSession.session.getRunningJobs(wfis, count, comparators);
        }
        Class[] classParameters = new Class[]{String[].class, Integer.TYPE, Comparators.class};
        Object[] objectParameters = new Object[]{wfis, new Integer(count), comparators};
        try
        {
            result = getRunningJobsHelper(classParameters, objectParameters);
        }
        catch (WFQueryException wfe)
        {
            wfe.printStackTrace();
        }
        // As in the unnamed overload, filter(count) is applied again after the answers of all
        // nodes are merged.
        result.filter(count);
        return result;
    }

    /**
     * Get the count of currently running workflows.
     */
    public CountResponseDescriptor getCurrentJobCount()
        throws RemoteException
    {
        if ((distModule == null) || !DistributedWFManagerModule.isRunningInCluster())
        {
            return localSession.session.getCurrentJobCount();
        }
        Class[] classParameters = new Class[0];
        Object[] objectParameters = new Object[0];
        WorkflowManagerUtils.logDebug(MsgHandler.getString("1986", "Calling getCurrentJobCount()."), "DistributedWFManager");
        return getCountHelper("getCurrentJobCount", classParameters, objectParameters);
    }
}
