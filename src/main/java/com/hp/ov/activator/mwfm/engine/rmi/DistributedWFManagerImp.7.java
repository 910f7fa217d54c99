package com.hp.ov.activator.mwfm.engine.rmi;
import com.hp.ov.activator.mwfm.InternalSuspendStateDescriptor;
import com.hp.ov.activator.mwfm.InternalWFManager;
import com.hp.ov.activator.mwfm.JobResponseDescriptor;
import com.hp.ov.activator.mwfm.ScheduledJobDescriptor;
import com.hp.ov.activator.mwfm.SolutionDescriptor;
import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.comparator.Comparators;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFLogException;
import com.hp.ov.activator.mwfm.component.WFModuleNotDefinedException;
import com.hp.ov.activator.mwfm.component.WFNotAuthorizedException;
import com.hp.ov.activator.mwfm.engine.WFMEngine;
import com.hp.ov.activator.mwfm.engine.WFManagerSessionWrapper;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.module.ClusterNodeBean;
import com.hp.ov.activator.mwfm.engine.module.DistributedResponseContainer;
import com.hp.ov.activator.mwfm.engine.module.DistributedWFManagerModule;
import com.hp.ov.activator.mwfm.engine.object.ObjectConstants;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.util.DatabaseMessagesDescriptor;
import com.hp.ov.activator.util.LogFileFilterInfo;
import com.hp.ov.activator.util.LogFileInfo;

import java.io.IOException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.server.Unreferenced;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;


/**
 * WFManager facade for one client session. When the distributed module reports a cluster, most
 * queries fan out to the remote node sessions. Otherwise, or when distModule is null, they go to
 * localSession. Reflection-based fan-out looks methods up on wfManagerClassInstance, so that class
 * must declare every name and signature used here.
 */
public class DistributedWFManagerImp implements InternalWFManager, WFManager, java.rmi.server.Unreferenced, ObjectConstants
{

	private DistributedWFManagerModule distModule;
	private WFManagerSessionWrapper localSession;
	private WFMEngine engine;
	private Comparators comparators;
	private Class wfManagerClassInstance;
	private boolean systemSession = false;
	private String username;
	private String password;
	/**
	 * Lock for username and password. It is used only when systemSession is true.
	 */
	Object syncObj = new Object();

