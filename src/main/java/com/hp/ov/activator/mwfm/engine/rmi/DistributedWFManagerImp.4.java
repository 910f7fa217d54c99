package com.hp.ov.activator.mwfm.engine.rmi;

import com.hp.ov.activator.mwfm.CasePacket;
import com.hp.ov.activator.mwfm.CountResponseDescriptor;
import com.hp.ov.activator.mwfm.InternalWFManager;
import com.hp.ov.activator.mwfm.JobStatisticsResponseDescriptor;
import com.hp.ov.activator.mwfm.RunningJobDescriptor;
import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.comparator.ComparatorDescriptor;
import com.hp.ov.activator.mwfm.comparator.ComparatorException;
import com.hp.ov.activator.mwfm.comparator.Comparators;
import com.hp.ov.activator.mwfm.component.AuditRecord;
import com.hp.ov.activator.mwfm.component.WFAuditException;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFInvalidRoleException;
import com.hp.ov.activator.mwfm.component.WFJobNotInQueueException;
import com.hp.ov.activator.mwfm.component.WFJobNotStartedException;
import com.hp.ov.activator.mwfm.component.WFLockedException;
import com.hp.ov.activator.mwfm.component.WFMaxWorkListLengthException;
import com.hp.ov.activator.mwfm.component.WFModuleNotDefinedException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.WFNoSuchJobException;
import com.hp.ov.activator.mwfm.component.WFNoSuchQueueException;
import com.hp.ov.activator.mwfm.component.WFNotAuthorizedException;
import com.hp.ov.activator.mwfm.component.WFOfflineException;
import com.hp.ov.activator.mwfm.component.WFShutdownInProgressException;
import com.hp.ov.activator.mwfm.component.WFSuspendedException;
import com.hp.ov.activator.mwfm.component.WFTransactionException;
import com.hp.ov.activator.mwfm.component.WFUniqueWorkflowException;
import com.hp.ov.activator.mwfm.component.WFWorkflowException;
import com.hp.ov.activator.mwfm.engine.WFMEngine;
import com.hp.ov.activator.mwfm.engine.WFManagerSessionWrapper;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.module.AuditModule;
import com.hp.ov.activator.mwfm.engine.module.DistributedResponseContainer;
import com.hp.ov.activator.mwfm.engine.module.DistributedWFManagerModule;
import com.hp.ov.activator.mwfm.engine.object.ObjectConstants;
import com.hp.ov.activator.mwfm.engine.object.WorkflowDefinition;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.server.Unreferenced;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;

