package com.hp.ov.activator.mwfm.engine.rmi;
import com.hp.ov.activator.mwfm.CountResponseDescriptor;
import com.hp.ov.activator.mwfm.JobResponseDescriptor;
import com.hp.ov.activator.mwfm.ListQueuesResponseDescriptor;
import com.hp.ov.activator.mwfm.ScheduledJobDescriptor;
import com.hp.ov.activator.mwfm.StatusResponseDescriptor;
import com.hp.ov.activator.mwfm.UserManagementManager;
import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.WorkflowDescriptor;
import com.hp.ov.activator.mwfm.comparator.Comparators;
import com.hp.ov.activator.mwfm.component.WFAlreadyKilledException;
import com.hp.ov.activator.mwfm.component.WFBusinessCalendarException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFLockedException;
import com.hp.ov.activator.mwfm.component.WFModuleNotDefinedException;
import com.hp.ov.activator.mwfm.component.WFNoSuchHostException;
import com.hp.ov.activator.mwfm.component.WFNoSuchJobException;
import com.hp.ov.activator.mwfm.component.WFNotAuthorizedException;
import com.hp.ov.activator.mwfm.component.WFQueryException;
import com.hp.ov.activator.mwfm.component.WFSuspendedException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

/**
 * Client-side proxy for WFManager. Every method packs its arguments into an Object array and
 * forwards them through the inherited remote reference `ref`. The reply is cast back to the
 * interface's return type. The declared checked exceptions reach the caller unchanged.
 */