	/**
	 * Returns the log filters of one node. In a cluster the node is found by a case-insensitive
	 * host name match among the remote sessions, and a name with no match raises WFLogException.
	 * Outside a cluster the argument is ignored and the local host name is used.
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
			// If several sessions match the host name, each is called and the last result is
			// returned.
			remoteSessions = getAllRemoteSessions(true, 10);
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
		// Still true only in cluster mode when no remote session matched the requested host.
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
	 * Same routing as getLogFilterList. An unmatched host in a cluster raises WFLogException, and
	 * outside a cluster the local host name replaces the argument.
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
	 * Unlike the two methods above, the local branch passes the caller's hostname through
	 * unchanged. An unmatched host in a cluster raises WFLogException.
	 */
	public String getLogFile(String hostname, String filtername, String logfile)
			throws RemoteException, WFLogException
	{
		Collection remoteSessions = null;
		WFManagerSessionWrapper sessionWrapper = null;
		String logCotent = "";
		boolean checkLocal = true;

		if (distModule != null && distModule.isRunningInCluster() == true)
		{
			remoteSessions = getAllRemoteSessions(true, 10);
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
	 * Same routing and failure rule as the three-argument getLogFile, without a filter name.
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
	 * Each array entry is a node host name. The result is one string: the results of the reachable
	 * nodes, then a section for each name that could not be reached. The "BB" marker separates the
	 * parts. A null retentionDate is passed through unchanged.
	 */
	public String deleteLogFiles(String[] filterName, Date retentionDate) throws RemoteException,
			WFLogException
	{

		Collection remoteSessions = null;
		WFManagerSessionWrapper sessionWrapper = null;
		StringBuffer msg = new StringBuffer();
		// Starts as a copy of every requested name. Each name that is served is removed, so
		// whatever remains is reported as unreachable.
		Vector failNodes = new Vector();
		for (int a = 0; a < filterName.length; a++)
		{
			failNodes.add(a, filterName[a]);
		}

		msg.append("BB The Log Clean up results are ");

		if (distModule != null && distModule.isRunningInCluster() == true)
		{
			remoteSessions = getAllRemoteSessions(true, 10);

			// Every matching node gets the whole filterName array, not just its own name. A name
			// listed twice calls its node twice, and each call removes one copy.
			for (int i = 0; i < filterName.length; i++)
			{
				for (Iterator j = remoteSessions.iterator(); j.hasNext();)
				{
					sessionWrapper = (WFManagerSessionWrapper) j.next();
					if (sessionWrapper.hostname.equalsIgnoreCase(filterName[i]))
					{
						failNodes.remove(filterName[i]);
						msg.append(sessionWrapper.session.deleteLogFiles(filterName, retentionDate));
					}
				}
			}
		}
		else
		{
			// Outside a cluster only an exact, case-sensitive match of the local host name is
			// removed. Every other name in the array is reported as unreachable even though the
			// local call gets them all.
			failNodes.remove(getHostName());
			msg.append(localSession.session.deleteLogFiles(filterName, retentionDate));
		}
		// Reached with an empty list when every name was served, so no failure section is added.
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

	/**
	 * Applies no retention date: null is passed on to the two-argument form.
	 */
	public String deleteLogFiles(String[] filterName) throws RemoteException, WFLogException
	{
		return deleteLogFiles(filterName, null);
	}

	/**
	 * Counts jobs on this engine only, never across the cluster.
	 */
	public int getLocalJobCount() throws RemoteException
	{
		return engine.getCurrentJobCount();
	}

	/**
	 * Merges the suspend state of every node by host name. If any node returns an exception,
	 * status 1 is set, and the remaining nodes are still merged.
	 */
	public InternalSuspendStateDescriptor getInternalSuspendStates() throws RemoteException
	{
		WorkflowManagerUtils.logDebug2(
				MsgHandler.getString("2041",
						"DistributedWFmanagerImp getInternalOperationalStates() entry"),
				"DistributedWFmanagerImp");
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
				// If the method is missing here, the error is only logged. The caller then gets an
				// empty descriptor with no error status set.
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
			// Outside a cluster the single local state is stored under the local session's own
			// host name.
			InternalSuspendStateDescriptor lclResponseDesc = localSession.session
					.getInternalSuspendStates();
			responseDesc.setInternalSuspendState(localSession.session.getHostName(),
					lclResponseDesc.getInternalSuspendState());
			responseDesc.setException(lclResponseDesc);
		}
		WorkflowManagerUtils.logDebug2(
				MsgHandler.getString("2044",
						"DistributedWFmanagerImp getInternalOperationalStates() exit"),
				"DistributedWFmanagerImp");
		return responseDesc;
	}

	/**
	 * Merges service ids from all nodes. A failing node sets status 1 and stores its exception by
	 * host name, but the ids from the other nodes are kept.
	 */
	public SolutionDescriptor retrieveServices() throws RemoteException
	{
		WorkflowManagerUtils.logDebug2(
				MsgHandler.getString("2045",
						"DistributedWFmanagerImp retrieveServices() entry"),
				"DistributedWFmanagerImp");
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

	/**
	 * In a cluster every node is asked with the same filter, and the merged ids are filtered again
	 * afterwards. The local branch relies on the local session's filtering alone.
	 */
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
	 * In a cluster the nodes' job lists are merged into one descriptor. Outside a cluster the
	 * local session's descriptor is returned as is.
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
					// A null container from the fan-out is skipped without marking any host.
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
		// Also served by the local session only.
		return localSession.session.getScheduledJobsForService(userId, serviceName);
	}

	/**
	 * The lock is taken only for a system session. A non-system session neither takes nor honours
	 * syncObj, so getUsername and getPassword must branch on systemSession the same way.
	 */
	public void setUserNameAndPassword(String name, String pwd)
	{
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

	/**
	 * Private, so the password is readable only inside this class.
	 */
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
		// The database message lookups below go to the local session only and never fan out across
		// the cluster.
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
	 * Returns 0 outside a cluster, or when the host name is not a known cluster node. Callers
	 * cannot tell that 0 apart from a real time value.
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
				// Asks that node's session directly, so only the named host is contacted.
				WFManagerSessionWrapper tempSession = getSpecificSession(specificNode);
				timeOnHost = tempSession.session.getSystemTimeOnHost(hostName);
				
			}
		}
	
		

		WorkflowManagerUtils.logDebug(
				MsgHandler.getString("2262", "DistributedWFmanagerImp getSystemTimeOnHost() exit"), "DistributedWFmanagerImp");
		return timeOnHost;

	}

}
