package com.hp.ov.activator.mwfm.engine.rmi;
import com.hp.ov.activator.mwfm.InternalWFManager;
import com.hp.ov.activator.mwfm.ResponseDescriptor;
import com.hp.ov.activator.mwfm.StatusResponseDescriptor;
import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFIllegalStateChangeException;
import com.hp.ov.activator.mwfm.component.WFNotAuthorizedException;
import com.hp.ov.activator.mwfm.engine.WFManagerSessionWrapper;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.module.ClusterNodeBean;
import com.hp.ov.activator.mwfm.engine.module.DistributedResponseContainer;
import com.hp.ov.activator.mwfm.engine.module.DistributedWFManagerModule;
import com.hp.ov.activator.mwfm.engine.module.KeepAliveModule;
import com.hp.ov.activator.mwfm.engine.object.ObjectConstants;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.server.Unreferenced;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * class that implements the distributed WFManager service
 */
public class DistributedWFManagerImp implements InternalWFManager, WFManager, Unreferenced, ObjectConstants
{

	/**
	 * When this is null, every operation acts on localSession alone, whatever hostname is given.
	 */
	private DistributedWFManagerModule distModule = null;

	    /**
	     * This session serves all non-cluster calls and is the local participant in the all-nodes
	     * calls. Its hostname keys the local entry in each response.
	     */
	    private WFManagerSessionWrapper localSession;

    /**
     * Methods are looked up on this class by name with a single String parameter. It must expose
     * public lock, unlock, suspendNode and resumeNode taking a String.
     */
    private Class wfManagerClassInstance;


    /**
     * Lock the engine. Prevents the engine from starting any new workflows.
     *
     * @param hostname If not running in a cluster the local engine is locked. Else the call
	 *                 is made to the cluster node with the hostname as the specified value
     * 
     * @return boolean result of the lock call on the chosen engine
     * @exception WFIllegalStateChangeException
     *                if the node is in offline mode
     * @exception RemoteException
     *                if communications problem occurs.
     */
  public boolean lock(String hostname)
        throws WFIllegalStateChangeException, WFConnectivityException, WFNotAuthorizedException, 
               WFDBException, RemoteException
    {
        // Stays false in a cluster when the hostname matches no node.
        boolean ret = false;
        WorkflowManagerUtils.logDebug( MsgHandler.getString("1993","DistributedWFmanagerImp lock() entry"),
                                                            "DistributedWFmanagerImp");
        // This is logged at info level before dispatch, so it appears even when the lock is
        // refused or the host is unknown.
        WorkflowManagerUtils.logInfo( MessageFormat.format(MsgHandler.getString("1994","Locking host {0}"), new Object[]{hostname}),
                                                          "DistributedWFmanagerImp");
        
        // Without a distributed module, or outside a cluster, the call goes to the local session
        // and hostname is passed on unchanged.
        if ((distModule == null) || (!DistributedWFManagerModule.isRunningInCluster()))
        {
            ret = localSession.session.lock(hostname);
        } else {
            // A hostname that matches no cluster node yields no bean. Then no session is called,
            // no exception is raised, and false is returned.
            ClusterNodeBean clusterNode = distModule.getClusterNodeBean(hostname);
            if (clusterNode != null)
            {
                // online state 0 means the node is offline
                if (clusterNode.getOnlineState() == 0)
                {
                    // This check runs before any session is obtained, so an offline node is never
                    // contacted. {0} appears twice in the default text, and both take the node's
                    // host name.
                    throw new WFIllegalStateChangeException( MessageFormat.format( 
                                 MsgHandler.getString("1995", "Cannot lock cluster node {0} as it is in offline state : {0}"),
                                       new Object[] {clusterNode.getHostName() }) );
                }

                // Unlike lockAllNodes, the hostname is forwarded to the chosen node rather than
                // replaced with null.
                ret = getSpecificSession(clusterNode).session.lock(hostname);
            }
        }

        WorkflowManagerUtils.logDebug( MsgHandler.getString("1996","DistributedWFmanagerImp lock() exit"), 
                                                            "DistributedWFmanagerImp");
        
        return ret;
    }