public final class WFManagerImp_Stub
    extends RemoteStub
    implements WFManager
 {
     /**
      * Each of these Method fields names one remote operation and goes to ref.invoke together with
      * a fixed long hash. A method body must use the field and the hash of the same operation. If
      * they are mixed up, the call is dispatched to a different operation or rejected by the
      * server.
      */
     private static java.lang.reflect.Method $method_getRunningJobs_85;

     private static java.lang.reflect.Method $method_getRunningJobs_86;

     private static java.lang.reflect.Method $method_getRunningJobs_87;

     private static java.lang.reflect.Method $method_getScheduledJobCount_88;

     private static java.lang.reflect.Method $method_getScheduledJobDescriptor_89;

     private static java.lang.reflect.Method $method_getScheduledJobs_90;

     private static java.lang.reflect.Method $method_getScheduledJobs_91;

     private static java.lang.reflect.Method $method_getScheduledJobs_92;

     private static java.lang.reflect.Method $method_getScheduledJobsForService_93;

     private static java.lang.reflect.Method $method_getStandbyClusterNodes_94;

     private static java.lang.reflect.Method $method_getStatus_95;

     private static java.lang.reflect.Method $method_getSystemTimeOnHost_96;

     private static java.lang.reflect.Method $method_getUMM_97;

     private static java.lang.reflect.Method $method_getUseSorting_98;

     private static java.lang.reflect.Method $method_getValidRoles_99;

     private static java.lang.reflect.Method $method_getVersion_100;

     private static java.lang.reflect.Method $method_getWorkflowInfo_101;

     private static java.lang.reflect.Method $method_getWorkflows_102;

     private static java.lang.reflect.Method $method_isAdmin_103;

     private static java.lang.reflect.Method $method_isAuditEnabled_104;

     private static java.lang.reflect.Method $method_isConfiguredForAutoVirtualIPTakeover_105;

     private static java.lang.reflect.Method $method_isInRole_106;

     private static java.lang.reflect.Method $method_isInRoles_107;

     private static java.lang.reflect.Method $method_isScheduleModuleConfigured_108;

     private static java.lang.reflect.Method $method_isThereAnyTimeDifferenceBetweenNodes_109;

     private static java.lang.reflect.Method $method_isTimeInBusinessHour_110;

     private static java.lang.reflect.Method $method_jobRunsWhere_111;

     private static java.lang.reflect.Method $method_killJob_112;

     private static java.lang.reflect.Method $method_listMessageQueues_113;

     private static java.lang.reflect.Method $method_listQueues_114;

     private static java.lang.reflect.Method $method_listQueues_115;

     private static java.lang.reflect.Method $method_loadWorkflows_116;

     /**
      * Runs the map-based running-jobs query on the server. The HashMap is serialized, so changes
      * the caller makes to it after the call are not seen remotely.
      */
     public JobResponseDescriptor getRunningJobs(final HashMap map, final int value)
         throws WFQueryException, RemoteException
     {
         try
         {
             // The server dispatches on the long hash, which is derived from the method name and
             // parameter types. If this signature changes, the hash must change with it, or the
             // server will not find the operation. The int is boxed to Integer because invoke only
             // takes an Object array.
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_getRunningJobs_85, new Object[]{map, new Integer(value)}, -7010141141359583971L);
             return (JobResponseDescriptor)result;
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final WFQueryException queryException)
         {
             throw queryException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * This overload has its own Method field and hash, separate from the map-based variant.
      * Overloads with the same name are told apart on the server only by these values.
      */
     public JobResponseDescriptor getRunningJobs(final String[] values)
         throws RemoteException
     {
         try
         {
             // The String array goes as a single element of the argument array, not spread out as
             // several arguments.
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_getRunningJobs_86, new Object[]{values}, 5456078134803362699L);
             return (JobResponseDescriptor)result;
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * This overload adds a page number and a Comparators value. Both are serialized along with
      * the String array, in this order.
      */
     public JobResponseDescriptor getRunningJobs(final String[] values, final int page, final Comparators comparators)
         throws RemoteException
     {
         try
         {
             // The argument order must match the parameter order of the remote method: values,
             // then the boxed page, then comparators.
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_getRunningJobs_87, new Object[]{values, new Integer(page), comparators}, -1233086243259124551L);
             return (JobResponseDescriptor)result;
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * Takes no arguments, so invoke is passed null instead of an empty array.
      */
     public CountResponseDescriptor getScheduledJobCount()
         throws RemoteException
     {
         try
         {
             // The reply is cast to CountResponseDescriptor. A reply of any other type fails with
             // ClassCastException, which the RuntimeException clause rethrows.
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_getScheduledJobCount_88, null, 2420148580241912710L);
             return (CountResponseDescriptor)result;
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * Looks up one scheduled job by id. It declares five checked failures besides
      * RemoteException, and each has its own catch below.
      */
     public ScheduledJobDescriptor getScheduledJobDescriptor(final long jobId)
         throws WFConnectivityException, WFDBException, WFModuleNotDefinedException, WFNoSuchJobException, WFNotAuthorizedException, RemoteException
     {
         try
         {
             // The primitive long id is boxed to Long for the argument array.
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_getScheduledJobDescriptor_89, new Object[]{new Long(jobId)}, 1076009731792278605L);
             return (ScheduledJobDescriptor)result;
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final WFConnectivityException connectivityException)
         {
             throw connectivityException;
         }
         catch (final WFDBException dbException)
         {
             throw dbException;
         }
         catch (final WFModuleNotDefinedException moduleNotDefinedException)
         {
             throw moduleNotDefinedException;
         }
         catch (final WFNoSuchJobException noSuchJobException)
         {
             throw noSuchJobException;
         }
         catch (final WFNotAuthorizedException notAuthorizedException)
         {
             throw notAuthorizedException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * Two-string query for scheduled jobs. The arguments are passed positionally, so swapping
      * first and second changes what the server receives.
      */
     public ScheduledJobDescriptor[] getScheduledJobs(final String first, final String second)
         throws WFConnectivityException, WFDBException, WFModuleNotDefinedException, RemoteException
     {
         try
         {
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_getScheduledJobs_90, new Object[]{first, second}, 6760990961802503453L);
             return (ScheduledJobDescriptor[])result;
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final WFConnectivityException connectivityException)
         {
             throw connectivityException;
         }
         catch (final WFDBException dbException)
         {
             throw dbException;
         }
         catch (final WFModuleNotDefinedException moduleNotDefinedException)
         {
             throw moduleNotDefinedException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * Same two-string query with an extra int. It is a separate remote operation with its own
      * hash, not a wrapper around the two-argument form.
      */
     public ScheduledJobDescriptor[] getScheduledJobs(final String first, final String second, final int value)
         throws WFConnectivityException, WFDBException, WFModuleNotDefinedException, RemoteException
     {
         try
         {
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_getScheduledJobs_91, new Object[]{first, second, new Integer(value)}, -6798244907621251807L);
             return (ScheduledJobDescriptor[])result;
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final WFConnectivityException connectivityException)
         {
             throw connectivityException;
         }
         catch (final WFDBException dbException)
         {
             throw dbException;
         }
         catch (final WFModuleNotDefinedException moduleNotDefinedException)
         {
             throw moduleNotDefinedException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * Map-based variant of the scheduled-jobs query. It is the only getScheduledJobs overload
      * that also declares WFQueryException.
      */
     public ScheduledJobDescriptor[] getScheduledJobs(final HashMap map, final int value)
         throws WFConnectivityException, WFDBException, WFModuleNotDefinedException, WFQueryException, RemoteException
     {
         try
         {
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_getScheduledJobs_92, new Object[]{map, new Integer(value)}, 6489498619243831882L);
             return (ScheduledJobDescriptor[])result;
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final WFConnectivityException connectivityException)
         {
             throw connectivityException;
         }
         catch (final WFDBException dbException)
         {
             throw dbException;
         }
         catch (final WFModuleNotDefinedException moduleNotDefinedException)
         {
             throw moduleNotDefinedException;
         }
         catch (final WFQueryException queryException)
         {
             throw queryException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * Takes the same two-string argument shape as getScheduledJobs but calls a different remote
      * operation, selected by its own Method field and hash.
      */
     public ScheduledJobDescriptor[] getScheduledJobsForService(final String first, final String second)
         throws WFConnectivityException, WFDBException, WFModuleNotDefinedException, RemoteException
     {
         try
         {
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_getScheduledJobsForService_93, new Object[]{first, second}, -114899075952268039L);
             return (ScheduledJobDescriptor[])result;
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final WFConnectivityException connectivityException)
         {
             throw connectivityException;
         }
         catch (final WFDBException dbException)
         {
             throw dbException;
         }
         catch (final WFModuleNotDefinedException moduleNotDefinedException)
         {
             throw moduleNotDefinedException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * The result comes back as a raw Vector. Its element type is not checked here.
      */
     public Vector getStandbyClusterNodes()
         throws WFConnectivityException, WFDBException, RemoteException
     {
         try
         {
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_getStandbyClusterNodes_94, null, -2330854785587454577L);
             return (Vector)result;
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final WFConnectivityException connectivityException)
         {
             throw connectivityException;
         }
         catch (final WFDBException dbException)
         {
             throw dbException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * Returns the server's status descriptor. Only RuntimeException and RemoteException are
      * expected besides the wrapped fallback.
      */
     public StatusResponseDescriptor getStatus()
         throws RemoteException
     {
         try
         {
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_getStatus_95, null, 3687008708365454613L);
             return (StatusResponseDescriptor)result;
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * Asks for the system time of the named host.
      */
     public long getSystemTimeOnHost(final String host)
         throws WFConnectivityException, WFNotAuthorizedException, RemoteException
     {
         try
         {
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_getSystemTimeOnHost_96, new Object[]{host}, 7331328052635877843L);
             // The reply arrives as a Long and is auto-unboxed to the primitive long return type.
             return (Long)result;
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final WFConnectivityException connectivityException)
         {
             throw connectivityException;
         }
         catch (final WFNotAuthorizedException notAuthorizedException)
         {
             throw notAuthorizedException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * Returns whatever object the server replies with, cast to UserManagementManager.
      */
     public UserManagementManager getUMM()
         throws RemoteException
     {
         try
         {
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_getUMM_97, null, -8731404592107847551L);
             return (UserManagementManager)result;
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * Boolean replies arrive boxed and are unwrapped with booleanValue, because the return type
      * is primitive.
      */
     public boolean getUseSorting()
         throws RemoteException
     {
         try
         {
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_getUseSorting_98, null, -7139010722665619842L);
             return ((Boolean)result).booleanValue();
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * The role names come back as a String array cast directly from the reply.
      */
     public String[] getValidRoles()
         throws RemoteException
     {
         try
         {
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_getValidRoles_99, null, 4497165535986552110L);
             return (String[])result;
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     public String getVersion()
         throws RemoteException
     {
         try
         {
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_getVersion_100, null, -8081107751519807347L);
             return (String)result;
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * The workflow name is sent as the only argument. WFNotAuthorizedException is the only
      * declared failure besides RemoteException.
      */
     public WorkflowDescriptor getWorkflowInfo(final String workflowName)
         throws WFNotAuthorizedException, RemoteException
     {
         try
         {
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_getWorkflowInfo_101, new Object[]{workflowName}, 6612456734941555134L);
             return (WorkflowDescriptor)result;
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final WFNotAuthorizedException notAuthorizedException)
         {
             throw notAuthorizedException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * Lists the workflow descriptors. The reply is cast to an array type, so it must really be a
      * WorkflowDescriptor array on arrival, not an Object array.
      */
     public WorkflowDescriptor[] getWorkflows()
         throws RemoteException
     {
         try
         {
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_getWorkflows_102, null, 7886336775149119179L);
             return (WorkflowDescriptor[])result;
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * Takes no arguments. The answer depends only on the server side of the call.
      */
     public boolean isAdmin()
         throws RemoteException
     {
         try
         {
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_isAdmin_103, null, -8130958699237127582L);
             return ((Boolean)result).booleanValue();
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * The name is sent as the single argument and the boxed Boolean reply is unwrapped.
      */
     public boolean isAuditEnabled(final String name)
         throws RemoteException
     {
         try
         {
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_isAuditEnabled_104, new Object[]{name}, 1296627148059150063L);
             return ((Boolean)result).booleanValue();
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * Besides connectivity and authorization failures, this can report WFNoSuchHostException for
      * the given host. Each of these is rethrown as is.
      */
     public boolean isConfiguredForAutoVirtualIPTakeover(final String host)
         throws WFConnectivityException, WFNoSuchHostException, WFNotAuthorizedException, RemoteException
     {
         try
         {
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_isConfiguredForAutoVirtualIPTakeover_105, new Object[]{host}, 6720679250037856888L);
             return ((Boolean)result).booleanValue();
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final WFConnectivityException connectivityException)
         {
             throw connectivityException;
         }
         catch (final WFNoSuchHostException noSuchHostException)
         {
             throw noSuchHostException;
         }
         catch (final WFNotAuthorizedException notAuthorizedException)
         {
             throw notAuthorizedException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * Single-role check. The multi-role form below is a separate remote operation.
      */
     public boolean isInRole(final String role)
         throws RemoteException
     {
         try
         {
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_isInRole_106, new Object[]{role}, 8646669013750693281L);
             return ((Boolean)result).booleanValue();
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * The whole roles array is sent as one argument.
      */
     public boolean isInRoles(final String[] roles)
         throws RemoteException
     {
         try
         {
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_isInRoles_107, new Object[]{roles}, 3511484690965854134L);
             return ((Boolean)result).booleanValue();
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * Asks whether the schedule module is configured. It declares no checked failures beyond
      * RemoteException.
      */
     public boolean isScheduleModuleConfigured()
         throws RemoteException
     {
         try
         {
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_isScheduleModuleConfigured_108, null, -7742756830437800236L);
             return ((Boolean)result).booleanValue();
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * Declares six application exceptions. Every one needs a matching catch before the final
      * Exception clause, or it would be wrapped in UnexpectedException.
      */
     public boolean isThereAnyTimeDifferenceBetweenNodes()
         throws WFConnectivityException, WFDBException, WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException, WFSuspendedException, RemoteException
     {
         try
         {
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_isThereAnyTimeDifferenceBetweenNodes_109, null, 5674303820754892967L);
             return ((Boolean)result).booleanValue();
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final WFConnectivityException connectivityException)
         {
             throw connectivityException;
         }
         catch (final WFDBException dbException)
         {
             throw dbException;
         }
         catch (final WFLockedException lockedException)
         {
             throw lockedException;
         }
         catch (final WFModuleNotDefinedException moduleNotDefinedException)
         {
             throw moduleNotDefinedException;
         }
         catch (final WFNotAuthorizedException notAuthorizedException)
         {
             throw notAuthorizedException;
         }
         catch (final WFSuspendedException suspendedException)
         {
             throw suspendedException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * Has the widest throws clause in this class. The Calendar is serialized together with the
      * calendar name, so the server works on a copy of the caller's time value.
      */
     public boolean isTimeInBusinessHour(final String calendarName, final Calendar time)
         throws WFBusinessCalendarException, WFConnectivityException, WFDBException, WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException, WFSuspendedException, RemoteException
     {
         try
         {
             // The argument order is calendarName first, then time, matching the remote parameter
             // list.
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_isTimeInBusinessHour_110, new Object[]{calendarName, time}, -3909340851640300941L);
             return ((Boolean)result).booleanValue();
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final WFBusinessCalendarException businessCalendarException)
         {
             throw businessCalendarException;
         }
         catch (final WFConnectivityException connectivityException)
         {
             throw connectivityException;
         }
         catch (final WFDBException dbException)
         {
             throw dbException;
         }
         catch (final WFLockedException lockedException)
         {
             throw lockedException;
         }
         catch (final WFModuleNotDefinedException moduleNotDefinedException)
         {
             throw moduleNotDefinedException;
         }
         catch (final WFNotAuthorizedException notAuthorizedException)
         {
             throw notAuthorizedException;
         }
         catch (final WFSuspendedException suspendedException)
         {
             throw suspendedException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * Returns the reply as a String. WFNoSuchJobException is the only declared failure besides
      * RemoteException.
      */
     public String jobRunsWhere(final long jobId)
         throws WFNoSuchJobException, RemoteException
     {
         try
         {
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_jobRunsWhere_111, new Object[]{new Long(jobId)}, -984755218632636411L);
             return (String)result;
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final WFNoSuchJobException noSuchJobException)
         {
             throw noSuchJobException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * Void operation, so the value returned by invoke is not used. Completing without an
      * exception is the only sign of success.
      */
     public void killJob(final long jobId)
         throws WFAlreadyKilledException, WFConnectivityException, WFDBException, WFNoSuchJobException, WFNotAuthorizedException, WFSuspendedException, RemoteException
     {
         try
         {
             // The job id is boxed to Long, in the same way as in the other id-based calls.
             this.ref.invoke(this, WFManagerImp_Stub.$method_killJob_112, new Object[]{new Long(jobId)}, -8926891653956075356L);
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final WFAlreadyKilledException alreadyKilledException)
         {
             throw alreadyKilledException;
         }
         catch (final WFConnectivityException connectivityException)
         {
             throw connectivityException;
         }
         catch (final WFDBException dbException)
         {
             throw dbException;
         }
         catch (final WFNoSuchJobException noSuchJobException)
         {
             throw noSuchJobException;
         }
         catch (final WFNotAuthorizedException notAuthorizedException)
         {
             throw notAuthorizedException;
         }
         catch (final WFSuspendedException suspendedException)
         {
             throw suspendedException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * The queue names come back as a String array. Connectivity and database failures are passed
      * through unchanged.
      */
     public String[] listMessageQueues()
         throws WFConnectivityException, WFDBException, RemoteException
     {
         try
         {
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_listMessageQueues_113, null, -157055769564280667L);
             return (String[])result;
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final WFConnectivityException connectivityException)
         {
             throw connectivityException;
         }
         catch (final WFDBException dbException)
         {
             throw dbException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * The no-argument form, with its own hash. The map-based overload below also declares
      * WFQueryException.
      */
     public ListQueuesResponseDescriptor listQueues()
         throws RemoteException
     {
         try
         {
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_listQueues_114, null, 2665691825827308720L);
             return (ListQueuesResponseDescriptor)result;
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * Sends the HashMap filter as the only argument. Changes the caller makes to it after the
      * call are not sent to the server.
      */
     public ListQueuesResponseDescriptor listQueues(final HashMap map)
         throws WFQueryException, RemoteException
     {
         try
         {
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_listQueues_115, new Object[]{map}, -4068061781181158721L);
             return (ListQueuesResponseDescriptor)result;
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final WFQueryException queryException)
         {
             throw queryException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

     /**
      * Void operation that also declares WFInvalidAttributeTypeException. Like killJob, it ignores
      * the value returned by invoke.
      */
     public void loadWorkflows()
         throws WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFNotAuthorizedException, WFSuspendedException, RemoteException
     {
         try
         {
             this.ref.invoke(this, WFManagerImp_Stub.$method_loadWorkflows_116, null, -561053395905911542L);
         }
         catch (final RuntimeException runtimeException)
         {
             throw runtimeException;
         }
         catch (final RemoteException remoteException)
         {
             throw remoteException;
         }
         catch (final WFConnectivityException connectivityException)
         {
             throw connectivityException;
         }
         catch (final WFDBException dbException)
         {
             throw dbException;
         }
         catch (final WFInvalidAttributeTypeException invalidAttributeTypeException)
         {
             throw invalidAttributeTypeException;
         }
         catch (final WFNotAuthorizedException notAuthorizedException)
         {
             throw notAuthorizedException;
         }
         catch (final WFSuspendedException suspendedException)
         {
             throw suspendedException;
         }
         catch (final Exception exception)
         {
             throw new UnexpectedException("undeclared checked exception", exception);
         }
     }

}
