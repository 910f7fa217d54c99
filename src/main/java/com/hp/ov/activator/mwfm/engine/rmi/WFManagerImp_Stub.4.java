package com.hp.ov.activator.mwfm.engine.rmi;

import com.hp.ov.activator.mwfm.CasePacket;
import com.hp.ov.activator.mwfm.CountResponseDescriptor;
import com.hp.ov.activator.mwfm.InternalSuspendStateDescriptor;
import com.hp.ov.activator.mwfm.JobRequestDescriptor;
import com.hp.ov.activator.mwfm.JobStatisticsResponseDescriptor;
import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.comparator.ComparatorDescriptor;
import com.hp.ov.activator.mwfm.comparator.ComparatorException;
import com.hp.ov.activator.mwfm.component.WFBusinessCalendarException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFLockedException;
import com.hp.ov.activator.mwfm.component.WFModuleNotDefinedException;
import com.hp.ov.activator.mwfm.component.WFNoSuchJobException;
import com.hp.ov.activator.mwfm.component.WFNoSuchQueueException;
import com.hp.ov.activator.mwfm.component.WFNotAuthorizedException;
import com.hp.ov.activator.mwfm.component.WFSuspendedException;
import com.hp.ov.activator.mwfm.engine.object.CounterDescriptor;
import com.hp.ov.activator.util.DatabaseMessagesDescriptor;

import java.io.IOException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

/**
 * Client-side proxy for a remote WFManager. Every method puts its arguments in an Object array and
 * hands them to the inherited remote reference along with a fixed long that names the target
 * method. It casts the reply to the declared return type and rethrows failures so that callers see
 * only the exceptions the interface declares.
 */
