package com.hp.ov.activator.mwfm.engine.rmi;

import com.hp.ov.activator.mwfm.InternalWFManager;
import com.hp.ov.activator.mwfm.QueueDetailsDescriptor;
import com.hp.ov.activator.mwfm.QueueDetailsResponseDescriptor;
import com.hp.ov.activator.mwfm.WFAuthenticator;
import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.comparator.Comparators;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFNoSuchJobException;
import com.hp.ov.activator.mwfm.component.WFNoSuchQueueException;
import com.hp.ov.activator.mwfm.component.WFNotAuthorizedException;
import com.hp.ov.activator.mwfm.component.WFQueryException;
import com.hp.ov.activator.mwfm.component.WFSuspendedException;
import com.hp.ov.activator.mwfm.engine.QueueManager;
import com.hp.ov.activator.mwfm.engine.WFMEngine;
import com.hp.ov.activator.mwfm.engine.WFManagerSessionWrapper;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.module.AuthModule;
import com.hp.ov.activator.mwfm.engine.module.ClusterNodeBean;
import com.hp.ov.activator.mwfm.engine.module.DistributedResponseContainer;
import com.hp.ov.activator.mwfm.engine.module.DistributedWFManagerModule;
import com.hp.ov.activator.mwfm.engine.module.KeepAliveModule;
import com.hp.ov.activator.mwfm.engine.object.ObjectConstants;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import java.lang.reflect.Method;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.server.Unreferenced;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cluster-aware WFManager session. It wraps one local WFManagerImp session and caches at most one
 * remote session per cluster host name in remoteSessions. Each constructor audits a login and
 * counts the user only for a non-null, non-system user.
 */
public class DistributedWFManagerImp implements InternalWFManager, WFManager, Unreferenced, ObjectConstants {
    private static final String NEW_LINE = "BB";
    private ConcurrentHashMap<String, WFManagerSessionWrapper> remoteSessions;
    private WFManagerSessionWrapper localSession;
    /**
     * The WFManager interface class, used to look up methods by reflection for invokeOnAll. If
     * neither Class.forName nor the interface scan finds it, it stays null.
     */
    private Class wfManagerClassInstance;
    private Comparators comparators;
    private WFMEngine engine;
    private String username;
    private String password;
    private String systemUserName;
    private String systemPassword;
    private boolean ssoSession;
    private boolean systemSession;
    /**
     * Stays 0 when no audit login was done, that is for a null username or a system session.
     */
    private long sessionId;
    private DistributedWFManagerModule distModule;
    private boolean countUser;
    /**
     * Shared by all instances; each constructor that audits a login adds one, and countUser
     * records whether this instance did.
     */
    private static int userCount = 0;
    Object syncObj;