    /**
     * Unlock the engine. Allows the engine to start any new workflows.
     * 
     * @param hostname If not running in a cluster the local engine is unlocked. Else the call is made to the cluster
     *                 node with the hostname as the specified value
     * @return boolean result of the unlock call on the chosen engine
     * @exception WFIllegalStateChangeException
     *                if node is in offline mode
     * @exception RemoteException
     *                if communications problem occurs.
     */  
    public boolean unlock(String hostname)
        throws WFIllegalStateChangeException, WFConnectivityException, WFNotAuthorizedException, 
               WFDBException, RemoteException
    {
        boolean ret = false;
        WorkflowManagerUtils.logDebug( MsgHandler.getString("1997","DistributedWFmanagerImp unlock() entry"),
                                                            "DistributedWFmanagerImp");
        // The dispatch and offline rule are the same as in lock(). In a cluster, an unknown
        // hostname returns false without calling anything.
        if ((distModule == null) || (!DistributedWFManagerModule.isRunningInCluster()))
        {
            ret = localSession.session.unlock(hostname);
        } else {
            ClusterNodeBean clusterNode = distModule.getClusterNodeBean(hostname);
            if (clusterNode != null)
            {
                // online state 0 means the node is offline
                if (clusterNode.getOnlineState() == 0)
                {
                    // No session is touched for an offline node. Both {0} placeholders take the
                    // node's host name.
                    throw new WFIllegalStateChangeException( MessageFormat.format( 
                                 MsgHandler.getString("1998", "Cannot unlock cluster node {0} as it is in offline state : {0}"),
                                       new Object[] {clusterNode.getHostName() }) );
                }
                
                ret = getSpecificSession(clusterNode).session.unlock(hostname);
            }
        }

        WorkflowManagerUtils.logDebug( MsgHandler.getString("1999","DistributedWFmanagerImp unlock() exit"), 
                                                            "DistributedWFmanagerImp");
        return ret;

    }

