package com.hp.ov.activator.mwfm.engine.rmi;
import com.hp.ov.activator.mwfm.ResponseDescriptor;
import com.hp.ov.activator.mwfm.ScheduleInfo;
import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.component.AuditRecord;
import com.hp.ov.activator.mwfm.component.WFAuditException;
import com.hp.ov.activator.mwfm.component.WFBusinessCalendarException;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFIllegalStateChangeException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFJobNotInQueueException;
import com.hp.ov.activator.mwfm.component.WFJobNotStartedException;
import com.hp.ov.activator.mwfm.component.WFLockedException;
import com.hp.ov.activator.mwfm.component.WFMasterSlaveException;
import com.hp.ov.activator.mwfm.component.WFMaxWorkListLengthException;
import com.hp.ov.activator.mwfm.component.WFModuleNotDefinedException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.WFNoSuchJobException;
import com.hp.ov.activator.mwfm.component.WFNoSuchQueueException;
import com.hp.ov.activator.mwfm.component.WFNotAuthorizedException;
import com.hp.ov.activator.mwfm.component.WFOfflineException;
import com.hp.ov.activator.mwfm.component.WFSchedulingException;
import com.hp.ov.activator.mwfm.component.WFShutdownInProgressException;
import com.hp.ov.activator.mwfm.component.WFSuspendedException;
import com.hp.ov.activator.mwfm.component.WFTransactionException;
import com.hp.ov.activator.mwfm.component.WFUniqueWorkflowException;
import com.hp.ov.activator.mwfm.component.WFValidationException;
import com.hp.ov.activator.mwfm.component.WFWorkflowException;
import com.hp.ov.activator.util.businesscalendar.CalendarData;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.server.RemoteStub;
import java.util.HashMap;
import java.util.Vector;

/**
 * Client-side proxy for WFManager over Java RMI. Each method packs its arguments into an Object
 * array and passes them, with a Method and a long hash, to the remote reference inherited from
 * RemoteStub. It then rethrows whatever the server raised. Keep every method's parameter types,
 * order and declared exceptions in step with WFManager and the server's implementation, or calls
 * fail at dispatch or unmarshalling.
 */