    /**
     * Password-based session. The password is kept so remote sessions can log in with the same
     * credentials.
     */
    public DistributedWFManagerImp(WFMEngine engine, QueueManager queueManager, AuthModule authModule, String username, String password)
		throws RemoteException
    {
	this.syncObj = new Object();
	this.remoteSessions = new ConcurrentHashMap<String, WFManagerSessionWrapper>();
	this.ssoSession = false;
	this.systemSession = false;
	this.sessionId = 0L;
	this.countUser = false;
	WorkflowManagerUtils.logInfo(MessageFormat.format(MsgHandler.getString("1963","DistributedWFManeger Session created with user {0}"), new Object[] { username }), "DistributedWFManeger");
	this.engine = engine;
	WFManagerImp wfmImpl = new WFManagerImp(engine, queueManager, authModule, username, false);
	// A null username skips the audit login and the user count, leaving sessionId at 0.
	if(username != null) {
	    userCount++;
	    this.countUser = true;
	    this.sessionId = engine.auditLogin(username, true);
	}
	wfmImpl.setUseSorting(false);
	this.localSession = new WFManagerSessionWrapper(wfmImpl, wfmImpl.getHostName(), username, password);
	this.username = username;
	this.password = password;
	this.distModule = (DistributedWFManagerModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("distribution_module");
	this.comparators = new Comparators();
	try {
	    // When the lookup by name fails, the catch scans the interfaces this class implements for
	    // the same name.
	    this.wfManagerClassInstance = Class.forName("com.hp.ov.activator.mwfm.WFManager");
	}
	catch(Exception e) {
	    Class[] ifaces = this.getClass().getInterfaces();
	    for(int i = 0; i < ifaces.length; i++) {
		if(ifaces[i].getName().equals("com.hp.ov.activator.mwfm.WFManager"))
		    this.wfManagerClassInstance = ifaces[i];
	    }
    }
    }

    /**
     * SSO session. No user password is kept; remote logins use systemUserName and systemPassword
     * on behalf of username, and the local wrapper is built without a password.
     */
    public DistributedWFManagerImp(WFMEngine engine, QueueManager queueManager, AuthModule authModule, String systemUserName, String systemPassword, String username)
		throws RemoteException
    {
	this.syncObj = new Object();
	this.remoteSessions = new ConcurrentHashMap<String, WFManagerSessionWrapper>();
	this.ssoSession = false;
	this.systemSession = false;
	this.sessionId = 0L;
	this.countUser = false;
	WorkflowManagerUtils.logInfo(MessageFormat.format(MsgHandler.getString("3434","DistributedWFManeger Session created with SSO User {0}"), new Object[] { username }), "DistributedWFManeger");
	this.engine = engine;
	WFManagerImp wfmImpl = new WFManagerImp(engine, queueManager, authModule, username, false);
	if(username != null) {
	    userCount++;
	    this.countUser = true;
	    this.sessionId = engine.auditLogin(username, true);
	}
	wfmImpl.setUseSorting(false);
	this.localSession = new WFManagerSessionWrapper(wfmImpl, wfmImpl.getHostName(), username);
	this.username = username;
	this.systemUserName = systemUserName;
	this.systemPassword = systemPassword;
	this.ssoSession = true;
	this.distModule = (DistributedWFManagerModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("distribution_module");
	this.comparators = new Comparators();
	try {
	    this.wfManagerClassInstance = Class.forName("com.hp.ov.activator.mwfm.WFManager");
	}
	catch(Exception e) {
	    Class[] ifaces = this.getClass().getInterfaces();
	    for(int i = 0; i < ifaces.length; i++) {
		if(ifaces[i].getName().equals("com.hp.ov.activator.mwfm.WFManager"))
		    this.wfManagerClassInstance = ifaces[i];
	    }
	}
    }

    /**
     * Session that may be a system session. A system session skips the audit login and the user
     * count, so sessionId stays 0.
     */
    public DistributedWFManagerImp(WFMEngine engine, QueueManager queueManager, AuthModule authModule, String username, String password, boolean systemSession)
		throws RemoteException
    {
	this.syncObj = new Object();
	this.remoteSessions = new ConcurrentHashMap<String, WFManagerSessionWrapper>();
	this.ssoSession = false;
	this.systemSession = false;
	this.sessionId = 0L;
	this.countUser = false;
	WorkflowManagerUtils.logInfo(MessageFormat.format(MsgHandler.getString("1963","DistributedWFManeger Session created with user {0}"), new Object[] { username }), "DistributedWFManeger");
	this.engine = engine;
	WFManagerImp wfmImpl = new WFManagerImp(engine, queueManager, authModule, username, systemSession);
	if(systemSession) {
	    WorkflowManagerUtils.logDebug2(MessageFormat.format(MsgHandler.getString("2727","System session. Hence audit record will not be inserted"), new Object[0]), "DistributedWFManager");
	    this.countUser = false;
	} else if(username != null) {
	    userCount++;
	    this.countUser = true;
	    this.sessionId = engine.auditLogin(username, true);
	}
	wfmImpl.setUseSorting(false);
	this.localSession = new WFManagerSessionWrapper(wfmImpl, wfmImpl.getHostName(), username, password);
	this.username = username;
	this.password = password;
	this.systemSession = systemSession;
	this.distModule = (DistributedWFManagerModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("distribution_module");
	this.comparators = new Comparators();
	try {
	    this.wfManagerClassInstance = Class.forName("com.hp.ov.activator.mwfm.WFManager");
	}
	catch(Exception e) {
	    Class[] ifaces = this.getClass().getInterfaces();
	    for(int i = 0; i < ifaces.length; i++) {
		if(ifaces[i].getName().equals("com.hp.ov.activator.mwfm.WFManager"))
		    this.wfManagerClassInstance = ifaces[i];
	    }
	}
    }

    /**
     * Opens a new RMI session to the given node's workflow manager through its "wfm" registry
     * binding. The session is not cached here; callers put it into remoteSessions.
     */
    private WFManagerSessionWrapper getNewRemoteSession(ClusterNodeBean node) throws WFConnectivityException,WFNotAuthorizedException, RemoteException {
        WFAuthenticator authenticator = null;
        WFManager session = null;
        String sessionInfoStr = "";
        String sessionWarnStr = "";
        String usernameStr = "";
        String pwdStr = "";
        try {
            String hostname = node.getIpAddress();
            int port = node.getPort();
            // The lookup uses the node's IP address, while the wrapper, the cache keys and the
            // messages use its host name; for port 2000 the URL is //<ip>:2000/wfm.
            String urlStr = "//" + hostname + ":" + port + "/wfm";
            authenticator = (WFAuthenticator) Naming.lookup(urlStr);
            usernameStr = this.getUsername();
            pwdStr = this.getPassword();
            // An SSO session holds no user password, so remote login goes through the system
            // credentials on behalf of this.username.
            if (ssoSession) {
                session = (com.hp.ov.activator.mwfm.WFManager) authenticator.loginLocal(systemUserName, systemPassword, this.username);
            } else {
                session = (com.hp.ov.activator.mwfm.WFManager) authenticator.loginLocal(usernameStr , pwdStr);
            }
            // A null result from loginLocal is treated as rejected credentials.
            if (session == null) {
                sessionWarnStr =
                        MessageFormat.format(MsgHandler.getString("1964",
                                                                  "User {0} not authorized to access"),
                                             new Object[] { usernameStr });
                WorkflowManagerUtils.logWarning(sessionWarnStr,
                                                "DistributedWFManager");
                throw new WFNotAuthorizedException(sessionWarnStr);
            }
            // Sorting is switched off on every underlying session, on remote ones here and on the
            // local one in each constructor.
            session.setUseSorting(false);
        } catch (RemoteException remEx) {
            // RemoteException is rethrown unchanged and only logged at info level, so callers that
            // catch RemoteException see the original RMI failure.
            sessionWarnStr =
                    MessageFormat.format(MsgHandler.getString("1965", "Exception thrown is {0} "),
                                         new Object[] { remEx.getMessage() });
            WorkflowManagerUtils.logInfo(sessionWarnStr,
                                         "DistributedWFManager");
            throw remEx;
        } catch (NotBoundException notBoundEx) {
            sessionWarnStr =
                    MessageFormat.format(MsgHandler.getString("1965", "Exception thrown is {0} "),
                                         new Object[] { notBoundEx.getMessage() });
            WorkflowManagerUtils.logWarning(sessionWarnStr,
                                            "DistributedWFManager");
            // NotBoundException means the registry at that address answered but has no "wfm"
            // binding; it is reported as a connectivity failure without the permanent flag. The
            // {1,number,##########} pattern prints the port without grouping, so 12345 appears as
            // 12345 rather than 12,345.
            throw new WFConnectivityException(MessageFormat.format(MsgHandler.getString("1966",
                    "Unable to connect to remote wfm at host {0} port {1,number,##########} during distribution of : {2}"),
                                                                  new Object[] { node.getHostName(),
                                                                                 new Integer(node.getPort()),
                                                                                 notBoundEx.getMessage() }));
        } catch (Exception wfEx) {
            sessionWarnStr =
                    MessageFormat.format(MsgHandler.getString("1965", "Exception thrown is {0} "),
                                         new Object[] { wfEx.getMessage() });
            WorkflowManagerUtils.logWarning(sessionWarnStr,
                                            "DistributedWFManager");
            // Any other failure, including a ClassCastException from the casts above, becomes a
            // WFConnectivityException marked permanent, unlike the NotBoundException branch above.
            WFConnectivityException wfe =
                new WFConnectivityException(MessageFormat.format(MsgHandler.getString("1966",
                                                                                      "Unable to connect to remote wfm at host {0} port {1,number,##########} during distribution of : {2}"),
                                                                 new Object[] { node.getHostName(),
                                                                                new Integer(node.getPort()),
                                                                                wfEx.getMessage() }));
            wfe.setPermanent(true);
            throw wfe;
        }
        sessionInfoStr =
                MessageFormat.format(MsgHandler.getString("1967",
                                                          "Succesfully created remote session to host {0} with username {1}."),
                                     new Object[] { node.getHostName(), usernameStr });
        WorkflowManagerUtils.logDebug2(sessionInfoStr, "DistributedWFManager");
        // The wrapper records the host name, not the IP address, so it matches the keys used in
        // remoteSessions.
        return new WFManagerSessionWrapper(session, node.getHostName(), usernameStr, pwdStr);
    }


    /**
     * Returns a usable session to the node: the local session when the node is this host,
     * otherwise a cached or freshly created remote session.
     */
    public WFManagerSessionWrapper getSpecificSession(ClusterNodeBean node)
            throws WFConnectivityException, WFNotAuthorizedException,
                   RemoteException {
        WFManagerSessionWrapper result = null;
	String debugStr;

		// Optimization - if the node to be accessed is local, return the localSession
		if (node.getHostName().equalsIgnoreCase(localSession.hostname))
		{
			// Host names match case-insensitively, and the local session is returned without
			// updating lastInvokation.
			return ( localSession );
        	}

    	// By getting it here we avoid a synchronization.
    	result = remoteSessions.get(node.getHostName());
        // The unsynchronized get and put let two callers create a session for the same host at
        // once; the later put replaces the earlier one in the map.
        try {
            if (result == null) {
                debugStr = MessageFormat.format(MsgHandler.getString("1968",
                        "Currently no session exists from host {0} to host {1}, creating one!."),
                        new Object[] { localSession.hostname, node.getHostName()});
                WorkflowManagerUtils.logDebug(debugStr , "DistributedWFManager");
                result = getNewRemoteSession(node);
                remoteSessions.put(node.getHostName(), result);
            }
            else {
                try {
                    result.session.ping(); // check if current session is alive or we need a new one.
                } catch (RemoteException re) {
                    // A failed ping replaces the cached wrapper with a fresh session.
                    result = getNewRemoteSession(node);
                    remoteSessions.put(node.getHostName(), result);
                }
            }
            // update last invocation time.
            result.lastInvokation = new Date();
            return result;
        } catch (WFConnectivityException conex) {
            debugStr = MessageFormat.format(MsgHandler.getString("1969",
                    "It was not possible to create a session to host {0}. Got exception {1}"),
                    new Object[] { node.getHostName(), conex.getMessage()});
            WorkflowManagerUtils.logWarning(debugStr, "DistributedWFManager");
            // Dropping the entry on connectivity or authorization failure makes the next call try
            // a fresh login. A RemoteException from creating the session is not caught here, so
            // the map is left as it was.
            remoteSessions.remove(node.getHostName());
            throw conex;
        } catch (WFNotAuthorizedException notAutEx) {
            debugStr = MessageFormat.format(MsgHandler.getString("1969",
                    "It was not possible to create a session to host {0}. Got exception {1}"),
                    new Object[] { node.getHostName(), notAutEx.getMessage()});
            WorkflowManagerUtils.logWarning(debugStr, "DistributedWFManager");
            remoteSessions.remove(node.getHostName());
            throw notAutEx;
        }
    }

    /**
     * Finds the node running the job and returns a session to it. Returns null when the
     * distribution module is absent or this engine is not in a cluster, so callers must then use
     * the local session.
     */
    public WFManagerSessionWrapper getSpecificSession(long jobId, boolean checkStatus) throws WFNoSuchJobException,
            WFConnectivityException,
                   WFNotAuthorizedException, WFSuspendedException, WFDBException, java.rmi.RemoteException {
        ClusterNodeBean node = null;
        WFManagerSessionWrapper result = null;
		String debugStr;

        try
        {
            if ((distModule != null) && DistributedWFManagerModule.isRunningInCluster()) {
                try {
                    // If jobRunsWhere reports no such job, the node comes from the stored node-job
                    // relation instead.
                    String hostName = jobRunsWhere(jobId);
                    node = distModule.getClusterNodeBean(hostName);
                } catch (WFNoSuchJobException nJex) {
                	// job not found here, so look up its node from the node-job relation
                    node = distModule.getNodeJobRelation(jobId);
                }
                // Suspend state 1 blocks access only when checkStatus is true; otherwise a
                // suspended node still gets a session.
                if (checkStatus && node.getSuspendState() == 1)
                {
                    String message =
                            MessageFormat.format(MsgHandler.getString("1970",
                                                                      "Cluster node {0} is suspended"),
                                                 new Object[] { node.getHostName() });
                    throw new WFSuspendedException(message);
                } else
                {
                    // job was found, lets get a session to it
                    debugStr = MessageFormat.format(
                    		MsgHandler.getString("1971",	"The job with JobId {0} was found to run on host {1}!."),
                            new Object[] { new Long(jobId), node.getHostName() });
                    WorkflowManagerUtils.logDebug2(debugStr, "DistributedWFManager");
                    result = getSpecificSession(node);
                    debugStr = MessageFormat.format(
                    		MsgHandler.getString("1972",
                    				"Succesfully associated active session from host {0} to host {1} to handle JobId {2}!"),
                            new Object[] { localSession.hostname, node.getHostName(), new Long(jobId)});
                    WorkflowManagerUtils.logDebug(debugStr, "DistributedWFManager");
                }
            }
            return result;
        }
        catch (WFConnectivityException wce)
		{
	    	// A connectivity failure asks the keep-alive module to suspend before the exception is
	    	// rethrown; WFSuspendedException and the other checked exceptions pass through
	    	// untouched.
	    	KeepAliveModule ka_module = (KeepAliveModule) com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
	    	ka_module.performSuspend(); // try to suspend from here... 
	        throw wce;
		}
    }
    
    
     /**
      * Variant without the suspend check. Since checkStatus is false the suspend branch cannot
      * throw, so the empty catch only satisfies the checked exception.
      */
     public WFManagerSessionWrapper getSpecificSession(long jobId) throws WFNoSuchJobException, WFConnectivityException,
            WFNotAuthorizedException, WFDBException, java.rmi.RemoteException {
        WFManagerSessionWrapper result = null;
        try {
            result = getSpecificSession(jobId, false);
        }
        catch (WFSuspendedException s) {}
         return result;    
    }
	
    /**
     * Gets all known remote sessions in the cluster. These are sessions from this node
     * to all other nodes.
     *
     * @param force If true, ping to verify that the session is still
     * active. 
     *
     * @param operationType The type of operation.
     * 
     * @return An collection of the remote sessions, or null if not running in a cluster
     * or no nodes apply to the operation.
     */
    public Collection<WFManagerSessionWrapper> getAllRemoteSessions(boolean force, int operationType) {
        WFManagerSessionWrapper tmp = null;
        ConcurrentHashMap<String, WFManagerSessionWrapper> list = null;
        Collection<WFManagerSessionWrapper> result = null;
        Vector nodes = null;
        if ((distModule != null) && DistributedWFManagerModule.isRunningInCluster()) {
            nodes = distModule.getOperationSpecificClusterNodes(operationType);
	    if (nodes==null || nodes.size()==0) {
	        return null;
	    }
            // Keyed by host name, so a host listed twice yields one session; the values view of
            // this map is what is returned.
            list = new ConcurrentHashMap<String, WFManagerSessionWrapper>();
            Enumeration elements = nodes.elements();
            while (elements.hasMoreElements()) {
                ClusterNodeBean node = (ClusterNodeBean) elements.nextElement();

                // By getting it here we avoid a synchronized block.
                tmp = remoteSessions.get(node.getHostName());
                if (tmp != null) {
                    // Without force, cached sessions are put into the result without a ping.
                    if (force) {
                        try {
                            tmp.session.ping();
                            // the session still works. fine.
                        } catch (RemoteException ex) {
                            // we can recreate the session.
                            try {
                                tmp = getNewRemoteSession(node);
                                remoteSessions.put(node.getHostName(), tmp);
                            } catch (WFNotAuthorizedException wfnae) {
                                remoteSessions.remove(node.getHostName());
                                String message =
                                        MessageFormat.format(MsgHandler.getString("1973",
                                                                                  "It was not possible to create a session to host {0} removing it from the cluster"),
                                                             new Object[] { node.getHostName() });
                                WorkflowManagerUtils.logError(message,
                                                              "DistributedWFManager");
                            } catch (RemoteException rex) {
                                remoteSessions.remove(node.getHostName());
                                String message =
                                        MessageFormat.format(MsgHandler.getString("1973",
                                                                                  "It was not possible to create a session to host {0} removing it from the cluster"),
                                                             new Object[] { node.getHostName() });
                                WorkflowManagerUtils.logError(message,
                                                              "DistributedWFManager");
                            } catch (WFConnectivityException wfce) {
                                remoteSessions.remove(node.getHostName());
                                String message =
                                        MessageFormat.format(MsgHandler.getString("1973",
                                                                                  "It was not possible to create a session to host {0} removing it from the cluster"),
                                                             new Object[] { node.getHostName() });
                                WorkflowManagerUtils.logError(message,
                                                              "DistributedWFManager");
                            }
    

                        }
                    }
                    list.put(node.getHostName(), tmp);
                } else {
                    // We need to create a new session.
                    try {
                        // Nodes whose session cannot be created are logged and left out of the
                        // result, and the loop continues with the next node.
                        tmp = getNewRemoteSession(node);
                        remoteSessions.put(node.getHostName(), tmp);
                        list.put(node.getHostName(), tmp);
                    } catch (WFNotAuthorizedException wfnade) {
                        String message =
                                MessageFormat.format(MsgHandler.getString("1973",
                                                                          "It was not possible to create a session to host {0} removing it from the cluster"),
                                                     new Object[] { node.getHostName() });
                        WorkflowManagerUtils.logError(message,
                                                      "DistributedWFManager");
                    } catch (RemoteException rex) {
                        remoteSessions.remove(node.getHostName());
                        String message =
                                MessageFormat.format(MsgHandler.getString("1973",
                                                                          "It was not possible to create a session to host {0} removing it from the cluster"),
                                                     new Object[] { node.getHostName() });
                        WorkflowManagerUtils.logError(message,
                                                      "DistributedWFManager");
                    } catch (WFConnectivityException wfce) {
                        String message =
                                MessageFormat.format(MsgHandler.getString("1973",
                                                                          "It was not possible to create a session to host {0} removing it from the cluster"),
                                                                 new Object[] { node.getHostName() });
                        WorkflowManagerUtils.logError(message,
                                                      "DistributedWFManager");
                    }
                }
            }
            result = list.values();
        }
        return result;
    }
	
	/**
	 * In a cluster, calls getRequestQueueDetails on the local session and on every session from
	 * getAllRemoteSessions(true, 7), and merges the per-host answers into one descriptor. Outside
	 * a cluster the local result is returned unchanged.
	 */
	public QueueDetailsResponseDescriptor getRequestQueueDetails(String request) throws RemoteException
	{
		if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
		{
			Class[] parametersTypes = new Class[1];
			Object[] parameters = new Object[1];
			QueueDetailsResponseDescriptor responses = new QueueDetailsResponseDescriptor(request);
			try {
				parametersTypes[0] = java.lang.String.class;
				parameters[0] = request;
				// getMethod needs the exact declared parameter types, so these must match the
				// WFManager signature.
				Method method = wfManagerClassInstance.getMethod("getRequestQueueDetails", parametersTypes);
				Enumeration e = distModule.invokeOnAll(method, parameters, localSession, getAllRemoteSessions(true, 7)).elements();
				while (e.hasMoreElements()) {
					DistributedResponseContainer resp = (DistributedResponseContainer) e.nextElement();
					// One failing host sets status 1 for the whole response, while the answers of
					// the other hosts are still recorded.
					if (resp.exception != null)
					{
					    responses.setException(resp.hostName, resp.exception);
					    responses.setStatus(1);
					}
					else
					{
					    // Only latestPostDate and numItems are copied from each host's answer,
					    // under the host name it came from.
					    QueueDetailsResponseDescriptor tmp = (QueueDetailsResponseDescriptor) resp.response;
					    QueueDetailsDescriptor details = new QueueDetailsDescriptor(request);
					    details.latestPostDate = tmp.getLatestPostDate();
					    details.numItems = tmp.getNumItems();
					    responses.setQueueDetailsDescriptor(resp.hostName, details);
					    responses.setSuccess(resp.hostName);			
					}
				}
			} catch (NoSuchMethodException ex3) {
			    String dbgStr = MessageFormat.format(
			    		MsgHandler.getString("1975","Got {0} exception while accessing method getRequestQueueDetails."), 
			    		new Object[] { ex3.getClass().getName() });
			    WorkflowManagerUtils.logError(dbgStr, "DistributedWFManager");
			    // Without the method nothing was invoked, so the failure is recorded against this
			    // engine's host name.
			    responses.setException(WorkflowManagerUtils.getHostName(), ex3);
			    responses.setStatus(1);
			}
			return responses;
		}
		else
		{
			return localSession.session.getRequestQueueDetails(request);
		}
	}
	
	/**
	 * Same merge as the one-argument form, with the criteria forwarded to every host.
	 */
	public QueueDetailsResponseDescriptor getRequestQueueDetails(String request, HashMap<String, String> criteria) throws WFQueryException, RemoteException
	{
		if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
		{
			Class[] parametersTypes = new Class[2];
			Object[] parameters = new Object[2];
			QueueDetailsResponseDescriptor responses = new QueueDetailsResponseDescriptor(request);
			try {
				parametersTypes[0] = java.lang.String.class;
				// This must be the declared parameter type of the WFManager method, because
				// getMethod matches parameter types exactly; the overload here takes a HashMap.
				parametersTypes[1] = java.util.HashMap.class;
				parameters[0] = request;
				parameters[1] = criteria;
				Method method = wfManagerClassInstance.getMethod("getRequestQueueDetails", parametersTypes);
				Enumeration e = distModule.invokeOnAll(method, parameters, localSession, getAllRemoteSessions(true, 7)).elements();
				while (e.hasMoreElements()) {
					DistributedResponseContainer resp = (DistributedResponseContainer) e.nextElement();
					if (resp.exception != null)
					{
					    responses.setException(resp.hostName, resp.exception);
					    responses.setStatus(1);
					}
					else
					{
					    QueueDetailsResponseDescriptor tmp = (QueueDetailsResponseDescriptor) resp.response;
					    QueueDetailsDescriptor details = new QueueDetailsDescriptor(request);
					    details.latestPostDate = tmp.getLatestPostDate();
					    details.numItems = tmp.getNumItems();
					    responses.setQueueDetailsDescriptor(resp.hostName, details);
					    responses.setSuccess(resp.hostName);			
					}
				}
			} catch (NoSuchMethodException ex3) {
			    String dbgStr = MessageFormat.format(
			    		MsgHandler.getString("1975","Got {0} exception while accessing method getRequestQueueDetails."), 
			    		new Object[] { ex3.getClass().getName() });
			    WorkflowManagerUtils.logError(dbgStr, "DistributedWFManager");
			    responses.setException(WorkflowManagerUtils.getHostName(), ex3);
			    responses.setStatus(1);
			}
			return responses;
		}
		else
		{
			return localSession.session.getRequestQueueDetails(request, criteria);
		}
	}
	
	/**
	 * Always answered by the local session only, even when running in a cluster.
	 */
	public QueueDetailsDescriptor getMessageQueueDetails(String request) throws WFConnectivityException, 
								WFDBException, WFNoSuchQueueException, RemoteException
	{
		return localSession.session.getMessageQueueDetails(request);
	}

    
}
