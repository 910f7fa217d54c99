package com.hp.ov.activator.mwfm.engine.rmi;
import com.hp.ov.activator.mwfm.CheckTimeDescriptor;
import com.hp.ov.activator.mwfm.CheckTimeResponseDescriptor;
import com.hp.ov.activator.mwfm.InternalWFManager;
import com.hp.ov.activator.mwfm.JobResponseDescriptor;
import com.hp.ov.activator.mwfm.ListQueuesResponseDescriptor;
import com.hp.ov.activator.mwfm.MessageDescriptor;
import com.hp.ov.activator.mwfm.QueueResponseDescriptor;
import com.hp.ov.activator.mwfm.ScheduledJobDescriptor;
import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.comparator.Comparators;
import com.hp.ov.activator.mwfm.component.WFAlreadyKilledException;
import com.hp.ov.activator.mwfm.component.WFBusinessCalendarException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFIllegalOperationException;
import com.hp.ov.activator.mwfm.component.WFIllegalStateChangeException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFInvalidPriorityException;
import com.hp.ov.activator.mwfm.component.WFLockedException;
import com.hp.ov.activator.mwfm.component.WFMasterSlaveException;
import com.hp.ov.activator.mwfm.component.WFModuleNotDefinedException;
import com.hp.ov.activator.mwfm.component.WFNoSuchHostException;
import com.hp.ov.activator.mwfm.component.WFNoSuchJobException;
import com.hp.ov.activator.mwfm.component.WFNoSuchQueueException;
import com.hp.ov.activator.mwfm.component.WFNotAuthorizedException;
import com.hp.ov.activator.mwfm.component.WFPriorityChangeInProgressException;
import com.hp.ov.activator.mwfm.component.WFQueryException;
import com.hp.ov.activator.mwfm.component.WFSuspendedException;
import com.hp.ov.activator.mwfm.component.WFWorkflowException;
import com.hp.ov.activator.mwfm.engine.WFManagerSessionWrapper;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.module.ClusterNodeBean;
import com.hp.ov.activator.mwfm.engine.module.DistributedWFManagerModule;
import com.hp.ov.activator.mwfm.engine.module.narequest.NAException;
import com.hp.ov.activator.mwfm.engine.object.ObjectConstants;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.util.DatabaseMessagesDescriptor;
import com.hp.ov.activator.util.businesscalendar.CalendarData;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.Unreferenced;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Routes workflow manager calls either to the local session or, when a distributed module is
 * present and the engine runs in a cluster, to the session of a chosen cluster node or of a
 * module's master node.
 */
public class DistributedWFManagerImp implements InternalWFManager, WFManager, Unreferenced, ObjectConstants
{

	/**
	 * Static, so the count is shared by every instance of this class and read through
	 * getUserCount.
	 */
	private static int userCount = 0;

	/**
	 * Distributed wfmanager module handle
	 */
	private DistributedWFManagerModule distModule;

	/**
	 * Local session.
	 */
	private WFManagerSessionWrapper localSession;

	/**
	 * Comparators passed to job response descriptors.
	 */
	private Comparators comparators;