    /**
     * Lock the local and remote engines. Prevents the engines from starting any new workflows.
     * If not running in a cluster, this method reduces to lock() on the local engine with hostname as null.
     * @return ResponseDescriptor holding the success or exception of each host
     * @throws RemoteException if communications problem occurs.
     */
    public ResponseDescriptor lockAllNodes() throws RemoteException
    {
        WorkflowManagerUtils.logDebug( MsgHandler.getString("2000","DistributedWFmanagerImp lockAllNodes() entry"),   
                                                            "DistributedWFmanagerImp");
        Vector<DistributedResponseContainer>  responseContainers = new Vector <DistributedResponseContainer> ();
        ResponseDescriptor responseDescriptor = new ResponseDescriptor();
        if ((distModule == null) || (!DistributedWFManagerModule.isRunningInCluster()))
        {
            try
            {
                // The non-cluster branch produces exactly one entry, keyed by
                // localSession.hostname. The four checked WF exceptions become a failure entry
                // with status 1, while RemoteException still propagates to the caller.
                localSession.session.lock( null );
                responseDescriptor.setSuccess(localSession.hostname);
            } catch (WFIllegalStateChangeException e)
            {
                responseDescriptor.setException(localSession.hostname, e);
                responseDescriptor.setStatus(1);
            } catch (WFNotAuthorizedException e)
            {
                responseDescriptor.setException(localSession.hostname, e);
                responseDescriptor.setStatus(1);
            } catch (WFDBException e)
            {
                responseDescriptor.setException(localSession.hostname, e);
                responseDescriptor.setStatus(1);
            } catch (WFConnectivityException e)
            {
                responseDescriptor.setException(localSession.hostname, e);
                responseDescriptor.setStatus(1);
            }
        } else {
            Class[] m_args = {String.class};
            // Every node, local or remote, is invoked with a null hostname, which is the same
            // argument the non-cluster branch passes.
            Object[] temp = {null};
            DistributedResponseContainer cr;
            WorkflowManagerUtils.logDebug(MsgHandler.getString("2001","Calling lock()."),   
                        "DistributedWFManagerImp");
            try
            {
                // getMethod finds only a public lock(String) on wfManagerClassInstance. A renamed
                // method or a changed parameter list ends in NoSuchMethodException, which is
                // recorded as a single failure and no node is called.
                Method mLocal = wfManagerClassInstance.getMethod("lock", m_args);
                WFManagerSessionWrapper selfSession = null;
                StatusResponseDescriptor statusDescriptor = localSession.session.getStatus();
                // If getStatus returns null, the local node is left out rather than called. A
                // locked state of 1 also leaves it out, so an already locked local host gets
                // neither a success nor a failure entry.
                if (statusDescriptor != null)
                {
                    // include the local node only if it is not locked yet
                    if (statusDescriptor.getStatusResponse(localSession.hostname).getLockedState() != 1)
                    {
                        selfSession = localSession;
                    }
                }
                    
                // The local node takes part only through selfSession. When it is null, invokeOnAll
                // gets no local session and the result has no entry for this host. The second
                // argument to getAllRemoteSessions is the only thing that differs between the
                // all-nodes calls (1 lock, 2 unlock, 3 suspend, 4 resume), so keep it paired with
                // the method name looked up above.
                Enumeration array = distModule.invokeOnAll (mLocal, temp, 
                                                            selfSession,
                                                            getAllRemoteSessions( true, 1) ).elements();
                    
                while (array.hasMoreElements()) 
                {
                    cr = (DistributedResponseContainer) array.nextElement();
                    // One failing host sets the overall status to 1, but the other hosts still get
                    // their own success entries. Status is never reset to 0 once set.
                    if (cr.exception != null) 
                    {
                        responseDescriptor.setException(cr.hostName, cr.exception);
                        responseDescriptor.setStatus(1);
                    } else
                    {
                        responseDescriptor.setSuccess(cr.hostName);
                    }
                }

            } catch (NoSuchMethodException e)
            {
                WorkflowManagerUtils.logError( MessageFormat.format( 
                            MsgHandler.getString("2002", "Unable to invoke lock on all cluster node : {0}"), 
                            new Object[] {e.getMessage()} ),
                            "DistributedWFManagerImp");
                // The failure is keyed by this engine's host name because the lookup failed before
                // any node was involved.
                responseDescriptor.setException(WorkflowManagerUtils.getHostName(),e);
                responseDescriptor.setStatus(1);
            }
        }

        // The keep-alive cache refresh runs after every all-nodes call, whether or not the engine
        // is clustered and whether or not a node failed. The module registered as "keep_alive"
        // must be a KeepAliveModule or the cast throws ClassCastException.
        KeepAliveModule hcModule = (KeepAliveModule)
        com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");

        try
        {
            hcModule.refreshClusterNodesCache();
        } catch (WFConnectivityException e)
        {
            WorkflowManagerUtils.logError( MsgHandler.getString("2003", "Got WFConnectivityException while refreshing cluster nodes cache in KeepAliveModule"),
                    "DistributedWFmanagerImp");
            // Status 0 means no failure has been recorded yet. A refresh error is added only in
            // that case, so an earlier node failure stays the reported cause and the status stays
            // 1.
            if (responseDescriptor.getStatus() == 0)
            {
                // set response status to failed only if a failure had not already occurred.

                responseDescriptor.setStatus(1);

                responseDescriptor.setException(WorkflowManagerUtils.getHostName(), e);
            }
        } catch (WFDBException e)
        {
            WorkflowManagerUtils.logError( MsgHandler.getString("2004", "Got WFDBException while refreshing cluster nodes cache in KeepAliveModule"),
                                                    "DistributedWFmanagerImp");
            if (responseDescriptor.getStatus() == 0)
            {
                // set response status to failed only if a failure had not already occurred.

                responseDescriptor.setStatus(1);

                responseDescriptor.setException(WorkflowManagerUtils.getHostName(), e);
            }
        }

        WorkflowManagerUtils.logDebug( MsgHandler.getString("2005","DistributedWFmanagerImp lockAllNodes() exit"),
                                                            "DistributedWFmanagerImp");
        return responseDescriptor;
    }

