package com.hp.ov.activator.mwfm.engine.rmi;
import com.hp.ov.activator.mwfm.CountResponseDescriptor;
import com.hp.ov.activator.mwfm.InternalWFManager;
import com.hp.ov.activator.mwfm.ScheduledJobDescriptor;
import com.hp.ov.activator.mwfm.StatusResponseDescriptor;
import com.hp.ov.activator.mwfm.UserManagementManager;
import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFJobNotStartedException;
import com.hp.ov.activator.mwfm.component.WFLockedException;
import com.hp.ov.activator.mwfm.component.WFLogException;
import com.hp.ov.activator.mwfm.component.WFMaxWorkListLengthException;
import com.hp.ov.activator.mwfm.component.WFModuleNotDefinedException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.WFNotAuthorizedException;
import com.hp.ov.activator.mwfm.component.WFOfflineException;
import com.hp.ov.activator.mwfm.component.WFShutdownInProgressException;
import com.hp.ov.activator.mwfm.component.WFSuspendedException;
import com.hp.ov.activator.mwfm.component.WFUniqueWorkflowException;
import com.hp.ov.activator.mwfm.component.WFWorkflowException;
import com.hp.ov.activator.mwfm.engine.WFManagerSessionWrapper;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.module.ClusterNodeBean;
import com.hp.ov.activator.mwfm.engine.module.DistributedResponseContainer;
import com.hp.ov.activator.mwfm.engine.module.DistributedWFManagerModule;
import com.hp.ov.activator.mwfm.engine.module.KeepAliveModule;
import com.hp.ov.activator.mwfm.engine.object.CounterDescriptor;
import com.hp.ov.activator.mwfm.engine.object.EventDescriptor;
import com.hp.ov.activator.mwfm.engine.object.ObjectConstants;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.server.Unreferenced;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * implementation of workflow distributed manager interface.
 *
 */
public class DistributedWFManagerImp implements InternalWFManager, WFManager, Unreferenced, ObjectConstants {

	private WFManagerSessionWrapper localSession;
	private DistributedWFManagerModule distModule;
	/**
	 * The class whose methods are looked up by name and then invoked on cluster sessions through
	 * distModule.
	 */
	private Class wfManagerClassInstance;
	/**
	 * Starts false, and no code here changes it.
	 */
	private boolean systemSession = false;