public final class WFManagerImp_Stub
    extends RemoteStub
    implements WFManager
{
    /**
     * Reflective handles of the WFManager methods, one per overload. The numeric suffix only tells
     * the overloads apart. Each handle is passed to ref.invoke together with its own hash, so
     * never swap a field between methods.
     */
    private static Method $method_startAndWaitForJob_140;
    private static Method $method_startAndWaitForJob_141;
    private static Method $method_startJob_142;
    private static Method $method_startJob_143;
    private static Method $method_startJob_144;
    private static Method $method_startJob_145;
    private static Method $method_startJob_146;
    private static Method $method_startJob_147;
    private static Method $method_suspendAllNodes_148;
    private static Method $method_suspendNode_149;
    private static Method $method_testLoadWorkflows_150;
    private static Method $method_unlock_151;
    private static Method $method_unlockAllNodes_152;
    private static Method $method_updateBusinessCalendar_153;
    private static Method $method_wakeUpJob_154;
    private static Method $method_writeAuditRecord_155;


    /**
     * Single-argument form. The returned HashMap arrives by serialization, so the caller holds a
     * copy, and later changes on the server are not seen through it.
     */
    public HashMap startAndWaitForJob(String $param_String_1)
    	throws WFConfigException, WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFJobNotStartedException, WFLockedException, WFMaxWorkListLengthException, WFNoSuchAttributeException, WFNotAuthorizedException, WFOfflineException, WFShutdownInProgressException, WFSuspendedException, WFUniqueWorkflowException, WFWorkflowException, RemoteException 
                                {
                try {
                	// The long is the RMI hash of this exact method signature, and the server
                	// finds the method by it. A value that does not match the server's makes it
                	// reject the call, which reaches the caller as a RemoteException.
                	Object $result =
                        ref.invoke(
				this,
				$method_startAndWaitForJob_140,
				new java.lang.Object[] { $param_String_1 },
				-4675446122177551838L);
                	// A null result passes the cast and is returned as null.
                	return ((HashMap) $result);
                	} 
                catch (java.lang.RuntimeException e) {
	   				// Unchecked exceptions from the server or from the casts are rethrown
	   				// unchanged. This clause comes before the final catch of Exception so they are
	   				// never wrapped.
	   				throw e;
	   				}
                catch (java.rmi.RemoteException e) {
	   				// Transport and marshalling failures, and any RemoteException raised on the
	   				// server, reach the caller with their own type.
	   				throw e;
	   				}
                catch (WFConfigException e) {
	   				// Each declared checked exception has its own clause so it leaves this method
	   				// with its own type. Java rejects a clause placed after one that already
	   				// catches a superclass, so keep subclasses above their parents when
	   				// reordering.
	   				throw e;
	   				}
                catch (WFConnectivityException e) {
	   				throw e;
	   				}
                catch (WFDBException e) {
	   				throw e;
	   				}
                catch (WFInvalidAttributeTypeException e) {
	   				throw e;
	   				}
                catch (WFJobNotStartedException e) {
	   				throw e;
	   				}
                catch (WFLockedException e) {
	   				throw e;
	   				}
                catch (WFMaxWorkListLengthException e) {
	   				throw e;
	   				}
                catch (WFNoSuchAttributeException e) {
	   				throw e;
	   				}
                catch (WFNotAuthorizedException e) {
	   				throw e;
	   				}
                catch (WFOfflineException e) {
	   				throw e;
	   				}
                catch (WFShutdownInProgressException e) {
	   				throw e;
	   				}
                catch (WFSuspendedException e) {
	   				throw e;
	   				}
                catch (WFUniqueWorkflowException e) {
	   				throw e;
	   				}
                catch (WFWorkflowException e) {
	   				throw e;
	   				}
                catch (java.lang.Exception e) {
	   				// Only checked exceptions that this method does not declare reach this clause,
	   				// and they are wrapped with the original as cause. Removing a type from the
	   				// throws list and its clause moves that type onto this path. Errors are not
	   				// caught anywhere in this class.
	   				throw new java.rmi.UnexpectedException("undeclared checked exception",e);
	   				}
		}


    /**
     * The HashMap argument is serialized, so the server works on its own copy. Changes made there
     * do not come back through this argument, and every key and value must be serializable or the
     * call fails with a RemoteException.
     */
    public HashMap startAndWaitForJob(String $param_String_1, HashMap $param_HashMap_2)
    	throws WFConfigException, WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFJobNotStartedException, WFLockedException, WFMaxWorkListLengthException, WFNoSuchAttributeException, WFNotAuthorizedException, WFOfflineException, WFShutdownInProgressException, WFSuspendedException, WFUniqueWorkflowException, WFWorkflowException, RemoteException 
                                {
                try {
                	Object $result =
                        ref.invoke(
				this,
				$method_startAndWaitForJob_141,
				new java.lang.Object[] { $param_String_1, $param_HashMap_2 },
				4054090676065128721L);
                	return ((HashMap) $result);
                	} 
                catch (java.lang.RuntimeException e) {
	   				throw e;
	   				}
                catch (java.rmi.RemoteException e) {
	   				throw e;
	   				}
                catch (WFConfigException e) {
	   				throw e;
	   				}
                catch (WFConnectivityException e) {
	   				throw e;
	   				}
                catch (WFDBException e) {
	   				throw e;
	   				}
                catch (WFInvalidAttributeTypeException e) {
	   				throw e;
	   				}
                catch (WFJobNotStartedException e) {
	   				throw e;
	   				}
                catch (WFLockedException e) {
	   				throw e;
	   				}
                catch (WFMaxWorkListLengthException e) {
	   				throw e;
	   				}
                catch (WFNoSuchAttributeException e) {
	   				throw e;
	   				}
                catch (WFNotAuthorizedException e) {
	   				throw e;
	   				}
                catch (WFOfflineException e) {
	   				throw e;
	   				}
                catch (WFShutdownInProgressException e) {
	   				throw e;
	   				}
                catch (WFSuspendedException e) {
	   				throw e;
	   				}
                catch (WFUniqueWorkflowException e) {
	   				throw e;
	   				}
                catch (WFWorkflowException e) {
	   				throw e;
	   				}
                catch (java.lang.Exception e) {
	   				throw new java.rmi.UnexpectedException("undeclared checked exception",e);
	   				}
		}


    /**
     * The server's long result comes back boxed as a Long and is unboxed here.
     */
    public long startJob(String $param_String_1)
    	throws WFConfigException, WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFJobNotStartedException, WFLockedException, WFMaxWorkListLengthException, WFNoSuchAttributeException, WFNotAuthorizedException, WFOfflineException, WFShutdownInProgressException, WFSuspendedException, WFUniqueWorkflowException, WFWorkflowException, RemoteException 
                                {
                try {
                	Object $result =
                        ref.invoke(
				this,
				$method_startJob_142,
				new java.lang.Object[] { $param_String_1 },
				-5156564451339006028L);
                	// If the result were null, longValue() would throw NullPointerException, and
                	// the RuntimeException clause below rethrows it as it is.
                	return ((Long) $result).longValue();
                	} 
                catch (java.lang.RuntimeException e) {
	   				throw e;
	   				}
                catch (java.rmi.RemoteException e) {
	   				throw e;
	   				}
                catch (WFConfigException e) {
	   				throw e;
	   				}
                catch (WFConnectivityException e) {
	   				throw e;
	   				}
                catch (WFDBException e) {
	   				throw e;
	   				}
                catch (WFInvalidAttributeTypeException e) {
	   				throw e;
	   				}
                catch (WFJobNotStartedException e) {
	   				throw e;
	   				}
                catch (WFLockedException e) {
	   				throw e;
	   				}
                catch (WFMaxWorkListLengthException e) {
	   				throw e;
	   				}
                catch (WFNoSuchAttributeException e) {
	   				throw e;
	   				}
                catch (WFNotAuthorizedException e) {
	   				throw e;
	   				}
                catch (WFOfflineException e) {
	   				throw e;
	   				}
                catch (WFShutdownInProgressException e) {
	   				throw e;
	   				}
                catch (WFSuspendedException e) {
	   				throw e;
	   				}
                catch (WFUniqueWorkflowException e) {
	   				throw e;
	   				}
                catch (WFWorkflowException e) {
	   				throw e;
	   				}
                catch (java.lang.Exception e) {
	   				throw new java.rmi.UnexpectedException("undeclared checked exception",e);
	   				}
		}


    /**
     * Same exception set as the one-argument form. Only the argument array, the Method field and
     * the hash differ.
     */
    public long startJob(String $param_String_1, HashMap $param_HashMap_2)
    	throws WFConfigException, WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFJobNotStartedException, WFLockedException, WFMaxWorkListLengthException, WFNoSuchAttributeException, WFNotAuthorizedException, WFOfflineException, WFShutdownInProgressException, WFSuspendedException, WFUniqueWorkflowException, WFWorkflowException, RemoteException 
                                {
                try {
                	Object $result =
                        ref.invoke(
				this,
				$method_startJob_143,
				new java.lang.Object[] { $param_String_1, $param_HashMap_2 },
				3732321815142634957L);
                	return ((Long) $result).longValue();
                	} 
                catch (java.lang.RuntimeException e) {
	   				throw e;
	   				}
                catch (java.rmi.RemoteException e) {
	   				throw e;
	   				}
                catch (WFConfigException e) {
	   				throw e;
	   				}
                catch (WFConnectivityException e) {
	   				throw e;
	   				}
                catch (WFDBException e) {
	   				throw e;
	   				}
                catch (WFInvalidAttributeTypeException e) {
	   				throw e;
	   				}
                catch (WFJobNotStartedException e) {
	   				throw e;
	   				}
                catch (WFLockedException e) {
	   				throw e;
	   				}
                catch (WFMaxWorkListLengthException e) {
	   				throw e;
	   				}
                catch (WFNoSuchAttributeException e) {
	   				throw e;
	   				}
                catch (WFNotAuthorizedException e) {
	   				throw e;
	   				}
                catch (WFOfflineException e) {
	   				throw e;
	   				}
                catch (WFShutdownInProgressException e) {
	   				throw e;
	   				}
                catch (WFSuspendedException e) {
	   				throw e;
	   				}
                catch (WFUniqueWorkflowException e) {
	   				throw e;
	   				}
                catch (WFWorkflowException e) {
	   				throw e;
	   				}
                catch (java.lang.Exception e) {
	   				throw new java.rmi.UnexpectedException("undeclared checked exception",e);
	   				}
		}


    /**
     * This overload and the next declare a different exception set. They include
     * WFMasterSlaveException, WFModuleNotDefinedException, WFSchedulingException and
     * WFValidationException, and leave out the configuration and attribute exceptions. So a
     * checked exception outside this set arrives wrapped in UnexpectedException.
     */
    public long startJob(String $param_String_1, HashMap $param_HashMap_2, ScheduleInfo $param_ScheduleInfo_3)
    	throws WFConnectivityException, WFDBException, WFJobNotStartedException, WFLockedException, WFMasterSlaveException, WFModuleNotDefinedException, WFNotAuthorizedException, WFOfflineException, WFSchedulingException, WFShutdownInProgressException, WFSuspendedException, WFValidationException, WFWorkflowException, RemoteException 
                                {
                try {
                	// The ScheduleInfo is sent by value along with the map. Its class must be
                	// serializable and loadable on the server.
                	Object $result =
                        ref.invoke(
				this,
				$method_startJob_144,
				new java.lang.Object[] { $param_String_1, $param_HashMap_2, $param_ScheduleInfo_3 },
				2804427689966966805L);
                	return ((Long) $result).longValue();
                	} 
                catch (java.lang.RuntimeException e) {
	   				throw e;
	   				}
                catch (java.rmi.RemoteException e) {
	   				throw e;
	   				}
                catch (WFConnectivityException e) {
	   				throw e;
	   				}
                catch (WFDBException e) {
	   				throw e;
	   				}
                catch (WFJobNotStartedException e) {
	   				throw e;
	   				}
                catch (WFLockedException e) {
	   				throw e;
	   				}
                catch (WFMasterSlaveException e) {
	   				throw e;
	   				}
                catch (WFModuleNotDefinedException e) {
	   				throw e;
	   				}
                catch (WFNotAuthorizedException e) {
	   				throw e;
	   				}
                catch (WFOfflineException e) {
	   				throw e;
	   				}
                catch (WFSchedulingException e) {
	   				throw e;
	   				}
                catch (WFShutdownInProgressException e) {
	   				throw e;
	   				}
                catch (WFSuspendedException e) {
	   				throw e;
	   				}
                catch (WFValidationException e) {
	   				throw e;
	   				}
                catch (WFWorkflowException e) {
	   				throw e;
	   				}
                catch (java.lang.Exception e) {
	   				throw new java.rmi.UnexpectedException("undeclared checked exception",e);
	   				}
		}


    public long startJob(String $param_String_1, HashMap $param_HashMap_2, ScheduleInfo $param_ScheduleInfo_3, long $param_long_4, String $param_String_5)
    	throws WFConnectivityException, WFDBException, WFJobNotStartedException, WFLockedException, WFMasterSlaveException, WFModuleNotDefinedException, WFNotAuthorizedException, WFOfflineException, WFSchedulingException, WFShutdownInProgressException, WFSuspendedException, WFValidationException, WFWorkflowException, RemoteException 
                                {
                try {
                	// The long is boxed as a Long because ref.invoke takes only objects. The array
                	// order must match the interface's parameter order, since the server
                	// unmarshals by position.
                	Object $result =
                        ref.invoke(
				this,
				$method_startJob_145,
				new java.lang.Object[] { $param_String_1, $param_HashMap_2, $param_ScheduleInfo_3, new java.lang.Long($param_long_4), $param_String_5 },
				-8057336952435274674L);
                	return ((Long) $result).longValue();
                	} 
                catch (java.lang.RuntimeException e) {
	   				throw e;
	   				}
                catch (java.rmi.RemoteException e) {
	   				throw e;
	   				}
                catch (WFConnectivityException e) {
	   				throw e;
	   				}
                catch (WFDBException e) {
	   				throw e;
	   				}
                catch (WFJobNotStartedException e) {
	   				throw e;
	   				}
                catch (WFLockedException e) {
	   				throw e;
	   				}
                catch (WFMasterSlaveException e) {
	   				throw e;
	   				}
                catch (WFModuleNotDefinedException e) {
	   				throw e;
	   				}
                catch (WFNotAuthorizedException e) {
	   				throw e;
	   				}
                catch (WFOfflineException e) {
	   				throw e;
	   				}
                catch (WFSchedulingException e) {
	   				throw e;
	   				}
                catch (WFShutdownInProgressException e) {
	   				throw e;
	   				}
                catch (WFSuspendedException e) {
	   				throw e;
	   				}
                catch (WFValidationException e) {
	   				throw e;
	   				}
                catch (WFWorkflowException e) {
	   				throw e;
	   				}
                catch (java.lang.Exception e) {
	   				throw new java.rmi.UnexpectedException("undeclared checked exception",e);
	   				}
		}


    /**
     * Same exception set as the one- and two-argument forms. A String takes the third position
     * here, where the previous two overloads take a ScheduleInfo.
     */
    public long startJob(String $param_String_1, HashMap $param_HashMap_2, String $param_String_3, long $param_long_4, String $param_String_5, boolean $param_boolean_6)
    	throws WFConfigException, WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFJobNotStartedException, WFLockedException, WFMaxWorkListLengthException, WFNoSuchAttributeException, WFNotAuthorizedException, WFOfflineException, WFShutdownInProgressException, WFSuspendedException, WFUniqueWorkflowException, WFWorkflowException, RemoteException 
                                {
                try {
                	// Both the long and the boolean are boxed. Swapping their positions in the
                	// array changes which parameter each value lands in on the server.
                	Object $result =
                        ref.invoke(
				this,
				$method_startJob_146,
				new java.lang.Object[] { $param_String_1, $param_HashMap_2, $param_String_3, new java.lang.Long($param_long_4), $param_String_5, new java.lang.Boolean($param_boolean_6) },
				-1540810278484821063L);
                	return ((Long) $result).longValue();
                	} 
                catch (java.lang.RuntimeException e) {
	   				throw e;
	   				}
                catch (java.rmi.RemoteException e) {
	   				throw e;
	   				}
                catch (WFConfigException e) {
	   				throw e;
	   				}
                catch (WFConnectivityException e) {
	   				throw e;
	   				}
                catch (WFDBException e) {
	   				throw e;
	   				}
                catch (WFInvalidAttributeTypeException e) {
	   				throw e;
	   				}
                catch (WFJobNotStartedException e) {
	   				throw e;
	   				}
                catch (WFLockedException e) {
	   				throw e;
	   				}
                catch (WFMaxWorkListLengthException e) {
	   				throw e;
	   				}
                catch (WFNoSuchAttributeException e) {
	   				throw e;
	   				}
                catch (WFNotAuthorizedException e) {
	   				throw e;
	   				}
                catch (WFOfflineException e) {
	   				throw e;
	   				}
                catch (WFShutdownInProgressException e) {
	   				throw e;
	   				}
                catch (WFSuspendedException e) {
	   				throw e;
	   				}
                catch (WFUniqueWorkflowException e) {
	   				throw e;
	   				}
                catch (WFWorkflowException e) {
	   				throw e;
	   				}
                catch (java.lang.Exception e) {
	   				throw new java.rmi.UnexpectedException("undeclared checked exception",e);
	   				}
		}


    public long startJob(String $param_String_1, HashMap $param_HashMap_2, String $param_String_3, long $param_long_4, String $param_String_5, boolean $param_boolean_6, boolean $param_boolean_7)
    	throws WFConfigException, WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFJobNotStartedException, WFLockedException, WFMaxWorkListLengthException, WFNoSuchAttributeException, WFNotAuthorizedException, WFOfflineException, WFShutdownInProgressException, WFSuspendedException, WFUniqueWorkflowException, WFWorkflowException, RemoteException 
                                {
                try {
                	// The two booleans sit at positions six and seven. Only their order tells them
                	// apart on the server, since both go as Boolean.
                	Object $result =
                        ref.invoke(
				this,
				$method_startJob_147,
				new java.lang.Object[] { $param_String_1, $param_HashMap_2, $param_String_3, new java.lang.Long($param_long_4), $param_String_5, new java.lang.Boolean($param_boolean_6), new java.lang.Boolean($param_boolean_7) },
				6437881536665901908L);
                	return ((Long) $result).longValue();
                	} 
                catch (java.lang.RuntimeException e) {
	   				throw e;
	   				}
                catch (java.rmi.RemoteException e) {
	   				throw e;
	   				}
                catch (WFConfigException e) {
	   				throw e;
	   				}
                catch (WFConnectivityException e) {
	   				throw e;
	   				}
                catch (WFDBException e) {
	   				throw e;
	   				}
                catch (WFInvalidAttributeTypeException e) {
	   				throw e;
	   				}
                catch (WFJobNotStartedException e) {
	   				throw e;
	   				}
                catch (WFLockedException e) {
	   				throw e;
	   				}
                catch (WFMaxWorkListLengthException e) {
	   				throw e;
	   				}
                catch (WFNoSuchAttributeException e) {
	   				throw e;
	   				}
                catch (WFNotAuthorizedException e) {
	   				throw e;
	   				}
                catch (WFOfflineException e) {
	   				throw e;
	   				}
                catch (WFShutdownInProgressException e) {
	   				throw e;
	   				}
                catch (WFSuspendedException e) {
	   				throw e;
	   				}
                catch (WFUniqueWorkflowException e) {
	   				throw e;
	   				}
                catch (WFWorkflowException e) {
	   				throw e;
	   				}
                catch (java.lang.Exception e) {
	   				throw new java.rmi.UnexpectedException("undeclared checked exception",e);
	   				}
		}


    /**
     * Declares only RemoteException, so every checked exception the server throws comes back as
     * UnexpectedException, with the original as cause.
     */
    public ResponseDescriptor suspendAllNodes()
    	throws RemoteException 
                                {
                try {
                	// null stands for an empty argument list. The method takes no parameters, so
                	// no arguments are marshalled.
                	Object $result =
                        ref.invoke(
				this,
				$method_suspendAllNodes_148,
				null,
				-8916522152482819458L);
                	return ((ResponseDescriptor) $result);
                	} 
                catch (java.lang.RuntimeException e) {
	   				throw e;
	   				}
                catch (java.rmi.RemoteException e) {
	   				throw e;
	   				}
                catch (java.lang.Exception e) {
	   				throw new java.rmi.UnexpectedException("undeclared checked exception",e);
	   				}
		}


    /**
     * The server's boolean result arrives boxed as a Boolean and is unboxed here. A null result
     * would throw NullPointerException, which is rethrown as it is.
     */
    public boolean suspendNode(String $param_String_1)
    	throws WFConnectivityException, WFDBException, WFIllegalStateChangeException, WFNotAuthorizedException, RemoteException 
                                {
                try {
                	Object $result =
                        ref.invoke(
				this,
				$method_suspendNode_149,
				new java.lang.Object[] { $param_String_1 },
				5802783750558918727L);
                	return ((java.lang.Boolean) $result).booleanValue();
                	} 
                catch (java.lang.RuntimeException e) {
	   				throw e;
	   				}
                catch (java.rmi.RemoteException e) {
	   				throw e;
	   				}
                catch (WFConnectivityException e) {
	   				throw e;
	   				}
                catch (WFDBException e) {
	   				throw e;
	   				}
                catch (WFIllegalStateChangeException e) {
	   				throw e;
	   				}
                catch (WFNotAuthorizedException e) {
	   				throw e;
	   				}
                catch (java.lang.Exception e) {
	   				throw new java.rmi.UnexpectedException("undeclared checked exception",e);
	   				}
		}


    /**
     * The returned Vector is a deserialized copy. Nothing done to it on either side affects the
     * other.
     */
    public Vector testLoadWorkflows()
    	throws WFConnectivityException, WFDBException, WFNotAuthorizedException, WFSuspendedException, RemoteException 
                                {
                try {
                	Object $result =
                        ref.invoke(
				this,
				$method_testLoadWorkflows_150,
				null,
				8993694077224766847L);
                	return ((Vector) $result);
                	} 
                catch (java.lang.RuntimeException e) {
	   				throw e;
	   				}
                catch (java.rmi.RemoteException e) {
	   				throw e;
	   				}
                catch (WFConnectivityException e) {
	   				throw e;
	   				}
                catch (WFDBException e) {
	   				throw e;
	   				}
                catch (WFNotAuthorizedException e) {
	   				throw e;
	   				}
                catch (WFSuspendedException e) {
	   				throw e;
	   				}
                catch (java.lang.Exception e) {
	   				throw new java.rmi.UnexpectedException("undeclared checked exception",e);
	   				}
		}


    public boolean unlock(String $param_String_1)
    	throws WFConnectivityException, WFDBException, WFIllegalStateChangeException, WFNotAuthorizedException, RemoteException 
                                {
                try {
                	Object $result =
                        ref.invoke(
				this,
				$method_unlock_151,
				new java.lang.Object[] { $param_String_1 },
				-5253480162659839899L);
                	return ((java.lang.Boolean) $result).booleanValue();
                	} 
                catch (java.lang.RuntimeException e) {
	   				throw e;
	   				}
                catch (java.rmi.RemoteException e) {
	   				throw e;
	   				}
                catch (WFConnectivityException e) {
	   				throw e;
	   				}
                catch (WFDBException e) {
	   				throw e;
	   				}
                catch (WFIllegalStateChangeException e) {
	   				throw e;
	   				}
                catch (WFNotAuthorizedException e) {
	   				throw e;
	   				}
                catch (java.lang.Exception e) {
	   				throw new java.rmi.UnexpectedException("undeclared checked exception",e);
	   				}
		}


    /**
     * Like suspendAllNodes, this declares only RemoteException, so the server's checked exceptions
     * arrive wrapped in UnexpectedException.
     */
    public ResponseDescriptor unlockAllNodes()
    	throws RemoteException 
                                {
                try {
                	Object $result =
                        ref.invoke(
				this,
				$method_unlockAllNodes_152,
				null,
				8808504234302373903L);
                	return ((ResponseDescriptor) $result);
                	} 
                catch (java.lang.RuntimeException e) {
	   				throw e;
	   				}
                catch (java.rmi.RemoteException e) {
	   				throw e;
	   				}
                catch (java.lang.Exception e) {
	   				throw new java.rmi.UnexpectedException("undeclared checked exception",e);
	   				}
		}


    /**
     * Returns nothing, so the value from ref.invoke is ignored. Failure is reported only through
     * the exceptions below.
     */
    public void updateBusinessCalendar(CalendarData $param_CalendarData_1)
    	throws WFBusinessCalendarException, WFConnectivityException, WFDBException, WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException, WFSuspendedException, RemoteException 
                                {
                try {
                	// The CalendarData is serialized with the call. The server updates its own
                	// copy, and the caller's object is left as it was.
                	ref.invoke(this, $method_updateBusinessCalendar_153,
			new java.lang.Object[] { $param_CalendarData_1 },
			-6002664426119451656L);
                	} 
                catch (java.lang.RuntimeException e) {
	   				throw e;
	   				}
                catch (java.rmi.RemoteException e) {
	   				throw e;
	   				}
                catch (WFBusinessCalendarException e) {
	   				throw e;
	   				}
                catch (WFConnectivityException e) {
	   				throw e;
	   				}
                catch (WFDBException e) {
	   				throw e;
	   				}
                catch (WFLockedException e) {
	   				throw e;
	   				}
                catch (WFModuleNotDefinedException e) {
	   				throw e;
	   				}
                catch (WFNotAuthorizedException e) {
	   				throw e;
	   				}
                catch (WFSuspendedException e) {
	   				throw e;
	   				}
                catch (java.lang.Exception e) {
	   				throw new java.rmi.UnexpectedException("undeclared checked exception",e);
	   				}
		}


    /**
     * The Exception argument is sent by value, and null is sent as null. Throwable is
     * serializable, but a non-serializable object held inside it makes marshalling fail. That
     * failure surfaces as a RemoteException before the server sees the call.
     */
    public void wakeUpJob(long $param_long_1, String $param_String_2, boolean $param_boolean_3, java.lang.Exception $param_Exception_4)
    	throws WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFJobNotInQueueException, WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException, WFShutdownInProgressException, WFSuspendedException, WFTransactionException, RemoteException 
                                {
                try {
                	// The long and the boolean are boxed. The Exception is placed in the array as
                	// it is, as the fourth element.
                	ref.invoke(this, $method_wakeUpJob_154,
			new java.lang.Object[] { new java.lang.Long($param_long_1), $param_String_2, new java.lang.Boolean($param_boolean_3), $param_Exception_4 },
			8303966378568015076L);
                	} 
                catch (java.lang.RuntimeException e) {
	   				throw e;
	   				}
                catch (java.rmi.RemoteException e) {
	   				throw e;
	   				}
                catch (WFConnectivityException e) {
	   				throw e;
	   				}
                catch (WFDBException e) {
	   				throw e;
	   				}
                catch (WFInvalidAttributeTypeException e) {
	   				throw e;
	   				}
                catch (WFJobNotInQueueException e) {
	   				throw e;
	   				}
                catch (WFNoSuchJobException e) {
	   				throw e;
	   				}
                catch (WFNoSuchQueueException e) {
	   				throw e;
	   				}
                catch (WFNotAuthorizedException e) {
	   				throw e;
	   				}
                catch (WFShutdownInProgressException e) {
	   				throw e;
	   				}
                catch (WFSuspendedException e) {
	   				throw e;
	   				}
                catch (WFTransactionException e) {
	   				throw e;
	   				}
                catch (java.lang.Exception e) {
	   				throw new java.rmi.UnexpectedException("undeclared checked exception",e);
	   				}
		}


    /**
     * The AuditRecord is serialized, so its class must be loadable on the server. The boolean
     * result is unboxed from the returned Boolean.
     */
    public boolean writeAuditRecord(AuditRecord $param_AuditRecord_1)
    	throws WFAuditException, WFConnectivityException, WFDBException, WFModuleNotDefinedException, RemoteException 
                                {
                try {
                	Object $result =
                        ref.invoke(
				this,
				$method_writeAuditRecord_155,
				new java.lang.Object[] { $param_AuditRecord_1 },
				5901689897049797303L);
                	return ((java.lang.Boolean) $result).booleanValue();
                	} 
                catch (java.lang.RuntimeException e) {
	   				throw e;
	   				}
                catch (java.rmi.RemoteException e) {
	   				throw e;
	   				}
                catch (WFAuditException e) {
	   				throw e;
	   				}
                catch (WFConnectivityException e) {
	   				throw e;
	   				}
                catch (WFDBException e) {
	   				throw e;
	   				}
                catch (WFModuleNotDefinedException e) {
	   				throw e;
	   				}
                catch (java.lang.Exception e) {
	   				throw new java.rmi.UnexpectedException("undeclared checked exception",e);
	   				}
		}

}