    /**
     * Unlock the local and remote engines. Allows the engines to start new workflows.
     * If not running in a cluster, this method reduces to unlock() on the local engine with hostname as null.
     * @return ResponseDescriptor holding the success or exception of each host
     * @throws RemoteException if communications problem occurs.
     */
    public ResponseDescriptor unlockAllNodes() throws RemoteException
    {
        
        WorkflowManagerUtils.logDebug( MsgHandler.getString("2006","DistributedWFmanagerImp unlockAllNodes() entry"),
                                                            "DistributedWFmanagerImp");
        Vector<DistributedResponseContainer>  responseContainers = new Vector <DistributedResponseContainer> ();
        ResponseDescriptor responseDescriptor = new ResponseDescriptor();
        if ((distModule == null) || (!DistributedWFManagerModule.isRunningInCluster()))
        {
            try
            {
                // Called with a null hostname, matching what every node receives in the cluster
                // branch.
                localSession.session.unlock( null );
                responseDescriptor.setSuccess(localSession.hostname);
            } catch (WFIllegalStateChangeException e)
            {
                responseDescriptor.setException(localSession.hostname, e);
                responseDescriptor.setStatus(1);
            } catch (WFNotAuthorizedException e)
            {
                responseDescriptor.setException(localSession.hostname, e);
                responseDescriptor.setStatus(1);
            } catch (WFDBException e)
            {
                responseDescriptor.setException(localSession.hostname, e);
                responseDescriptor.setStatus(1);
            } catch (WFConnectivityException e)
            {
                responseDescriptor.setException(localSession.hostname, e);
                responseDescriptor.setStatus(1);
            }
        } else {
            Class[] m_args = {String.class};
            Object[] temp = {null};
            DistributedResponseContainer cr;
            WorkflowManagerUtils.logDebug(MsgHandler.getString("2007","Calling unlock()."),   
                                                                       "DistributedWFManagerImp");

            try
            {
                Method mLocal = wfManagerClassInstance.getMethod("unlock", m_args);
                WFManagerSessionWrapper selfSession = null;
                StatusResponseDescriptor statusDescriptor = localSession.session.getStatus();
                // This is the opposite test from lockAllNodes. The local node is called unless its
                // locked state is exactly 0, so any nonzero state counts as still locked.
                if (statusDescriptor != null)
                {
                    // include the local node only if it is not unlocked yet
                    if (statusDescriptor.getStatusResponse(localSession.hostname).getLockedState() != 0)
                    {
                        selfSession = localSession;
                    }
                }
                // The remote sessions are chosen with argument 2. The local session is included
                // only if the test above kept it.
                Enumeration array = distModule.invokeOnAll (mLocal, temp, 
                                                                        selfSession,
                                                                        getAllRemoteSessions( true, 2) ).elements();

                while (array.hasMoreElements()) 
                {
                    cr = (DistributedResponseContainer) array.nextElement();
                    if (cr.exception != null) 
                    {
                        responseDescriptor.setException(cr.hostName, cr.exception);
                        responseDescriptor.setStatus(1);
                    } else
                    {
                        responseDescriptor.setSuccess(cr.hostName);
                    }
                }

            } catch (NoSuchMethodException e)
            {
                WorkflowManagerUtils.logError( MessageFormat.format( 
                        MsgHandler.getString("2008", "Unable to invoke unlock on all cluster node : {0}"),
                        new Object[] {e.getMessage()} ),
                        "DistributedWFManagerImp");
                responseDescriptor.setException(WorkflowManagerUtils.getHostName(),e);
                responseDescriptor.setStatus(1);
            }
        }

        KeepAliveModule hcModule = (KeepAliveModule)
        com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");

        try
        {
            hcModule.refreshClusterNodesCache();
        } catch (WFConnectivityException e)
        {
            WorkflowManagerUtils.logError( MsgHandler.getString("2003", "Got WFConnectivityException while refreshing cluster nodes cache in KeepAliveModule"),
                                           "DistributedWFmanagerImp");
            if (responseDescriptor.getStatus() == 0)
            {
                // set response status to failed only if a failure had not already occurred.

                responseDescriptor.setStatus(1);

                responseDescriptor.setException(WorkflowManagerUtils.getHostName(), e);
            }
        } catch (WFDBException e)
        {
            WorkflowManagerUtils.logError( MsgHandler.getString("2004", "Got WFDBException while refreshing cluster nodes cache in KeepAliveModule"),
                                           "DistributedWFmanagerImp");
            if (responseDescriptor.getStatus() == 0)
            {
                // set response status to failed only if a failure had not already occurred.

                responseDescriptor.setStatus(1);

                responseDescriptor.setException(WorkflowManagerUtils.getHostName(), e);
            }
        }

        WorkflowManagerUtils.logDebug( MsgHandler.getString("2009","DistributedWFmanagerImp unlockAllNodes() exit"),
                                                                                     "DistributedWFmanagerImp");
        return responseDescriptor;
    }