	/* (non-Javadoc)
	 * @see com.hp.ov.activator.mwfm.WFManager#getCounters(java.util.HashSet, java.util.HashSet)
	 */
	public CounterDescriptor getCounters(HashSet sysProps, HashSet tempProps) throws RemoteException {
		final String methodName = "getCounters";

		CounterDescriptor responseDescriptor = new CounterDescriptor();

		int running = 0;
		int queue = 0;
		int scheduled = 0;
		int waiting = 0;

		WorkflowManagerUtils.logDebug2(MsgHandler.getString("2024", "DistributedWFmanagerImp getCounters() entry"), "DistributedWFmanagerImp");

		// Cluster mode needs both a distributed module and an active cluster. Otherwise everything
		// goes to the local session.
		if (distModule != null && DistributedWFManagerModule.isRunningInCluster()) {
			Class[] types = new Class[2];
			types[0] = HashSet.class;
			types[1] = HashSet.class;
			Object[] args = new Object[2];
			args[0] = sysProps;
			args[1] = tempProps;

			WorkflowManagerUtils.logDebug2(MsgHandler.getString("2025", "Calling getCounters()."), "DistributedWFManagerImp");
			try {
				// Reflective lookup on wfManagerClassInstance. The types array must match the
				// declared parameters exactly, or NoSuchMethodException is thrown.
				Method method = wfManagerClassInstance.getMethod(methodName, types);
				Collection sessions = getAllRemoteSessions(true, 7);
				Vector resultObjects = distModule.invokeOnAll(method, args, localSession, sessions);
				Enumeration enObj = resultObjects.elements();
				while (enObj.hasMoreElements()) {
					DistributedResponseContainer drc = (DistributedResponseContainer)enObj.nextElement();
					if (drc.exception != null) {
						// A failed node does not stop aggregation. Its exception is kept per host,
						// and status 1 flags the result as partial.
						responseDescriptor.setException(drc.hostName, drc.exception);
						responseDescriptor.setStatus(1);
					} else {
						CounterDescriptor c = (CounterDescriptor)drc.response;
						int runningJobs = c.getRunningJobsCount();
						int queueCount = c.getQueueCount();
						int scheduledJobs = c.getScheduledJobsCount();
						int waitingJobs = c.getWaitingJobsCounts();

						// Running, queue and waiting are summed across all nodes that answered.
						// Per-host values are stored alongside the totals.
						running += runningJobs;
						queue += queueCount;
						// Only the last node's scheduled count is kept here, since it is not
						// summed. It is a fallback that the scheduler master's count below
						// replaces. The database count replaces it too when the fallback path
						// runs.
						scheduled = scheduledJobs;
						waiting += waitingJobs;

						responseDescriptor.setCounters(drc.hostName, runningJobs, queueCount, scheduledJobs, waitingJobs);
					}
				}

				// to get scheduled job count
				boolean dbConnectivityFailure = false;
				WFManagerSessionWrapper wi;
				try {
					// The scheduled count is read from the node that is master for the scheduler
					// module, not from the node responses above.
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

				// Every other failure from the master lookup falls through to counting the
				// scheduled jobs directly. Any failure is still recorded against the local host,
				// and status 1 marks the result as partial.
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

				// The totals are written after the scheduled count has been settled by the master
				// or the database.
				responseDescriptor.setCounters(running, queue, scheduled, waiting);
			} catch (NoSuchMethodException e) {
				WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1977", "Got {0} exception while accessing method {1}"), new Object[]{e.getClass().getName(), methodName}), "DistributedWFManager");
			}
		} else {
			// In local mode the scheduled count from getScheduledJobCount replaces the one inside
			// the returned counters. Running, queue and waiting stay as they are.
			responseDescriptor = localSession.session.getCounters(sysProps, tempProps);
			CountResponseDescriptor c = localSession.session.getScheduledJobCount();
			responseDescriptor.setCounters(responseDescriptor.getRunningJobsCount(), responseDescriptor.getQueueCount(),
					c.getResponseCount(), responseDescriptor.getWaitingJobsCounts());

		}
		WorkflowManagerUtils.logDebug2(MsgHandler.getString("2026", "DistributedWFmanagerImp getCounters() exit"), "DistributedWFmanagerImp");
		return responseDescriptor;
	}

	private int getScheduledJobCountFromDb() throws WFModuleNotDefinedException, WFConnectivityException, WFDBException,
			RemoteException {
		// Lists every scheduled job and counts them. A null array counts as zero.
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
					// The same master lookup and fallback rules as the overloaded getCounters
					// apply here.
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
			// Local mode records the counters under this host's name and copies any exceptions
			// held by the returned counters.
			CounterDescriptor counters = localSession.session.getCounters();
			CountResponseDescriptor c = localSession.session.getScheduledJobCount();
			responseDescriptor.setCounters(localSession.session.getHostName(), counters.getRunningJobsCount(),
					counters.getQueueCount(), c.getResponseCount(), counters.getWaitingJobsCounts());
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
		EventDescriptor ed_ret = null;

		WorkflowManagerUtils.logDebug(MsgHandler.getString("2027", "DistributedWFmanagerImp informSpecificModule entry"), "DistributedWFmanagerImp");
		if (distModule != null && DistributedWFManagerModule.isRunningInCluster()) {
			
			// An unknown host gives a null result without any exception.
			ClusterNodeBean cnb = distModule.getClusterNodeBean(host);

			if (cnb != null) {

				WFManagerSessionWrapper wi = getSpecificSession(cnb);

				ed_ret = wi.session.sendModuleEvent(module, evd);

				WorkflowManagerUtils.logDebug(MsgHandler.getString("2028", "DistributedWFmanagerImp informSpecificModule entry exit"), "DistributedWFmanagerImp");
			}
		} else {
			// Outside a cluster the host argument is ignored and the event goes to the local
			// session.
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
				// The method is looked up by name with the exact String and EventDescriptor
				// parameter types.
				Method methodObject = wfManagerClassInstance.getMethod("sendModuleEvent", types);
				Collection sessions = getAllRemoteSessions(true, 6);
				 // Here invokeOnAll gets null instead of localSession, unlike the counter and
				 // status calls.
				 resultObjects = distModule.invokeOnAll(methodObject, args, null, sessions);
			} catch (NoSuchMethodException e) {
				// After a lookup failure resultObjects stays null.
				WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("2031", "Unable to invoke sendModuleEvent on all cluster node : {0}"), new Object[]{e.getMessage()}), "DistributedWFManagerImp");
			}
		}
		else{
		// In local mode the event result is discarded and the method returns null.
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

		WorkflowManagerUtils.logDebug2("DistributedWFmanagerImp getSpecificSessionForMaster() entry", "DistributedWFmanagerImp");
		WFManagerSessionWrapper wi;
		Collection cnes_op;
		Iterator it;
		String hostname = null;
		WFConnectivityException wfce = null;

		KeepAliveModule oKa = (KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
		// Other nodes are asked for the master only while this node is locked or suspended.
		// Otherwise the local session answers.
		if (KeepAliveModule.getLockState() == 1 || KeepAliveModule.getSuspendState() == 1) {
			cnes_op = getAllRemoteSessions(true, executionType);
			// The suspend check comes first, so a node that is both suspended and locked reports
			// WFSuspendedException.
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
					// The first node that names a master wins. A connectivity failure moves on to
					// the next node, and only the last one is kept. Any other exception leaves the
					// method at once.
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

		// If no node named a master, the last connectivity failure is rethrown, or a generic one
		// when every node answered null.
		if (hostname == null) {
			if (wfce != null)
				throw wfce;
			else
				throw new WFConnectivityException("All nodes in the cluster are facing database connectivity issue. Please retry after sometime");
		}

		ClusterNodeBean cnb = distModule.getClusterNodeBean(hostname);

		// The master host name must match a known cluster node, or the lookup fails with
		// WFDBException.
		if (cnb == null)
			throw new WFDBException(MessageFormat.format(MsgHandler.getString("2035", "Unable to get the node bean for the master node \"{0}\" "), new Object[]{hostname} ));

		wi = getSpecificSession(cnb);
		WorkflowManagerUtils.logDebug2("DistributedWFmanagerImp getSpecificSessionForMaster() exit", "DistributedWFmanagerImp");

		return wi;
	}//end getSpecificSessionForMaster

	public long startJob(String wfName, HashMap wfProps, String userCode, long parentInstanceID, String branchName, boolean canBeQueued, boolean requiresUniqueJob) throws WFNotAuthorizedException,
			WFLockedException, WFSuspendedException, WFMaxWorkListLengthException, WFConfigException, WFConnectivityException, WFDBException, WFJobNotStartedException,
			WFInvalidAttributeTypeException, WFWorkflowException, WFUniqueWorkflowException, RemoteException, WFShutdownInProgressException, WFOfflineException, WFNoSuchAttributeException {

		final String methodName = "startJob";
		long wfInstanceID;

		if (distModule != null && DistributedWFManagerModule.isRunningInCluster()) {
			Class[] paramTypes = { String.class, HashMap.class, String.class, long.class, String.class, boolean.class, boolean.class };
			// Primitive arguments are boxed so they can be passed reflectively. Their order must
			// match paramTypes.
			Object[] args = { wfName, wfProps, userCode, parentInstanceID, branchName, canBeQueued, requiresUniqueJob };
			// startJobHelper returns the new instance id boxed as a Long.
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

	private StatusResponseDescriptor nodesStatusHelper(String methodName, Class[] types, Object[] args) throws RemoteException {

		StatusResponseDescriptor responseDescriptor = new StatusResponseDescriptor();

		try {
			Method method = wfManagerClassInstance.getMethod(methodName, types);
			Collection sessions = getAllRemoteSessions(true, 7);
			// The local session is passed with the remote sessions, so the status covers every
			// node, this one included.
			Vector resultObjects = distModule.invokeOnAll(method, args, localSession, sessions);

			Enumeration e = resultObjects.elements();
			while (e.hasMoreElements()) {
				DistributedResponseContainer drc = (DistributedResponseContainer)e.nextElement();
				if (drc.exception != null) {
					responseDescriptor.setException(drc.hostName, drc.exception);
					responseDescriptor.setStatus(1);
				} else {
					responseDescriptor.setSuccess(drc.hostName);
					// Each successful node overwrites the status response. The value kept is the
					// one from the last successful entry in resultObjects.
					responseDescriptor.setStatusResponse(((StatusResponseDescriptor)drc.response).getStatusResponse());
				}
			}
		} catch (NoSuchMethodException e) {
			WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1977", "Got {0} exception while accessing method {1}"), new Object[]{e.getClass().getName(), methodName}), "DistributedWFManager");
			// A lookup failure is reported against this host with status 1, so callers see it as a
			// failed status.
			responseDescriptor.setException(WorkflowManagerUtils.getHostName(), e);
			responseDescriptor.setStatus(1);
		}
		return responseDescriptor;
	}

	/* (non-Javadoc)
	 * @see com.hp.ov.activator.mwfm.WFManager#getLogFileList(java.lang.String)
	 */
	public String[] getLogFileList(String hostname) throws RemoteException, WFLogException {
		Collection cnes_op;
		Iterator it;
		String[] list = null;
		boolean offline = true;
		WFManagerSessionWrapper wi;

		if (distModule != null && DistributedWFManagerModule.isRunningInCluster()) {
			cnes_op = getAllRemoteSessions(true, 10);
			it = cnes_op.iterator();
			while (it.hasNext()) {
				wi = (WFManagerSessionWrapper)it.next();

				// Host names are matched without regard to case. There is no break, so if several
				// sessions match, the last list read is returned.
				if (wi.hostname.equalsIgnoreCase(hostname)) {
					offline = false;
					list = wi.session.getLogFileList(hostname);
				}
			}
		} else {
			offline = false;
			// In local mode the hostname argument is ignored and this node's own host name is
			// used.
			list = localSession.session.getLogFileList(getHostName());
		}

		// offline stays true only when no cluster session matched the requested host. The caller
		// then gets WFLogException rather than a null list.
		if (offline) {
			com.hp.ov.activator.mwfm.engine.WFManager._log(MessageFormat.format(MsgHandler.getString("2036", "Unable to connect to the requested cluster node - {0} as it is offline; "), hostname));
			throw new WFLogException(MessageFormat.format(MsgHandler.getString("2037", "Unable to connect to the requested cluster node - {0}"), hostname));
		}

		return list;
	}
}
