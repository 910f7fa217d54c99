/*
 * Answers workflow-manager calls for one client session, either from the local engine or across a
 * cluster. When the distribution module is missing or the engine is not clustered, nearly every
 * method passes straight to the wrapped local WFManagerImp session. In a cluster, job-specific
 * calls first find the node running the job and reuse a cached RMI session to it. Fan-out calls
 * look up the WFManager method by reflection, have the distribution module invoke it on the local
 * and remote sessions, and merge the per-host containers into one descriptor. Scheduler and
 * time-check calls go to the module's master node.
 */
package com.hp.ov.activator.mwfm.engine.rmi;

import com.hp.ov.activator.mwfm.CasePacket;
import com.hp.ov.activator.mwfm.CheckTimeDescriptor;
import com.hp.ov.activator.mwfm.CheckTimeResponseDescriptor;
import com.hp.ov.activator.mwfm.CountResponseDescriptor;
import com.hp.ov.activator.mwfm.InternalSuspendStateDescriptor;
import com.hp.ov.activator.mwfm.InternalWFManager;
import com.hp.ov.activator.mwfm.JobRequestDescriptor;
import com.hp.ov.activator.mwfm.JobResponseDescriptor;
import com.hp.ov.activator.mwfm.JobStatisticsResponseDescriptor;
import com.hp.ov.activator.mwfm.ListQueuesResponseDescriptor;
import com.hp.ov.activator.mwfm.MessageDescriptor;
import com.hp.ov.activator.mwfm.MessageQueueDescriptor;
import com.hp.ov.activator.mwfm.QueueDetailsDescriptor;
import com.hp.ov.activator.mwfm.QueueDetailsResponseDescriptor;
import com.hp.ov.activator.mwfm.QueueResponseDescriptor;
import com.hp.ov.activator.mwfm.ResponseDescriptor;
import com.hp.ov.activator.mwfm.RunningJobDescriptor;
import com.hp.ov.activator.mwfm.ScheduleInfo;
import com.hp.ov.activator.mwfm.ScheduledJobDescriptor;
import com.hp.ov.activator.mwfm.SolutionDescriptor;
import com.hp.ov.activator.mwfm.StatusResponseDescriptor;
import com.hp.ov.activator.mwfm.UserManagementManager;
import com.hp.ov.activator.mwfm.WFAuthenticator;
import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.WorkflowDescriptor;
import com.hp.ov.activator.mwfm.comparator.ComparatorDescriptor;
import com.hp.ov.activator.mwfm.comparator.ComparatorException;
import com.hp.ov.activator.mwfm.comparator.Comparators;
import com.hp.ov.activator.mwfm.component.AuditRecord;
import com.hp.ov.activator.mwfm.component.WFAlreadyKilledException;
import com.hp.ov.activator.mwfm.component.WFAuditException;
import com.hp.ov.activator.mwfm.component.WFBusinessCalendarException;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFIllegalOperationException;
import com.hp.ov.activator.mwfm.component.WFIllegalStateChangeException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFInvalidPriorityException;
import com.hp.ov.activator.mwfm.component.WFInvalidRoleException;
import com.hp.ov.activator.mwfm.component.WFJobNotInQueueException;
import com.hp.ov.activator.mwfm.component.WFJobNotStartedException;
import com.hp.ov.activator.mwfm.component.WFLockedException;
import com.hp.ov.activator.mwfm.component.WFLogException;
import com.hp.ov.activator.mwfm.component.WFMasterSlaveException;
import com.hp.ov.activator.mwfm.component.WFMaxWorkListLengthException;
import com.hp.ov.activator.mwfm.component.WFModuleNotDefinedException;
import com.hp.ov.activator.mwfm.component.WFMultipleChildrenSameCPException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.WFNoSuchHostException;
import com.hp.ov.activator.mwfm.component.WFNoSuchJobException;
import com.hp.ov.activator.mwfm.component.WFNoSuchMessageException;
import com.hp.ov.activator.mwfm.component.WFNoSuchQueueException;
import com.hp.ov.activator.mwfm.component.WFNotAuthorizedException;
import com.hp.ov.activator.mwfm.component.WFOfflineException;
import com.hp.ov.activator.mwfm.component.WFPriorityChangeInProgressException;
import com.hp.ov.activator.mwfm.component.WFQueryException;
import com.hp.ov.activator.mwfm.component.WFSchedulingException;
import com.hp.ov.activator.mwfm.component.WFShutdownInProgressException;
import com.hp.ov.activator.mwfm.component.WFSuspendedException;
import com.hp.ov.activator.mwfm.component.WFTransactionException;
import com.hp.ov.activator.mwfm.component.WFUniqueWorkflowException;
import com.hp.ov.activator.mwfm.component.WFValidationException;
import com.hp.ov.activator.mwfm.component.WFWorkflowException;
import com.hp.ov.activator.mwfm.engine.QueueManager;
import com.hp.ov.activator.mwfm.engine.UserSessionWrapper;
import com.hp.ov.activator.mwfm.engine.WFMEngine;
import com.hp.ov.activator.mwfm.engine.WFManagerSessionWrapper;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.module.AuditModule;
import com.hp.ov.activator.mwfm.engine.module.AuthModule;
import com.hp.ov.activator.mwfm.engine.module.ClusterNodeBean;
import com.hp.ov.activator.mwfm.engine.module.DistributedResponseContainer;
import com.hp.ov.activator.mwfm.engine.module.DistributedWFManagerModule;
import com.hp.ov.activator.mwfm.engine.module.KeepAliveModule;
import com.hp.ov.activator.mwfm.engine.module.narequest.NAException;
import com.hp.ov.activator.mwfm.engine.object.CounterDescriptor;
import com.hp.ov.activator.mwfm.engine.object.EventDescriptor;
import com.hp.ov.activator.mwfm.engine.object.ObjectConstants;
import com.hp.ov.activator.mwfm.engine.object.WorkflowDefinition;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.util.DatabaseMessagesDescriptor;
import com.hp.ov.activator.util.LogFileFilterInfo;
import com.hp.ov.activator.util.LogFileInfo;
import com.hp.ov.activator.util.businesscalendar.CalendarData;

import java.io.IOException;
import java.lang.reflect.Method;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.server.Unreferenced;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements both the public and internal manager interfaces. It is notified by RMI through
 * Unreferenced when no client holds it any more, which ends the login audit and the user count.
 * Per-instance state is the local session, the cache of remote sessions, the comparators and the
 * credentials used to open sessions on other nodes. Only userCount is shared by all instances, and
 * it changes only under the class lock.
 */
public class DistributedWFManagerImp implements InternalWFManager, WFManager, Unreferenced, ObjectConstants {
    private static final String NEW_LINE = "BB";
    /**
     * Remote sessions keyed by cluster host name. getSpecificSession and getAllRemoteSessions fill
     * it lazily, replace an entry when a ping fails and remove it when a new session cannot be
     * created. An entry here therefore shows only that a session existed at some point, not that
     * the node is still reachable; it is pinged before reuse whenever the caller asks for that.
     */
    private ConcurrentHashMap<String, WFManagerSessionWrapper> remoteSessions;
    /**
     * Local session.
     */
    private WFManagerSessionWrapper localSession;
    /**
     * The WFManager interface as a Class object. Every fan-out and load-balanced call takes its
     * Method from here with getMethod, so a method name or parameter-type list that does not match
     * the interface exactly ends in NoSuchMethodException, which each caller logs and, in most
     * result-building methods, records against this host.
     */
    private Class wfManagerClassInstance;
    /**
     * Comparators passed to job response descriptors.
     */
    private Comparators comparators;
    /**
     * Local engine, used for login and logout auditing, cluster-wide workflow loading, workflow
     * definitions and the local job count. It is never reached through the session wrappers.
     */
    private WFMEngine engine;
    private String username;
    /**
     * Password kept for opening remote sessions with the two-argument loginLocal. The
     * single-sign-on constructor never sets it, because that path logs in with the system
     * credentials instead.
     */
    private String password;
    /**
     * System credentials, set only by the single-sign-on constructor. getNewRemoteSession passes
     * them to loginLocal together with the end user's name when ssoSession is true.
     */
    private String systemUserName;
    private String systemPassword;
    /**
     * True only for sessions built by the single-sign-on constructor. It selects the
     * three-argument loginLocal in getNewRemoteSession.
     */
    private boolean ssoSession;
    /**
     * Copied from the constructor flag. A system session skips login auditing and user counting,
     * sends activation case packets only to the local node, and reads and writes its credentials
     * under syncObj.
     */
    private boolean systemSession;
    /**
     * Audit session id returned by auditLogin. It stays 0 when no login was audited, and
     * unreferenced hands it back to auditLogout.
     */
    private long sessionId;
    /**
     * Distributed wfmanager module handle
     */
    private DistributedWFManagerModule distModule;
    /**
     * Records whether this instance incremented userCount, so unreferenced decrements the count
     * only for instances that added to it.
     */
    private boolean countUser;
    /**
     * Number of counted sessions across all instances. Constructors increment it and unreferenced
     * decrements it, in both cases inside a block synchronized on the class object.
     */
    private static int userCount = 0;
    /**
     * Monitor for username and password of system sessions. Their credentials can be replaced
     * through setUserNameAndPassword while getNewRemoteSession is reading them to open a remote
     * session.
     */
    Object syncObj;