    /**
     * Suspend the engine.
     * 
     * @param hostname If not running in a cluster the local engine is suspended.
     *                 Else the call is made to the cluster
     *                 node with the hostname as the specified value
     *                 
     * @return boolean result of the suspend call on the chosen engine
     * @exception WFIllegalStateChangeException
     *                if node is in offline mode
     * @exception RemoteException
     *                if communications problem occurs.
     */
    public boolean suspendNode(String hostname)
        throws WFIllegalStateChangeException, WFConnectivityException, WFNotAuthorizedException, 
               WFDBException, RemoteException
    {
        WorkflowManagerUtils.logDebug(  MsgHandler.getString("2010","DistributedWFmanagerImp suspendNode() entry"),
                                                               "DistributedWFmanagerImp");
        boolean ret = false;

        // Outside a cluster, the local session receives the given hostname as is, which may be
        // null.
        if ((distModule == null) || (!DistributedWFManagerModule.isRunningInCluster()))
        {
            ret = localSession.session.suspendNode( hostname );

        } else {
            ClusterNodeBean clusterNode = distModule.getClusterNodeBean(hostname);
            if (clusterNode != null)
            {
                // online state 0 means the node is offline
                if (clusterNode.getOnlineState() == 0)
                {
                    // The offline check comes first, so suspendNode is never sent to a node whose
                    // online state is 0.
                    throw new WFIllegalStateChangeException( MessageFormat.format( 
                          MsgHandler.getString("2011", "Cannot suspend cluster node {0} as it is in offline state : {0}"),
                           new Object[] {clusterNode.getHostName() }) );
                }
                
                ret = getSpecificSession(clusterNode).session.suspendNode(hostname);
            }
        }

        WorkflowManagerUtils.logDebug( MsgHandler.getString("2012","DistributedWFmanagerImp suspendNode() exit"),                            
                                                            "DistributedWFmanagerImp");

       return ret;

    }