	/**
	 * Builds a time report with one entry per cluster node. Outside a cluster, or without a
	 * distributed module, the descriptor comes back with no entries. A failing node does not stop
	 * the loop; it is recorded against its host and the overall status is set to 1.
	 */
	public CheckTimeResponseDescriptor getClusterNodesSystemTime()
	{
		WorkflowManagerUtils.logDebug(MsgHandler.getString("2263", "DistributedWFmanagerImp getClusterNodesSystemTime() entry"), "DistributedWFmanagerImp"); //$NON-NLS-1$ //$NON-NLS-2$
		CheckTimeResponseDescriptor result = new CheckTimeResponseDescriptor();
		String hostname = WorkflowManagerUtils.getHostName();
		if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
		{
			CheckTimeDescriptor timeObj = new CheckTimeDescriptor();
			// One timestamp is used for both fields so the local node reports no difference
			// against itself.
			long timestamp = System.currentTimeMillis();
			timeObj.setTimestampBeforeRmiCallToHost(timestamp);
			timeObj.setTimestampRecdFromHost(timestamp);
			timeObj.setTimeSyncStatus(true);
			result.setStatusResponse(hostname, timeObj);
			result.setSuccess(hostname);
			// get the cluster nodes to check
			Vector allClusterNodeBeans = distModule.getOperationSpecificClusterNodes(3);
			// A null or empty node list leaves only the local host's entry in the result.
			if (allClusterNodeBeans != null && allClusterNodeBeans.size() != 0)
			{
				for (Enumeration e = allClusterNodeBeans.elements(); e.hasMoreElements();)
				{
					// Declared outside the try so the catch can report the host; it is still null
					// if the failure happens before getHostName returns.
					String host = null;
					try
					{
						CheckTimeDescriptor timeObj2 = new CheckTimeDescriptor();
						ClusterNodeBean clusterNodeBean = (ClusterNodeBean) e.nextElement();
						host = clusterNodeBean.getHostName();
						timeObj2.setTimestampBeforeRmiCallToHost(System.currentTimeMillis());
						// The local host gets no RMI call, so its received timestamp stays unset
						// in this entry.
						if (!host.equalsIgnoreCase(hostname))
						{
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
						// The error is stored per host and the whole result is marked with status
						// 1, but the remaining nodes are still queried.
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
	 * Returns false outside a cluster. In a cluster, the question is answered by the master
	 * session for the check_time module.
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

	/**
	 * Returns null outside a cluster. Callers must handle that, because no report is produced
	 * locally.
	 */
	public String getAllNodesTimeStatusReport() throws WFConnectivityException, WFDBException, WFSuspendedException, WFLockedException,
			WFNotAuthorizedException, WFModuleNotDefinedException, RemoteException
	{
		String statusReport = null;
		if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
		{
			// pick the session of the master node for this module.
			WFManagerSessionWrapper session = getSpecificSessionForMaster("check_time", 9);
			statusReport = session.session.getAllNodesTimeStatusReport();
		}
		else
		{
			WorkflowManagerUtils.logDebug2(MsgHandler.getString("2265", "CheckTimeModule is relevant to use only in cluster environment."), ""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return statusReport;
	}

	/**
	 * Returns null outside a cluster, the same as the report variant.
	 */
	public CheckTimeResponseDescriptor getAllNodesTimeStatus() throws WFConnectivityException, WFDBException, WFSuspendedException, WFLockedException,
			WFNotAuthorizedException, WFModuleNotDefinedException, RemoteException
	{
		CheckTimeResponseDescriptor description = null;
		if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
		{
			// pick the session of the master node for this module.
			WFManagerSessionWrapper session = getSpecificSessionForMaster("check_time", 9);
			description = session.session.getAllNodesTimeStatus();
		}
		else
		{
			WorkflowManagerUtils.logDebug2(MsgHandler.getString("2265", "CheckTimeModule is relevant to use only in cluster environment."), ""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return description;
	}

	/**
	 * Database message deletions always go to the local session, even in a cluster.
	 */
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

	/**
	 * In a cluster, the change is sent to the session chosen for this job id; otherwise it runs
	 * locally.
	 */
	public void changePriority(long jobid, int priority) throws WFNoSuchJobException, WFNotAuthorizedException, RemoteException, WFConnectivityException,
			WFSuspendedException, WFDBException, WFAlreadyKilledException, WFPriorityChangeInProgressException, WFWorkflowException,
			WFInvalidAttributeTypeException, WFInvalidPriorityException
	{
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

	public static int getUserCount()
	{
		return DistributedWFManagerImp.userCount;
	}

	/**
	 * In a cluster, optionally pauses for the configured interval. It then refuses an offline
	 * target and forwards the request to the target node's own session. If the host name is not a
	 * known cluster node, nothing is forwarded and false is returned.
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
				// This monitor is private to the call, so no other thread can notify it. The wait
				// therefore acts as a timed pause, and an interrupt just ends the pause early and
				// carries on.
				Object sleepMonitorObj = new Object();
				try
				{
					// wait for the configured interval before looking up the new master node
					synchronized (sleepMonitorObj)
					{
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
				// An online state of 0 is treated as offline.
				if (state == 0)
				{
					throw new WFIllegalStateChangeException(MessageFormat.format(
							MsgHandler.getString("2731", "Cannot make the cluster node {0} as master for {1} since it is in offline state"), //$NON-NLS-1$ //$NON-NLS-2$
							node.getHostName(), moduleName));
				}
				// pick the session of the new node.
				WFManagerSessionWrapper session = getSpecificSession(node);
				// The request goes to the candidate node's session, not to the current master's.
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

	/**
	 * Looks up the node by newSlaveHostName and forwards the call to that node's session. An
	 * unknown host is a silent no-op. Unlike the other routed methods, this one does not check for
	 * cluster mode or for a null module.
	 */
	public void becomeSlave(String moduleName, String newSlaveHostName, String masterHostName) throws RemoteException, WFConnectivityException, WFNotAuthorizedException,
			WFMasterSlaveException
	{
		WorkflowManagerUtils.logDebug2(MsgHandler.getString("2733", "DistributedWFmanagerImp becomeSlave() entry"), "DistributedWFmanagerImp"); //$NON-NLS-1$ //$NON-NLS-2$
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
		WorkflowManagerUtils.logDebug2(MsgHandler.getString("2735", "DistributedWFmanagerImp getRunningJobs(HashMap queryParams) entry"), "DistributedWFmanagerImp"); //$NON-NLS-1$ //$NON-NLS-2$
		JobResponseDescriptor result = new JobResponseDescriptor(this.comparators);
		if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
		{
			// call the helper function to get all results from cluster nodes and club them together
			Class classes[] =
			{ HashMap.class, int.class };
			// Must match the classes array entry for entry. brief is boxed to Integer here while
			// its declared type stays int.class.
			Object[] objects =
			{ queryString, brief };
			WorkflowManagerUtils.logDebug(MsgHandler.getString("1985", "Calling RunningJobs()."), "DistributedWFManager"); //$NON-NLS-1$
			// In a cluster, the helper collects and merges the results of all nodes, and the
			// local-only query below is skipped.
			result = getRunningJobsHelper(classes, objects);

			return result;
		}
		// return all the persisted jobs
		result = localSession.session.getRunningJobs(queryString, brief);

		return result;
	}

	/**
	 * Scheduled jobs are always read from the local session, even in a cluster, so nothing is
	 * merged across nodes.
	 */
	public ScheduledJobDescriptor[] getScheduledJobs(HashMap<String, String> queryString, int brief) throws RemoteException, WFQueryException, WFModuleNotDefinedException,
			WFDBException, WFConnectivityException
	{
		WorkflowManagerUtils.logDebug2(MsgHandler.getString("2735", "DistributedWFmanagerImp getRunningJobs(HashMap queryParams) entry"), "DistributedWFmanagerImp"); //$NON-NLS-1$ //$NON-NLS-2$
		ScheduledJobDescriptor[] result = null;
		// return all the persisted jobs
		result = localSession.session.getScheduledJobs(queryString, brief);
		return result;
	}

	public ListQueuesResponseDescriptor listQueues(HashMap<String, String> queryParms) throws WFQueryException, RemoteException
	{
		ListQueuesResponseDescriptor result = null;
		if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
		{
			// call the helper function to get all results from cluster nodes and club them together
			Class classes[] =
			{ HashMap.class };
			// Must match the classes array: one HashMap argument.
			Object[] objects =
			{ queryParms };
			WorkflowManagerUtils.logDebug(MsgHandler.getString("1976", "Calling listQueues()."), "DistributedWFManager"); //$NON-NLS-1$
			// The method name string tells the helper what to invoke on each node, together with
			// the classes and objects arrays.
			result = listQueuesHelper("listQueues", classes, objects);

			return result;
		}
		result = localSession.session.listQueues(queryParms);

		return result;
	}

	public QueueResponseDescriptor getQueue(String queueName, HashMap<String, String> queryParams, int brief) throws WFQueryException, WFNoSuchQueueException, RemoteException
	{
		QueueResponseDescriptor queueDesc = null;
		if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
		{
			// call the helper function to get all results from cluster nodes and club them together
			Class classes[] =
			{ String.class, HashMap.class, int.class };
			// Order must match the classes array: String, HashMap, int.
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

	/**
	 * Business calendar operations always go to the local session, whether or not the engine runs
	 * in a cluster.
	 */
	public void cleanupCalendar(String calendarName, List<Integer> yearList) throws WFConnectivityException, WFBusinessCalendarException,
			WFModuleNotDefinedException, WFDBException, WFSuspendedException, WFLockedException, WFNotAuthorizedException, RemoteException
	{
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

	/**
	 * In a cluster, the move is carried out by the session of the destination node, toNode. An
	 * offline destination is rejected, and an unknown destination is silently skipped.
	 */
	public void moveVirtualIP(String fromNode, String toNode, String virtualIP, String virtualIPInterface) throws RemoteException, WFIllegalOperationException,
			WFConnectivityException, WFDBException, WFNotAuthorizedException
	{
		WorkflowManagerUtils.logDebug(MsgHandler.getString("3435", "DistributedWFmanagerImp moveVirtualIP() entry"), "DistributedWFmanagerImp"); //$NON-NLS-1$ //$NON-NLS-2$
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

	/**
	 * Cluster node lists, site changes and device id lookups are all answered by the local
	 * session.
	 */
	public Vector<ClusterNodeBean> getPrimaryClusterNodes() throws RemoteException
	{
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

	/**
	 * Unlike becomeMasterNode and moveVirtualIP, an unknown host here raises WFNoSuchHostException
	 * instead of being skipped.
	 */
	public boolean isConfiguredForAutoVirtualIPTakeover(String localHostName) throws WFConnectivityException, WFNotAuthorizedException, WFNoSuchHostException, RemoteException
	{
		WorkflowManagerUtils.logDebug(MsgHandler.getString("3438", "DistributedWFmanagerImp isConfiguredForAutoVirtualIPTakeover() entry"), "DistributedWFmanagerImp"); //$NON-NLS-1$ //$NON-NLS-2$
		boolean result = false;
		if (distModule != null && DistributedWFManagerModule.isRunningInCluster())
		{
			ClusterNodeBean node = distModule.getClusterNodeBean(localHostName);
			if (node == null)
			{
				throw new WFNoSuchHostException(MessageFormat
						.format(MsgHandler.getString("3439", "cluster node {0} does not exist"), localHostName)); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// pick the session of that node.
			WFManagerSessionWrapper session = getSpecificSession(node);
			// The question is answered by the named node's own session.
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
		return localSession.session.getNAListDeviceId(naHost, moduleName, filter);
	}

}