// Remote-facing workflow manager that forwards calls to the local session or, when running
// in a cluster, to the session of a specific cluster node or to all cluster nodes.
public class DistributedWFManagerImp
    implements InternalWFManager, WFManager, Unreferenced, ObjectConstants
{

    /**
     * This count is shared by all instances. Only instances with countUser set ever decrement it.
     */
    private static int       userCount          = 0;

    /**
     * Only when this is true does unreferenced write a logout audit record and decrement
     * userCount.
     */
    private boolean          countUser          = false;

    private long             sessionId          = 0;

    private DistributedWFManagerModule distModule;

    private WFManagerSessionWrapper localSession;

    private Class            wfManagerClassInstance;

    private String           username;

    private WFMEngine        engine;

    private Comparators comparators;

    public JobStatisticsResponseDescriptor getJobStatistics() throws RemoteException
    {
        JobStatisticsResponseDescriptor response = new JobStatisticsResponseDescriptor();

        // The cluster path is taken only when the distribution module is present and the cluster
        // is running. Otherwise the local session answers alone.
        if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
        {
            Class[] paramTypes = new Class[0];
            Object[] params =  new Object[0];

            WorkflowManagerUtils.logDebug(MsgHandler.getString("1987", "Calling getJobStatistics()."), "DistributedWFManager");

            try
            {
                // The method is looked up by name and exact parameter types, so renaming it or
                // changing its signature in WFManager fails only at run time, with
                // NoSuchMethodException.
                Method m = wfManagerClassInstance.getMethod("getJobStatistics", paramTypes);

                // Runs the method on the local session and on every session from
                // getAllRemoteSessions(true, 7). It yields one DistributedResponseContainer per
                // node, holding hostName, response and exception.
                for (Enumeration e = distModule.invokeOnAll(m, params, localSession, getAllRemoteSessions(true, 7)).elements(); e.hasMoreElements();)
                {
                    DistributedResponseContainer ntry = (DistributedResponseContainer)e.nextElement();
                    // A failing node does not abort the loop. Its exception is recorded under its
                    // host name and status 1 marks the whole response, while the other nodes'
                    // results are still collected.
                    if (ntry.exception != null)
                    {
                        response.setException(ntry.hostName, ntry.exception);
                        response.setStatus(1);
                    }
                    else
                    {
                        response.setSuccess(ntry.hostName);
                        // This is called once for each node that succeeded.
                        response.setJobStatistics(((JobStatisticsResponseDescriptor)ntry.response).getJobStatistics());
                    }
                }
                // The response is returned even when some nodes failed, so callers must check the
                // status and the per-host exceptions.
                return response;
            }
            catch (NoSuchMethodException nsme)
            {
                WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1977",
                        "Got {0} exception while accessing method {1}"), 
                        new Object[] { nsme.getClass().getName(), "getJobStatistics" }),
                        "DistributedWFManager"
                );
                response.setStatus(1);
                // No node was contacted, so the failure is reported against this host's name.
                response.setException(WorkflowManagerUtils.getHostName(), nsme);
                return response;
            }
        }
        else
        {
            // In local mode, the session's own descriptor is returned unchanged.
            return localSession.session.getJobStatistics();
        }
    }

    public void resetJobStatistics() throws java.rmi.RemoteException
    {
        if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
        {
            Class[] paramTypes = new Class[0];
            Object[] params =  new Object[0];

            WorkflowManagerUtils.logDebug(MsgHandler.getString("1988", "Calling resetJobStatistics()."), "DistributedWFManager");

            try
            {
                Method m = wfManagerClassInstance.getMethod("resetJobStatistics", paramTypes);

                for (Enumeration e = distModule.invokeOnAll(m, params, localSession, getAllRemoteSessions(true, 7)).elements(); e.hasMoreElements();)
                {
                    DistributedResponseContainer ntry = (DistributedResponseContainer)e.nextElement();
                    // Null entries from the fan-out are skipped here.
                    if (ntry == null) continue;

                    // The first node whose failure is a RemoteException or RuntimeException ends
                    // the loop, and that exception is rethrown to the caller. Checked workflow
                    // exceptions from other nodes are passed over without a trace. The reset has
                    // already run on every node before this loop starts, so a throw here does not
                    // undo it on nodes that succeeded.
                    if (ntry.exception != null && ntry.exception instanceof RemoteException)
                    {
                        throw (RemoteException)ntry.exception;
                    }

                    if (ntry.exception != null && ntry.exception instanceof RuntimeException)
                    {
                        throw (RuntimeException)ntry.exception;
                    }
                }
            }
            catch (NoSuchMethodException nsme)
            {
                // A missing method is only logged. The caller sees a normal return although no
                // node was reset.
                WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1977",
                        "Got {0} exception while accessing method {1}"), 
                        new Object[] { nsme.getClass().getName(), "resetJobStatistics" }),
                        "DistributedWFManager"
                );
            }
        }
        else
        {
            localSession.session.resetJobStatistics();
        }
    }

    /**
     * The target must be one of four descriptor names, and any other name throws
     * ComparatorException. A null target throws NullPointerException from equals.
     */
    public void setComparator(String target, String compareBy, boolean reverse) throws ComparatorException
    {
        if (target.equals("MessageDescriptor"))
        {
            comparators.setCompMessageDescriptor(compareBy, reverse);
        }
        else if (target.equals("JobDescriptor"))
        {
            comparators.setCompJobDescriptor(compareBy, reverse);
        }
        else if (target.equals("QueueDescriptor"))
        {
            comparators.setCompQueueDescriptor(compareBy, reverse);
        }
        else if (target.equals("SolutionDescriptor"))
        {
            comparators.setCompSolutionDescriptor(compareBy, reverse);
        }
        else
        {
            throw new ComparatorException(MessageFormat.format(
                MsgHandler.getString("1989", "Could not find comparator target \"{0}\""),
                new Object[] { target }
            ));
        }
    }

    /**
     * Only three targets are accepted here. "SolutionDescriptor" is accepted by setComparator but
     * reaches the exception branch here.
     */
    public ComparatorDescriptor getComparatorDescriptor(String target) throws ComparatorException
    {
        if (target.equals("MessageDescriptor"))
        {
            return comparators.getCompMessageDescriptorInfo();
        }
        else if (target.equals("JobDescriptor"))
        {
            return comparators.getCompJobDescriptorInfo();
        }
        else if (target.equals("QueueDescriptor"))
        {
            return comparators.getCompQueueDescriptorInfo();
        }
        else
        {
            throw new ComparatorException(MessageFormat.format(
                MsgHandler.getString("1989", "Could not find comparator target \"{0}\""),
                new Object[] { target }
            ));
        }
    }

    /**
     * The comparators store the inverse flag, so true here means sorting is enabled.
     */
    public void setUseSorting(boolean val) throws RemoteException
    {
        if (val)
        {
            comparators.setDisableSort(false);
        }
        else
        {
            comparators.setDisableSort(true);
        }
    }

    public boolean getUseSorting() throws RemoteException
    {
        return !comparators.getDisableSort();
    }

    public RunningJobDescriptor getRunningJob(long jobID) throws WFNoSuchJobException, WFNotAuthorizedException, java.rmi.RemoteException, WFConnectivityException, WFDBException
    {
       if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
       {
           // In a cluster, the session that serves the call is picked from the job id.
           WFManagerSessionWrapper sess = getSpecificSession(jobID);
           return sess.session.getRunningJob(jobID);
       }
       else
       {
           return localSession.session.getRunningJob(jobID);
       }
    }

    public RunningJobDescriptor getRunningJob(long jobID, String attributeNames[]) throws WFNoSuchJobException, WFNotAuthorizedException, java.rmi.RemoteException, WFConnectivityException, WFDBException
    {
        if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
        {
            WFManagerSessionWrapper sess = getSpecificSession(jobID);
            return sess.session.getRunningJob(jobID, attributeNames);
        }
        else
        {
            return localSession.session.getRunningJob(jobID, attributeNames);
        }
    }

    public HashMap startAndWaitForJob(String workflowName) throws WFNotAuthorizedException, WFConfigException, WFMaxWorkListLengthException, WFWorkflowException, WFConnectivityException, WFDBException, WFJobNotStartedException, WFInvalidAttributeTypeException, WFSuspendedException, WFLockedException, WFUniqueWorkflowException, WFShutdownInProgressException, WFOfflineException, WFNoSuchAttributeException, java.rmi.RemoteException
    {
        if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
        {
            Class paramTypes[] = { String.class };
            Object params[] = { workflowName };
            // In a cluster, the start is handed to startJobHelper with false as its last argument,
            // and its result is cast to HashMap.
            return (HashMap)startJobHelper(workflowName, paramTypes, params, "startAndWaitForJob", false);
        }
        else
        {
            WorkflowManagerUtils.logDebug2(MessageFormat.format(
                MsgHandler.getString("1979", "Starting workflow {0} (Running local mode!)."),
                new Object[] { workflowName }), 
                "DistributedWFManager"
            );

            return localSession.session.startAndWaitForJob(workflowName);
        }
    }

    public HashMap startAndWaitForJob(String workflowName, HashMap attributes) throws WFNotAuthorizedException, WFConfigException, WFMaxWorkListLengthException, WFWorkflowException, WFConnectivityException, WFDBException, WFJobNotStartedException, WFInvalidAttributeTypeException,WFSuspendedException, WFLockedException, WFUniqueWorkflowException, WFShutdownInProgressException, WFOfflineException, WFNoSuchAttributeException, RemoteException
    {
        if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
        {
            Class paramTypes[] = { String.class, HashMap.class };
            Object params[] = { workflowName, attributes };
            return (HashMap)startJobHelper(workflowName, paramTypes, params, "startAndWaitForJob", false);
        }
        else
        {
            WorkflowManagerUtils.logDebug2(MessageFormat.format(
                MsgHandler.getString("1979", "Starting workflow {0} (Running local mode!)."),
                new Object[] { workflowName }), 
                "DistributedWFManager"
            );

            return localSession.session.startAndWaitForJob(workflowName, attributes);
        }
    }

    /**
     * Role checks always go to the local session, even when running in a cluster.
     */
    public boolean isInRole(String role) throws java.rmi.RemoteException
    {
        return localSession.session.isInRole(role);
    }

    public boolean isInRoles(String[] roles) throws java.rmi.RemoteException
    {
        return localSession.session.isInRoles(roles);
    }

    public boolean isAdmin() throws java.rmi.RemoteException
    {
        return localSession.session.isAdmin();
    }

    public String[] getValidRoles() throws java.rmi.RemoteException
    {
        return localSession.session.getValidRoles();
    }

    public CasePacket getCasePacketForJob(long jobID) throws WFNotAuthorizedException, WFNoSuchJobException, java.rmi.RemoteException, WFConnectivityException, WFDBException
    {
        if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
        {
            WFManagerSessionWrapper sess = getSpecificSession(jobID);
            return sess.session.getCasePacketForJob(jobID);
        }
        else
        {
            return localSession.session.getCasePacketForJob(jobID);
        }
    }

    public void setJobDefaultRole(long jobID, String role) throws WFNoSuchJobException, WFNotAuthorizedException, WFInvalidRoleException, java.rmi.RemoteException, WFSuspendedException, WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFTransactionException
    {
        if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
        {
            // Calls that change a job pass true to getSpecificSession, while read calls use the
            // one-argument form. Keep that split when adding new job setters.
            WFManagerSessionWrapper sess = getSpecificSession(jobID, true);
            sess.session.setJobDefaultRole(jobID, role);
        }
        else
        {
            localSession.session.setJobDefaultRole(jobID, role);
        }
    }

    public String getJobDefaultRole(long jobID) throws java.rmi.RemoteException, WFNoSuchJobException, WFNotAuthorizedException, WFConnectivityException, WFDBException
    {
        if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
        {
            WFManagerSessionWrapper sess = getSpecificSession(jobID);
            return sess.session.getJobDefaultRole(jobID);
        }
        else
        {
            return localSession.session.getJobDefaultRole(jobID);
        }
    }

    public void setJobTraceRole(long jobID, String role) throws WFNoSuchJobException, WFNotAuthorizedException, WFInvalidRoleException, WFConnectivityException, WFDBException, WFTransactionException, WFInvalidAttributeTypeException, WFSuspendedException, java.rmi.RemoteException
    {
        if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
        {
            WFManagerSessionWrapper sess = getSpecificSession(jobID, true);
            sess.session.setJobTraceRole(jobID, role);
        }
        else
        {
            localSession.session.setJobTraceRole(jobID, role);
        }
    }

    public String getJobTraceRole(long jobID) throws java.rmi.RemoteException, WFNoSuchJobException, WFNotAuthorizedException, WFConnectivityException, WFDBException
    {
        if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
        {
            WFManagerSessionWrapper sess = getSpecificSession(jobID);
            return sess.session.getJobTraceRole(jobID);
        }
        else
        {
            return localSession.session.getJobTraceRole(jobID);
        }
    }

    public void setJobKillRole(long jobID, String role) throws WFNoSuchJobException, WFNotAuthorizedException, WFInvalidRoleException, java.rmi.RemoteException, WFSuspendedException, WFConnectivityException, WFTransactionException, WFInvalidAttributeTypeException, WFDBException
    {
        if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
        {
            WFManagerSessionWrapper sess = getSpecificSession(jobID, true);
            sess.session.setJobKillRole(jobID, role);
        }
        else
        {
            localSession.session.setJobKillRole(jobID, role);
        }
    }

    public String getJobKillRole(long jobID) throws java.rmi.RemoteException, WFNoSuchJobException, WFNotAuthorizedException, WFConnectivityException, WFDBException
    {
        if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
        {
            WFManagerSessionWrapper sess = getSpecificSession(jobID);
            return sess.session.getJobKillRole(jobID);
        }
        else
        {
            return localSession.session.getJobKillRole(jobID);
        }
    }

    public void setJobRequestRole(long jobID, String queue, String role) throws java.rmi.RemoteException, WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException, WFInvalidRoleException, WFSuspendedException, WFConnectivityException, WFTransactionException, WFDBException
    {
        if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
        {
            WFManagerSessionWrapper sess = getSpecificSession(jobID, true);
            sess.session.setJobRequestRole(jobID, queue, role);
        }
        else
        {
            localSession.session.setJobRequestRole(jobID, queue, role);
        }
    }

    public String getJobRequestRole(long jobID, String queue) throws WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException, java.rmi.RemoteException, WFConnectivityException, WFDBException
    {
        if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
        {
            WFManagerSessionWrapper sess = getSpecificSession(jobID);
            return sess.session.getJobRequestRole(jobID, queue);
        }
        else
        {
            return localSession.session.getJobRequestRole(jobID, queue);
        }
    }

    /**
     * RMI calls this once no client holds a reference to this object. The logout audit is written
     * only if login/logout auditing is enabled, but the decrement happens whenever countUser is
     * true.
     */
    public void unreferenced()
    {
        WorkflowManagerUtils.logInfo(MessageFormat.format(
            MsgHandler.getString("2728","Notification from RMI registry. DistributedWFManager handle dereferenced by the client. {0}"),
            new Object[] { this.username }),
            "DistributedWFManeger"
        );

        if (this.countUser == true)
        {
            if (AuditModule.isStoreUserLoginLogoutEnabled() )
            {
                 engine.auditLogout(this.username, this.sessionId);
            }
            userCount--;
        }
    }

    public boolean isAuditEnabled(String module_name) throws RemoteException
    {
        return localSession.session.isAuditEnabled(module_name);
    }

    public boolean writeAuditRecord(AuditRecord AuditRec) throws RemoteException, WFModuleNotDefinedException, WFConnectivityException, WFDBException, WFAuditException
    {
        return localSession.session.writeAuditRecord(AuditRec);
    }

    /**
     * Process ids always come from the local session.
     */
    public long getNextProcessID() throws RemoteException
    {
        return localSession.session.getNextProcessID();
    }

    public String getVersion() throws java.rmi.RemoteException
    {
        return localSession.session.getVersion();
    }

    public boolean isScheduleModuleConfigured() throws java.rmi.RemoteException
    {
        return localSession.session.isScheduleModuleConfigured();
    }

    /**
     * This is shared by the count queries. It must only be called when distModule is set, which
     * its callers check first. It aggregates results the same way as getJobStatistics: per-host
     * failures set status 1, and each successful node's count is passed to setResponseCount.
     */
    private CountResponseDescriptor getCountHelper(String methodName, Class[] paramTypes, Object[] params) throws java.rmi.RemoteException
    {
        CountResponseDescriptor response = new CountResponseDescriptor();

        try
        {
            Method m = wfManagerClassInstance.getMethod(methodName, paramTypes);

            for (Enumeration e = distModule.invokeOnAll(m, params, localSession, getAllRemoteSessions(true, 7)).elements(); e.hasMoreElements();)
            {
                DistributedResponseContainer ntry = (DistributedResponseContainer)e.nextElement();
                if (ntry.exception != null)
                {
                    response.setException(ntry.hostName, ntry.exception);
                    response.setStatus(1);
                }
                else
                {
                    response.setSuccess(ntry.hostName);
                    response.setResponseCount(((CountResponseDescriptor)ntry.response).getResponseCount());
                }
            }
        }
        catch (NoSuchMethodException nsme)
        {
            WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1977",
                            "Got {0} exception while accessing method {1}"), 
                            new Object[] { nsme.getClass().getName(), methodName }),
                            "DistributedWFManager"
            );
            response.setException(WorkflowManagerUtils.getHostName(), nsme);
            response.setStatus(1);
        }
        return response;
    }

    public CountResponseDescriptor getQueueCount(String queueName, boolean considerAllRoles) throws java.rmi.RemoteException
    {
        if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
        {
            Class[] paramTypes = new Class[] { String.class, boolean.class };
            Object[] params = new Object[] { queueName, Boolean.valueOf(considerAllRoles) };

            WorkflowManagerUtils.logDebug(MsgHandler.getString("1990", "Calling getQueueCount(name, ignoreRole)."), "DistributedWFManager");
            return getCountHelper("getQueueCount", paramTypes, params);
        }
        else
        {
            return localSession.session.getQueueCount(queueName, considerAllRoles);
        }
    }

    /**
     * This count always comes from the local session, with no cluster fan-out.
     */
    public CountResponseDescriptor getScheduledJobCount() throws RemoteException
    {
        return localSession.session.getScheduledJobCount();
    }

    public CountResponseDescriptor getRunningJobCount(boolean onlyLocalHost) throws java.rmi.RemoteException
    {
        if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
        {
            // When only the local host is asked for, the local session answers even in a cluster,
            // and the fan-out is skipped.
            if (onlyLocalHost == true)
            {
               return localSession.session.getRunningJobCount(onlyLocalHost);
            }
            // Both types and values must match the declared signature. The primitive boolean.class
            // is paired with a boxed Boolean, which reflection unwraps when it invokes.
            Class[] paramTypes = new Class[] { boolean.class };
            Object[] params = new Object[] { Boolean.valueOf(onlyLocalHost) };

            WorkflowManagerUtils.logDebug(MsgHandler.getString("1991", "Calling getRunningJobCount(onlyLocalClusterNode)."), "DistributedWFManager");
            return getCountHelper("getRunningJobCount", paramTypes, params);
        }
        else
        {
            return localSession.session.getRunningJobCount(onlyLocalHost);
        }
    }

    /**
     * This returns the local node's session even in a cluster, so calls made through it are not
     * routed to other nodes.
     */
    public WFManager getLocalInterface() throws java.rmi.RemoteException
    {
        return localSession.session;
    }

    /**
     * Falls back to "localhost" when the host name cannot be determined, so callers never get
     * null.
     */
    public String getHostName()
    {
        String hostName = WorkflowManagerUtils.getHostName();
        if (hostName == null)
        {
            return "localhost";
        }
        return hostName;
    }

    /**
     * The body is empty. A call that returns without a RemoteException shows the remote object can
     * be reached.
     */
    public void ping() throws RemoteException
    {
    }

    /**
     * There is no local-mode branch here. The call always fans out through distModule, so
     * distModule must be set. It uses getAllRemoteSessions(true, 6) rather than the 7 used by the
     * other fan-out calls, and it drops the per-node responses.
     */
    public void refresh(String name, boolean stop) throws RemoteException, WFConnectivityException
    {
        Class[] paramTypes = new Class[] { String.class, boolean.class };
        Object[] params = new Object[] { name, Boolean.valueOf(stop) };

        try
        {
            Method m = wfManagerClassInstance.getMethod("refresh", paramTypes);
            distModule.invokeOnAll(m, params, localSession, getAllRemoteSessions(true, 6));
        }
        catch (NoSuchMethodException nsme)
        {
            // A missing method is only logged. The caller gets a normal return.
            WorkflowManagerUtils.logError(
                MessageFormat.format(
                    MsgHandler.getString("1992", "Unable to invoke refresh on all cluster node : {0}"), 
                    new Object[] { nsme.getMessage() }),
                    "DistributedWFManagerImp"
            );
        }
    }

    public void wakeUpJob(long id, String queueName, boolean restart, Exception exception) throws java.rmi.RemoteException, WFNoSuchJobException, WFNoSuchQueueException,WFNotAuthorizedException,WFSuspendedException, WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFTransactionException, WFShutdownInProgressException, WFJobNotInQueueException
    {
        if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
        {
            WFManagerSessionWrapper sess = getSpecificSession(id, true);
            sess.session.wakeUpJob(id, queueName, restart, exception);
        }
        else
        {
            localSession.session.wakeUpJob(id, queueName, restart, exception);
        }
    }

    /**
     * Returns null when no engine is attached. The version is boxed to Long for the engine call.
     */
    public WorkflowDefinition getWorkflowDefinition(String workflowName, long version) throws WFConnectivityException, WFDBException
    {
        if(engine != null)
        {
            return engine.getWorkflowDefinition(workflowName, Long.valueOf(version));
        }
        else
        {
            return null;
        }
    }

}