    /**
     * Resume the engine.
	 *
     * @param hostname If not running in a cluster the local engine is resumed.
     *                 Else the call is made to the cluster node
     *                 with the hostname as the specified value
     *                 
     * @return boolean result of the resume call on the chosen engine
     * @exception WFIllegalStateChangeException
     *                if node is in offline mode
     * @exception RemoteException
     *                if communications problem occurs.
     */  
    public boolean resumeNode(String hostname)
        throws WFIllegalStateChangeException, WFConnectivityException, WFNotAuthorizedException, 
               WFDBException, RemoteException
    {
        WorkflowManagerUtils.logDebug( MsgHandler.getString("2013","DistributedWFmanagerImp resumeNode() entry"),                            
                                                            "DistributedWFmanagerImp");
        boolean ret = false;

        if ((distModule == null) || (!DistributedWFManagerModule.isRunningInCluster()))
        {
            ret = localSession.session.resumeNode( hostname );
        } else {
            // An unknown hostname in a cluster returns false without an exception, as in the other
            // single-node calls.
            ClusterNodeBean clusterNode = distModule.getClusterNodeBean(hostname);
            if (clusterNode != null)
            {
                // online state 0 means the node is offline
                if (clusterNode.getOnlineState() == 0)
                {
                    // Both {0} placeholders take the same host name. The session is never obtained
                    // for an offline node.
                    throw new WFIllegalStateChangeException( MessageFormat.format( 
                          MsgHandler.getString("2014", "Cannot resume cluster node {0} as it is in offline state : {0}"),
                          new Object[] {clusterNode.getHostName() }) );
                }
                                
                ret = getSpecificSession(clusterNode).session.resumeNode(hostname);
            }
        }

        WorkflowManagerUtils.logDebug( MsgHandler.getString("2015","DistributedWFmanagerImp resumeNode() exit"),                            
                                                            "DistributedWFmanagerImp");
        return ret;
    }


    /**
     * Suspend the local and remote engines.
     * If not running in a cluster, this method reduces to suspendNode() on the local engine with hostname as null.
     * @return ResponseDescriptor holding the success or exception of each host
     * @throws RemoteException if communications problem occurs.
     */