    /**
     * Ordinary login. It wraps a new WFManagerImp for the user, audits the login and counts the
     * user when a user name is given, and keeps the password for later logins to other nodes.
     */
    public DistributedWFManagerImp(WFMEngine engine, QueueManager queueManager, AuthModule authModule, String username, String password)
		throws RemoteException
    {
	// Defaults are set before anything else, so a constructor that stops at the audit call still
	// leaves these fields in a known state.
	this.syncObj = new Object();
	this.remoteSessions = new ConcurrentHashMap<String, WFManagerSessionWrapper>();
	this.ssoSession = false;
	this.systemSession = false;
	this.sessionId = 0L;
	this.countUser = false;
	WorkflowManagerUtils.logInfo(MessageFormat.format(MsgHandler.getString("1963","DistributedWFManeger Session created with user {0}"), new Object[] { username }), "DistributedWFManeger");
	this.engine = engine;
	// The local engine session runs as the same user. Its sorting is turned off a few lines below;
	// descriptors built in this class are given this instance's comparators instead.
	WFManagerImp wfmImpl = new WFManagerImp(engine, queueManager, authModule, username, false);
	// A null user name skips both the count and the audit, leaving sessionId at 0 and countUser
	// false, so unreferenced only logs for such a session.
	if(username != null) {
	    // userCount is static, so every instance increments it under the same class-object lock
	    // that unreferenced uses for the decrement.
	    synchronized (DistributedWFManagerImp.class) { userCount++; }
	    this.countUser = true;
	    this.sessionId = engine.auditLogin(username, true);
	}
	wfmImpl.setUseSorting(false);
	// The wrapper's host name comes from the local session. getSpecificSession compares it,
	// ignoring case, with a node's host name to answer calls for this node locally.
	this.localSession = new WFManagerSessionWrapper(wfmImpl, wfmImpl.getHostName(), username, password);
	this.username = username;
	this.password = password;
	// The module may be absent. A null distModule sends most methods down their local path,
	// because the cluster test checks it first.
	this.distModule = (DistributedWFManagerModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("distribution_module");
	this.comparators = new Comparators();
	// Resolves the interface used for reflective lookups. If loading by name fails, the interfaces
	// this class implements directly are scanned for the same name; the field stays null when
	// neither finds it.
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
     * Single-sign-on login. No user password is kept; remote sessions are later opened with the
     * system user name and password on behalf of this user.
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
	    synchronized (DistributedWFManagerImp.class) { userCount++; }
	    this.countUser = true;
	    // Auditing and counting follow the same rule as the ordinary constructor: only a non-null
	    // user name is audited and counted.
	    this.sessionId = engine.auditLogin(username, true);
	}
	wfmImpl.setUseSorting(false);
	// The wrapper is built without a password, unlike in the other two constructors.
	this.localSession = new WFManagerSessionWrapper(wfmImpl, wfmImpl.getHostName(), username);
	this.username = username;
	this.systemUserName = systemUserName;
	this.systemPassword = systemPassword;
	// getNewRemoteSession reads this flag to choose the system-credential login for every remote
	// session this instance opens.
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
     * Login that can be marked as a system session. Such a session skips the audit and the user
     * count even when a user name is given.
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
	// System sessions are checked first, so their user name is never counted or audited, and
	// unreferenced only logs for them.
	if(systemSession) {
	    WorkflowManagerUtils.logDebug2(MessageFormat.format(MsgHandler.getString("2727","System session. Hence audit record will not be inserted"), new Object[0]), "DistributedWFManager");
	    this.countUser = false;
	} else if(username != null) {
	    synchronized (DistributedWFManagerImp.class) { userCount++; }
	    this.countUser = true;
	    this.sessionId = engine.auditLogin(username, true);
	}
	wfmImpl.setUseSorting(false);
	this.localSession = new WFManagerSessionWrapper(wfmImpl, wfmImpl.getHostName(), username, password);
	this.username = username;
	this.password = password;
	// From here on, getUsername, getPassword and setUserNameAndPassword take syncObj whenever this
	// flag is true.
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
     * Opens a new RMI session to one node. It looks up the node's authenticator at
     * //<address>:<port>/wfm and logs in; for example a node with address h1 and port 2000 gives
     * //h1:2000/wfm. A RemoteException passes through unchanged, an unbound name becomes a
     * WFConnectivityException, and any other failure becomes a WFConnectivityException marked
     * permanent.
     */
    private WFManagerSessionWrapper getNewRemoteSession(ClusterNodeBean node) throws WFConnectivityException,WFNotAuthorizedException, RemoteException {
        WFAuthenticator authenticator = null;
        WFManager session = null;
        String sessionInfoStr = "";
        String sessionWarnStr = "";
        String usernameStr = "";
        String pwdStr = "";
        try {
            // The URL uses the node's IP address, while log messages and the returned wrapper use
            // its host name, which is also the key of the session cache.
            String hostname = node.getIpAddress();
            int port = node.getPort();
            String urlStr = "//" + hostname + ":" + port + "/wfm";
            authenticator = (WFAuthenticator) Naming.lookup(urlStr);
            // Credentials are read through the getters, so for system sessions both are taken
            // under syncObj.
            usernameStr = this.getUsername();
            pwdStr = this.getPassword();
            if (ssoSession) {
                // For single-sign-on sessions the end user's name is read from the field directly
                // and passed as the third argument, next to the system credentials.
                session = authenticator.loginLocal(systemUserName, systemPassword, this.username);
            } else {
                session = authenticator.loginLocal(usernameStr , pwdStr);
            }
            // A null session means the remote node refused the login.
            if (session == null) {
                sessionWarnStr =
                        MessageFormat.format(MsgHandler.getString("1964",
                                                                  "User {0} not authorized to access"),
                                             new Object[] { usernameStr });
                WorkflowManagerUtils.logWarning(sessionWarnStr,
                                                "DistributedWFManager");
                throw new WFNotAuthorizedException(sessionWarnStr);
            }
            // Remote sessions return unsorted results, like the local session; merged descriptors
            // are ordered with this instance's comparators.
            session.setUseSorting(false);
        } catch (RemoteException remEx) {
            sessionWarnStr =
                    MessageFormat.format(MsgHandler.getString("1965", "Exception thrown is {0} "),
                                         new Object[] { remEx.getMessage() });
            WorkflowManagerUtils.logInfo(sessionWarnStr,
                                         "DistributedWFManager");
            // Rethrown as is, so getSpecificSession and getAllRemoteSessions handle it in their
            // RemoteException branches rather than as a connectivity failure.
            throw remEx;
        } catch (NotBoundException notBoundEx) {
            sessionWarnStr =
                    MessageFormat.format(MsgHandler.getString("1965", "Exception thrown is {0} "),
                                         new Object[] { notBoundEx.getMessage() });
            WorkflowManagerUtils.logWarning(sessionWarnStr,
                                            "DistributedWFManager");
            // This exception is not marked permanent, unlike the one built in the catch-all branch
            // below.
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
            WFConnectivityException wfe =
                new WFConnectivityException(MessageFormat.format(MsgHandler.getString("1966",
                                                                                      "Unable to connect to remote wfm at host {0} port {1,number,##########} during distribution of : {2}"),
                                                                 new Object[] { node.getHostName(),
                                                                                new Integer(node.getPort()),
                                                                                wfEx.getMessage() }));
            // Only this branch marks the exception permanent; the NotBoundException branch above
            // leaves the flag unset.
            wfe.setPermanent(true);
            throw wfe;
        }
        sessionInfoStr =
                MessageFormat.format(MsgHandler.getString("1967",
                                                          "Succesfully created remote session to host {0} with username {1}."),
                                     new Object[] { node.getHostName(), usernameStr });
        WorkflowManagerUtils.logDebug2(sessionInfoStr, "DistributedWFManager");
        // The wrapper keeps the user name and password read above, not the system credentials,
        // together with the node's host name.
        return new WFManagerSessionWrapper(session, node.getHostName(), usernameStr, pwdStr);
    }


    /**
     * Returns a usable session to the given node. When the host names match ignoring case, the
     * local session is returned. Otherwise a cached remote session is reused after a successful
     * ping, or a new one is created and cached. On a connectivity or authorization failure the
     * cache entry is dropped before the exception is rethrown; a RemoteException from session
     * creation propagates without that cleanup.
     */
    public WFManagerSessionWrapper getSpecificSession(ClusterNodeBean node)
            throws WFConnectivityException, WFNotAuthorizedException,
                   RemoteException {
        WFManagerSessionWrapper result = null;
	String debugStr;

		// Optimization - if the node to be accessed is local, return the localSession
		if (node.getHostName().equalsIgnoreCase(localSession.hostname))
		{
			return ( localSession );
        	}

    	// By getting it here we avoid a synchronization.
    	result = remoteSessions.get(node.getHostName());
        // The try covers both the creation of a new session and the rebuild after a failed ping,
        // so both failure paths share the cleanup below.
        try {
            if (result == null) {
                debugStr = MessageFormat.format(MsgHandler.getString("1968",
                        "Currently no session exists from host {0} to host {1}, creating one!."),
                        new Object[] { localSession.hostname, node.getHostName()});
                WorkflowManagerUtils.logDebug(debugStr , "DistributedWFManager");
                // The new session is cached under the host name before it is returned, so the next
                // call for this node pings it instead of logging in again.
                result = getNewRemoteSession(node);
                remoteSessions.put(node.getHostName(), result);
            }
            else {
                try {
                    // A failed ping triggers exactly one rebuild. If that rebuild fails, the catch
                    // blocks below apply.
                    result.session.ping(); // check if current session is alive or we need a new one.
                } catch (RemoteException re) {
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
            // Dropping the entry makes the next call try a fresh login rather than ping a session
            // whose rebuild just failed.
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
     * Finds the node that runs a job and returns a session to it. The host comes from
     * jobRunsWhere; if no node reports the job, the stored node-job relation is used. With
     * checkStatus true, a node whose suspend state is 1 is refused with WFSuspendedException.
     * Outside a cluster the method returns null, so callers use it only on their cluster path. A
     * connectivity failure asks the keep-alive module to suspend this node before the exception is
     * rethrown.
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
                    // In a cluster jobRunsWhere is itself a fan-out to all nodes, so every
                    // job-routed call first costs one call per node before the job's own call.
                    String hostName = jobRunsWhere(jobId);
                    node = distModule.getClusterNodeBean(hostName);
                } catch (WFNoSuchJobException nJex) {
                	// job not found here, so look up its node from the node-job relation
                    node = distModule.getNodeJobRelation(jobId);
                }
                // The suspend check reads the node bean's state and is skipped entirely when
                // checkStatus is false, which the read-only callers pass.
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
                    // Goes through getSpecificSession, so a job running on this node is handled by
                    // the local session without an RMI call.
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
	    	// Only connectivity failures reach this handler; a WFSuspendedException or an
	    	// authorization failure passes through without the suspend attempt.
	    	KeepAliveModule ka_module = (KeepAliveModule) com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
	    	ka_module.performSuspend(); // try to suspend from here... 
	        throw wce;
		}
    }
    
    
     /**
      * Same lookup without the suspend check. The catch exists because the two-argument form
      * declares WFSuspendedException; with checkStatus false its own suspend check does not run,
      * and a caught exception would leave the result null.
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
        // A fresh map is built per call, so only sessions that exist or could be created end up in
        // the returned collection; failures are logged and the node is left out.
        if ((distModule != null) && DistributedWFManagerModule.isRunningInCluster()) {
            // The distribution module picks the nodes for the operation type. A null or empty list
            // yields null rather than an empty collection; the log-file methods replace that null
            // with an empty Vector.
            nodes = distModule.getOperationSpecificClusterNodes(operationType);
	    if (nodes==null || nodes.size()==0) {
	        return null;
	    }
            list = new ConcurrentHashMap<String, WFManagerSessionWrapper>();
            Enumeration elements = nodes.elements();
            while (elements.hasMoreElements()) {
                ClusterNodeBean node = (ClusterNodeBean) elements.nextElement();

                // By getting it here we avoid a synchronized block.
                tmp = remoteSessions.get(node.getHostName());
                if (tmp != null) {
                    // Without force, a cached session is returned without a ping, so it may
                    // already be dead.
                    if (force) {
                        try {
                            tmp.session.ping();
                            // the session still works. fine.
                        } catch (RemoteException ex) {
                            // we can recreate the session.
                            try {
                                // On a failed ping the session is rebuilt once. Any failure to
                                // rebuild removes the cached entry and leaves the node out of this
                                // result.
                                tmp = getNewRemoteSession(node);
                                remoteSessions.put(node.getHostName(), tmp);
                            } catch (WFNotAuthorizedException wfnae) {
                                remoteSessions.remove(node.getHostName());
                                tmp = null;
                                String message =
                                        MessageFormat.format(MsgHandler.getString("1973",
                                                                                  "It was not possible to create a session to host {0} removing it from the cluster"),
                                                             new Object[] { node.getHostName() });
                                WorkflowManagerUtils.logError(message,
                                                              "DistributedWFManager");
                            } catch (RemoteException rex) {
                                remoteSessions.remove(node.getHostName());
                                tmp = null;
                                String message =
                                        MessageFormat.format(MsgHandler.getString("1973",
                                                                                  "It was not possible to create a session to host {0} removing it from the cluster"),
                                                             new Object[] { node.getHostName() });
                                WorkflowManagerUtils.logError(message,
                                                              "DistributedWFManager");
                            } catch (WFConnectivityException wfce) {
                                remoteSessions.remove(node.getHostName());
                                tmp = null;
                                String message =
                                        MessageFormat.format(MsgHandler.getString("1973",
                                                                                  "It was not possible to create a session to host {0} removing it from the cluster"),
                                                             new Object[] { node.getHostName() });
                                WorkflowManagerUtils.logError(message,
                                                              "DistributedWFManager");
                            }
    

                        }
                    }
                    // tmp is null only after a failed rebuild, in which case the node is left out
                    // of this call's result.
                    if (tmp != null)
                        list.put(node.getHostName(), tmp);
                } else {
                    // We need to create a new session.
                    try {
                        // A newly created session is cached before it is added to the result, so
                        // later calls reuse it.
                        tmp = getNewRemoteSession(node);
                        remoteSessions.put(node.getHostName(), tmp);
                        list.put(node.getHostName(), tmp);
                    } catch (WFNotAuthorizedException wfnade) {
                        // An authorization or connectivity failure for a node that had no cached
                        // entry is only logged; the node is simply absent from the result.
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
            // values() is a view of the map created in this call, which no other code holds, so
            // the collection does not change after it is returned.
            result = list.values();
        }
        return result;
    }
	
	/**
	 * In a cluster, asks every node for its details of the request queue and stores, per host, a
	 * new descriptor carrying only that node's latest post date and item count. A failing node
	 * records its exception and status 1. Outside a cluster the local session answers directly.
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
				Method method = wfManagerClassInstance.getMethod("getRequestQueueDetails", parametersTypes);
				// invokeOnAll receives the local session separately from the remote ones and
				// returns one container per host, holding either a response or an exception.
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
					    // Only two values are copied from each node's reply into a new descriptor
					    // named after the request; other content of the node's reply is not kept.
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
			    // A failed method lookup is recorded against this host, since no node was called.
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
	 * Criteria variant. The parameter type is given as HashMap so getMethod matches the interface
	 * signature exactly. A query failure on a node is recorded like any other node exception here,
	 * not rethrown.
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
	 * Message queue details are read from the local session only, in every mode.
	 */
	public QueueDetailsDescriptor getMessageQueueDetails(String request) throws WFConnectivityException, 
								WFDBException, WFNoSuchQueueException, RemoteException
	{
		return localSession.session.getMessageQueueDetails(request);
	}

    /**
     ** Handles WFManager calls in a cluster environment.
     ** When running in a cluster, calls are dispatched through the
     ** DistributedWFManagerModule class; otherwise they go to the
     ** local session.
     **/

  public ListQueuesResponseDescriptor listQueues()
  throws RemoteException
  {
  	// In a cluster, null is returned when any node reports a WFQueryException, because the helper
  	// aborts and the exception is only printed here.
  	ListQueuesResponseDescriptor result = null;
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		Class[] classArgs = new Class[] {};
      	Object[] objectArgs = new Object[] {};  
      	WorkflowManagerUtils.logDebug(MsgHandler.getString("1976", "Calling listQueues()."), "DistributedWFManager");
      	try
      	{
      		result = listQueuesHelper("listQueues", classArgs, objectArgs);  
      	}
      	catch (WFQueryException err)
      	{
      		err.printStackTrace(); 
      	}
      	return result;
  	}
  	
  	return localSession.session.listQueues(); 
  }

  /**
   * Merges each node's queue names into one descriptor. A WFQueryException from any node is
   * rethrown at once, discarding what was merged so far; other node exceptions are recorded per
   * host with status 1. The first parameter carries the name of the interface method to look up.
   */
  private ListQueuesResponseDescriptor listQueuesHelper(String listQueues, Class[] classArgs, Object[] objectArgs)
  throws WFQueryException, RemoteException
  {
  	Method m;
  	ListQueuesResponseDescriptor result = new ListQueuesResponseDescriptor();
  	
  	try
  	{
  		m = wfManagerClassInstance.getMethod(listQueues, classArgs);
  		Enumeration i = distModule.invokeOnAll(m, objectArgs, localSession, getAllRemoteSessions(true,7)).elements();
  		// iterate over elements and get the results
  		while(i.hasMoreElements())
  		{
  			DistributedResponseContainer container = (DistributedResponseContainer)i.nextElement(); 
  			if(container.exception != null)
  			{
  				if(container.exception instanceof WFQueryException)
  				{
  					throw (WFQueryException)container.exception;
  				}
  				else
  				{
  					result.setException(container.hostName, container.exception);
  					result.setStatus(1);
  				}
  			}
  			else
  			{
  				ListQueuesResponseDescriptor partialResult = (ListQueuesResponseDescriptor)container.response;
  				result.setSuccess(container.hostName);
  				// setQueueNames is given the whole node reply to merge; the host is marked
  				// successful first.
  				result.setQueueNames(partialResult);
  			}
  		}
  	}
  	catch(NoSuchMethodException nsme)
  	{
  		// Unlike getQueueHelper, a failed lookup is recorded in the result here, though its status
  		// is left as it was.
  		WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1977", "Got {0} exception while accessing method {1}"), nsme.getClass().getName(),listQueues), "DistributedWFManager");
  		result.setException(WorkflowManagerUtils.getHostName(),nsme);
  	}
  	
  	return result;
  }

  /**
   * Message queue names come from the local session only.
   */
  public String[] listMessageQueues()
  throws WFConnectivityException, RemoteException, WFDBException
  {
    return localSession.session.listMessageQueues();
  }

  /**
   * All queue fan-outs share getQueueHelper and differ only in the method name and argument types
   * passed.
   */
  public QueueResponseDescriptor getQueues()
  throws RemoteException
  {
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		Class[] classArgs = new Class[] {};
      	Object[] objectArgs = new Object[] {};      	
      	WorkflowManagerUtils.logDebug(MsgHandler.getString("1978", "Calling getQueues()."), "DistributedWFManager");
  		return getQueueHelper("getQueues", classArgs, objectArgs);
  	}
  	
  	return localSession.session.getQueues(); 
  }

  public QueueResponseDescriptor getQueues(String[] fields)
  throws RemoteException
  {
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		// String[].class must match the interface's parameter type for getMethod to pick this
  		// overload rather than the no-argument one.
  		Class[] classArgs = new Class[] {String[].class};
      	Object[] objectArgs = new Object[] {fields};      	
    	WorkflowManagerUtils.logDebug(MsgHandler.getString("1978", "Calling getQueues()."), "DistributedWFManager");
  		return getQueueHelper("getQueues", classArgs, objectArgs);
  	}
  	
