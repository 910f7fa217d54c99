package com.hp.ov.activator.mwfm.engine.rmi;
import com.hp.ov.activator.mwfm.CountResponseDescriptor;
import com.hp.ov.activator.mwfm.JobResponseDescriptor;
import com.hp.ov.activator.mwfm.MessageDescriptor;
import com.hp.ov.activator.mwfm.MessageQueueDescriptor;
import com.hp.ov.activator.mwfm.QueueDetailsDescriptor;
import com.hp.ov.activator.mwfm.QueueDetailsResponseDescriptor;
import com.hp.ov.activator.mwfm.QueueResponseDescriptor;
import com.hp.ov.activator.mwfm.RunningJobDescriptor;
import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.comparator.Comparators;
import com.hp.ov.activator.mwfm.component.WFBusinessCalendarException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFLockedException;
import com.hp.ov.activator.mwfm.component.WFLogException;
import com.hp.ov.activator.mwfm.component.WFModuleNotDefinedException;
import com.hp.ov.activator.mwfm.component.WFNoSuchJobException;
import com.hp.ov.activator.mwfm.component.WFNoSuchQueueException;
import com.hp.ov.activator.mwfm.component.WFNotAuthorizedException;
import com.hp.ov.activator.mwfm.component.WFQueryException;
import com.hp.ov.activator.mwfm.component.WFSuspendedException;
import com.hp.ov.activator.mwfm.engine.module.narequest.NAException;
import com.hp.ov.activator.util.LogFileFilterInfo;
import com.hp.ov.activator.util.LogFileInfo;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Client-side proxy for WFManager. Every method forwards its arguments through ref to the remote
 * manager and hands back the result without further checks. Nothing runs locally, so any call can
 * fail with RemoteException, and all arguments and results must be serializable.
 */