    public ResponseDescriptor suspendAllNodes() throws RemoteException
    {
        WorkflowManagerUtils.logDebug( MsgHandler.getString("2016","DistributedWFmanagerImp suspendAllNodes() entry"),                            
                                                            "DistributedWFmanagerImp");
        Vector<DistributedResponseContainer> responseContainers = new Vector <DistributedResponseContainer> ();
        ResponseDescriptor responseDescriptor = new ResponseDescriptor();

        if ((distModule == null) || (!DistributedWFManagerModule.isRunningInCluster()))
        {
            try
            {
                // Only the four checked WF exceptions are turned into a failure entry.
                // RemoteException leaves the method.
                localSession.session.suspendNode( null );
                responseDescriptor.setSuccess(localSession.hostname);
            } catch (WFIllegalStateChangeException e)
            {
                responseDescriptor.setException(localSession.hostname, e);
                responseDescriptor.setStatus(1);
            } catch (WFNotAuthorizedException e)
            {
                responseDescriptor.setException(localSession.hostname, e);
                responseDescriptor.setStatus(1);
            } catch (WFDBException e)
            {
                responseDescriptor.setException(localSession.hostname, e);
                responseDescriptor.setStatus(1);
            } catch (WFConnectivityException e)
            {
                responseDescriptor.setException(localSession.hostname, e);
                responseDescriptor.setStatus(1);
            }
        } else {
            Class[] m_args = {String.class};
            Object[] temp = {null};
            DistributedResponseContainer cr;
            WorkflowManagerUtils.logDebug(MsgHandler.getString("2017","Calling suspendNode()."),                                                            
                                                                "DistributedWFManagerImp");
            try
            {
                Method mLocal = wfManagerClassInstance.getMethod("suspendNode", m_args);
                WFManagerSessionWrapper selfSession = null;
                StatusResponseDescriptor statusDescriptor = localSession.session.getStatus();
                // The local node is skipped when its suspend state is 1, or when no status is
                // returned.
                if (statusDescriptor != null)
                {
                    // include the local node only if it is not suspended yet
                    if (statusDescriptor.getStatusResponse(localSession.hostname).getSuspendState() != 1)
                    {
                        selfSession = localSession;
                    }
                }

                // Argument 3 selects the remote sessions for suspend. Keep it matched to the
                // "suspendNode" lookup.
                Enumeration array = distModule.invokeOnAll (mLocal, temp, 
                                                                        selfSession,
                                                                        getAllRemoteSessions( true, 3) ).elements();

                while (array.hasMoreElements()) 
                {
                    cr = (DistributedResponseContainer) array.nextElement();
                    if (cr.exception != null) 
                    {
                        responseDescriptor.setException(cr.hostName, cr.exception);
                        responseDescriptor.setStatus(1);
                    } else {
                        responseDescriptor.setSuccess(cr.hostName);
                    }
                }
            } catch (NoSuchMethodException e)
            {
                WorkflowManagerUtils.logError( MessageFormat.format( 
                        MsgHandler.getString("2018", "Unable to invoke suspendNode on all cluster node : {0}"),
                        new Object[] {e.getMessage()} ),
                        "DistributedWFManagerImp");
                responseDescriptor.setException(WorkflowManagerUtils.getHostName(),e);
                responseDescriptor.setStatus(1);
            }
        }

        KeepAliveModule hcModule = (KeepAliveModule)
        com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");

        try
        {
            hcModule.refreshClusterNodesCache();
        } catch (WFConnectivityException e)
        {
            WorkflowManagerUtils.logError( MsgHandler.getString("2003", "Got WFConnectivityException while refreshing cluster nodes cache in KeepAliveModule"), 
                                           "DistributedWFmanagerImp");
            if (responseDescriptor.getStatus() == 0)
            {
                // set response status to failed only if a failure had not already occurred.

                responseDescriptor.setStatus(1);

                responseDescriptor.setException(WorkflowManagerUtils.getHostName(), e);
            }
        } catch (WFDBException e)
        {
            WorkflowManagerUtils.logError( MsgHandler.getString("2004", "Got WFDBException while refreshing cluster nodes cache in KeepAliveModule"), 
                                           "DistributedWFmanagerImp");
            if (responseDescriptor.getStatus() == 0)
            {
                // set response status to failed only if a failure had not already occurred.

                responseDescriptor.setStatus(1);

                responseDescriptor.setException(WorkflowManagerUtils.getHostName(), e);
            }
        }

        WorkflowManagerUtils.logDebug( MsgHandler.getString("2019","DistributedWFmanagerImp suspendAllNodes() exit"),                            
                                                             "DistributedWFmanagerImp");
        return responseDescriptor;
    }