public final class WFManagerImp_Stub
    extends RemoteStub
    implements WFManager
{
    /**
     * Each field holds the reflective handle for one remote method. Overloads such as getCounters,
     * getDBMsgByIdentifier and getJobDescriptor get separate fields because each overload has its
     * own parameter list and hash.
     */
    private static Method $method_getBusinessHourAfterDuration_25;
    private static Method $method_getCalendarNames_26;
    private static Method $method_getCasePacketForJob_27;
    private static Method $method_getComparatorDescriptor_28;
    private static Method $method_getCounters_29;
    private static Method $method_getCounters_30;
    private static Method $method_getCurrentJobCount_31;
    private static Method $method_getDBMsgAndTimestampByIdentifier_32;
    private static Method $method_getDBMsgByHostName_33;
    private static Method $method_getDBMsgByHostNameAndModName_34;
    private static Method $method_getDBMsgByIdentifier_35;
    private static Method $method_getDBMsgByIdentifier_36;
    private static Method $method_getDBMsgByIdentifierAndModName_37;
    private static Method $method_getDBMsgByJobId_38;
    private static Method $method_getDBMsgByJobId_39;
    private static Method $method_getDBMsgByMessageId_40;
    private static Method $method_getDBMsgByMessageId_41;
    private static Method $method_getDBMsgByModuleName_42;
    private static Method $method_getDBMsgsByMessageId_43;
    private static Method $method_getHostName_44;
    private static Method $method_getInternalSuspendStates_45;
    private static Method $method_getJobDefaultRole_46;
    private static Method $method_getJobDescriptor_47;
    private static Method $method_getJobDescriptor_48;
    private static Method $method_getJobKillRole_49;
    private static Method $method_getJobRequestRole_50;
    private static Method $method_getJobStatistics_51;
    
    /**
     * The String and Calendar arguments are serialized for the call, so the server works on a copy
     * and the caller's Calendar is not changed by it. The two ints are boxed because invoke
     * accepts only objects.
     */
    public Calendar getBusinessHourAfterDuration(String $param_String_1, Calendar $param_Calendar_2, int $param_int_3, int $param_int_4)
	throws WFBusinessCalendarException, WFConnectivityException, WFDBException,
	       WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException,
	       WFSuspendedException, RemoteException
    {
	try {
	    // The last argument is the hash the server uses to pick the method to run. It belongs to
	    // this exact name and parameter list, so if the signature changes in WFManager without a
	    // matching hash here, the call fails on the server.
	    Object $result = ref.invoke(this,
					$method_getBusinessHourAfterDuration_25,
					new Object[] {
					    $param_String_1,
					    $param_Calendar_2,
					    new Integer($param_int_3),
					    new Integer($param_int_4)
					},
					645495788226075156L);
					
	    // The cast assumes the server returns a Calendar or null. Any other type fails here with
	    // ClassCastException, which the first catch clause rethrows.
	    return (Calendar) $result;
	    
	} catch (RuntimeException e) {
	    // RuntimeException is caught first so unchecked failures pass through unchanged instead of
	    // being wrapped by the final Exception clause. This includes a ClassCastException from the
	    // cast above.
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (WFBusinessCalendarException e) {
	    throw e;
	} catch (WFConnectivityException e) {
	    throw e;
	} catch (WFDBException e) {
	    throw e;
	} catch (WFLockedException e) {
	    throw e;
	} catch (WFModuleNotDefinedException e) {
	    throw e;
	} catch (WFNotAuthorizedException e) {
	    throw e;
	} catch (WFSuspendedException e) {
	    throw e;
	} catch (Exception e) {
	    // Any other checked exception is undeclared here, so it is wrapped in UnexpectedException.
	    // That class is itself a RemoteException, so it still fits the throws clause.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public List getCalendarNames()
	throws WFBusinessCalendarException, WFConnectivityException, WFDBException,
	       WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException,
	       WFSuspendedException, RemoteException
    {
	try {
	    // A method with no arguments passes null instead of an array; the hash alone selects the
	    // method.
	    Object $result = ref.invoke(this,
					$method_getCalendarNames_26,
					null,
					-4042711865985645589L);
					
	    return (List) $result;
	    
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (WFBusinessCalendarException e) {
	    throw e;
	} catch (WFConnectivityException e) {
	    throw e;
	} catch (WFDBException e) {
	    throw e;
	} catch (WFLockedException e) {
	    throw e;
	} catch (WFModuleNotDefinedException e) {
	    throw e;
	} catch (WFNotAuthorizedException e) {
	    throw e;
	} catch (WFSuspendedException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public CasePacket getCasePacketForJob(long $param_long_1)
	throws WFConnectivityException, WFDBException, WFNoSuchJobException,
	       WFNotAuthorizedException, RemoteException
    {
	try {
	    // The job id is boxed into a Long because the argument array holds only objects. The
	    // server unboxes it to match the long parameter.
	    Object $result = ref.invoke(this,
					$method_getCasePacketForJob_27,
					new Object[] { new Long($param_long_1) },
					8584126483432644273L);
					
	    return (CasePacket) $result;
	    
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (WFConnectivityException e) {
	    throw e;
	} catch (WFDBException e) {
	    throw e;
	} catch (WFNoSuchJobException e) {
	    throw e;
	} catch (WFNotAuthorizedException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public ComparatorDescriptor getComparatorDescriptor(String $param_String_1)
	throws ComparatorException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this,
					$method_getComparatorDescriptor_28,
					new Object[] { $param_String_1 },
					1573584709237734097L);
					
	    return (ComparatorDescriptor) $result;
	    
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ComparatorException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * The no-argument form of getCounters. It declares only RemoteException, so every other
     * checked exception is wrapped.
     */
    public CounterDescriptor getCounters()
	throws RemoteException
    {
	try {
	    Object $result = ref.invoke(this,
					$method_getCounters_29,
					null,
					1023384330212410679L);
					
	    return (CounterDescriptor) $result;
	    
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Overload of getCounters with two sets. Both sets are serialized, so changes the server makes
     * to them are not seen by the caller. Null sets are sent as null without any check here.
     */
    public CounterDescriptor getCounters(HashSet $param_HashSet_1, HashSet $param_HashSet_2)
	throws RemoteException
    {
	try {
	    Object $result = ref.invoke(this,
					$method_getCounters_30,
					new Object[] {
					    $param_HashSet_1,
					    $param_HashSet_2
					},
					-384530329597389552L);
					
	    return (CounterDescriptor) $result;
	    
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public CountResponseDescriptor getCurrentJobCount()
	throws RemoteException
    {
	try {
	    Object $result = ref.invoke(this,
					$method_getCurrentJobCount_31,
					null,
					6813567764190397405L);
					
	    return (CountResponseDescriptor) $result;
	    
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public DatabaseMessagesDescriptor[] getDBMsgAndTimestampByIdentifier(String $param_String_1)
	throws WFConnectivityException, WFDBException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this,
					$method_getDBMsgAndTimestampByIdentifier_32,
					new Object[] { $param_String_1 },
					-470388142659238621L);
					
	    return (DatabaseMessagesDescriptor[]) $result;
	    
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (WFConnectivityException e) {
	    throw e;
	} catch (WFDBException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public DatabaseMessagesDescriptor[] getDBMsgByHostName(String $param_String_1, String $param_String_2)
	throws WFConnectivityException, WFDBException, IOException,
	       ClassNotFoundException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this,
					$method_getDBMsgByHostName_33,
					new Object[] {
					    $param_String_1,
					    $param_String_2
					},
					7780095012821516647L);
					
	    return (DatabaseMessagesDescriptor[]) $result;
	    
	} catch (RuntimeException e) {
	    // The catch order is required by the language: the IOException clause must stay before the
	    // final Exception clause, or the compiler rejects the unreachable handler.
	    throw e;
	} catch (WFConnectivityException e) {
	    throw e;
	} catch (WFDBException e) {
	    throw e;
	} catch (IOException e) {
	    // There is no separate RemoteException clause in this method. RemoteException extends
	    // IOException, so this clause also rethrows remote failures to the caller unwrapped.
	    throw e;
	} catch (ClassNotFoundException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public DatabaseMessagesDescriptor[] getDBMsgByHostNameAndModName(String $param_String_1, String $param_String_2, String $param_String_3)
	throws WFConnectivityException, WFDBException, IOException,
	       ClassNotFoundException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this,
					$method_getDBMsgByHostNameAndModName_34,
					new Object[] {
					    $param_String_1,
					    $param_String_2,
					    $param_String_3
					},
					-5813168525491425593L);
					
	    return (DatabaseMessagesDescriptor[]) $result;
	    
	} catch (RuntimeException e) {
	    throw e;
	} catch (WFConnectivityException e) {
	    throw e;
	} catch (WFDBException e) {
	    throw e;
	} catch (IOException e) {
	    // As in getDBMsgByHostName, remote failures leave through this IOException clause because
	    // RemoteException is a subclass of IOException.
	    throw e;
	} catch (ClassNotFoundException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * This overload takes a long and an int after the identifier and declares no IOException. The
     * String-only overload below declares IOException and ClassNotFoundException as well.
     */
    public DatabaseMessagesDescriptor[] getDBMsgByIdentifier(String $param_String_1, long $param_long_2, int $param_int_3)
	throws WFConnectivityException, WFDBException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this,
					$method_getDBMsgByIdentifier_35,
					new Object[] {
					    $param_String_1,
					    new Long($param_long_2),
					    new Integer($param_int_3)
					},
					-5103766821477116689L);
					
	    return (DatabaseMessagesDescriptor[]) $result;
	    
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (WFConnectivityException e) {
	    throw e;
	} catch (WFDBException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * This overload sends two strings. Unlike the overload above, it passes IOException and
     * ClassNotFoundException through to the caller.
     */
    public DatabaseMessagesDescriptor[] getDBMsgByIdentifier(String $param_String_1, String $param_String_2)
	throws WFConnectivityException, WFDBException, IOException,
	       ClassNotFoundException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this,
					$method_getDBMsgByIdentifier_36,
					new Object[] {
					    $param_String_1,
					    $param_String_2
					},
					4682388064805925474L);
					
	    return (DatabaseMessagesDescriptor[]) $result;
	    
	} catch (RuntimeException e) {
	    throw e;
	} catch (WFConnectivityException e) {
	    throw e;
	} catch (WFDBException e) {
	    throw e;
	} catch (IOException e) {
	    throw e;
	} catch (ClassNotFoundException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public DatabaseMessagesDescriptor[] getDBMsgByIdentifierAndModName(String $param_String_1, String $param_String_2, String $param_String_3)
	throws WFConnectivityException, WFDBException, IOException,
	       ClassNotFoundException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this,
					$method_getDBMsgByIdentifierAndModName_37,
					new Object[] {
					    $param_String_1,
					    $param_String_2,
					    $param_String_3
					},
					-5271870058234074481L);
					
	    return (DatabaseMessagesDescriptor[]) $result;
	    
	} catch (RuntimeException e) {
	    throw e;
	} catch (WFConnectivityException e) {
	    throw e;
	} catch (WFDBException e) {
	    throw e;
	} catch (IOException e) {
	    throw e;
	} catch (ClassNotFoundException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * The long, long, int form of getDBMsgByJobId. Its exception handling matches
     * getDBMsgByIdentifier with the same argument shape, with RemoteException caught explicitly.
     */
    public DatabaseMessagesDescriptor[] getDBMsgByJobId(long $param_long_1, long $param_long_2, int $param_int_3)
	throws WFConnectivityException, WFDBException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this,
					$method_getDBMsgByJobId_38,
					new Object[] {
					    new Long($param_long_1),
					    new Long($param_long_2),
					    new Integer($param_int_3)
					},
					1287276377528261907L);
					
	    return (DatabaseMessagesDescriptor[]) $result;
	    
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (WFConnectivityException e) {
	    throw e;
	} catch (WFDBException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * The String form of getDBMsgByJobId. It also declares IOException and ClassNotFoundException,
     * and these propagate unwrapped.
     */
    public DatabaseMessagesDescriptor[] getDBMsgByJobId(long $param_long_1, String $param_String_2)
	throws WFConnectivityException, WFDBException, IOException,
	       ClassNotFoundException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this,
					$method_getDBMsgByJobId_39,
					new Object[] {
					    new Long($param_long_1),
					    $param_String_2
					},
					8822076888735313709L);
					
	    return (DatabaseMessagesDescriptor[]) $result;
	    
	} catch (RuntimeException e) {
	    throw e;
	} catch (WFConnectivityException e) {
	    throw e;
	} catch (WFDBException e) {
	    throw e;
	} catch (IOException e) {
	    throw e;
	} catch (ClassNotFoundException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Returns a single descriptor rather than an array. The reply may be null, and the cast
     * accepts it.
     */
    public DatabaseMessagesDescriptor getDBMsgByMessageId(long $param_long_1, long $param_long_2, int $param_int_3)
	throws WFConnectivityException, WFDBException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this,
					$method_getDBMsgByMessageId_40,
					new Object[] {
					    new Long($param_long_1),
					    new Long($param_long_2),
					    new Integer($param_int_3)
					},
					-7146815523278474721L);
					
	    return (DatabaseMessagesDescriptor) $result;
	    
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (WFConnectivityException e) {
	    throw e;
	} catch (WFDBException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * The String form of getDBMsgByMessageId. It has the same exception set as the other
     * String-based lookups.
     */
    public DatabaseMessagesDescriptor getDBMsgByMessageId(long $param_long_1, String $param_String_2)
	throws WFConnectivityException, WFDBException, IOException,
	       ClassNotFoundException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this,
					$method_getDBMsgByMessageId_41,
					new Object[] {
					    new Long($param_long_1),
					    $param_String_2
					},
					-5303262661478069352L);
					
	    return (DatabaseMessagesDescriptor) $result;
	    
	} catch (RuntimeException e) {
	    throw e;
	} catch (WFConnectivityException e) {
	    throw e;
	} catch (WFDBException e) {
	    throw e;
	} catch (IOException e) {
	    throw e;
	} catch (ClassNotFoundException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public DatabaseMessagesDescriptor[] getDBMsgByModuleName(String $param_String_1, String $param_String_2)
	throws WFConnectivityException, WFDBException, IOException,
	       ClassNotFoundException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this,
					$method_getDBMsgByModuleName_42,
					new Object[] {
					    $param_String_1,
					    $param_String_2
					},
					2394231709134554259L);
					
	    return (DatabaseMessagesDescriptor[]) $result;
	    
	} catch (RuntimeException e) {
	    throw e;
	} catch (WFConnectivityException e) {
	    throw e;
	} catch (WFDBException e) {
	    throw e;
	} catch (IOException e) {
	    throw e;
	} catch (ClassNotFoundException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * The id array is serialized whole. A null or empty array is sent as it is, because the stub
     * checks neither case.
     */
    public DatabaseMessagesDescriptor[] getDBMsgsByMessageId(long[] $param_arrayOf_long_1, String $param_String_2)
	throws WFConnectivityException, WFDBException, IOException,
	       ClassNotFoundException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this,
					$method_getDBMsgsByMessageId_43,
					new Object[] {
					    $param_arrayOf_long_1,
					    $param_String_2
					},
					-4786046162117595096L);
					
	    return (DatabaseMessagesDescriptor[]) $result;
	    
	} catch (RuntimeException e) {
	    throw e;
	} catch (WFConnectivityException e) {
	    throw e;
	} catch (WFDBException e) {
	    throw e;
	} catch (IOException e) {
	    throw e;
	} catch (ClassNotFoundException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * The host name comes from the server side of the connection, not from the local machine.
     */
    public String getHostName()
	throws RemoteException
    {
	try {
	    Object $result = ref.invoke(this,
					$method_getHostName_44,
					null,
					-8858142821358724604L);
					
	    return (String) $result;
	    
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public InternalSuspendStateDescriptor getInternalSuspendStates()
	throws RemoteException
    {
	try {
	    Object $result = ref.invoke(this,
					$method_getInternalSuspendStates_45,
					null,
					2603942198775349434L);
					
	    return (InternalSuspendStateDescriptor) $result;
	    
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Role lookups for a job can fail with WFNoSuchJobException or WFNotAuthorizedException. These
     * reach the caller as they are, not wrapped.
     */
    public String getJobDefaultRole(long $param_long_1)
	throws WFConnectivityException, WFDBException, WFNoSuchJobException,
	       WFNotAuthorizedException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this,
					$method_getJobDefaultRole_46,
					new Object[] { new Long($param_long_1) },
					-3178523148220453487L);
					
	    return (String) $result;
	    
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (WFConnectivityException e) {
	    throw e;
	} catch (WFDBException e) {
	    throw e;
	} catch (WFNoSuchJobException e) {
	    throw e;
	} catch (WFNotAuthorizedException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * The String argument accompanies the job id. This method and the overload below also declare
     * WFNoSuchQueueException.
     */
    public JobRequestDescriptor getJobDescriptor(long $param_long_1, String $param_String_2)
	throws WFConnectivityException, WFDBException, WFNoSuchJobException,
	       WFNoSuchQueueException, WFNotAuthorizedException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this,
					$method_getJobDescriptor_47,
					new Object[] {
					    new Long($param_long_1),
					    $param_String_2
					},
					-8089902559320798513L);
					
	    return (JobRequestDescriptor) $result;
	    
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (WFConnectivityException e) {
	    throw e;
	} catch (WFDBException e) {
	    throw e;
	} catch (WFNoSuchJobException e) {
	    throw e;
	} catch (WFNoSuchQueueException e) {
	    throw e;
	} catch (WFNotAuthorizedException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Same as the overload above plus a String array. The array is serialized, and null is sent as
     * null.
     */
    public JobRequestDescriptor getJobDescriptor(long $param_long_1, String $param_String_2, String[] $param_arrayOf_String_3)
	throws WFConnectivityException, WFDBException, WFNoSuchJobException,
	       WFNoSuchQueueException, WFNotAuthorizedException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this,
					$method_getJobDescriptor_48,
					new Object[] {
					    new Long($param_long_1),
					    $param_String_2,
					    $param_arrayOf_String_3
					},
					-8138930409377482018L);
					
	    return (JobRequestDescriptor) $result;
	    
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (WFConnectivityException e) {
	    throw e;
	} catch (WFDBException e) {
	    throw e;
	} catch (WFNoSuchJobException e) {
	    throw e;
	} catch (WFNoSuchQueueException e) {
	    throw e;
	} catch (WFNotAuthorizedException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public String getJobKillRole(long $param_long_1)
	throws WFConnectivityException, WFDBException, WFNoSuchJobException,
	       WFNotAuthorizedException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this,
					$method_getJobKillRole_49,
					new Object[] { new Long($param_long_1) },
					-157668377260212490L);
					
	    return (String) $result;
	    
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (WFConnectivityException e) {
	    throw e;
	} catch (WFDBException e) {
	    throw e;
	} catch (WFNoSuchJobException e) {
	    throw e;
	} catch (WFNotAuthorizedException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Declares the same exceptions as getJobDescriptor, including WFNoSuchQueueException.
     */
    public String getJobRequestRole(long $param_long_1, String $param_String_2)
	throws WFConnectivityException, WFDBException, WFNoSuchJobException,
	       WFNoSuchQueueException, WFNotAuthorizedException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this,
					$method_getJobRequestRole_50,
					new Object[] {
					    new Long($param_long_1),
					    $param_String_2
					},
					1558963078913199182L);
					
	    return (String) $result;
	    
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (WFConnectivityException e) {
	    throw e;
	} catch (WFDBException e) {
	    throw e;
	} catch (WFNoSuchJobException e) {
	    throw e;
	} catch (WFNoSuchQueueException e) {
	    throw e;
	} catch (WFNotAuthorizedException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Declares only RemoteException, so any checked exception from the server arrives as
     * UnexpectedException with the original as its cause.
     */
    public JobStatisticsResponseDescriptor getJobStatistics()
	throws RemoteException
    {
	try {
	    Object $result = ref.invoke(this,
					$method_getJobStatistics_51,
					null,
					8700706786678293703L);
					
	    return (JobStatisticsResponseDescriptor) $result;
	    
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