public final class WFManagerImp_Stub
extends RemoteStub
implements WFManager
{
    /**
     * There is one reflected Method per remote operation, and the numeric suffix keeps overloads
     * apart. For example, getLogFile_55 and getLogFile_56 must each refer to the interface method
     * whose parameter list matches the stub method that passes it. Swapping them sends the call to
     * the other overload.
     */
    private static Method $method_getJobStatus_52;
    private static Method $method_getJobTraceRole_53;
    private static Method $method_getLocalInterface_54;
    private static Method $method_getLogFile_55;
    private static Method $method_getLogFile_56;
    private static Method $method_getLogFileList_57;
	private static Method $method_getLogFilesInfo_58;
    private static Method $method_getLogFilterList_59;
	private static Method $method_getMaster_60;
	private static Method $method_getMessageCountForQueue_61;
	private static Method $method_getMessageQueue_62;
	private static Method $method_getMessageQueueDetails_63;
	private static Method $method_getMessageQueues_64;
	private static Method $method_getMessages_65;
	private static Method $method_getNAListDeviceId_66;
	private static Method $method_getNextIncludedTime_67;
	private static Method $method_getNextProcessID_68;
	private static Method $method_getPrimaryClusterNodes_69;
	private static Method $method_getQueue_70;
	private static Method $method_getQueue_71;
	private static Method $method_getQueue_72;
	private static Method $method_getQueue_73;
	private static Method $method_getQueueCount_74;
	private static Method $method_getQueues_75;
	private static Method $method_getQueues_76;
	private static Method $method_getRequestQueueDetails_77;
	private static Method $method_getRequestQueueDetails_78;
	private static Method $method_getRunningJob_79;
	private static Method $method_getRunningJob_80;
	private static Method $method_getRunningJobCount_81;
	private static Method $method_getRunningJobs_82;
	private static Method $method_getRunningJobs_83;
	private static Method $method_getRunningJobs_84;

    public String getJobStatus(long jobId)
        throws WFConnectivityException,
		       WFDBException,
		       WFNoSuchJobException,
		       WFNotAuthorizedException,
		       RemoteException
	{
		Object object;
		try {
			// The final argument tells the server which remote method is meant. It must equal the
			// value the server derives from this exact signature, so changing the parameter or
			// return types of getJobStatus on one side only makes the call fail instead of
			// reaching the method.
			object = ref.invoke(this,
								$method_getJobStatus_52,
								new Object[] {
									new Long(jobId)
								},
								5301423837462267091L);
		}
		catch (RuntimeException runtimeexception)
		{
			// RuntimeException and RemoteException are caught and rethrown before the catch of
			// Exception so that they are never wrapped. Moving that catch above these clauses
			// would turn an ordinary network failure into an UnexpectedException.
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (WFConnectivityException wfconnectivityexception)
		{
			throw wfconnectivityexception;
		} catch (WFDBException wfdbexception)
		{
			throw wfdbexception;
		} catch (WFNoSuchJobException wfnosuchjobexception)
		{
			throw wfnosuchjobexception;
		} catch (WFNotAuthorizedException wfnotauthorizedexception)
		{
			throw wfnotauthorizedexception;
		} catch (Exception exception)
		{
			// Any checked exception this method does not declare is wrapped in
			// UnexpectedException, which is itself a RemoteException, so callers only ever see the
			// declared types. Adding an exception to the interface's throws clause needs a
			// matching catch above this one, or the new exception arrives wrapped.
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		// The cast relies on the server returning a String or null. Any other type throws
		// ClassCastException on the client after the remote call has already completed, so a
		// repeated call may repeat its effect on the server.
		return (String)object;
	}

    public String getJobTraceRole(long jobId)
        throws WFConnectivityException,
		       WFDBException,
		       WFNoSuchJobException,
		       WFNotAuthorizedException,
		       RemoteException
	{
		Object object;
		try {
			object = ref.invoke(this,
								$method_getJobTraceRole_53,
								new Object[] {
									new Long(jobId)
								},
								-6378702818553010612L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (WFConnectivityException wfconnectivityexception)
		{
			throw wfconnectivityexception;
		} catch (WFDBException wfdbexception)
		{
			throw wfdbexception;
		} catch (WFNoSuchJobException wfnosuchjobexception)
		{
			throw wfnosuchjobexception;
		} catch (WFNotAuthorizedException wfnotauthorizedexception)
		{
			throw wfnotauthorizedexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		return (String)object;
	}

    /**
     * The result is whatever object the server returns, cast to WFManager. A different type fails
     * with ClassCastException here.
     */
    public WFManager getLocalInterface()
        throws RemoteException
	{
		Object object;
		try {
			// Methods without parameters pass null rather than an empty array.
			object = ref.invoke(this,
								$method_getLocalInterface_54,
								null,
								-6597097130426026398L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		return (WFManager)object;
	}

	/*******************************************************************
	| getLogFile method : fetch the log file through the remote manager
	********************************************************************/
    public String getLogFile(String directory, String logFile)
        throws WFLogException, RemoteException
	{
		// The directory and logFile arguments are sent as given. Any checks on them happen on the
		// server and are reported as WFLogException.
		Object object;
		try {
			object = ref.invoke(this,
								$method_getLogFile_55,
								new Object[] {
									directory, logFile
								},
								-67011981161579977L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (WFLogException wflogexception)
		{
			throw wflogexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		return (String)object;
	}

    /**
     * This overload adds a filter and has its own Method and operation value. The two getLogFile
     * variants are distinct remote operations even though they share a name.
     */
    public String getLogFile(String directory, String logFile, String filter)
        throws WFLogException, RemoteException
	{
		Object object;
		try {
			object = ref.invoke(this,
								$method_getLogFile_56,
								new Object[] {
									directory, logFile, filter
								},
								1929111301438983836L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (WFLogException wflogexception)
		{
			throw wflogexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		return (String)object;
	}

    /**
     * The array returned by the server is handed back as is. It is the caller's own copy, so
     * changing it does not affect the server.
     */
    public String[] getLogFileList(String directory)
        throws WFLogException, RemoteException
	{
		Object object;
		try {
			object = ref.invoke(this,
								$method_getLogFileList_57,
								new Object[] {
									directory
								},
								-6771366016988671965L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (WFLogException wflogexception)
		{
			throw wflogexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		return (String[])object;
	}

	public LogFileInfo[] getLogFilesInfo(String directory)
	throws WFLogException, RemoteException
	{
		Object object;
		try {
			object = ref.invoke(this,
					$method_getLogFilesInfo_58,
					new Object[] {
					directory
					},
					-4497057812450613791L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (WFLogException wflogexception)
		{
			throw wflogexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
		return (LogFileInfo[])object;
	}

	public LogFileFilterInfo[] getLogFilterList(String directory)
	throws WFLogException, RemoteException
	{
		Object object;
		try {
			object = ref.invoke(this,
					$method_getLogFilterList_59,
					new Object[] {
					directory
					},
					1712216966060109613L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (WFLogException wflogexception)
		{
			throw wflogexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
		return (LogFileFilterInfo[])object;
	}

    public String getMaster(String moduleName)
        throws WFConnectivityException, 
               WFDBException, 
               WFModuleNotDefinedException, 
               RemoteException
	{
		Object object;
		try {
			object = ref.invoke(this,
					            $method_getMaster_60,
								new Object[] {
									moduleName
								},
								2485238373890500577L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (WFConnectivityException wfconnectivityexception)
		{
			throw wfconnectivityexception;
		} catch (WFDBException wfdbexception)
		{
			throw wfdbexception;
		} catch (WFModuleNotDefinedException wfmodulenotdefinedexception)
		{
			throw wfmodulenotdefinedexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		return (String)object;
	}

    public int getMessageCountForQueue(String queueName)
        throws WFConnectivityException,
		       WFDBException,
		       RemoteException
	{
		Object object;
		try {
			object = ref.invoke(this,
								$method_getMessageCountForQueue_61,
								new Object[] {
									queueName
								},
								-8006809312999446815L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (WFConnectivityException wfconnectivityexception)
		{
			throw wfconnectivityexception;
		} catch (WFDBException wfdbexception)
		{
			throw wfdbexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		// The count comes back boxed as an Integer. A null result from the server throws
		// NullPointerException here instead of returning a number.
		return ((Integer)object).intValue();
	}

    public MessageQueueDescriptor getMessageQueue(String queueName,
												  int first,
												  int count,
												  String sortField,
												  boolean flag)
        throws WFConnectivityException,
		       WFDBException,
		       WFNoSuchQueueException,
		       RemoteException
	{
		Object object;
		try {
			// Primitive arguments are boxed because invoke takes an Object array. The array order
			// must match the remote parameter order exactly: queueName, first, count, sortField,
			// flag. Two ints next to each other swap silently if reordered.
			object = ref.invoke(this,
								$method_getMessageQueue_62,
								new Object[] {
									queueName, new Integer(first),
									new Integer(count), sortField, new Boolean(flag)
								},
								6716726968752125530L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (WFConnectivityException wfconnectivityexception)
		{
			throw wfconnectivityexception;
		} catch (WFDBException wfdbexception)
		{
			throw wfdbexception;
		} catch (WFNoSuchQueueException wfnosuchqueueexception)
		{
			throw wfnosuchqueueexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		return (MessageQueueDescriptor)object;
	}

    public QueueDetailsDescriptor getMessageQueueDetails(String queueName)
        throws WFConnectivityException,
		       WFDBException,
		       WFNoSuchQueueException,
		       RemoteException
	{
		Object object;
		try {
			object = ref.invoke(this,
				$method_getMessageQueueDetails_63,
								new Object[] {
									queueName
								},
								-8128693884998981609L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (WFConnectivityException wfconnectivityexception)
		{
			throw wfconnectivityexception;
		} catch (WFDBException wfdbexception)
		{
			throw wfdbexception;
		} catch (WFNoSuchQueueException wfnosuchqueueexception)
		{
			throw wfnosuchqueueexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		return (QueueDetailsDescriptor)object;
	}

    public MessageQueueDescriptor[] getMessageQueues()
        throws WFConnectivityException, WFDBException, RemoteException
	{
		Object object;
		try {
			object = ref.invoke(this,
			$method_getMessageQueues_64,
								null,
								8731178812023979205L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (WFConnectivityException wfconnectivityexception)
		{
			throw wfconnectivityexception;
		} catch (WFDBException wfdbexception)
		{
			throw wfdbexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		return (MessageQueueDescriptor[])object;
	}

    /**
     * The max value is passed to the server unchanged. Any limit on the number of messages
     * returned is applied on the server, not here.
     */
    public MessageDescriptor[] getMessages(HashMap criteria, int max)
        throws WFConnectivityException,
		       WFDBException,
		       RemoteException
	{
		Object object;
		try {
			// The criteria map is serialized with all its keys and values. An entry that cannot be
			// serialized makes the call fail with a RemoteException before the server method runs.
			object = ref.invoke(this,
			$method_getMessages_65,
								new Object[] {
									criteria, new Integer(max)
								},
								1867543273241584831L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (WFConnectivityException wfconnectivityexception)
		{
			throw wfconnectivityexception;
		} catch (WFDBException wfdbexception)
		{
			throw wfdbexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		return (MessageDescriptor[])object;
	}

    public List getNAListDeviceId(String moduleName, String naName, String listName)
    	throws WFModuleNotDefinedException,
    		   NAException,
    		   RemoteException
	{
		Object object;
		try {
			// Both WFModuleNotDefinedException and NAException reach the caller unchanged. These
			// are the only checked exceptions this method declares besides RemoteException.
			object = ref.invoke(this,
			$method_getNAListDeviceId_66,
								new Object[] {moduleName, naName, listName },
								8248721072585449387L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (WFModuleNotDefinedException wfmodulenotdefinedexception)
		{
			throw wfmodulenotdefinedexception;
		} catch (NAException naException)
		{
			throw naException;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		return (List)object;
	}

	public Calendar getNextIncludedTime(String calendarName, Calendar time)
		throws WFBusinessCalendarException,
			   WFConnectivityException,
			   WFDBException,
			   WFLockedException,
			   WFModuleNotDefinedException,
			   WFNotAuthorizedException,
			   WFSuspendedException,
			   RemoteException
	{
		Object object;
		try {
			// The Calendar is serialized, so the server works on its own copy and the caller's
			// time instance is not modified. The next included time is only available through the
			// return value.
			object = ref.invoke(this,
				$method_getNextIncludedTime_67,
								new Object[] {
									calendarName, time
								},
								-4614072940090433344L);
		}
		catch (RuntimeException runtimeexception)
		{
			// Each of the seven declared exceptions below is rethrown unchanged. Only an
			// undeclared checked exception reaches the wrapping clause at the end.
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (WFBusinessCalendarException wfbusinesscalendarexception)
		{
			throw wfbusinesscalendarexception;
		} catch (WFConnectivityException wfconnectivityexception)
		{
			throw wfconnectivityexception;
		} catch (WFDBException wfdbexception)
		{
			throw wfdbexception;
		} catch (WFLockedException wflockedexception)
		{
			throw wflockedexception;
		} catch (WFModuleNotDefinedException wfmodulenotdefinedexception)
		{
			throw wfmodulenotdefinedexception;
		} catch (WFNotAuthorizedException wfnotauthorizedexception)
		{
			throw wfnotauthorizedexception;
		} catch (WFSuspendedException wfsuspendedexception)
		{
			throw wfsuspendedexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		return (Calendar)object;
	}

    public long getNextProcessID()
        throws RemoteException
	{
		Object object;
		try {
			object = ref.invoke(this,
				$method_getNextProcessID_68,
								null,
								558914268143018667L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		// The value is unboxed the same way, so the server must return a non-null Long.
		return ((Long)object).longValue();
	}

    /**
     * A Vector is returned because that is the declared remote type. Its elements are whatever the
     * server serialized.
     */
    public Vector getPrimaryClusterNodes()
        throws RemoteException
	{
		Object object;
		try {
			object = ref.invoke(this,
				$method_getPrimaryClusterNodes_69,
								null,
								7486572238287741955L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		return (Vector)object;
	}

    public QueueResponseDescriptor getQueue(String queueName)
        throws WFNoSuchQueueException, RemoteException
	{
		Object object;
		try {
			object = ref.invoke(this,
				$method_getQueue_70,
								new Object[] {
									queueName
								},
								3805257548524204919L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (WFNoSuchQueueException wfnosuchqueueexception)
		{
			throw wfnosuchqueueexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		return (QueueResponseDescriptor)object;
	}

    /**
     * The criteria map and max are sent together. WFQueryException is passed through as declared,
     * while other checked exceptions are wrapped.
     */
    public QueueResponseDescriptor getQueue(String queueName, HashMap criteria, int max)
        throws WFNoSuchQueueException,
		       WFQueryException,
		       RemoteException
	{
		Object object;
		try {
			object = ref.invoke(this,
				$method_getQueue_71,
								new Object[] {
									queueName, criteria, new Integer(max)
								},
								1128679038704058505L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (WFNoSuchQueueException wfnosuchqueueexception)
		{
			throw wfnosuchqueueexception;
		} catch (WFQueryException wfqueryexception)
		{
			throw wfqueryexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		return (QueueResponseDescriptor)object;
	}

    public QueueResponseDescriptor getQueue(String queueName, String[] columns)
        throws WFNoSuchQueueException, RemoteException
	{
		Object object;
		try {
			object = ref.invoke(this,
				$method_getQueue_72,
								new Object[] {
									queueName, columns
								},
								5859102357676977626L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (WFNoSuchQueueException wfnosuchqueueexception)
		{
			throw wfnosuchqueueexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		return (QueueResponseDescriptor)object;
	}

    /**
     * Comparators travels by serialization, so it must be serializable along with everything it
     * references.
     */
    public QueueResponseDescriptor getQueue(String queueName,
											String[] columns, 
											int max, 
											Comparators comparators)
        throws WFNoSuchQueueException, RemoteException
	{
		Object object;
		try {
			object = ref.invoke(this,
				$method_getQueue_73,
								new Object[] {
									queueName, columns, new Integer(max), comparators
								},
								2106124318199199164L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (WFNoSuchQueueException wfnosuchqueueexception)
		{
			throw wfnosuchqueueexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		return (QueueResponseDescriptor)object;
	}

    /**
     * The flag is boxed as a Boolean. How it affects the count is decided by the server.
     */
    public CountResponseDescriptor getQueueCount(String queueName, boolean flag)
        throws RemoteException
	{
		Object object;
		try {
			object = ref.invoke(this,
				$method_getQueueCount_74,
								new Object[] {
									queueName, new Boolean(flag)
								},
								-7637400625465257786L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		return (CountResponseDescriptor)object;
	}

	
    /**
     * Unlike getMessageQueues, this method declares only RemoteException. Any application
     * exception from the server therefore arrives wrapped in UnexpectedException.
     */
    public QueueResponseDescriptor getQueues()
        throws RemoteException
	{
		Object object;
		try {
			object = ref.invoke(this,
				$method_getQueues_75,
				null,
				1302203403518445974L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		return (QueueResponseDescriptor)object;
	}

    public QueueResponseDescriptor getQueues(String[] columns)
        throws RemoteException
	{
		Object object;
		try {
			object = ref.invoke(this,
				$method_getQueues_76,
								new Object[] {
									columns
								},
				-1622842314232135155L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		return (QueueResponseDescriptor)object;
	}

	/**
	 * Only RemoteException is declared here, whereas the overload taking criteria also passes
	 * WFQueryException through.
	 */
	public QueueDetailsResponseDescriptor getRequestQueueDetails(String queueName)
	throws RemoteException
	{
		Object object;
		try {
			object = ref.invoke(this,
				$method_getRequestQueueDetails_77,
								new Object[] {queueName},
								5635880944259400713L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
		return (QueueDetailsResponseDescriptor)object;
	}


    public QueueDetailsResponseDescriptor getRequestQueueDetails(String queueName, HashMap criteria)
        throws WFQueryException,
		       RemoteException
	{
		Object object;
		try {
				object = ref.invoke(this,
				$method_getRequestQueueDetails_78,
								new Object[] {
									queueName, criteria
								},
								1251860190603954963L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (WFQueryException wfqueryexception)
		{
			throw wfqueryexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		return (QueueDetailsResponseDescriptor)object;
	}

    /**
     * The job id is boxed as a Long. A missing job is reported as WFNoSuchJobException from the
     * server, not as a null result created here.
     */
    public RunningJobDescriptor getRunningJob(long jobId)
        throws WFConnectivityException,
		       WFDBException,
		       WFNoSuchJobException,
		       WFNotAuthorizedException,
		       RemoteException
	{
		Object object;
		try {
			object = ref.invoke(this,
				$method_getRunningJob_79,
								new Object[] {
									new Long(jobId)
								},
								1611495189008757949L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (WFConnectivityException wfconnectivityexception)
		{
			throw wfconnectivityexception;
		} catch (WFDBException wfdbexception)
		{
			throw wfdbexception;
		} catch (WFNoSuchJobException wfnosuchjobexception)
		{
			throw wfnosuchjobexception;
		} catch (WFNotAuthorizedException wfnotauthorizedexception)
		{
			throw wfnotauthorizedexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		return (RunningJobDescriptor)object;
	}

    /**
     * The columns array is sent in full, and a null array is passed on to the server unchanged.
     */
    public RunningJobDescriptor getRunningJob(long jobId, String[] columns)
        throws WFConnectivityException,
		       WFDBException,
		       WFNoSuchJobException,
		       WFNotAuthorizedException,
		       RemoteException
	{
		Object object;
		try {
			object = ref.invoke(this,
				$method_getRunningJob_80,
								new Object[] {
									new Long(jobId), columns
								},
								2267191218816231758L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (WFConnectivityException wfconnectivityexception)
		{
			throw wfconnectivityexception;
		} catch (WFDBException wfdbexception)
		{
			throw wfdbexception;
		} catch (WFNoSuchJobException wfnosuchjobexception)
		{
			throw wfnosuchjobexception;
		} catch (WFNotAuthorizedException wfnotauthorizedexception)
		{
			throw wfnotauthorizedexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		return (RunningJobDescriptor)object;
	}

	/**
	 * The flag is boxed as a Boolean. Its effect on the count is defined by the server.
	 */
	public CountResponseDescriptor getRunningJobCount(boolean flag)
	throws RemoteException
	{
		Object object;
		try {
			object = ref.invoke(this,
				$method_getRunningJobCount_81,
								new Object[] {
									new Boolean(flag)
								},
								-95671255355700844L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
		return (CountResponseDescriptor)object;
	}

    public JobResponseDescriptor getRunningJobs()
        throws RemoteException
	{
		Object object;
		try {
			object = ref.invoke(this,
				$method_getRunningJobs_82,
								null,
								-8710436347041938031L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		return (JobResponseDescriptor)object;
	}

    /**
     * The max value and comparators travel in that order, matching the remote parameter list.
     */
    public JobResponseDescriptor getRunningJobs(int max, Comparators comparators)
        throws RemoteException
	{
		Object object;
		try {
			object = ref.invoke(this,
				$method_getRunningJobs_83,
								new Object[] {
									new Integer(max), comparators
								},
								8988486582634667633L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		return (JobResponseDescriptor)object;
	}

    /**
     * The filter string and columns are forwarded without checking. An invalid filter can only
     * surface as a RuntimeException or a wrapped UnexpectedException, because no query exception
     * is declared.
     */
    public JobResponseDescriptor getRunningJobs(String filter, String[] columns)
        throws RemoteException
	{
		Object object;
		try {
			object = ref.invoke(this,
				$method_getRunningJobs_84,
								new Object[] {
									filter, columns
								},
								-2487945177156239530L);
		}
		catch (RuntimeException runtimeexception)
		{
			throw runtimeexception;
		} catch (RemoteException remoteexception)
		{
			throw remoteexception;
		} catch (Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception",
										  exception);
		}
		return (JobResponseDescriptor)object;
	}

}