    /**
     * Resume the local and remote engines.
     * If not running in a cluster, this method reduces to resumeNode() on the local engine with hostname as null.
     * @return ResponseDescriptor holding the success or exception of each host
     * @throws RemoteException if communications problem occurs.
     */
    public ResponseDescriptor resumeAllNodes() throws RemoteException
    {
        WorkflowManagerUtils.logDebug( MsgHandler.getString("2020","DistributedWFmanagerImp resumeAllNodes() entry"),                            
                                                             "DistributedWFmanagerImp");
        Vector<DistributedResponseContainer>  responseContainers = new Vector <DistributedResponseContainer> ();
        ResponseDescriptor responseDescriptor = new ResponseDescriptor();
        if ((distModule == null) || (!DistributedWFManagerModule.isRunningInCluster()))
        {
            try
            {
                // The null hostname here matches the argument every node receives in the cluster
                // branch.
                localSession.session.resumeNode( null );
                responseDescriptor.setSuccess(localSession.hostname);
            } catch (WFIllegalStateChangeException e)
            {
                responseDescriptor.setException(localSession.hostname, e);
                responseDescriptor.setStatus(1);
            } catch (WFNotAuthorizedException e)
            {
                responseDescriptor.setException(localSession.hostname, e);
                responseDescriptor.setStatus(1);
            } catch (WFDBException e)
            {
                responseDescriptor.setException(localSession.hostname, e);
                responseDescriptor.setStatus(1);
            } catch (WFConnectivityException e)
            {
                responseDescriptor.setException(localSession.hostname, e);
                responseDescriptor.setStatus(1);
            }
        } else {
            Class[] m_args = {String.class};
            Object[] temp = {null};
            DistributedResponseContainer cr;
            WorkflowManagerUtils.logDebug(MsgHandler.getString("2021","Calling resumeAllNodes()."),
                                                                "DistributedWFManagerImp");
            try
            {
                Method mLocal = wfManagerClassInstance.getMethod("resumeNode", m_args);
                WFManagerSessionWrapper selfSession = null;
                StatusResponseDescriptor statusDescriptor = localSession.session.getStatus();
                // Opposite test from suspendAllNodes: the local node is resumed unless its suspend
                // state is exactly 0. A null status leaves it out.
                if (statusDescriptor != null)
                {
                    // include the local node only if it is still suspended
                    if (statusDescriptor.getStatusResponse(localSession.hostname).getSuspendState() != 0)
                    {
                        selfSession = localSession;
                    }
                }
                // Argument 4 selects the remote sessions for resume. Keep it matched to the
                // "resumeNode" lookup.
                Enumeration array = distModule.invokeOnAll (mLocal, temp, 
                                                                        selfSession,
                                                                        getAllRemoteSessions( true, 4) ).elements();

                while (array.hasMoreElements()) 
                {
                    cr = (DistributedResponseContainer) array.nextElement();
                    // A null container is skipped, so it counts as neither a success nor a failure
                    // and leaves the status unchanged.
                    if (cr == null) // skip missing responses
                    {
                        continue;
                    } else if (cr.exception != null) 
                    {
                        responseDescriptor.setException(cr.hostName, cr.exception);
                        responseDescriptor.setStatus(1);
                    } else {
                        responseDescriptor.setSuccess(cr.hostName);
                    }
                }

            } catch (NoSuchMethodException e)
            {
                WorkflowManagerUtils.logError( MessageFormat.format( 
                        MsgHandler.getString("2022", "Unable to invoke resumeAllNodes on all cluster node : {0}"), 
                        new Object[] {e.getMessage()} ),
                        "DistributedWFManagerImp");
                // A missing "resumeNode" method is reported once against this engine's host name,
                // and no node is resumed.
                responseDescriptor.setException(WorkflowManagerUtils.getHostName(),e);
                responseDescriptor.setStatus(1);
            }
        }

        KeepAliveModule hcModule = (KeepAliveModule)
        com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");

        try
        {
            hcModule.refreshClusterNodesCache();
        } catch (WFConnectivityException e)
        {
            WorkflowManagerUtils.logError( MsgHandler.getString("2003", "Got WFConnectivityException while refreshing cluster nodes cache in KeepAliveModule"),
                                           "DistributedWFmanagerImp");
            // The first recorded failure wins. A refresh error is attached only when every node
            // call succeeded.
            if (responseDescriptor.getStatus() == 0)
            {
                // set response status to failed only if a failure had not already occurred.

                responseDescriptor.setStatus(1);

                responseDescriptor.setException(WorkflowManagerUtils.getHostName(), e);
            }
        } catch (WFDBException e)
        {
            WorkflowManagerUtils.logError( MsgHandler.getString("2004", "Got WFDBException while refreshing cluster nodes cache in KeepAliveModule"), 
                                           "DistributedWFmanagerImp");
            if (responseDescriptor.getStatus() == 0)
            {
                // set response status to failed only if a failure had not already occurred.

                responseDescriptor.setStatus(1);

                responseDescriptor.setException(WorkflowManagerUtils.getHostName(), e);
            }
        }

        WorkflowManagerUtils.logDebug( MsgHandler.getString("2023","DistributedWFmanagerImp resumeAllNodes() exit"),                            
                                                             "DistributedWFmanagerImp");
        return responseDescriptor;
    }
	
}