  	return localSession.session.getQueues(fields); 
  }

  public QueueResponseDescriptor getQueue(String queueName)
  throws WFNoSuchQueueException, RemoteException
  {
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		Class[] classArgs = new Class[] {String.class};
      	Object[] objectArgs = new Object[] {queueName};      	
  		return getQueueHelper("getQueue", classArgs, objectArgs);
  	}
  	
  	return localSession.session.getQueue(queueName);  
  }
  
  /**
   * Looks up the named interface method and merges every node's queue descriptors into one built
   * with this instance's comparators. Node failures are recorded per host with status 1, while a
   * failed method lookup is only logged and leaves the descriptor empty.
   */
  private QueueResponseDescriptor getQueueHelper(String listQueues, Class[] classArgs, Object[] objectArgs)
  throws RemoteException
  {
	QueueResponseDescriptor globalResults = new QueueResponseDescriptor(comparators);
	
  	Method m;
  	try
  	{
  		m = wfManagerClassInstance.getMethod(listQueues, classArgs);
  		Enumeration i = distModule.invokeOnAll(m, objectArgs, localSession, getAllRemoteSessions(true,7)).elements();
  		// iterate over elements and get the results
  		while(i.hasMoreElements())
  		{
  			DistributedResponseContainer container = (DistributedResponseContainer)i.nextElement(); 
  			if(container.exception != null)
  			{
  				globalResults.setException(container.hostName, container.exception);
  				globalResults.setStatus(1);
  			}
  			else
  			{
  				QueueResponseDescriptor localResults = (QueueResponseDescriptor)container.response;
  				globalResults.setSuccess(container.hostName);
  				// setQueueDescriptors is given the whole node result to merge; the host is marked
  				// successful first.
  				globalResults.setQueueDescriptors(localResults);
  			}
  		}
  	}
  	catch(NoSuchMethodException nsme)
  	{
  		WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1977", "Got {0} exception while accessing method {1}"), nsme.getClass().getName(),listQueues), "DistributedWFManager");
  	}
  	
  	return globalResults;
  }

  public QueueResponseDescriptor getQueue(String queueName, String[] fields)
  throws WFNoSuchQueueException, RemoteException
  {
  	if(distModule != null &&  DistributedWFManagerModule.isRunningInCluster())
  	{
  		Class[] classArgs = new Class[] {String.class, String[].class};
      	Object[] objectArgs = new Object[] {queueName, fields};  	
  		return getQueueHelper("getQueue", classArgs, objectArgs);
  	}
  	
  	return localSession.session.getQueue(queueName,fields); 
  }

  // The comparators passed in are ignored; this instance's comparators are used instead.
  public QueueResponseDescriptor getQueue(String queueName, String[] fields, int maxResponses, Comparators comparator)
  throws WFNoSuchQueueException, RemoteException
  {
	// Created with this instance's comparators, but replaced by the helper's result on the cluster
	// path and not used on the local path.
	QueueResponseDescriptor result = new QueueResponseDescriptor(comparators);

  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		Class[] classArgs = new Class[] {String.class, String[].class, int.class, Comparators.class};
      	// Each node receives maxResponses and this instance's comparators, and up to one reply per
      	// node is merged, so with three nodes three limited replies are combined. filter is then
      	// called with the same maxResponses on the combined result.
      	Object[] objectArgs = new Object[] {queueName, fields, maxResponses, comparators};
  		result =  getQueueHelper("getQueue", classArgs, objectArgs);
  		result.filter(maxResponses);
  		return result;
  	}
  	
  	// The local path also uses this instance's comparators, not the one passed in.
  	return localSession.session.getQueue(queueName,fields, maxResponses, comparators); 
  }

  /**
   ** @param jobId Job id.
   ** @param username
   ** @return Descriptor corresponding to the jobid.
   **/
  public JobRequestDescriptor getJobDescriptor(long jobId, String username)
  throws WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException,
         WFConnectivityException, WFDBException,
         RemoteException
  {
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		// No suspend check here: reads are routed to the job's node even while that node is
  		// suspended.
  		WFManagerSessionWrapper sessionWrapper = getSpecificSession(jobId);
  		return sessionWrapper.session.getJobDescriptor(jobId, username);
  	}
    return localSession.session.getJobDescriptor(jobId, username); 
  }
  
  /**
   ** @param jobId Job id.
   ** @param username
   ** @param fields
   ** @return The Job descriptor corresponding to the jobId
   **/
  public JobRequestDescriptor getJobDescriptor(long jobId, String username, String[] fields)
  throws  WFNoSuchJobException,
          WFNoSuchQueueException,
          WFNotAuthorizedException,
          RemoteException,
          WFConnectivityException,
          WFDBException
  {
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		WFManagerSessionWrapper sessionWrapper = getSpecificSession(jobId);
  		return sessionWrapper.session.getJobDescriptor(jobId, username, fields);
  	}
    return localSession.session.getJobDescriptor(jobId, username, fields); 
  }
  
  public MessageQueueDescriptor[] getMessageQueues()
  throws WFConnectivityException, WFDBException,
         RemoteException
  {
    return localSession.session.getMessageQueues();
  }

  public MessageQueueDescriptor getMessageQueue(String messageQueueName,
                                                int startIndex,
                                                int messageCount,
                                                String username,
                                                boolean isSuperuser)
  throws WFNoSuchQueueException, RemoteException,
    WFConnectivityException, WFDBException
  {
    return localSession.session.getMessageQueue(messageQueueName, startIndex, messageCount, username, isSuperuser);
  }

  public int getMessageCountForQueue(String username)
  throws RemoteException, WFConnectivityException,
    WFDBException
  {
    return localSession.session.getMessageCountForQueue(username);
  }

  /**
   * Scheduled jobs are listed from the local session only, while changes to them are sent to the
   * scheduler master.
   */
  public ScheduledJobDescriptor[] getScheduledJobs(String workflowName, String username)
  throws WFModuleNotDefinedException, WFDBException, WFConnectivityException,
    RemoteException
  {
    return localSession.session.getScheduledJobs(workflowName, username);
  }

  public ScheduledJobDescriptor[] getScheduledJobs(String workflowName, String username,int limit)
  throws RemoteException,WFDBException,WFConnectivityException, WFModuleNotDefinedException
  {
    return localSession.session.getScheduledJobs(workflowName, username,limit);
  }

  /**
   ** Get the scheduled job descriptor corresponding to this jobid
   ** @param jobId id of scheduled job
   ** @return schedule job descriptor
   **/
  public ScheduledJobDescriptor getScheduledJobDescriptor(long jobId)
  throws WFModuleNotDefinedException, WFNoSuchJobException, WFNotAuthorizedException,
    WFDBException, WFConnectivityException, RemoteException
  {
    return localSession.session.getScheduledJobDescriptor(jobId);
  }

  public void deleteScheduledJob(long jobId)
  throws WFConnectivityException, WFNotAuthorizedException, WFLockedException,
         WFSuspendedException, WFDBException,
         WFMasterSlaveException, WFModuleNotDefinedException, WFNoSuchJobException,
         RemoteException
  {
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		// Thread.MAX_PRIORITY - 1 evaluates to 9, the same execution type the schedule-based
  		// startJob overloads pass as a literal. It selects which remote sessions are asked for the
  		// master when this node is locked or suspended.
  		WFManagerSessionWrapper sessionWrapper = getSpecificSessionForMaster("scheduler_module",Thread.MAX_PRIORITY-1);
  		sessionWrapper.session.deleteScheduledJob(jobId);
  		return;
  	}
    localSession.session.deleteScheduledJob(jobId);
  }

  public void modifyScheduledJob(long jobId, ScheduleInfo scheduleInfo)
  throws WFConnectivityException, WFNoSuchJobException, WFNotAuthorizedException,
         WFDBException, WFModuleNotDefinedException, WFMasterSlaveException,
         WFValidationException, WFSchedulingException, WFLockedException,
         WFSuspendedException,
         RemoteException
  {
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		WFManagerSessionWrapper sessionWrapper = getSpecificSessionForMaster("scheduler_module",Thread.MAX_PRIORITY-1);
  		sessionWrapper.session.modifyScheduledJob(jobId,scheduleInfo);
  		return;
  	}
    localSession.session.modifyScheduledJob(jobId, scheduleInfo);
  }

  /**
   * Message deletions and listings stay on the local session in all modes.
   */
  public void deleteMessage(String queueName, long messageId)
  throws WFNoSuchMessageException, WFNotAuthorizedException,
         WFConnectivityException, RemoteException, WFDBException
  {
    localSession.session.deleteMessage(queueName, messageId);
  }

  public void deleteAllMessages(HashMap<String, String> queueSelectMap)
  throws WFNoSuchMessageException, WFNotAuthorizedException,
         WFConnectivityException, RemoteException, WFDBException
  {
    localSession.session.deleteAllMessages(queueSelectMap);
  }

  /**
   ** Deletes all messages in the queue for the user.
   **   
   ** @param queueName The message queue from which the
   ** messages we delete.
   ** @param selectAfterDate only select messages
   ** after this date and time.
   **/
  public int deleteAllMessages(String queueName, Date selectAfterDate)
  throws RemoteException, WFConnectivityException,
    WFDBException
  {
    return localSession.session.deleteAllMessages(queueName, selectAfterDate);
  }

  public Object sendCasePacket(String caseEventName,
                               long jobId,
                               HashMap parameters)
  throws WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException,
         WFNoSuchAttributeException, RemoteException, WFConnectivityException,
         WFSuspendedException, WFInvalidAttributeTypeException, WFDBException,
         WFTransactionException
  {
  	// Checked before the cluster test: an activation event from a system session is always
  	// delivered locally. The && short-circuits, so equals on the event name is only reached for
  	// system sessions.
  	if (systemSession && caseEventName.equals("activation"))
	  return localSession.session.sendCasePacket(caseEventName, jobId, parameters);
	
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		// Suspend-checked lookup: a case packet is not sent to a job whose node is suspended.
  		WFManagerSessionWrapper sessionWrapper = getSpecificSession(jobId,true);
  		return sessionWrapper.session.sendCasePacket(caseEventName, jobId, parameters);
  	}
  	return localSession.session.sendCasePacket(caseEventName, jobId, parameters);
  }

	  public Object sendCasePacket(String caseEventName,
                               long jobId,
                               long variableJobId,
                               HashMap parameters,
                               boolean masterInstance,
                               boolean reportErrors)
	  throws WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException,
	         WFNoSuchAttributeException, WFSuspendedException, RemoteException,
	         WFConnectivityException, WFMultipleChildrenSameCPException,
	         WFInvalidAttributeTypeException, WFDBException, WFShutdownInProgressException,
	         WFTransactionException
	  {
	    	// There is no local shortcut for system sessions here, unlike in the three-argument
	    	// overload.
	    	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
	      	{
	    		WFManagerSessionWrapper sessionWrapper = getSpecificSession(jobId,true);
	    		return sessionWrapper.session.sendCasePacket(caseEventName, jobId, variableJobId, parameters, 
	      																 masterInstance, reportErrors);
	      	}
	    	return localSession.session.sendCasePacket(caseEventName, jobId, variableJobId, parameters, 
	        	  												  masterInstance, reportErrors);
	  }


  public void killJob(long jobId)
  throws WFNoSuchJobException, WFNotAuthorizedException, WFAlreadyKilledException,
         RemoteException, WFConnectivityException, WFSuspendedException,
         WFDBException
  {
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		// killJob and forceKillJob refuse jobs on a suspended node, while canKillJob below only
  		// reads and skips that check.
  		WFManagerSessionWrapper sessionWrapper = getSpecificSession(jobId,true);
  		sessionWrapper.session.killJob(jobId);
  		return;
  	}
  	localSession.session.killJob(jobId);
  }

  public void forceKillJob(long jobId)
  throws WFNoSuchJobException, WFNotAuthorizedException, RemoteException,
         WFConnectivityException, WFSuspendedException, WFDBException
  {
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		WFManagerSessionWrapper sessionWrapper = getSpecificSession(jobId,true);
  		sessionWrapper.session.forceKillJob(jobId);
  		return;
  	}
    localSession.session.forceKillJob(jobId);
  }

  /**
   ** Check if the calling user can kill this job.
   **/
  public boolean canKillJob(long jobId)
  throws WFNoSuchJobException, WFNotAuthorizedException,
    WFConnectivityException, WFSuspendedException,
    WFDBException, RemoteException
  {
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		// checkStatus false, so the answer can be read from a suspended node.
  		WFManagerSessionWrapper sessionWrapper = getSpecificSession(jobId,false);
  		return sessionWrapper.session.canKillJob(jobId);
  	}
    return localSession.session.canKillJob(jobId);
  }

  /**
   ** Start a job for a workflow.  This one doesn't take a HashMap.
   **
   ** @param moduleName Corresponding module name for this job.
   ** @return Job Id.
   **/
  public long startJob(String moduleName)
  throws WFNotAuthorizedException, WFConfigException, WFMaxWorkListLengthException,
         WFWorkflowException, WFConnectivityException, WFDBException,
         WFJobNotStartedException, WFInvalidAttributeTypeException, WFLockedException, WFSuspendedException,
         WFUniqueWorkflowException, RemoteException, WFShutdownInProgressException, WFOfflineException,
         WFNoSuchAttributeException
  {
  	// In a cluster, the job is placed through the load-balanced path rather than on a node chosen
  	// here; the returned Long is unboxed into the job id.
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		Class[] classArgs = new Class[] {String.class};
  		Object[] objectArgs = new Object[] {moduleName};

  		return (Long)startJobHelper(moduleName,classArgs,objectArgs,"startJob",false);
  	}

  	// The debug line is written only on the local path; the cluster path logs inside the
  	// distribution module, if at all.
  	WorkflowManagerUtils.logDebug2(MessageFormat.format(MsgHandler.getString("1979", "Starting workflow {0} (Running local mode!)."),moduleName), "DistributedWFManager");

    return localSession.session.startJob(moduleName);
  }

  /**
   * Starts a workflow on whichever node the distribution module picks, using this session's
   * identity wrapped in a UserSessionWrapper. bestEffort selects the failover variant. Listed
   * exception types from the chosen node are rethrown, the locked and suspended ones with a new
   * message naming the workflow; otherwise the response object is returned for the caller to cast.
   */
  private Object startJobHelper(String moduleName, Class[] classArgs, Object[] objectArgs, String method, boolean bestEffort)
  throws WFNotAuthorizedException, WFLockedException, WFSuspendedException, 
  		 WFMaxWorkListLengthException, WFConfigException, WFConnectivityException,
         WFDBException, WFJobNotStartedException, WFInvalidAttributeTypeException, WFWorkflowException,
         WFUniqueWorkflowException, RemoteException, WFShutdownInProgressException, WFOfflineException
  {
  	Method m;
  	DistributedResponseContainer globalDrc = null;
  	try
  	{
  		m = wfManagerClassInstance.getMethod(method, classArgs);
  		
  		// use the first HashMap argument, if any
  		HashMap map = null;
  		// Scanning stops at the first HashMap. For startJob(name, map) the map is the second
  		// argument and is passed on; for startJob(name) nothing matches and map stays null.
  		if(objectArgs != null)
  		{
  			Object key= null; 
  			for(int i=0; i < objectArgs.length; i++)
  			{
  				Object keyTemp = objectArgs[i];
  				if(keyTemp instanceof HashMap)
  				{
  					map = (HashMap) keyTemp;
  					break;
  				}
  			}
  		}
  		  		
  		// Only the seven-argument startJob passes true here, and it passes its requiresUniqueJob
  		// flag.
  		if(bestEffort)
  		{
  			globalDrc = distModule.invokeLoadBalancedFailover(m,objectArgs,new UserSessionWrapper(this),null,map);
  		}
  		else
  		{
  			globalDrc = distModule.invokeLoadBalanced(m,objectArgs,new UserSessionWrapper(this),null,map);
  		}
  		
  		// Only the exception types checked below are rethrown as they are. Any other exception in
  		// globalDrc is wrapped in a RemoteException when no response came back; otherwise the
  		// response is returned as it is.
  		if(globalDrc.exception != null && globalDrc.exception instanceof WFNotAuthorizedException)
  		{
  			throw (WFNotAuthorizedException)globalDrc.exception;
  		}
  		if(globalDrc.exception != null && globalDrc.exception instanceof WFConfigException)
  		{
  			throw (WFConfigException)globalDrc.exception;
  		}
  		if(globalDrc.exception != null && globalDrc.exception instanceof WFLockedException)
  		{
  			// The node's own message is replaced by one naming the workflow, so the original
  			// reason is not passed on.
  			String messageDetail = MessageFormat.format("Cannot start workflow {0} as cluster node or nodes may be suspended / locked / offline. Please refer to Node Information Page for more details",moduleName);
  			throw new WFLockedException(messageDetail);
  		}
  		if(globalDrc.exception != null && globalDrc.exception instanceof WFSuspendedException)
  		{
  			String messageDetail = MessageFormat.format("Cannot start workflow {0} as cluster node or nodes may be suspended / locked / offline. Please refer to Node Information Page for more details",moduleName);
  			throw new WFSuspendedException(messageDetail);
  		}
  		if(globalDrc.exception != null && globalDrc.exception instanceof WFMaxWorkListLengthException)
  		{
  			throw (WFMaxWorkListLengthException)globalDrc.exception;
  		}
  		if(globalDrc.exception != null && globalDrc.exception instanceof WFConnectivityException)
  		{
  			throw (WFConnectivityException)globalDrc.exception;
  		}
  		if(globalDrc.exception != null && globalDrc.exception instanceof WFWorkflowException)
  		{
  			throw (WFWorkflowException)globalDrc.exception;
  		}
  		if(globalDrc.exception != null && globalDrc.exception instanceof WFUniqueWorkflowException)
  		{
  			throw (WFUniqueWorkflowException)globalDrc.exception;
  		}
  		if(globalDrc.exception != null && globalDrc.exception instanceof WFDBException)
  		{
  			throw (WFDBException)globalDrc.exception;
  		}
  		if(globalDrc.exception != null && globalDrc.exception instanceof WFJobNotStartedException)
  		{
  			throw (WFJobNotStartedException)globalDrc.exception;
  		}
  		if(globalDrc.exception != null && globalDrc.exception instanceof WFInvalidAttributeTypeException)
  		{
  			throw (WFInvalidAttributeTypeException)globalDrc.exception;
  		}
  		if(globalDrc.exception != null && globalDrc.exception instanceof RemoteException)
  		{
  			throw (RemoteException)globalDrc.exception;
  		}
  		if(globalDrc.exception != null && globalDrc.exception instanceof WFShutdownInProgressException)
  		{
  			throw (WFShutdownInProgressException)globalDrc.exception;
  		}
  		if(globalDrc.exception != null && globalDrc.exception instanceof WFOfflineException)
  		{
  			throw (WFOfflineException)globalDrc.exception;
  		}
  		if(globalDrc.exception != null && globalDrc.response == null)
  		{
  			throw new RemoteException(globalDrc.exception.getMessage(), globalDrc.exception);
  		}
  		
  	}
  	catch(NoSuchMethodException nsme)
  	{
  		WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1977", "Got {0} exception while accessing method {1}"), nsme.getClass().getName(),  "startJob"), "DistributedWFManager");
  	}
  	
  	return globalDrc.response; 
  }

  /**
   ** Start a job for a workflow.
   **
   ** @param moduleName Corresponding module name for this job.
   ** @param parms A HashMap of parameters for this job.
   ** @return Job Id.
   **/
  public long startJob(String moduleName, HashMap parms)
  throws WFNotAuthorizedException, WFLockedException, WFSuspendedException, 
  		 WFMaxWorkListLengthException, WFConfigException, WFConnectivityException,
         WFInvalidAttributeTypeException, WFJobNotStartedException, WFDBException,
         WFWorkflowException, WFUniqueWorkflowException, RemoteException, WFShutdownInProgressException, WFOfflineException,
         WFNoSuchAttributeException
  {
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		Class[] classArgs = new Class[] {String.class, HashMap.class};
  		Object[] objectArgs = new Object[] {moduleName, parms};

  		// HashMap.class must match the interface's declared parameter type exactly for getMethod
  		// to find this overload.
  		return (Long)startJobHelper(moduleName,classArgs,objectArgs,"startJob",false);
  	}

	WorkflowManagerUtils.logDebug2(MessageFormat.format(MsgHandler.getString("1979", "Starting workflow {0} (Running local mode!)."),moduleName), "DistributedWFManager");

    // The local path calls the same overload directly, without reflection.
    return localSession.session.startJob(moduleName, parms);
  }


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
        if ((distModule == null) || !DistributedWFManagerModule.isRunningInCluster())
        {
            WorkflowManagerUtils.logDebug2(MessageFormat.format(MsgHandler.getString("1979", "Starting workflow {0} (Running local mode!)."), workflowName), "DistributedWFManager");
            return localSession.session.startJob(workflowName, initMap, scheduleInfo);
        }
        // Schedule-based starts are not load balanced; they run on the master of the scheduler
        // module, found with execution type 9.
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
        // Same master routing as the three-argument schedule overload; xOffset and gateway are
        // passed unchanged.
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
        // Primitive parameters are described with Long.TYPE and Boolean.TYPE and passed boxed, as
        // reflective invocation expects; the boxed result is unboxed with longValue.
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
        // Invokes asyncDbLoadWorkflows on every node of operation type 8. The sessions passed wrap
        // WFManagerImp locally and loginLocal results remotely, not this class, whose own version
        // always refuses. The results are then scanned in order: a remote, runtime or database
        // exception stops the scan and is rethrown, a connectivity failure is logged and the scan
        // continues, and an authorization refusal is skipped.
        if ((distModule != null) && DistributedWFManagerModule.isRunningInCluster())
        {
            Class[] classParameters = new Class[0];
            Object[] objectParameters = new Object[0];
            WorkflowManagerUtils.logDebug(MsgHandler.getString("1981", "Calling distributedAsyncDBLoadWorkflows()"), "DistributedWFManager");
            Method targetMethod = null;
            try
            {
                targetMethod = wfManagerClassInstance.getMethod("asyncDbLoadWorkflows", classParameters);
                Vector result = distModule.invokeOnAll(targetMethod, objectParameters, localSession, getAllRemoteSessions(true, 8));
                for (Enumeration e = result.elements(); e.hasMoreElements();)
                {
                    DistributedResponseContainer res = (DistributedResponseContainer)e.nextElement();
                    if (res != null)
                    {
                        // All nodes have already been called when this loop runs, so rethrowing
                        // only stops the reporting; loads already done on other nodes stay done.
                        if ((res.exception != null) && (res.exception instanceof RemoteException)) 
                            throw (RemoteException)res.exception;
                        if ((res.exception != null) && (res.exception instanceof RuntimeException))
                            throw (RuntimeException)res.exception;
                        if ((res.exception != null) && (res.exception instanceof WFConnectivityException))
                            WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1982", "Error loading workflows on host {0}, will continue with remaining hosts : {1}"), 
                                    new Object[] {res.hostName, res.exception.getMessage()}), "DistributedWFManager");
                        if ((res.exception != null) && (res.exception instanceof WFDBException)) 
                            throw (WFDBException)res.exception;
                        // The continue is the last statement of the body, so an authorization
                        // refusal ends up treated like a container with no exception.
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
        // Returns null, not an empty Vector, outside a cluster.
        if ((distModule == null) || !DistributedWFManagerModule.isRunningInCluster())
        {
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
            // Same operation type 8 as the asynchronous load, so both reach the same set of nodes.
            resultVector = distModule.invokeOnAll(targetMethod, objectParameters, localSession, getAllRemoteSessions(true, 8));
            for (Enumeration e = resultVector.elements(); e.hasMoreElements();)
            {
                DistributedResponseContainer res = (DistributedResponseContainer)e.nextElement();
                if (res != null)
                {
                    if ((res.exception != null) && (res.exception instanceof RemoteException)) 
                        throw (RemoteException)res.exception;
                    if ((res.exception != null) && (res.exception instanceof RuntimeException))
                        throw (RuntimeException)res.exception;
                    if ((res.exception != null) && (res.exception instanceof WFDBException)) 
                        throw (WFDBException)res.exception;
                    if ((res.exception != null) && (res.exception instanceof WFConnectivityException))
                        WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1982", "Error loading workflows on host {0}, will continue with remaining hosts : {1}"), 
                                new Object[] {res.hostName, res.exception.getMessage()}), "DistributedWFManager");
                    if ((res.exception != null) && (res.exception instanceof WFSuspendedException))
                        WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1982", "Error loading workflows on host {0}, will continue with remaining hosts : {1}"), 
                                new Object[] {res.hostName, res.exception.getMessage()}), "DistributedWFManager");
                    if ((res.exception != null) && (res.exception instanceof WFNotAuthorizedException)) 
                        continue;
                    // The response is read whatever was logged above; a null vector adds nothing.
                    Vector responseVector = (Vector)res.response;
                    if (responseVector != null)
                    {
                        for (Enumeration wdEnum = responseVector.elements(); wdEnum.hasMoreElements();)
                        {
                            allDescriptor = (WorkflowDescriptor)wdEnum.nextElement();
                            oldDescriptor = (WorkflowDescriptor)allMap.get(allDescriptor.name);
                            // Keeps one descriptor per workflow name, preferring the higher
                            // workflow_state. If node A reports wf1 with state 1 and node B with
                            // state 3, B's descriptor is kept; on equal states the first one seen
                            // stays.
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
            WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1977", "Got {0} exception while accessing method {1}"), 
                    new Object[] {e1.getClass().getName(), "testLoadWorkflows"}), "DistributedWFManager");
        }
        // The result order follows the HashMap's key set, so it is not tied to node order or
        // response order.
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
            // The admin check runs on the local session before the engine reloads across the
            // cluster; outside a cluster the local session applies its own rules.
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
        // Created before the local check but used only on the cluster path; outside a cluster the
        // local session's own descriptor is returned.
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
                if ((res.exception != null))
                {
                    response.setException(res.hostName, res.exception);
                    response.setStatus(1);
                }
                else
                {
                    ResponseDescriptor responseDescriptor = (ResponseDescriptor)res.response;
                    // A node can answer without an exception yet report status 1 in its own
                    // descriptor; that whole descriptor is then merged as the failure.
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
        // Workflows and workflow info come from the local session only.
        return localSession.session.getWorkflows();
    }

    /**
     * Get information about specific workflow.
     */
    public WorkflowDescriptor getWorkflowInfo(String wfi)
        throws WFNotAuthorizedException, RemoteException
    {
        return localSession.session.getWorkflowInfo(wfi);
    }

    /**
     * Get string containing information about where a job runs.
     * In a cluster, a WFNoSuchJobException is thrown if no node reports the job.
     */
    public String jobRunsWhere(long jobId)
        throws WFNoSuchJobException, RemoteException
    {
        // In a cluster, every container without an exception overwrites result, so when several
        // nodes answer, the last one in the vector decides. If none answers, WFNoSuchJobException
        // is thrown, which getSpecificSession catches to fall back on the stored node-job
        // relation.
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
                if ((res != null) && (res.exception == null))
                {
                    result = (String)res.response;
                }
            }
            if (result == null)
                throw new WFNoSuchJobException(MessageFormat.format(MsgHandler.getString("347", "No such job: {0,number,############}"), new Long(jobId)));
        }
        catch (NoSuchMethodException e1)
        {
            WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1977", "Got {0} exception while accessing method {1}"), 
                    new Object[] {e1.getClass().getName(), "getRunningJobs"}), "DistributedWFManager");
        }
        // After a failed method lookup no exception is thrown and null is returned.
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
        // Status reads use the unchecked lookup, so they work for jobs on suspended nodes.
        WFManagerSessionWrapper wfManager = getSpecificSession(jobId);
        return wfManager.session.getJobStatus(jobId);
    }

    /**
     * Get the array of IDs for all currently running workflows.
     */
    public JobResponseDescriptor getRunningJobs()
        throws RemoteException
    {
        JobResponseDescriptor result = null;
        if ((distModule == null) || !DistributedWFManagerModule.isRunningInCluster())
        {
            // The local path passes count 0 and this instance's comparators to the counted
            // overload.
            return localSession.session.getRunningJobs(0, comparators);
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
            // A WFQueryException is only printed, so the caller receives null.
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
        // Pre-built so that, if the helper throws WFQueryException, an empty descriptor is still
        // filtered and returned instead of null. The comparator argument is not used; this
        // instance's comparators are.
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
        // Each node received the same count, so the merged result can hold up to count entries per
        // node before this filter.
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
        // Starts from the list of primary nodes and removes each one that answers without an
        // exception; every primary node still listed afterwards gets setException with a plain
        // Exception and status 1. A primary node whose container carries an exception is not
        // removed either, so setException is called for it again after its own exception was
        // stored.
        Vector resultVector = null;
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
                        // A WFQueryException from any node aborts the merge and reaches the
                        // caller; every getRunningJobs overload except the HashMap one only prints
                        // it.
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
                                // Host names are compared ignoring case, as in
                                // getSpecificSession's local check.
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
                        // A node may answer with no descriptor; it still counts as a success, and
                        // nothing is added for it.
                        if (jobResponse == null)
                        {
                            continue;
                        }
                        result.setResponse(jobResponse);
                    }
                }
            }
            if (tmpNodes != null)
            {
                for (int i = 0; i < tmpNodes.size(); i++)
                {
                    // The plain Exception carries no message; its presence under the host name is
                    // what marks the node.
                    result.setException(((ClusterNodeBean)tmpNodes.get(i)).getHostName(), new Exception());
                    result.setStatus(1);
                }
            }
        }
        catch (NoSuchMethodException e1)
        {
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
        JobResponseDescriptor result = null;
        if ((distModule == null) || !DistributedWFManagerModule.isRunningInCluster())
        {
            // The local path passes count 0 and this instance's comparators.
            return localSession.session.getRunningJobs(wfis, 0, comparators);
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
        // Pre-built so a WFQueryException still leaves a non-null, filtered descriptor; the
        // comparator argument is not used.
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
        // getCountHelper passes each node's count to setResponseCount and records failures per
        // host.
        return getCountHelper("getCurrentJobCount", classParameters, objectParameters);
    }

    // Remote-facing workflow manager that forwards calls to the local session or, when running
    // in a cluster, to the session of a specific cluster node or to all cluster nodes.

    public JobStatisticsResponseDescriptor getJobStatistics() throws RemoteException
    {
        // Each successful node's statistics are passed to setJobStatistics in turn; a failed
        // method lookup is recorded against this host with status 1.
        JobStatisticsResponseDescriptor response = new JobStatisticsResponseDescriptor();

        if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
        {
            Class[] paramTypes = new Class[0];
            Object[] params =  new Object[0];

            WorkflowManagerUtils.logDebug(MsgHandler.getString("1987", "Calling getJobStatistics()."), "DistributedWFManager");

            try
            {
                Method m = wfManagerClassInstance.getMethod("getJobStatistics", paramTypes);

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
                        response.setJobStatistics(((JobStatisticsResponseDescriptor)ntry.response).getJobStatistics());
                    }
                }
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
                response.setException(WorkflowManagerUtils.getHostName(), nsme);
                return response;
            }
        }
        else
        {
            return localSession.session.getJobStatistics();
        }
    }

    public void resetJobStatistics() throws java.rmi.RemoteException
    {
        // Only remote and runtime exceptions from a node are rethrown; any other per-node
        // exception is dropped. The first rethrow ends the scan after every node has already been
        // called.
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
                    // Unlike the statistics read, null containers are tolerated here.
                    if (ntry == null) continue;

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
     * Changes only this instance's comparators. They take effect in descriptors created afterwards
     * in this class and in the comparators passed to nodes by the count-limited queries. Target
     * names must match exactly.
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
     * Accepts three target names; SolutionDescriptor, which setComparator accepts, ends in
     * ComparatorException here.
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
     * Switches sorting for this instance's comparators only; the underlying local and remote
     * sessions keep sorting off as set when they were created.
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
        // Reports the inverse of the comparators' disable flag, so it tracks the last
        // setUseSorting call on this instance.
        return !comparators.getDisableSort();
    }

    public RunningJobDescriptor getRunningJob(long jobID) throws WFNoSuchJobException, WFNotAuthorizedException, java.rmi.RemoteException, WFConnectivityException, WFDBException
    {
       if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
       {
           // Job reads go to the job's node without the suspend check.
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
            // Load balanced like startJob; the response object from the chosen node is cast to the
            // result map.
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

    public boolean isInRole(String role) throws java.rmi.RemoteException
    {
        // Role and admin checks are answered by the local session for the user it was created
        // with, in every mode.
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
            // Role changes are suspend-checked, while the role reads below are not.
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
     * Called by the RMI runtime when no remote client holds a reference any more. For counted
     * sessions it audits the logout, when login and logout storage is enabled, with the id from
     * auditLogin, and decrements userCount. Uncounted and system sessions only log.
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
            // The decrement uses the same class-object lock as the constructors' increment;
            // countUser ensures each counted instance subtracts one.
            synchronized (DistributedWFManagerImp.class) { userCount--; }
        }
    }

    public boolean isAuditEnabled(String module_name) throws RemoteException
    {
        return localSession.session.isAuditEnabled(module_name);
    }

    /**
     * Audit records are written through the local session only.
     */
    public boolean writeAuditRecord(AuditRecord AuditRec) throws RemoteException, WFModuleNotDefinedException, WFConnectivityException, WFDBException, WFAuditException
    {
        return localSession.session.writeAuditRecord(AuditRec);
    }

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
     * Shared fan-out for count queries using operation type 7. Each successful node's count is
     * handed to setResponseCount, failures are stored per host with status 1, and a failed method
     * lookup is stored against this host.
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
            // boolean.class names the primitive parameter, while the value travels boxed.
            Object[] params = new Object[] { queueName, Boolean.valueOf(considerAllRoles) };

            WorkflowManagerUtils.logDebug(MsgHandler.getString("1990", "Calling getQueueCount(name, ignoreRole)."), "DistributedWFManager");
            return getCountHelper("getQueueCount", paramTypes, params);
        }
        else
        {
            return localSession.session.getQueueCount(queueName, considerAllRoles);
        }
    }

    public CountResponseDescriptor getScheduledJobCount() throws RemoteException
    {
        return localSession.session.getScheduledJobCount();
    }

    public CountResponseDescriptor getRunningJobCount(boolean onlyLocalHost) throws java.rmi.RemoteException
    {
        if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
        {
            // With onlyLocalHost true the local session answers even in a cluster, so no other
            // node is called.
            if (onlyLocalHost == true)
            {
               return localSession.session.getRunningJobCount(onlyLocalHost);
            }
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

    public WFManager getLocalInterface() throws java.rmi.RemoteException
    {
        // Exposes the wrapped WFManagerImp session, which bypasses all cluster routing in this
        // class.
        return localSession.session;
    }

    public String getHostName()
    {
        // Falls back to the literal localhost when the utility cannot resolve a name.
        String hostName = WorkflowManagerUtils.getHostName();
        if (hostName == null)
        {
            return "localhost";
        }
        return hostName;
    }

    /**
     * Empty: a call that completes without a RemoteException is the whole answer.
     */
    public void ping() throws RemoteException
    {
    }

    /**
     * Fans out with operation type 6 and ignores the returned containers, so per-node failures are
     * not reported; only a failed method lookup is logged. No cluster check is made first.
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
            // Waking a job is suspend-checked, like the other changes to a running job.
            WFManagerSessionWrapper sess = getSpecificSession(id, true);
            sess.session.wakeUpJob(id, queueName, restart, exception);
        }
        else
        {
            localSession.session.wakeUpJob(id, queueName, restart, exception);
        }
    }

    public WorkflowDefinition getWorkflowDefinition(String workflowName, long version) throws WFConnectivityException, WFDBException
    {
        if(engine != null)
        {
            // Read from the local engine, with the version boxed for the engine call; null when no
            // engine was given.
            return engine.getWorkflowDefinition(workflowName, Long.valueOf(version));
        }
        else
        {
            return null;
        }
    }

    /**
     * class that implements the distributed WFManager service
     */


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
        // In a cluster the target is the named node. A node bean missing from the distribution
        // module returns false without any call, and an offline node is rejected. The host name is
        // passed on to the chosen node's own lock.
        boolean ret = false;
        WorkflowManagerUtils.logDebug( MsgHandler.getString("1993","DistributedWFmanagerImp lock() entry"),
                                                            "DistributedWFmanagerImp");
        WorkflowManagerUtils.logInfo( MessageFormat.format(MsgHandler.getString("1994","Locking host {0}"), new Object[]{hostname}),
                                                          "DistributedWFmanagerImp");
        
        if ((distModule == null) || (!DistributedWFManagerModule.isRunningInCluster()))
        {
            ret = localSession.session.lock(hostname);
        } else {
            ClusterNodeBean clusterNode = distModule.getClusterNodeBean(hostname);
            if (clusterNode != null)
            {
                // online state 0 means the node is offline
                if (clusterNode.getOnlineState() == 0)
                {
                    throw new WFIllegalStateChangeException( MessageFormat.format( 
                                 MsgHandler.getString("1995", "Cannot lock cluster node {0} as it is in offline state : {0}"),
                                       new Object[] {clusterNode.getHostName() }) );
                }

                // Routed through getSpecificSession, so locking this node itself uses the local
                // session.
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
        if ((distModule == null) || (!DistributedWFManagerModule.isRunningInCluster()))
        {
            ret = localSession.session.unlock(hostname);
        } else {
            // Same routing and offline check as lock; an unknown host returns false.
            ClusterNodeBean clusterNode = distModule.getClusterNodeBean(hostname);
            if (clusterNode != null)
            {
                // online state 0 means the node is offline
                if (clusterNode.getOnlineState() == 0)
                {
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
        // Locks every applicable node and reports each host's outcome. Afterwards the keep-alive
        // module's cluster node cache is refreshed whatever the outcome, and a refresh failure is
        // reported only when nothing failed before.
        WorkflowManagerUtils.logDebug( MsgHandler.getString("2000","DistributedWFmanagerImp lockAllNodes() entry"),   
                                                            "DistributedWFmanagerImp");
        Vector<DistributedResponseContainer>  responseContainers = new Vector <DistributedResponseContainer> ();
        ResponseDescriptor responseDescriptor = new ResponseDescriptor();
        if ((distModule == null) || (!DistributedWFManagerModule.isRunningInCluster()))
        {
            try
            {
                // Outside a cluster the local lock gets a null host name, as each node does on the
                // cluster path.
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
            // A single null argument is passed to every node's lock(String).
            Object[] temp = {null};
            DistributedResponseContainer cr;
            WorkflowManagerUtils.logDebug(MsgHandler.getString("2001","Calling lock()."),   
                        "DistributedWFManagerImp");
            try
            {
                Method mLocal = wfManagerClassInstance.getMethod("lock", m_args);
                WFManagerSessionWrapper selfSession = null;
                // The local session's status decides whether this node needs the call. If the
                // status descriptor is null, the local node is left out as well.
                StatusResponseDescriptor statusDescriptor = localSession.session.getStatus();
                if (statusDescriptor != null)
                {
                    // include the local node only if it is not locked yet
                    if (statusDescriptor.getStatusResponse(localSession.hostname).getLockedState() != 1)
                    {
                        // Only reached when the local locked state is not 1, so an already locked
                        // local node is neither called nor listed in the response.
                        selfSession = localSession;
                    }
                }
                    
                // selfSession may be null; operation type 1 chooses the remote nodes for this
                // call.
                Enumeration array = distModule.invokeOnAll (mLocal, temp, 
                                                            selfSession,
                                                            getAllRemoteSessions( true, 1) ).elements();
                    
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
                            MsgHandler.getString("2002", "Unable to invoke lock on all cluster node : {0}"), 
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
            // Runs on both the local and the cluster path, after the lock calls have returned.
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
        // Mirror of lockAllNodes using operation type 2. The local node is called only when its
        // locked state is not 0.
        if ((distModule == null) || (!DistributedWFManagerModule.isRunningInCluster()))
        {
            try
            {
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
                if (statusDescriptor != null)
                {
                    // include the local node only if it is not unlocked yet
                    if (statusDescriptor.getStatusResponse(localSession.hostname).getLockedState() != 0)
                    {
                        // Reached only when the local locked state is not 0.
                        selfSession = localSession;
                    }
                }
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
        // Same routing and offline check as lock, for suspension; an unknown host returns false.
        WorkflowManagerUtils.logDebug(  MsgHandler.getString("2010","DistributedWFmanagerImp suspendNode() entry"),
                                                               "DistributedWFmanagerImp");
        boolean ret = false;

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

        // Same routing and offline check as suspendNode, for resuming.
        if ((distModule == null) || (!DistributedWFManagerModule.isRunningInCluster()))
        {
            ret = localSession.session.resumeNode( hostname );
        } else {
            ClusterNodeBean clusterNode = distModule.getClusterNodeBean(hostname);
            if (clusterNode != null)
            {
                // online state 0 means the node is offline
                if (clusterNode.getOnlineState() == 0)
                {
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
        // Mirror of lockAllNodes using operation type 3 and suspendNode; the local node is skipped
        // when its suspend state is already 1.
        WorkflowManagerUtils.logDebug( MsgHandler.getString("2016","DistributedWFmanagerImp suspendAllNodes() entry"),                            
                                                            "DistributedWFmanagerImp");
        Vector<DistributedResponseContainer> responseContainers = new Vector <DistributedResponseContainer> ();
        ResponseDescriptor responseDescriptor = new ResponseDescriptor();

        if ((distModule == null) || (!DistributedWFManagerModule.isRunningInCluster()))
        {
            try
            {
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
                if (statusDescriptor != null)
                {
                    // include the local node only if it is not suspended yet
                    if (statusDescriptor.getStatusResponse(localSession.hostname).getSuspendState() != 1)
                    {
                        selfSession = localSession;
                    }
                }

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
        // Mirror of lockAllNodes using operation type 4 and resumeNode. The local node is called
        // only while its suspend state is not 0, and null containers are skipped.
        WorkflowManagerUtils.logDebug( MsgHandler.getString("2020","DistributedWFmanagerImp resumeAllNodes() entry"),                            
                                                             "DistributedWFmanagerImp");
        Vector<DistributedResponseContainer>  responseContainers = new Vector <DistributedResponseContainer> ();
        ResponseDescriptor responseDescriptor = new ResponseDescriptor();
        if ((distModule == null) || (!DistributedWFManagerModule.isRunningInCluster()))
        {
            try
            {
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
                if (statusDescriptor != null)
                {
                    // include the local node only if it is still suspended
                    if (statusDescriptor.getStatusResponse(localSession.hostname).getSuspendState() != 0)
                    {
                        selfSession = localSession;
                    }
                }
                Enumeration array = distModule.invokeOnAll (mLocal, temp, 
                                                                        selfSession,
                                                                        getAllRemoteSessions( true, 4) ).elements();

                while (array.hasMoreElements()) 
                {
                    cr = (DistributedResponseContainer) array.nextElement();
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

        WorkflowManagerUtils.logDebug( MsgHandler.getString("2023","DistributedWFmanagerImp resumeAllNodes() exit"),                            
                                                             "DistributedWFmanagerImp");
        return responseDescriptor;
    }

    /**
     * implementation of workflow distributed manager interface.
     *
     */

	/* (non-Javadoc)
	 * @see com.hp.ov.activator.mwfm.WFManager#getCounters(java.util.HashSet, java.util.HashSet)
	 */
	public CounterDescriptor getCounters(HashSet sysProps, HashSet tempProps) throws RemoteException {
		// In a cluster, per-host counters are stored for each answering node, and running, queue
		// and waiting counts are summed: nodes reporting 3/2/1 and 4/0/5 give totals 7, 2 and 6.
		// The scheduled count is not summed; it comes from the scheduler master, or from the local
		// scheduled-job list when the master cannot answer. Outside a cluster the local counters
		// are returned with their scheduled count replaced by getScheduledJobCount.
		final String methodName = "getCounters";

		CounterDescriptor responseDescriptor = new CounterDescriptor();

		int running = 0;
		int queue = 0;
		int scheduled = 0;
		int waiting = 0;

		WorkflowManagerUtils.logDebug2(MsgHandler.getString("2024", "DistributedWFmanagerImp getCounters() entry"), "DistributedWFmanagerImp");

		if (distModule != null && DistributedWFManagerModule.isRunningInCluster()) {
			Class[] types = new Class[2];
			types[0] = HashSet.class;
			types[1] = HashSet.class;
			Object[] args = new Object[2];
			args[0] = sysProps;
			args[1] = tempProps;

			WorkflowManagerUtils.logDebug2(MsgHandler.getString("2025", "Calling getCounters()."), "DistributedWFManagerImp");
			try {
				Method method = wfManagerClassInstance.getMethod(methodName, types);
				Collection sessions = getAllRemoteSessions(true, 7);
				Vector resultObjects = distModule.invokeOnAll(method, args, localSession, sessions);
				Enumeration enObj = resultObjects.elements();
				while (enObj.hasMoreElements()) {
					DistributedResponseContainer drc = (DistributedResponseContainer)enObj.nextElement();
					if (drc.exception != null) {
						responseDescriptor.setException(drc.hostName, drc.exception);
						responseDescriptor.setStatus(1);
					} else {
						CounterDescriptor c = (CounterDescriptor)drc.response;
						int runningJobs = c.getRunningJobsCount();
						int queueCount = c.getQueueCount();
						int scheduledJobs = c.getScheduledJobsCount();
						int waitingJobs = c.getWaitingJobsCounts();

						running += runningJobs;
						queue += queueCount;
						// Each node's scheduled count replaces the previous one; the value is then
						// replaced again by the master's count below.
						scheduled = scheduledJobs;
						waiting += waitingJobs;

						responseDescriptor.setCounters(drc.hostName, runningJobs, queueCount, scheduledJobs, waitingJobs);
					}
				}

				// to get scheduled job count
				boolean dbConnectivityFailure = false;
				WFManagerSessionWrapper wi;
				try {
					// Operation type 7 here, not the 9 used by the schedule-based starts, so a
					// locked or suspended node may ask a different set of remote sessions for the
					// master.
					wi = getSpecificSessionForMaster("scheduler_module", 7);
					scheduled = wi.session.getScheduledJobCount().getResponseCount();
				} catch (WFConnectivityException e) {
					// A connectivity failure while finding the master is recorded without the
					// fallback, so scheduled keeps the last node's value from the loop.
					responseDescriptor.setException(localSession.hostname, e);
					responseDescriptor.setStatus(1);
				} catch (WFDBException e) {
					// This and every later catch, not only the database one, set the flag and
					// trigger the fallback below.
					dbConnectivityFailure = true;
					responseDescriptor.setException(localSession.hostname, e);
					responseDescriptor.setStatus(1);
				} catch (WFSuspendedException e) {
					dbConnectivityFailure = true;
					responseDescriptor.setException(localSession.hostname, e);
					responseDescriptor.setStatus(1);
				} catch (WFLockedException e) {
					dbConnectivityFailure = true;
					responseDescriptor.setException(localSession.hostname, e);
					responseDescriptor.setStatus(1);
				} catch (WFNotAuthorizedException e) {
					dbConnectivityFailure = true;
					responseDescriptor.setException(localSession.hostname, e);
					responseDescriptor.setStatus(1);
				} catch (WFModuleNotDefinedException e) {
					dbConnectivityFailure = true;
					responseDescriptor.setException(localSession.hostname, e);
					responseDescriptor.setStatus(1);
				} catch (RemoteException e) {
					dbConnectivityFailure = true;
					responseDescriptor.setException(localSession.hostname, e);
					responseDescriptor.setStatus(1);
				}

				if (dbConnectivityFailure) {
					try {   //fall back to reading the scheduled jobs directly
						// Counts the entries returned by the local getScheduledJobs with no
						// filter.
						scheduled = getScheduledJobCountFromDb();
					} catch (WFConnectivityException e) {
						responseDescriptor.setException(localSession.hostname, e);
						responseDescriptor.setStatus(1);
					} catch (WFDBException e) {
						responseDescriptor.setException(localSession.hostname, e);
						responseDescriptor.setStatus(1);
					} catch (WFModuleNotDefinedException e) {
						responseDescriptor.setException(localSession.hostname, e);
						responseDescriptor.setStatus(1);
					}

				}

				// The totals are stored after the per-host entries, through the four-argument
				// setter.
				responseDescriptor.setCounters(running, queue, scheduled, waiting);
			} catch (NoSuchMethodException e) {
				WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1977", "Got {0} exception while accessing method {1}"), new Object[]{e.getClass().getName(), methodName}), "DistributedWFManager");
			}
		} else {
			responseDescriptor = localSession.session.getCounters(sysProps, tempProps);
			// The local scheduled count replaces whatever scheduled value the local counters held.
			CountResponseDescriptor c = localSession.session.getScheduledJobCount();
			responseDescriptor.setCounters(responseDescriptor.getRunningJobsCount(), responseDescriptor.getQueueCount(),
					c.getResponseCount(), responseDescriptor.getWaitingJobsCounts());

		}
		WorkflowManagerUtils.logDebug2(MsgHandler.getString("2026", "DistributedWFmanagerImp getCounters() exit"), "DistributedWFmanagerImp");
		return responseDescriptor;
	}

	/**
	 * Counts scheduled jobs through this class's getScheduledJobs with a null workflow name and
	 * user, which goes to the local session; a null array counts as 0.
	 */
	private int getScheduledJobCountFromDb() throws WFModuleNotDefinedException, WFConnectivityException, WFDBException,
			RemoteException {
		ScheduledJobDescriptor sjds[] = getScheduledJobs(null, null);
		int scheduledJobsCount = 0;
		if (sjds != null)
			scheduledJobsCount = sjds.length;

		return scheduledJobsCount;
	}

	/* (non-Javadoc)
	 * @see com.hp.ov.activator.mwfm.WFManager#getCounters()
	 */
	public CounterDescriptor getCounters() throws RemoteException {
		// Same merge as the property-set overload. The local path differs: it stores the counters
		// under the local host name and copies the local descriptor's failure state.
		final String methodName = "getCounters";

		CounterDescriptor responseDescriptor = new CounterDescriptor();

		int running = 0;
		int queue = 0;
		int scheduled = 0;
		int waiting = 0;

		WorkflowManagerUtils.logDebug2(MsgHandler.getString("2024", "DistributedWFmanagerImp getCounters() entry"), "DistributedWFmanagerImp");

		if (distModule != null && DistributedWFManagerModule.isRunningInCluster()) {
			Class[] types = new Class[0];
			Object[] args = new Object[0];

			WorkflowManagerUtils.logDebug2(MsgHandler.getString("2025", "Calling getCounters()."), "DistributedWFManagerImp");
			try {
				Method method = wfManagerClassInstance.getMethod(methodName, types);
				Collection sessions = getAllRemoteSessions(true, 7);
				Vector resultObjects = distModule.invokeOnAll(method, args, localSession, sessions);
				Enumeration enObj = resultObjects.elements();
				while (enObj.hasMoreElements()) {
					DistributedResponseContainer drc = (DistributedResponseContainer)enObj.nextElement();
					if (drc.exception != null) {
						responseDescriptor.setException(drc.hostName, drc.exception);
						responseDescriptor.setStatus(1);
					} else {
						CounterDescriptor c = (CounterDescriptor)drc.response;
						int runningJobs = c.getRunningJobsCount();
						int queueCount = c.getQueueCount();
						int scheduledJobs = c.getScheduledJobsCount();
						int waitingJobs = c.getWaitingJobsCounts();

						running += runningJobs;
						queue += queueCount;
						scheduled = scheduledJobs;
						waiting += waitingJobs;

						responseDescriptor.setCounters(drc.hostName, runningJobs, queueCount, scheduledJobs, waitingJobs);
					}
				}

				// to get scheduled job count
				boolean dbConnectivityFailure = false;
				WFManagerSessionWrapper wi;
				try {
					wi = getSpecificSessionForMaster("scheduler_module", 7);
					scheduled = wi.session.getScheduledJobCount().getResponseCount();
				} catch (WFConnectivityException e) {
					responseDescriptor.setException(localSession.hostname, e);
					responseDescriptor.setStatus(1);
				} catch (WFDBException e) {
					dbConnectivityFailure = true;
					responseDescriptor.setException(localSession.hostname, e);
					responseDescriptor.setStatus(1);
				} catch (WFSuspendedException e) {
					dbConnectivityFailure = true;
					responseDescriptor.setException(localSession.hostname, e);
					responseDescriptor.setStatus(1);
				} catch (WFLockedException e) {
					dbConnectivityFailure = true;
					responseDescriptor.setException(localSession.hostname, e);
					responseDescriptor.setStatus(1);
				} catch (WFNotAuthorizedException e) {
					dbConnectivityFailure = true;
					responseDescriptor.setException(localSession.hostname, e);
					responseDescriptor.setStatus(1);
				} catch (WFModuleNotDefinedException e) {
					dbConnectivityFailure = true;
					responseDescriptor.setException(localSession.hostname, e);
					responseDescriptor.setStatus(1);
				} catch (RemoteException e) {
					dbConnectivityFailure = true;
					responseDescriptor.setException(localSession.hostname, e);
					responseDescriptor.setStatus(1);
				}

				if (dbConnectivityFailure) {
					try {   //fall back to reading the scheduled jobs directly
						scheduled = getScheduledJobCountFromDb();
					} catch (WFConnectivityException e) {
						responseDescriptor.setException(localSession.hostname, e);
						responseDescriptor.setStatus(1);
					} catch (WFDBException e) {
						responseDescriptor.setException(localSession.hostname, e);
						responseDescriptor.setStatus(1);
					} catch (WFModuleNotDefinedException e) {
						responseDescriptor.setException(localSession.hostname, e);
						responseDescriptor.setStatus(1);
					}
				}

				responseDescriptor.setCounters(running, queue, scheduled, waiting);
			} catch (NoSuchMethodException e) {
				WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1977", "Got {0} exception while accessing method {1}"), new Object[]{e.getClass().getName(), methodName}), "DistributedWFManager");
			}
		} else {
			CounterDescriptor counters = localSession.session.getCounters();
			CountResponseDescriptor c = localSession.session.getScheduledJobCount();
			responseDescriptor.setCounters(localSession.session.getHostName(), counters.getRunningJobsCount(),
					counters.getQueueCount(), c.getResponseCount(), counters.getWaitingJobsCounts());
			// Copies the exception details of the local counters descriptor into the returned one.
			responseDescriptor.setException(counters);
		}
		WorkflowManagerUtils.logDebug2(MsgHandler.getString("2026", "DistributedWFmanagerImp getCounters() exit"), "DistributedWFmanagerImp");
		return responseDescriptor;
	}

	/* (non-Javadoc)
	 * @see com.hp.ov.activator.mwfm.WFManager#isSystemSession()
	 */
	public boolean isSystemSession() throws RemoteException {
		return systemSession;
	}

	/*
	 * (non-Javadoc)
	 * @see com.hp.ov.activator.mwfm.WFManager#informSpecificModule(java.lang.String, java.lang.String, com.hp.ov.activator.mwfm.engine.object.EventDescriptor)
	 */
	public EventDescriptor informSpecificModule(String host, String module, EventDescriptor evd) throws RemoteException, WFConnectivityException, WFNotAuthorizedException {
		// In a cluster, delivers the event to the named module on the named host through that
		// host's session, returning null when the host is not a known node. Outside a cluster the
		// local session handles it.
		EventDescriptor ed_ret = null;

		WorkflowManagerUtils.logDebug(MsgHandler.getString("2027", "DistributedWFmanagerImp informSpecificModule entry"), "DistributedWFmanagerImp");
		if (distModule != null && DistributedWFManagerModule.isRunningInCluster()) {
			
			ClusterNodeBean cnb = distModule.getClusterNodeBean(host);

			if (cnb != null) {

				WFManagerSessionWrapper wi = getSpecificSession(cnb);

				ed_ret = wi.session.sendModuleEvent(module, evd);

				WorkflowManagerUtils.logDebug(MsgHandler.getString("2028", "DistributedWFmanagerImp informSpecificModule entry exit"), "DistributedWFmanagerImp");
			}
		} else {
			ed_ret = localSession.session.sendModuleEvent(module, evd);
		}
		return ed_ret;
	}

	/*
	 * (non-Javadoc)
	 * @see com.hp.ov.activator.mwfm.WFManager#informAllModules(java.lang.String, com.hp.ov.activator.mwfm.engine.object.EventDescriptor)
	 */
	public Vector<DistributedResponseContainer> informAllModules(String module, EventDescriptor evd) throws RemoteException, WFConnectivityException {
		WorkflowManagerUtils.logDebug2(MsgHandler.getString("2029", "DistributedWFmanagerImp informAllModules entry"), "DistributedWFmanagerImp");
		Vector<DistributedResponseContainer> resultObjects = null;
		if (distModule != null && DistributedWFManagerModule.isRunningInCluster()) {
			Class[] types = new Class[2];
			types[0] = String.class;
			types[1] = EventDescriptor.class;

			Object[] args = new Object[2];

			args[0] = module;
			args[1] = evd;

			WorkflowManagerUtils.logDebug(MsgHandler.getString("2030", "Calling sendModuleEvent()."), "DistributedWFManagerImp");
			try {
				Method methodObject = wfManagerClassInstance.getMethod("sendModuleEvent", types);
				Collection sessions = getAllRemoteSessions(true, 6);
				 // null is passed where other fan-outs pass localSession, together with the remote
				 // sessions for operation type 6.
				 resultObjects = distModule.invokeOnAll(methodObject, args, null, sessions);
			} catch (NoSuchMethodException e) {
				WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("2031", "Unable to invoke sendModuleEvent on all cluster node : {0}"), new Object[]{e.getMessage()}), "DistributedWFManagerImp");
			}
		}
		else{
		// The local response is discarded, so callers get null outside a cluster.
		localSession.session.sendModuleEvent(module, evd);
		}
		WorkflowManagerUtils.logDebug2(MsgHandler.getString("2032", "DistributedWFmanagerImp informAllModules() exit"), "DistributedWFmanagerImp");
		return resultObjects;
	}

	/*
	 * (non-Javadoc)
	 * @see com.hp.ov.activator.mwfm.WFManager#sendModuleEvent(java.lang.String, com.hp.ov.activator.mwfm.engine.object.EventDescriptor)
	 */
	public EventDescriptor sendModuleEvent(String module, EventDescriptor evd) throws RemoteException {
		return localSession.session.sendModuleEvent(module, evd);
	}

	/* (non-Javadoc)
	 * @see com.hp.ov.activator.mwfm.WFManager#getUMM()
	 */
	public UserManagementManager getUMM() throws RemoteException {
		return localSession.session.getUMM();
	}

	/*
	 Get the master node name for the incoming module and
	 return the session bean for corresponding node.
	*/
	private WFManagerSessionWrapper getSpecificSessionForMaster(String module, int executionType) throws WFConnectivityException, WFDBException, WFSuspendedException, WFLockedException,
			WFNotAuthorizedException, WFModuleNotDefinedException, RemoteException {

		// Finds the master node of a module and returns a session to it. When this node is locked
		// or suspended, the remote sessions for executionType are asked in turn and the first
		// non-null answer wins; otherwise the local session answers. A connectivity failure from a
		// remote node is remembered, and if no master is found the last one is rethrown, or a new
		// WFConnectivityException when none occurred.
		WorkflowManagerUtils.logDebug2("DistributedWFmanagerImp getSpecificSessionForMaster() entry", "DistributedWFmanagerImp");
		WFManagerSessionWrapper wi;
		Collection cnes_op;
		Iterator it;
		String hostname = null;
		WFConnectivityException wfce = null;

		KeepAliveModule oKa = (KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
		// These are static states of the local keep-alive module; they decide whether this node
		// asks itself or the others for the master.
		if (KeepAliveModule.getLockState() == 1 || KeepAliveModule.getSuspendState() == 1) {
			cnes_op = getAllRemoteSessions(true, executionType);
			// With no remote session available, the state is reported instead, and suspension
			// takes precedence over locking.
			if (cnes_op == null) {

				if (KeepAliveModule.getSuspendState() == 1)
					throw new WFSuspendedException(MsgHandler.getString("2033", "Node Suspended! Please retry after sometime"));
				else if (KeepAliveModule.getLockState() == 1)
					throw new WFLockedException(MsgHandler.getString("2034", "Node Locked! Please retry after sometime"));
			}

			it = cnes_op.iterator();
			while (it.hasNext()) {
				wi = (WFManagerSessionWrapper)it.next();
				try {
					// Any exception other than a connectivity failure ends the search and
					// propagates at once.
					hostname = wi.session.getMaster(module);
					if (hostname != null)
						break;

				} catch (WFConnectivityException e) {
					wfce = e;
				}
			}
		} else {
			hostname = localSession.session.getMaster(module);
		}

		if (hostname == null) {
			if (wfce != null)
				throw wfce;
			else
				throw new WFConnectivityException("All nodes in the cluster are facing database connectivity issue. Please retry after sometime");
		}

		// The master's host name must also be a known node bean; otherwise a WFDBException is
		// thrown.
		ClusterNodeBean cnb = distModule.getClusterNodeBean(hostname);

		if (cnb == null)
			throw new WFDBException(MessageFormat.format(MsgHandler.getString("2035", "Unable to get the node bean for the master node \"{0}\" "), new Object[]{hostname} ));

		// If the master is this node, getSpecificSession returns the local session.
		wi = getSpecificSession(cnb);
		WorkflowManagerUtils.logDebug2("DistributedWFmanagerImp getSpecificSessionForMaster() exit", "DistributedWFmanagerImp");

		return wi;
	}//end getSpecificSessionForMaster

	public long startJob(String wfName, HashMap wfProps, String userCode, long parentInstanceID, String branchName, boolean canBeQueued, boolean requiresUniqueJob) throws WFNotAuthorizedException,
			WFLockedException, WFSuspendedException, WFMaxWorkListLengthException, WFConfigException, WFConnectivityException, WFDBException, WFJobNotStartedException,
			WFInvalidAttributeTypeException, WFWorkflowException, WFUniqueWorkflowException, RemoteException, WFShutdownInProgressException, WFOfflineException, WFNoSuchAttributeException {

		// The cluster path is load balanced, with requiresUniqueJob also choosing the failover
		// variant of startJobHelper; the local path passes all arguments unchanged.
		final String methodName = "startJob";
		long wfInstanceID;

		if (distModule != null && DistributedWFManagerModule.isRunningInCluster()) {
			Class[] paramTypes = { String.class, HashMap.class, String.class, long.class, String.class, boolean.class, boolean.class };
			// parentInstanceID and the two flags are autoboxed to match the primitive types listed
			// in paramTypes.
			Object[] args = { wfName, wfProps, userCode, parentInstanceID, branchName, canBeQueued, requiresUniqueJob };
			Long responseDescriptor = (Long)startJobHelper(wfName, paramTypes, args, methodName, requiresUniqueJob);
			wfInstanceID = responseDescriptor.longValue();
		} else {
			WorkflowManagerUtils.logDebug2(MessageFormat.format(MsgHandler.getString("1979", "Starting workflow {0} (Running local mode!)."), new Object[]{wfName}), "DistributedWFManager");
			wfInstanceID = localSession.session.startJob(wfName, wfProps, userCode, parentInstanceID, branchName, canBeQueued, requiresUniqueJob);
		}
		return wfInstanceID;
	}

	public String getMaster(String module) throws WFDBException, WFConnectivityException, WFModuleNotDefinedException, RemoteException {
		return localSession.session.getMaster(module);
	}

	public Vector<ClusterNodeBean> getAllClusterNodes() throws RemoteException {
		return localSession.session.getAllClusterNodes();
	}

	public StatusResponseDescriptor getStatus() throws RemoteException {
		// Cluster status is the union of every node's status entries, built by nodesStatusHelper.
		if (distModule != null && DistributedWFManagerModule.isRunningInCluster()) {
			final String methodName = "getStatus";
			Class[] types = new Class[0];
			Object[] args = new Object[0];
			StatusResponseDescriptor responseDescriptor = nodesStatusHelper(methodName, types, args);
			return responseDescriptor;
		} else {
			return localSession.session.getStatus();
		}
	}

	/**
	 * Fans out with operation type 7 and copies each successful node's per-host entries into one
	 * map with putAll; a host appearing in more than one reply keeps the entry copied last.
	 */
	private StatusResponseDescriptor nodesStatusHelper(String methodName, Class[] types, Object[] args) throws RemoteException {

		StatusResponseDescriptor responseDescriptor = new StatusResponseDescriptor();

		try {
			Method method = wfManagerClassInstance.getMethod(methodName, types);
			Collection sessions = getAllRemoteSessions(true, 7);
			Vector resultObjects = distModule.invokeOnAll(method, args, localSession, sessions);

			Enumeration e = resultObjects.elements();
			while (e.hasMoreElements()) {
				DistributedResponseContainer drc = (DistributedResponseContainer)e.nextElement();
				if (drc.exception != null) {
					responseDescriptor.setException(drc.hostName, drc.exception);
					responseDescriptor.setStatus(1);
				} else {
					responseDescriptor.setSuccess(drc.hostName);
					// Each successful node adds its own state to the status response.
					responseDescriptor.getStatusResponse().putAll(((StatusResponseDescriptor)drc.response).getStatusResponse());
				}
			}
		} catch (NoSuchMethodException e) {
			WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1977", "Got {0} exception while accessing method {1}"), new Object[]{e.getClass().getName(), methodName}), "DistributedWFManager");
			responseDescriptor.setException(WorkflowManagerUtils.getHostName(), e);
			responseDescriptor.setStatus(1);
		}
		return responseDescriptor;
	}

	/* (non-Javadoc)
	 * @see com.hp.ov.activator.mwfm.WFManager#getLogFileList(java.lang.String)
	 */
	public String[] getLogFileList(String hostname) throws RemoteException, WFLogException {
		// Only remote sessions of operation type 10 are searched for a host whose name matches
		// ignoring case. When none matches, the node is treated as offline and WFLogException is
		// thrown. Outside a cluster the local host name is passed instead of the argument.
		Collection cnes_op;
		Iterator it;
		String[] list = null;
		boolean offline = true;
		WFManagerSessionWrapper wi;

		if (distModule != null && DistributedWFManagerModule.isRunningInCluster()) {
			cnes_op = getAllRemoteSessions(true, 10);
			// A null collection is replaced by an empty one, so the loop finds nothing and the
			// offline error follows.
			if (cnes_op == null) cnes_op = new Vector();
			it = cnes_op.iterator();
			while (it.hasNext()) {
				wi = (WFManagerSessionWrapper)it.next();

				if (wi.hostname.equalsIgnoreCase(hostname)) {
					offline = false;
					list = wi.session.getLogFileList(hostname);
				}
			}
		} else {
			offline = false;
			// getHostName here is this class's method, which falls back to localhost.
			list = localSession.session.getLogFileList(getHostName());
		}

		if (offline) {
			com.hp.ov.activator.mwfm.engine.WFManager._log(MessageFormat.format(MsgHandler.getString("2036", "Unable to connect to the requested cluster node - {0} as it is offline; "), hostname));
			throw new WFLogException(MessageFormat.format(MsgHandler.getString("2037", "Unable to connect to the requested cluster node - {0}"), hostname));
		}

		return list;
	}


	/**
	 * Same lookup as getLogFileList: checkLocal stays true, and the request fails, unless a remote
	 * session of operation type 10 matches the host name.
	 */
	public LogFileFilterInfo[] getLogFilterList(String hostname) throws RemoteException,
			WFLogException
	{
		Collection remoteSessions = null;
		WFManagerSessionWrapper sessionWrapper = null;
		LogFileFilterInfo[] logFilterInfo = null;
		boolean checkLocal = true;

		if (distModule != null && distModule.isRunningInCluster() == true)
		{
			remoteSessions = getAllRemoteSessions(true, 10);
			if (remoteSessions == null) remoteSessions = new Vector();
			for (Iterator i = remoteSessions.iterator(); i.hasNext();)
			{
				sessionWrapper = (WFManagerSessionWrapper) i.next();
				if (sessionWrapper.hostname.equalsIgnoreCase(hostname))
				{
					checkLocal = false;
					logFilterInfo = sessionWrapper.session.getLogFilterList(hostname);
				}
			}
		}
		else
		{

			checkLocal = false;
			logFilterInfo = localSession.session.getLogFilterList(getHostName());

		}
		if (checkLocal == true)
		{
			com.hp.ov.activator.mwfm.engine.WFManager._log(MessageFormat.format(MsgHandler.getString("2036",
					"Unable to connect to the requested cluster node - {0} as it is offline; "),
					hostname));
			throw new WFLogException(MessageFormat.format(MsgHandler.getString("2037",
					"Unable to connect to the requested cluster node - {0}"), hostname));
		}
		return logFilterInfo;
	}

	/**
	 * Same host lookup for log file details; the local path uses this class's host name.
	 */
	public LogFileInfo[] getLogFilesInfo(String hostname) throws RemoteException, WFLogException
	{
		Collection remoteSessions = null;
		WFManagerSessionWrapper sessionWrapper = null;
		LogFileInfo[] logFileInfo = null;
		boolean checkLocal = true;

		if (distModule != null && distModule.isRunningInCluster() == true)
		{
			remoteSessions = getAllRemoteSessions(true, 10);
			if (remoteSessions == null) remoteSessions = new Vector();
			for (Iterator i = remoteSessions.iterator(); i.hasNext();)
			{
				sessionWrapper = (WFManagerSessionWrapper) i.next();

				if (sessionWrapper.hostname.equalsIgnoreCase(hostname))
				{
					checkLocal = false;
					logFileInfo = sessionWrapper.session.getLogFilesInfo(hostname);
				}
			}
		}
		else
		{

			checkLocal = false;
			logFileInfo = localSession.session.getLogFilesInfo(getHostName());

		}
		if (checkLocal == true)
		{
			com.hp.ov.activator.mwfm.engine.WFManager._log(MessageFormat.format(MsgHandler.getString("2036",
					"Unable to connect to the requested cluster node - {0} as it is offline; "),
					hostname));
			throw new WFLogException(MessageFormat.format(MsgHandler.getString("2037",
					"Unable to connect to the requested cluster node - {0}"), hostname));
		}
		return logFileInfo;
	}

	/**
	 * Reads one log file through a filter from the matching node; unlike the other log reads, the
	 * local path keeps the caller's host name.
	 */
	public String getLogFile(String hostname, String filtername, String logfile)
			throws RemoteException, WFLogException
	{
		Collection remoteSessions = null;
		WFManagerSessionWrapper sessionWrapper = null;
		// Starts empty; a matching node overwrites it.
		String logCotent = "";
		boolean checkLocal = true;

		if (distModule != null && distModule.isRunningInCluster() == true)
		{
			remoteSessions = getAllRemoteSessions(true, 10);
			if (remoteSessions == null) remoteSessions = new Vector();
			for (Iterator i = remoteSessions.iterator(); i.hasNext();)
			{
				sessionWrapper = (WFManagerSessionWrapper) i.next();
				if (sessionWrapper.hostname.equalsIgnoreCase(hostname))
				{
					checkLocal = false;
					logCotent = sessionWrapper.session.getLogFile(hostname, filtername, logfile);
				}
			}
		}
		else
		{
			checkLocal = false;
			logCotent = localSession.session.getLogFile(hostname, filtername, logfile);

		}
		if (checkLocal == true)
		{
			com.hp.ov.activator.mwfm.engine.WFManager._log(MessageFormat.format(MsgHandler.getString("2038",
					"Unable to connect to the requested cluster node  - {0} "), hostname));
			throw new WFLogException(MessageFormat.format(MsgHandler.getString("2039",
					"Unable to connect to the requested cluster node - {0} "), hostname));
		}
		return logCotent;
	}

	/**
	 * Two-argument variant with the same lookup, keeping the caller's host name on the local path.
	 */
	public String getLogFile(String hostname, String logfile) throws RemoteException,
			WFLogException
	{
		Collection remoteSessions = null;
		WFManagerSessionWrapper sessionWrapper = null;
		String logCotent = "";
		boolean checkLocal = true;

		if (distModule != null && distModule.isRunningInCluster() == true)
		{
			remoteSessions = getAllRemoteSessions(true, 10);
			if (remoteSessions == null) remoteSessions = new Vector();
			for (Iterator i = remoteSessions.iterator(); i.hasNext();)
			{
				sessionWrapper = (WFManagerSessionWrapper) i.next();
				if (sessionWrapper.hostname.equalsIgnoreCase(hostname))
				{
					checkLocal = false;
					logCotent = sessionWrapper.session.getLogFile(hostname, logfile);
				}
			}
		}
		else
		{
			checkLocal = false;
			logCotent = localSession.session.getLogFile(hostname, logfile);

		}
		if (checkLocal == true)
		{
			com.hp.ov.activator.mwfm.engine.WFManager._log(MessageFormat.format(MsgHandler.getString("2038",
					"Unable to connect to the requested cluster node  - {0} "), hostname));
			throw new WFLogException(MessageFormat.format(MsgHandler.getString("2039",
					"Unable to connect to the requested cluster node - {0} "), hostname));
		}
		return logCotent;
	}

	/**
	 * filterName is treated as a list of host names. Every name starts in failNodes, each name
	 * matched by a remote session is removed and that node is asked to delete with the whole
	 * array, and names left over get an error block in the text. For [n1, n2] where only n1 has a
	 * session, the result holds n1's own report followed by a block naming n2.
	 */
	public String deleteLogFiles(String[] filterName, Date retentionDate) throws RemoteException,
			WFLogException
	{

		Collection remoteSessions = null;
		WFManagerSessionWrapper sessionWrapper = null;
		StringBuffer msg = new StringBuffer();
		Vector failNodes = new Vector();
		for (int a = 0; a < filterName.length; a++)
		{
			// Adding at index a on a list that grows by one each time is the same as appending, so
			// failNodes keeps the input order.
			failNodes.add(a, filterName[a]);
		}

		// The text starts with the literal BB marker, which is also written around each failed
		// node below.
		msg.append("BB The Log Clean up results are ");

		if (distModule != null && distModule.isRunningInCluster() == true)
		{
			remoteSessions = getAllRemoteSessions(true, 10);
			if (remoteSessions == null) remoteSessions = new Vector();

			for (int i = 0; i < filterName.length; i++)
			{
				for (Iterator j = remoteSessions.iterator(); j.hasNext();)
				{
					sessionWrapper = (WFManagerSessionWrapper) j.next();
					if (sessionWrapper.hostname.equalsIgnoreCase(filterName[i]))
					{
						failNodes.remove(filterName[i]);
						// Each matching node deletes with the full array, so it receives every
						// host name, not only its own.
						msg.append(sessionWrapper.session.deleteLogFiles(filterName, retentionDate));
					}
				}
			}
		}
		else
		{
			// Outside a cluster only an exact, case-sensitive match of the local host name is
			// removed; any other name is reported as unreachable after the local delete.
			failNodes.remove(getHostName());
			msg.append(localSession.session.deleteLogFiles(filterName, retentionDate));
		}
		if (failNodes.size() != 0)
		{
			msg.append("BB");
			for (int a = 0; a < failNodes.size(); a++)
			{
				com.hp.ov.activator.mwfm.engine.WFManager
						._log(MessageFormat.format(MsgHandler.getString("2040",
								"Unable to connect to the requested cluster node - {0} as its offline "),
								failNodes.get(a)));
				msg.append("BB--------------------BB");
				msg.append((String) failNodes.get(a));
				msg.append("BB--------------------BB");
				msg.append("BB"
						+ MessageFormat
								.format(
										MsgHandler
												.getString("2039",	"Unable to connect to the requested cluster node - {0} "),
										failNodes.get(a)) + "BB");
			}
		}
		return msg.toString();
	}

	public String deleteLogFiles(String[] filterName) throws RemoteException, WFLogException
	{
		// Passes a null retention date to the two-argument form.
		return deleteLogFiles(filterName, null);
	}

	public int getLocalJobCount() throws RemoteException
	{
		// Answered from the local engine only, with no routing.
		return engine.getCurrentJobCount();
	}

	public InternalSuspendStateDescriptor getInternalSuspendStates() throws RemoteException
	{
		WorkflowManagerUtils.logDebug2(
				MsgHandler.getString("2041",
						"DistributedWFmanagerImp getInternalOperationalStates() entry"),
				"DistributedWFmanagerImp");
		// Stores each node's internal suspend state under its host name. Failures are stored per
		// host with status 1, and a failed method lookup is only logged.
		InternalSuspendStateDescriptor responseDesc = new InternalSuspendStateDescriptor();
		if (distModule != null && distModule.isRunningInCluster())
		{
			// Values to be passed to the getInternalSuspendStates method
			// while invoking it through reflection
			Class[] params = {};
			Object[] paramsObj =
			{};
			WorkflowManagerUtils.logDebug2(
					MsgHandler.getString("2042", "Calling getInternalSuspendStates()."),
					"DistributedWFManagerImp");
			Method method = null;
			try
			{
				method = wfManagerClassInstance.getMethod("getInternalSuspendStates", params);
				// Enumerating on response elements
				for (Enumeration e = distModule.invokeOnAll(method, paramsObj, localSession,
						getAllRemoteSessions(true, 7)).elements(); e.hasMoreElements();)
				{
					// Getting DistributedResponseContainer
					DistributedResponseContainer distRes = (DistributedResponseContainer) e
							.nextElement();
					// Setting error status if exception is noticed in
					// distributed result
					if (distRes.exception != null)
					{
						responseDesc.setException(distRes.hostName, distRes.exception);
						responseDesc.setStatus(1);
					}
					else
					{
						// Setting the internal suspend state of the node
						int temp = ((InternalSuspendStateDescriptor) distRes.response)
								.getInternalSuspendState();
						responseDesc.setInternalSuspendState(distRes.hostName, temp);
					}
				}
			}
			catch (NoSuchMethodException e)
			{
				WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("2043",
						"Error retrieving internal suspend states : {0}"), e.getMessage()),
						"DistributedWFManager");
			}
		}
		else
		{
			InternalSuspendStateDescriptor lclResponseDesc = localSession.session
					.getInternalSuspendStates();
			responseDesc.setInternalSuspendState(localSession.session.getHostName(),
					lclResponseDesc.getInternalSuspendState());
			// Copies the local descriptor's failure details as well as its state.
			responseDesc.setException(lclResponseDesc);
		}
		WorkflowManagerUtils.logDebug2(
				MsgHandler.getString("2044",
						"DistributedWFmanagerImp getInternalOperationalStates() exit"),
				"DistributedWFmanagerImp");
		return responseDesc;
	}

	public SolutionDescriptor retrieveServices() throws RemoteException
	{
		WorkflowManagerUtils.logDebug2(
				MsgHandler.getString("2045",
						"DistributedWFmanagerImp retrieveServices() entry"),
				"DistributedWFmanagerImp");
		// Service ids from every answering node are added to a single descriptor built with this
		// instance's comparators; node failures are recorded per host with status 1.
		SolutionDescriptor responseDesc = new SolutionDescriptor(comparators);
		if (distModule != null && distModule.isRunningInCluster())
		{
			// Values to be passed to the retreiveServices method while
			// invoking it
			// through reflection
			Class[] params = {};
			Object[] paramsObj =
			{};
			WorkflowManagerUtils.logDebug2(MsgHandler.getString("2046",
					"Calling retrieveServices()."), "DistributedWFManagerImp");
			Method method = null;
			try
			{
				method = wfManagerClassInstance.getMethod("retrieveServices", params);
				// Enumerating on response elements
				for (Enumeration e = distModule.invokeOnAll(method, paramsObj, localSession,
						getAllRemoteSessions(true, 7)).elements(); e.hasMoreElements();)
				{
					// Getting DistributedResponseContainer
					DistributedResponseContainer distRes = (DistributedResponseContainer) e
							.nextElement();
					// Setting error status if exception is noticed in
					// distributed result
					if (distRes.exception != null)
					{
						responseDesc.setException(distRes.hostName, distRes.exception);
						responseDesc.setStatus(1);
					}
					else
					{
						// Adding service ids
						responseDesc.addServiceIds(((SolutionDescriptor) distRes.response)
								.getServiceIds());
					}
				}
			}
			catch (NoSuchMethodException e)
			{
				WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("2047",
						"Error retrieving service details : {0}"), e.getMessage()),
						"DistributedWFManager");
			}
		}
		else
		{
			SolutionDescriptor lclResponseDesc = localSession.session.retrieveServices();
			responseDesc.addServiceIds(lclResponseDesc.getServiceIds());
			responseDesc.setException(lclResponseDesc);
		}
		WorkflowManagerUtils.logDebug2(
				MsgHandler.getString("2048",
						"DistributedWFmanagerImp retrieveServices() exit"),
				"DistributedWFmanagerImp");
		return responseDesc;
	}

	public SolutionDescriptor retrieveServices(int filter) throws RemoteException
	{
		WorkflowManagerUtils.logDebug2(
				MsgHandler.getString("2049",
						"DistributedWFmanagerImp retrieveServices(int) entry"),
				"DistributedWFmanagerImp");
		SolutionDescriptor responseDesc = new SolutionDescriptor(comparators);
		if (distModule != null && distModule.isRunningInCluster())
		{
			// Values to be passed to the retreiveServices method while
			// invoking it
			// through reflection
			Class[] params =
			{ int.class };
			Object[] paramsObj =
			{ filter };
			WorkflowManagerUtils.logDebug2(MsgHandler.getString("2050",
					"Calling retrieveServices(int)."), "DistributedWFManagerImp");
			Method method = null;
			try
			{
				// Each node receives the filter, and after merging the combined descriptor is
				// filtered once more with the same value.
				method = wfManagerClassInstance.getMethod("retrieveServices", params);
				// Enumerating on response elements
				for (Enumeration e = distModule.invokeOnAll(method, paramsObj, localSession,
						getAllRemoteSessions(true, 7)).elements(); e.hasMoreElements();)
				{
					// Getting DistributedResponseContainer
					DistributedResponseContainer distRes = (DistributedResponseContainer) e
							.nextElement();
					// Setting error status if exception is noticed in
					// distributed result
					if (distRes.exception != null)
					{
						responseDesc.setException(distRes.hostName, distRes.exception);
						responseDesc.setStatus(1);
					}
					else
					{
						// Adding service ids
						responseDesc.addServiceIds(((SolutionDescriptor) distRes.response)
								.getServiceIds());
					}
				}
				// Filtering the response based on the filter value
				responseDesc.filter(filter);
			}
			catch (NoSuchMethodException e)
			{
				WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("2047",
						"Error retrieving service details : {0}"), e.getMessage()),
						"DistributedWFManager");
			}
		}
		else
		{
			SolutionDescriptor lclResponseDesc = localSession.session.retrieveServices(filter);
			responseDesc.addServiceIds(lclResponseDesc.getServiceIds());
			responseDesc.setException(lclResponseDesc);
		}
		WorkflowManagerUtils.logDebug2(
				MsgHandler.getString("2051", "DistributedWFmanagerImp retrieveServices(int) exit"),
				"DistributedWFmanagerImp");
		return responseDesc;
	}

	/**
	 * Merges the nodes' job lists for the given service names. Null containers and null responses
	 * are skipped, the latter still counted as a success. Unlike getRunningJobsHelper, no
	 * primary-node check is made.
	 */
	public JobResponseDescriptor getRunningJobs(String remoteUserInfo, String serviceName[])
			throws RemoteException
	{
		WorkflowManagerUtils.logDebug2(
				MsgHandler.getString("2052",
						"DistributedWFmanagerImp getRunningJobs(String serviceId) entry"),
				"DistributedWFmanagerImp");
		// Response descriptor
		JobResponseDescriptor respDescriptor = new JobResponseDescriptor(comparators);
		if (distModule != null && distModule.isRunningInCluster())
		{
			// Values to be passed to the getRunningJobs method while
			// invoking it through reflection
			Class[] params =
			{ String.class, String[].class };
			Object[] paramsObj =
			{ remoteUserInfo, serviceName };
			JobResponseDescriptor response = null;
			Method method = null;
			try
			{
				method = wfManagerClassInstance.getMethod("getRunningJobs", params);
				// Enumerating on response elements
				for (Enumeration e = distModule.invokeOnAll(method, paramsObj, localSession,
						getAllRemoteSessions(true, 7)).elements(); e.hasMoreElements();)
				{
					// Getting DistributedResponseContainer
					DistributedResponseContainer distRes = (DistributedResponseContainer) e
							.nextElement();
					if (distRes == null)
					{
						continue;
					}
					// Setting error status if exception is noticed in
					// distributed result
					else if (distRes.exception != null)
					{
						respDescriptor.setException(distRes.hostName, distRes.exception);
						respDescriptor.setStatus(1);
					}
					else
					{
						// Setting successfully retrieved hostname
						respDescriptor.setSuccess(distRes.hostName);
						// Setting node response in JobResponseDescriptor
						response = (JobResponseDescriptor) distRes.response;
						if (response == null)
						{
							continue;
						}

						respDescriptor.setResponse(response);
					}
				}
			}
			catch (NoSuchMethodException e)
			{
				WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1977",
						"Got {0} exception while accessing method {1}"),
						new Object[]
						{ e.getClass().getName(), "getRunningJobs(String serviceId)" }),
						"DistributedWFManager");
			}
			WorkflowManagerUtils.logDebug2(
					MsgHandler.getString("2053",
							"DistributedWFmanagerImp getRunningJobs(String serviceId) exit"),
					"DistributedWFmanagerImp");
			return respDescriptor;
		}
		else
			return localSession.session.getRunningJobs(remoteUserInfo, serviceName);
	}

	/**
	 * Gets the scheduled jobs for the service from the local node.
	 */
	public ScheduledJobDescriptor[] getScheduledJobsForService(String userId, String serviceName)
			throws WFModuleNotDefinedException, WFConnectivityException, WFDBException,
			RemoteException
	{
		return localSession.session.getScheduledJobsForService(userId, serviceName);
	}

	public void setUserNameAndPassword(String name, String pwd)
	{
		// Locks only for system sessions, matching getUsername and getPassword; other sessions
		// read and write the fields without a lock.
		if (systemSession)
		{
			synchronized (syncObj)
			{
				this.username = name;
				this.password = pwd;
			}
		}
		else
		{
			this.username = name;
			this.password = pwd;
		}
	}

	public String getUsername()
	{
		if (systemSession)
		{
			synchronized (syncObj)
			{
				return this.username;
			}
		}
		else
		{
			return this.username;
		}
	}

	private String getPassword()
	{
		if (systemSession)
		{
			synchronized (syncObj)
			{
				return this.password;
			}
		}
		else
		{
			return this.password;
		}
	}

	public DatabaseMessagesDescriptor getDBMsgByMessageId(long id, String serviceName)
			throws WFConnectivityException, WFDBException, RemoteException,
			ClassNotFoundException, IOException
	{
		// Database message queries and deletions all go to the local session.
		return localSession.session.getDBMsgByMessageId(id, serviceName);
	}// end of getDBMsgByMessageId method

	public DatabaseMessagesDescriptor getDBMsgByMessageId(long msgId, long id, int types)
			throws WFConnectivityException, WFDBException, RemoteException
	{
		return localSession.session.getDBMsgByMessageId(msgId, id, types);
	}// end of getDBMsgByMessageId method

	public DatabaseMessagesDescriptor[] getDBMsgByIdentifier(String identifier, String serviceName)
			throws WFConnectivityException, WFDBException, RemoteException,
			ClassNotFoundException, IOException
	{
		return localSession.session.getDBMsgByIdentifier(identifier, serviceName);
	}// end of getDBMsgByIdentifier method

	public DatabaseMessagesDescriptor[] getDBMsgByIdentifier(String identifier, long id, int types)
			throws WFConnectivityException, WFDBException, RemoteException
	{
		return localSession.session.getDBMsgByIdentifier(identifier, id, types);
	}// end of getDBMsgByIdentifier method

	public DatabaseMessagesDescriptor[] getDBMsgByJobId(long jobId, String serviceName)
			throws WFConnectivityException, WFDBException, RemoteException,
			ClassNotFoundException, IOException
	{
		return localSession.session.getDBMsgByJobId(jobId, serviceName);
	}// end of getDBMsgByJobId method

	public DatabaseMessagesDescriptor[] getDBMsgByJobId(long jobId, long id, int types)
			throws WFConnectivityException, WFDBException, RemoteException
	{
		return localSession.session.getDBMsgByJobId(jobId, id, types);
	}// end of getDBMsgByJobId method

	public DatabaseMessagesDescriptor[] getDBMsgByHostName(String hostName, String serviceName)
			throws WFConnectivityException, WFDBException, RemoteException,
			ClassNotFoundException, IOException
	{
		return localSession.session.getDBMsgByHostName(hostName, serviceName);
	}// end of getDBMsgByHostName method

	public DatabaseMessagesDescriptor[] getDBMsgByModuleName(String hostName, String serviceName)
			throws WFConnectivityException, WFDBException, RemoteException,
			ClassNotFoundException, IOException
	{
		return localSession.session.getDBMsgByModuleName(hostName, serviceName);
	}// end of getDBMsgByModuleName method

	public DatabaseMessagesDescriptor[] getDBMsgByHostNameAndModName(String hName, String mModName,
			String serviceName) throws WFConnectivityException, WFDBException, RemoteException,
			ClassNotFoundException, IOException
	{
		return localSession.session.getDBMsgByHostNameAndModName(hName, mModName, serviceName);
	}// end of getDBMsgByHostNameAndModName method

	public DatabaseMessagesDescriptor[] getDBMsgByIdentifierAndModName(String identifier,
			String mModName, String serviceName) throws WFConnectivityException, WFDBException,
			RemoteException, ClassNotFoundException, IOException
	{
		return localSession.session.getDBMsgByIdentifierAndModName(identifier, mModName,
				serviceName);
	}// end of getDBMsgByIdentifierAndModName method

	/**
	 * Returns 0 outside a cluster and for an unknown host; otherwise the named node's session is
	 * asked, which for this node is the local session.
	 */
	public long getSystemTimeOnHost(String hostName) throws WFConnectivityException, WFNotAuthorizedException, RemoteException
	{
		WorkflowManagerUtils.logDebug(
				MsgHandler.getString("2261", "DistributedWFmanagerImp getSystemTimeOnHost() entry"), "DistributedWFmanagerImp");
	
		long timeOnHost=0;
		if (distModule != null && distModule.isRunningInCluster())
		{
			ClusterNodeBean specificNode = distModule.getClusterNodeBean(hostName);
			if (specificNode != null)
			{
				WFManagerSessionWrapper tempSession = getSpecificSession(specificNode);
				timeOnHost = tempSession.session.getSystemTimeOnHost(hostName);
				
			}
		}
	
		
		WorkflowManagerUtils.logDebug(
				MsgHandler.getString("2262", "DistributedWFmanagerImp getSystemTimeOnHost() exit"), "DistributedWFmanagerImp");
		return timeOnHost;

	}


	/**
	 * Builds a time report for nodes of operation type 3. This node's entry uses one clock reading
	 * for both timestamps and is marked in sync. For every other listed node the clock is read
	 * just before the remote call and the node's own time is stored beside it: a reading of 1000
	 * and a reply of 1250 leave a gap of 250. A listed entry with this node's name gets only the
	 * first timestamp. A failure for a node is stored under its name with status 1.
	 */
	public CheckTimeResponseDescriptor getClusterNodesSystemTime()
	{
		WorkflowManagerUtils.logDebug(MsgHandler.getString("2263", "DistributedWFmanagerImp getClusterNodesSystemTime() entry"), "DistributedWFmanagerImp"); //$NON-NLS-1$ //$NON-NLS-2$
		CheckTimeResponseDescriptor result = new CheckTimeResponseDescriptor();
		String hostname = WorkflowManagerUtils.getHostName();
		if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
		{
			CheckTimeDescriptor timeObj = new CheckTimeDescriptor();
			long timestamp = System.currentTimeMillis();
			timeObj.setTimestampBeforeRmiCallToHost(timestamp);
			timeObj.setTimestampRecdFromHost(timestamp);
			timeObj.setTimeSyncStatus(true);
			result.setStatusResponse(hostname, timeObj);
			result.setSuccess(hostname);
			// get the cluster nodes to check
			Vector allClusterNodeBeans = distModule.getOperationSpecificClusterNodes(3);
			// With no other nodes listed, the report holds only this node's entry.
			if (allClusterNodeBeans != null && allClusterNodeBeans.size() != 0)
			{
				for (Enumeration e = allClusterNodeBeans.elements(); e.hasMoreElements();)
				{
					String host = null;
					try
					{
						CheckTimeDescriptor timeObj2 = new CheckTimeDescriptor();
						ClusterNodeBean clusterNodeBean = (ClusterNodeBean) e.nextElement();
						host = clusterNodeBean.getHostName();
						timeObj2.setTimestampBeforeRmiCallToHost(System.currentTimeMillis());
						if (!host.equalsIgnoreCase(hostname))
						{
							// Goes through getSystemTimeOnHost, which returns 0 if the node bean
							// has gone missing in the meantime.
							long time = getSystemTimeOnHost(host);
							timeObj2.setTimestampRecdFromHost(time);
						}
						result.setStatusResponse(host, timeObj2);
						result.setSuccess(host);
					}
					catch (Exception e1)
					{
						WorkflowManagerUtils.logError(MessageFormat.format(
								MsgHandler.getString("2264", "Got {0} exception while getting the system time from cluster node {1}"), //$NON-NLS-1$ //$NON-NLS-2$
								e1.getClass().getName(), host), "DistributedWFManager"); //$NON-NLS-1$
						result.setException(host, e1);
						result.setStatus(1);
					}
				}
			}
		}

		WorkflowManagerUtils.logDebug(MsgHandler.getString("2263", "DistributedWFmanagerImp getClusterNodesSystemTime() entry"), "DistributedWFmanagerImp"); //$NON-NLS-1$ //$NON-NLS-2$
		return result;
	}

	/**
	 * Answered by the master of the check_time module, found with execution type 9; outside a
	 * cluster the result is false and only a debug line is written.
	 */
	public boolean isThereAnyTimeDifferenceBetweenNodes() throws WFConnectivityException, WFDBException, WFSuspendedException, WFLockedException,
			WFNotAuthorizedException, WFModuleNotDefinedException, RemoteException
	{
		boolean status = false;
		if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
		{
			// pick the session of the master node for this module.
			WFManagerSessionWrapper session = getSpecificSessionForMaster("check_time", 9);
			status = session.session.isThereAnyTimeDifferenceBetweenNodes();
		}
		else
		{
			WorkflowManagerUtils.logDebug2(MsgHandler.getString("2265", "CheckTimeModule is relevant to use only in cluster environment."), ""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return status;
	}

	public String getAllNodesTimeStatusReport() throws WFConnectivityException, WFDBException, WFSuspendedException, WFLockedException,
			WFNotAuthorizedException, WFModuleNotDefinedException, RemoteException
	{
		String statusReport = null;
		if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
		{
			// pick the session of the master node for this module.
			WFManagerSessionWrapper session = getSpecificSessionForMaster("check_time", 9);
			// Same master routing; null outside a cluster.
			statusReport = session.session.getAllNodesTimeStatusReport();
		}
		else
		{
			WorkflowManagerUtils.logDebug2(MsgHandler.getString("2265", "CheckTimeModule is relevant to use only in cluster environment."), ""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return statusReport;
	}

	public CheckTimeResponseDescriptor getAllNodesTimeStatus() throws WFConnectivityException, WFDBException, WFSuspendedException, WFLockedException,
			WFNotAuthorizedException, WFModuleNotDefinedException, RemoteException
	{
		CheckTimeResponseDescriptor description = null;
		if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
		{
			// pick the session of the master node for this module.
			WFManagerSessionWrapper session = getSpecificSessionForMaster("check_time", 9);
			// Same master routing; null outside a cluster.
			description = session.session.getAllNodesTimeStatus();
		}
		else
		{
			WorkflowManagerUtils.logDebug2(MsgHandler.getString("2265", "CheckTimeModule is relevant to use only in cluster environment."), ""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return description;
	}

	public int deleteDBMsgByMessageId(long msgId) throws WFConnectivityException, WFDBException, RemoteException
	{
		return localSession.session.deleteDBMsgByMessageId(msgId);
	}

	public int deleteDBMsgByMessageId(DatabaseMessagesDescriptor[] arrDbMsgDsrpt) throws WFConnectivityException, WFDBException, RemoteException
	{
		return localSession.session.deleteDBMsgByMessageId(arrDbMsgDsrpt);
	}

	public int deleteDBMsgByIdentifier(String msgIdentifier) throws WFConnectivityException, WFDBException, RemoteException
	{
		return localSession.session.deleteDBMsgByIdentifier(msgIdentifier);
	}

	public int deleteDBMsgByJobId(long jobId) throws WFConnectivityException, WFDBException, RemoteException
	{
		return localSession.session.deleteDBMsgByJobId(jobId);
	}

	public int deleteDBMsgByHostName(String hostName) throws WFConnectivityException, WFDBException, RemoteException
	{
		return localSession.session.deleteDBMsgByHostName(hostName);
	}

	public int deleteDBMsgByModuleName(String moduleName) throws WFConnectivityException, WFDBException, RemoteException
	{
		return localSession.session.deleteDBMsgByModuleName(moduleName);
	}

	public void changePriority(long jobid, int priority) throws WFNoSuchJobException, WFNotAuthorizedException, RemoteException, WFConnectivityException,
			WFSuspendedException, WFDBException, WFAlreadyKilledException, WFPriorityChangeInProgressException, WFWorkflowException,
			WFInvalidAttributeTypeException, WFInvalidPriorityException
	{
		// Suspend-checked like the other changes to a running job.
		if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
		{
			// pick the session of the node where this job is running
			WFManagerSessionWrapper session = getSpecificSession(jobid, true);
			session.session.changePriority(jobid, priority);
		}
		else
		{
			localSession.session.changePriority(jobid, priority);
		}

	}

	/**
	 * Static, so it reports the count over all instances.
	 */
	public static int getUserCount()
	{
		return DistributedWFManagerImp.userCount;
	}

	/**
	 * In a cluster, optionally waits the configured interval first, then asks the target node
	 * itself to take over mastership of the module. The wait uses a private monitor that nothing
	 * notifies, so only the timeout or an interrupt ends it, and an interrupt is ignored. A target
	 * missing from the distribution module returns false, and an offline one is rejected.
	 */
	public boolean becomeMasterNode(String newMasterHostName, String moduleName) throws WFIllegalStateChangeException, WFNotAuthorizedException, WFConnectivityException, WFMasterSlaveException, RemoteException
	{
		WorkflowManagerUtils.logDebug(MsgHandler.getString("2729", "DistributedWFmanagerImp becomeMasterNode() entry"), "DistributedWFmanagerImp"); //$NON-NLS-1$ //$NON-NLS-2$
		boolean status = false;
		if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
		{
			long delay = com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getWfmConfig().getMoveMasterNodeOfflineSleepInterval();
			if (delay > 0)
			{
				WorkflowManagerUtils.logInfo(MessageFormat.format(MsgHandler.getString("2730", "Attempting to make {0} as master for module {1}"),//$NON-NLS-1$//$NON-NLS-2$
						newMasterHostName, moduleName), "DistributedWFmanagerImp");
				Object sleepMonitorObj = new Object();
				try
				{
					// wait for the configured interval before looking up the new master node
					synchronized (sleepMonitorObj)
					{
						// Object.wait takes milliseconds; the interval is read from the
						// configuration again here instead of reusing delay.
						sleepMonitorObj.wait(com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getWfmConfig().getMoveMasterNodeOfflineSleepInterval());
					}
				}
				catch (InterruptedException ie)
				{
					// noop
				}
			}
			ClusterNodeBean node = distModule.getClusterNodeBean(newMasterHostName);
			if (node != null)
			{
				int state = node.getOnlineState();
				if (state == 0)
				{
					throw new WFIllegalStateChangeException(MessageFormat.format(
							MsgHandler.getString("2731", "Cannot make the cluster node {0} as master for {1} since it is in offline state"), //$NON-NLS-1$ //$NON-NLS-2$
							node.getHostName(), moduleName));
				}
				// pick the session of the new node.
				WFManagerSessionWrapper session = getSpecificSession(node);
				status = session.session.becomeMasterNode(newMasterHostName, moduleName);
			}
		}
		else
		{
			status = localSession.session.becomeMasterNode(newMasterHostName, moduleName);
		}
		WorkflowManagerUtils.logDebug(MsgHandler.getString("2732", "DistributedWFmanagerImp becomeMasterNode() exit"), "DistributedWFmanagerImp"); //$NON-NLS-1$ //$NON-NLS-2$
		return status;
	}

	public void becomeSlave(String moduleName, String newSlaveHostName, String masterHostName) throws RemoteException, WFConnectivityException, WFNotAuthorizedException,
			WFMasterSlaveException
	{
		WorkflowManagerUtils.logDebug2(MsgHandler.getString("2733", "DistributedWFmanagerImp becomeSlave() entry"), "DistributedWFmanagerImp"); //$NON-NLS-1$ //$NON-NLS-2$
		// Runs without the cluster check. The session used is the one for the host named by
		// newSlaveHostName, and an unknown host makes the call do nothing.
		ClusterNodeBean newMasterNode = distModule.getClusterNodeBean(newSlaveHostName);
		if (newMasterNode != null)
		{
			// pick the session of the new node.
			WFManagerSessionWrapper session = getSpecificSession(newMasterNode);
			session.session.becomeSlave(moduleName, newSlaveHostName, masterHostName);
		}
		WorkflowManagerUtils.logDebug2(MsgHandler.getString("2734", "DistributedWFmanagerImp becomeSlave() exit"), "DistributedWFmanagerImp"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Get Running Jobs.
	 * 
	 * @return the JobResponseDescriptor.
	 */
	public JobResponseDescriptor getRunningJobs(HashMap<String, String> queryString, int brief) throws RemoteException, WFQueryException
	{
		// Unlike the other getRunningJobs overloads, a WFQueryException from a node reaches the
		// caller here.
		WorkflowManagerUtils.logDebug2(MsgHandler.getString("2735", "DistributedWFmanagerImp getRunningJobs(HashMap queryParams) entry"), "DistributedWFmanagerImp"); //$NON-NLS-1$ //$NON-NLS-2$
		JobResponseDescriptor result = new JobResponseDescriptor(this.comparators);
		if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
		{
			// call the helper function to get all results from cluster nodes and club them together
			Class classes[] =
			{ HashMap.class, int.class };
			Object[] objects =
			{ queryString, brief };
			WorkflowManagerUtils.logDebug(MsgHandler.getString("1985", "Calling RunningJobs()."), "DistributedWFManager"); //$NON-NLS-1$
			result = getRunningJobsHelper(classes, objects);

			return result;
		}
		// return all the persisted jobs
		result = localSession.session.getRunningJobs(queryString, brief);

		return result;
	}

	public ScheduledJobDescriptor[] getScheduledJobs(HashMap<String, String> queryString, int brief) throws RemoteException, WFQueryException, WFModuleNotDefinedException,
			WFDBException, WFConnectivityException
	{
		// Local session only; the debug text is the getRunningJobs entry message.
		WorkflowManagerUtils.logDebug2(MsgHandler.getString("2735", "DistributedWFmanagerImp getRunningJobs(HashMap queryParams) entry"), "DistributedWFmanagerImp"); //$NON-NLS-1$ //$NON-NLS-2$
		ScheduledJobDescriptor[] result = null;
		// return all the persisted jobs
		result = localSession.session.getScheduledJobs(queryString, brief);
		return result;
	}

	public ListQueuesResponseDescriptor listQueues(HashMap<String, String> queryParms) throws WFQueryException, RemoteException
	{
		ListQueuesResponseDescriptor result = null;
		// Query variant; a WFQueryException from any node is propagated instead of being turned
		// into null.
		if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
		{
			// call the helper function to get all results from cluster nodes and club them together
			Class classes[] =
			{ HashMap.class };
			Object[] objects =
			{ queryParms };
			WorkflowManagerUtils.logDebug(MsgHandler.getString("1976", "Calling listQueues()."), "DistributedWFManager"); //$NON-NLS-1$
			result = listQueuesHelper("listQueues", classes, objects);

			return result;
		}
		result = localSession.session.listQueues(queryParms);

		return result;
	}

	public QueueResponseDescriptor getQueue(String queueName, HashMap<String, String> queryParams, int brief) throws WFQueryException, WFNoSuchQueueException, RemoteException
	{
		QueueResponseDescriptor queueDesc = null;
		// Query variant through getQueueHelper; query errors from nodes are recorded per host, not
		// thrown.
		if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
		{
			// call the helper function to get all results from cluster nodes and club them together
			Class classes[] =
			{ String.class, HashMap.class, int.class };
			Object[] objects =
			{ queueName, queryParams, brief };
			queueDesc = getQueueHelper("getQueue", classes, objects);
			return queueDesc;
		}
		queueDesc = localSession.session.getQueue(queueName, queryParams, brief);

		return queueDesc;
	}

	public MessageDescriptor[] getMessages(HashMap<String, String> queryParms, int brief) throws RemoteException, WFConnectivityException, WFDBException
	{
		return localSession.session.getMessages(queryParms, brief);
	}

	public DatabaseMessagesDescriptor[] getDBMsgsByMessageId(long[] msgIds, String moduleName) throws WFConnectivityException, WFDBException, RemoteException,
			ClassNotFoundException, IOException
	{
		return localSession.session.getDBMsgsByMessageId(msgIds, moduleName);
	}

	public DatabaseMessagesDescriptor[] getDBMsgAndTimestampByIdentifier(String moduleName) throws WFConnectivityException, WFDBException, RemoteException
	{
		return localSession.session.getDBMsgAndTimestampByIdentifier(moduleName);
	}

	public int deleteDBMsgByHostNameAndTimestamp(Date startTimeStamp, Date stopTimeStamp, String moduleName) throws WFConnectivityException, WFDBException,
			RemoteException
	{
		return localSession.session.deleteDBMsgByHostNameAndTimestamp(startTimeStamp, stopTimeStamp, moduleName);
	}

	public void cleanupCalendar(String calendarName, List<Integer> yearList) throws WFConnectivityException, WFBusinessCalendarException,
			WFModuleNotDefinedException, WFDBException, WFSuspendedException, WFLockedException, WFNotAuthorizedException, RemoteException
	{
		// Business calendar operations all run on the local session.
		localSession.session.cleanupCalendar(calendarName, yearList);
	}

	public void cleanupCalendar(List<Integer> yearList) throws WFConnectivityException, WFBusinessCalendarException, WFModuleNotDefinedException,
			WFDBException, WFSuspendedException, WFLockedException, WFNotAuthorizedException, RemoteException
	{
		localSession.session.cleanupCalendar(yearList);
	}

	public void deleteCalendar(String calendarName) throws WFConnectivityException, WFBusinessCalendarException, WFModuleNotDefinedException, WFDBException,
			WFSuspendedException, WFLockedException, WFNotAuthorizedException, RemoteException
	{
		localSession.session.deleteCalendar(calendarName);
	}

	public CalendarData retrieveBusinessCalendar(String calendarName, List<Integer> yearList) throws WFConnectivityException, WFBusinessCalendarException,
			WFModuleNotDefinedException, WFDBException, WFSuspendedException, WFLockedException, WFNotAuthorizedException, RemoteException
	{
		WFManagerSessionWrapper session = null;

		return localSession.session.retrieveBusinessCalendar(calendarName, yearList);
	}

	public void updateBusinessCalendar(CalendarData calendarData) throws WFConnectivityException, WFBusinessCalendarException, RemoteException,
			WFModuleNotDefinedException, WFDBException, WFSuspendedException, WFLockedException, WFNotAuthorizedException
	{
		localSession.session.updateBusinessCalendar(calendarData);
	}

	public Calendar getBusinessHourAfterDuration(String calendarName, Calendar origTime, int value, int measure) throws WFBusinessCalendarException,
			WFConnectivityException, WFDBException, WFSuspendedException, WFLockedException, WFNotAuthorizedException, WFModuleNotDefinedException,
			RemoteException
	{
		WFManagerSessionWrapper session = null;

		return localSession.session.getBusinessHourAfterDuration(calendarName, origTime, value, measure);
	}

	public Calendar getNextIncludedTime(String calendarName, Calendar origTime) throws WFBusinessCalendarException, WFConnectivityException, WFDBException,
			WFSuspendedException, WFLockedException, WFNotAuthorizedException, WFModuleNotDefinedException, RemoteException
	{
		WFManagerSessionWrapper session = null;

		return localSession.session.getNextIncludedTime(calendarName, origTime);
	}

	public boolean isTimeInBusinessHour(String calendarName, Calendar origTime) throws WFBusinessCalendarException, WFConnectivityException, WFDBException,
			WFSuspendedException, WFLockedException, WFNotAuthorizedException, WFModuleNotDefinedException, RemoteException
	{
		boolean isValidTime = false;

		return localSession.session.isTimeInBusinessHour(calendarName, origTime);
	}

	public List<String> getCalendarNames() throws WFBusinessCalendarException, WFConnectivityException, WFDBException, WFSuspendedException, WFLockedException,
			WFNotAuthorizedException, WFModuleNotDefinedException, RemoteException
	{
		List<String> result = null;

		return localSession.session.getCalendarNames();
	}

	public void moveVirtualIP(String fromNode, String toNode, String virtualIP, String virtualIPInterface) throws RemoteException, WFIllegalOperationException,
			WFConnectivityException, WFDBException, WFNotAuthorizedException
	{
		WorkflowManagerUtils.logDebug(MsgHandler.getString("3435", "DistributedWFmanagerImp moveVirtualIP() entry"), "DistributedWFmanagerImp"); //$NON-NLS-1$ //$NON-NLS-2$
		// Runs on the session of the destination node; an offline destination is rejected and an
		// unknown one is skipped. Outside a cluster the local session handles it.
		if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
		{
			ClusterNodeBean node = distModule.getClusterNodeBean(toNode);
			if (node != null)
			{
				int state = node.getOnlineState();
				if (state == 0)
				{
					throw new WFIllegalOperationException(MessageFormat.format(MsgHandler.getString("3436",
							"Cannot move the virtual IP {0} from cluster node {1} to {2} since it is in offline state"), virtualIP, //$NON-NLS-1$
							fromNode, toNode));
				}
				// pick the session of the new node.
				WFManagerSessionWrapper session = getSpecificSession(node);
				session.session.moveVirtualIP(fromNode, toNode, virtualIP, virtualIPInterface);
			}
		}
		else
		{
			localSession.session.moveVirtualIP(fromNode, toNode, virtualIP, virtualIPInterface);
		}
		WorkflowManagerUtils.logDebug(MsgHandler.getString("3437", "DistributedWFmanagerImp moveVirtualIP() exit"), "DistributedWFmanagerImp"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public Vector<ClusterNodeBean> getPrimaryClusterNodes() throws RemoteException
	{
		// Cluster membership lists and primary-site changes are read or made through the local
		// session only.
		return localSession.session.getPrimaryClusterNodes();
	}

	public Vector<ClusterNodeBean> getStandbyClusterNodes() throws RemoteException, WFConnectivityException, WFDBException
	{
		return localSession.session.getStandbyClusterNodes();
	}

	public boolean makePrimarySite(String nodeName) throws RemoteException, WFConnectivityException, WFDBException
	{
		return localSession.session.makePrimarySite(nodeName);
	}

	public boolean isConfiguredForAutoVirtualIPTakeover(String localHostName) throws WFConnectivityException, WFNotAuthorizedException, WFNoSuchHostException, RemoteException
	{
		WorkflowManagerUtils.logDebug(MsgHandler.getString("3438", "DistributedWFmanagerImp isConfiguredForAutoVirtualIPTakeover() entry"), "DistributedWFmanagerImp"); //$NON-NLS-1$ //$NON-NLS-2$
		boolean result = false;
		if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
		{
			ClusterNodeBean node = distModule.getClusterNodeBean(localHostName);
			// An unknown node name raises WFNoSuchHostException before any call.
			if (node == null)
			{
				throw new WFNoSuchHostException(MessageFormat
						.format(MsgHandler.getString("3439", "cluster node {0} does not exist"), localHostName)); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// pick the session of that node.
			WFManagerSessionWrapper session = getSpecificSession(node);
			result = session.session.isConfiguredForAutoVirtualIPTakeover(localHostName);
		}
		else
		{
			result = localSession.session.isConfiguredForAutoVirtualIPTakeover(localHostName);
		}
		WorkflowManagerUtils.logDebug(MsgHandler.getString("3440", "DistributedWFmanagerImp isConfiguredForAutoVirtualIPTakeover() exit"), "DistributedWFmanagerImp"); //$NON-NLS-1$ //$NON-NLS-2$

		return result;
	}

	public List<String> getNAListDeviceId(String naHost, String moduleName, String filter) throws NAException, WFModuleNotDefinedException, RemoteException
	{
		// Device ids come from the local session, passing host, module and filter unchanged.
		return localSession.session.getNAListDeviceId(naHost, moduleName, filter);
	}

    
}
