package com.hp.ov.activator.mwfm.engine.rmi;
import com.hp.ov.activator.mwfm.CheckTimeResponseDescriptor;
import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.component.WFAlreadyKilledException;
import com.hp.ov.activator.mwfm.component.WFBusinessCalendarException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFIllegalStateChangeException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFInvalidPriorityException;
import com.hp.ov.activator.mwfm.component.WFLockedException;
import com.hp.ov.activator.mwfm.component.WFLogException;
import com.hp.ov.activator.mwfm.component.WFMasterSlaveException;
import com.hp.ov.activator.mwfm.component.WFModuleNotDefinedException;
import com.hp.ov.activator.mwfm.component.WFNoSuchJobException;
import com.hp.ov.activator.mwfm.component.WFNoSuchMessageException;
import com.hp.ov.activator.mwfm.component.WFNotAuthorizedException;
import com.hp.ov.activator.mwfm.component.WFPriorityChangeInProgressException;
import com.hp.ov.activator.mwfm.component.WFSuspendedException;
import com.hp.ov.activator.mwfm.component.WFWorkflowException;
import java.rmi.RemoteException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings({"UnusedDeclaration", "ProhibitedExceptionDeclared"})
public final class WFManagerImp_Stub extends RemoteStub implements WFManager {

    // Every call below goes through this reference; RemoteStub keeps it in the protected ref
    // field.
    public WFManagerImp_Stub(RemoteRef ref) {
        super(ref);
    }

    // The method takes no arguments, so null is passed instead of an argument array. The returned
    // value is ignored.
    public void asyncDbLoadWorkflows() throws WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFNotAuthorizedException, RemoteException {
        try {
            // The long literal is the hash RMI uses to identify this remote method on the server.
            // It must match the hash of the exact method name and parameter types, so changing the
            // signature without changing the hash makes the server reject the call.
            Object $result = ref.invoke(this, $method_asyncDbLoadWorkflows_0, null, -385538755212451846L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WFConnectivityException e) {
            throw e;
        } catch (WFDBException e) {
            throw e;
        } catch (WFInvalidAttributeTypeException e) {
            throw e;
        } catch (WFNotAuthorizedException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean becomeMasterNode(String param1, String param2) throws WFConnectivityException, WFIllegalStateChangeException, WFMasterSlaveException, WFNotAuthorizedException, RemoteException {
        try {
            // The Boolean cast and unboxing assume the server returns a non-null Boolean. A null
            // result throws NullPointerException here, and any other type throws
            // ClassCastException. Both are RuntimeExceptions, so they are rethrown as is.
            Object $result = ref.invoke(this, $method_becomeMasterNode_1, new Object[]{param1, param2}, -6334314401891648300L);
            return ((Boolean) $result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WFConnectivityException e) {
            throw e;
        } catch (WFIllegalStateChangeException e) {
            throw e;
        } catch (WFMasterSlaveException e) {
            throw e;
        } catch (WFNotAuthorizedException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public void becomeSlave(String param1, String param2, String param3) throws WFConnectivityException, WFMasterSlaveException, WFNotAuthorizedException, RemoteException {
        try {
            // Arguments must stay in the declared order, because the server binds them by
            // position.
            Object $result = ref.invoke(this, $method_becomeSlave_2, new Object[]{param1, param2, param3}, -61445049430215029L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WFConnectivityException e) {
            throw e;
        } catch (WFMasterSlaveException e) {
            throw e;
        } catch (WFNotAuthorizedException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean canKillJob(long param1) throws WFConnectivityException, WFDBException, WFNoSuchJobException, WFNotAuthorizedException, WFSuspendedException, RemoteException {
        try {
            // The primitive is boxed because invoke takes an Object array, so the server side
            // receives a Long.
            Object $result = ref.invoke(this, $method_canKillJob_3, new Object[]{new Long(param1)}, 7862741944943576858L);
            return ((Boolean) $result).booleanValue();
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
        } catch (WFSuspendedException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // Each of the ten declared workflow exceptions needs its own catch clause ahead of Exception.
    // A new exception added to the interface without a matching clause here reaches the caller as
    // UnexpectedException.
    public void changePriority(long param1, int param2) throws WFAlreadyKilledException, WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFInvalidPriorityException, WFNoSuchJobException, WFNotAuthorizedException, WFPriorityChangeInProgressException, WFSuspendedException, WFWorkflowException, RemoteException {
        try {
            // Both primitives are boxed in parameter order: the job id as Long, the priority as
            // Integer.
            Object $result = ref.invoke(this, $method_changePriority_4, new Object[]{new Long(param1), new Integer(param2)}, 8946710411460769045L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WFAlreadyKilledException e) {
            throw e;
        } catch (WFConnectivityException e) {
            throw e;
        } catch (WFDBException e) {
            throw e;
        } catch (WFInvalidAttributeTypeException e) {
            throw e;
        } catch (WFInvalidPriorityException e) {
            throw e;
        } catch (WFNoSuchJobException e) {
            throw e;
        } catch (WFNotAuthorizedException e) {
            throw e;
        } catch (WFPriorityChangeInProgressException e) {
            throw e;
        } catch (WFSuspendedException e) {
            throw e;
        } catch (WFWorkflowException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // Turns ClassNotFoundException into NoClassDefFoundError, an Error, so callers need no throws
    // clause. Only the message is kept, not the original exception as cause.
    static java.lang.Class class$(java.lang.String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // The two cleanupCalendar overloads use separate Method fields and hashes (_5 and _6).
    // Swapping them would send the call to the other overload on the server.
    public void cleanupCalendar(String param1, List param2) throws WFBusinessCalendarException, WFConnectivityException, WFDBException, WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException, WFSuspendedException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_cleanupCalendar_5, new Object[]{param1, param2}, -7606951088264372429L);
            return;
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
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public void cleanupCalendar(List param2) throws WFBusinessCalendarException, WFConnectivityException, WFDBException, WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException, WFSuspendedException, RemoteException {
        try {
            // Although it is named param2, this is the only argument and goes at index 0 of the
            // array.
            Object $result = ref.invoke(this, $method_cleanupCalendar_6, new Object[]{param2}, -3947099799792042222L);
            return;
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
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // This overload returns a count and declares only connectivity and database failures. The
    // HashMap overload below returns nothing and also declares message and authorization
    // exceptions.
    public int deleteAllMessages(String param1, Date param2) throws WFConnectivityException, WFDBException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_deleteAllMessages_7, new Object[]{param1, param2}, -5280915973567787753L);
            // The count comes back as an Integer and is unboxed. A null result fails here with
            // NullPointerException.
            return ((Integer) $result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WFConnectivityException e) {
            throw e;
        } catch (WFDBException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // The HashMap is sent as one serialized argument, so its contents must be serializable for the
    // call to succeed.
    public void deleteAllMessages(HashMap param2) throws WFConnectivityException, WFDBException, WFNoSuchMessageException, WFNotAuthorizedException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_deleteAllMessages_8, new Object[]{param2}, 1795283136003002518L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WFConnectivityException e) {
            throw e;
        } catch (WFDBException e) {
            throw e;
        } catch (WFNoSuchMessageException e) {
            throw e;
        } catch (WFNotAuthorizedException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public void deleteCalendar(String param1) throws WFBusinessCalendarException, WFConnectivityException, WFDBException, WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException, WFSuspendedException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_deleteCalendar_9, new Object[]{param1}, 2198721633829123648L);
            return;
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
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public int deleteDBMsgByHostName(String param1) throws WFConnectivityException, WFDBException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_deleteDBMsgByHostName_10, new Object[]{param1}, 2148658353628971425L);
            return ((Integer) $result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WFConnectivityException e) {
            throw e;
        } catch (WFDBException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // The two dates and the host name go in declared order; swapping the dates changes which bound
    // the server applies to each.
    public int deleteDBMsgByHostNameAndTimestamp(java.util.Date param1, java.util.Date param2, String param3) throws WFConnectivityException, WFDBException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_deleteDBMsgByHostNameAndTimestamp_11, new Object[]{param1, param2, param3}, 2939592947755114399L);
            return ((Integer) $result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WFConnectivityException e) {
            throw e;
        } catch (WFDBException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public int deleteDBMsgByIdentifier(String param1) throws WFConnectivityException, WFDBException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_deleteDBMsgByIdentifier_12, new Object[]{param1}, 3373512955404415295L);
            return ((Integer) $result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WFConnectivityException e) {
            throw e;
        } catch (WFDBException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public int deleteDBMsgByJobId(long param1) throws WFConnectivityException, WFDBException, RemoteException {
        try {
            // The job id is boxed to Long. The result is the Integer count returned by the server.
            Object $result = ref.invoke(this, $method_deleteDBMsgByJobId_13, new Object[]{new Long(param1)}, -5794978363754989458L);
            return ((Integer) $result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WFConnectivityException e) {
            throw e;
        } catch (WFDBException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public int deleteDBMsgByMessageId(long param1) throws WFConnectivityException, WFDBException, RemoteException {
        try {
            // This overload sends one id boxed as Long and uses hash _14. The array overload below
            // has its own Method field and hash, _15.
            Object $result = ref.invoke(this, $method_deleteDBMsgByMessageId_14, new Object[]{new Long(param1)}, 9025097326239673024L);
            return ((Integer) $result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WFConnectivityException e) {
            throw e;
        } catch (WFDBException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // The array is wrapped as one element of a new Object array, so it travels as a single
    // argument. Passing param1 directly would work through array covariance, but each descriptor
    // would then be sent as a separate argument.
    public int deleteDBMsgByMessageId(com.hp.ov.activator.util.DatabaseMessagesDescriptor[] param1) throws WFConnectivityException, WFDBException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_deleteDBMsgByMessageId_15, new Object[]{param1}, -3018537366037869129L);
            return ((Integer) $result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WFConnectivityException e) {
            throw e;
        } catch (WFDBException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public int deleteDBMsgByModuleName(String param1) throws WFConnectivityException, WFDBException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_deleteDBMsgByModuleName_16, new Object[]{param1}, 3861169086794039018L);
            return ((Integer) $result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WFConnectivityException e) {
            throw e;
        } catch (WFDBException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public String deleteLogFiles(String[] param1) throws WFLogException, RemoteException {
        try {
            // The String array is wrapped in its own Object array for the same reason: otherwise
            // each file name would become a separate remote argument.
            Object $result = ref.invoke(this, $method_deleteLogFiles_17, new Object[]{param1}, -5517410195148971765L);
            // The cast lets a null result through unchanged, so callers must handle null
            // themselves.
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WFLogException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public String deleteLogFiles(String[] param1, java.util.Date param2) throws WFLogException, RemoteException {
        try {
            // Same remote call as the one-argument overload plus a Date, under its own Method
            // field and hash.
            Object $result = ref.invoke(this, $method_deleteLogFiles_18, new Object[]{param1, param2}, -8488834192036998983L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WFLogException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public void deleteMessage(String param1, long param2) throws WFConnectivityException, WFDBException, WFNoSuchMessageException, WFNotAuthorizedException, RemoteException {
        try {
            // The string goes first and the boxed long second, matching the server's parameter
            // order.
            Object $result = ref.invoke(this, $method_deleteMessage_19, new Object[]{param1, new Long(param2)}, -7104186371803087090L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WFConnectivityException e) {
            throw e;
        } catch (WFDBException e) {
            throw e;
        } catch (WFNoSuchMessageException e) {
            throw e;
        } catch (WFNotAuthorizedException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public void deleteScheduledJob(long param1) throws WFConnectivityException, WFDBException, WFLockedException, WFMasterSlaveException, WFModuleNotDefinedException, WFNoSuchJobException, WFNotAuthorizedException, WFSuspendedException, RemoteException {
        try {
            // Besides the usual job exceptions, this call can fail with WFMasterSlaveException, so
            // it is the one to check when the caller must handle master/slave errors.
            Object $result = ref.invoke(this, $method_deleteScheduledJob_20, new Object[]{new Long(param1)}, -675658720778077267L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WFConnectivityException e) {
            throw e;
        } catch (WFDBException e) {
            throw e;
        } catch (WFLockedException e) {
            throw e;
        } catch (WFMasterSlaveException e) {
            throw e;
        } catch (WFModuleNotDefinedException e) {
            throw e;
        } catch (WFNoSuchJobException e) {
            throw e;
        } catch (WFNotAuthorizedException e) {
            throw e;
        } catch (WFSuspendedException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public void forceKillJob(long param1) throws WFConnectivityException, WFDBException, WFNoSuchJobException, WFNotAuthorizedException, WFSuspendedException, RemoteException {
        try {
            // Declares the same job exceptions as canKillJob, but returns nothing.
            Object $result = ref.invoke(this, $method_forceKillJob_21, new Object[]{new Long(param1)}, 2008227129571623172L);
            return;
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
        } catch (WFSuspendedException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.Vector getAllClusterNodes() throws RemoteException {
        try {
            // No workflow exceptions are declared, so only runtime and remote failures reach the
            // caller. Any other checked exception is wrapped.
            Object $result = ref.invoke(this, $method_getAllClusterNodes_22, null, 5709797673200467374L);
            // The Vector is raw; callers get elements as Object and must cast them.
            return ((java.util.Vector) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public CheckTimeResponseDescriptor getAllNodesTimeStatus() throws WFConnectivityException, WFDBException, WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException, WFSuspendedException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getAllNodesTimeStatus_23, null, 9162666727002165747L);
            // The result is cast to the descriptor type. A response of any other type throws
            // ClassCastException, which passes through the RuntimeException catch.
            return ((com.hp.ov.activator.mwfm.CheckTimeResponseDescriptor) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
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
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getAllNodesTimeStatusReport() throws WFConnectivityException, WFDBException, WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException, WFSuspendedException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getAllNodesTimeStatusReport_24, null, -6423783669204048956L);
            // Same exception set as getAllNodesTimeStatus, but the result is a String, and a null
            // result passes through the cast.
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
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
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // One Method object per remote operation. Each invoke call must pass the field for its own
    // method together with that method's hash, and overloads each need their own field.
    private static java.lang.reflect.Method $method_asyncDbLoadWorkflows_0;
    private static java.lang.reflect.Method $method_becomeMasterNode_1;
    private static java.lang.reflect.Method $method_becomeSlave_2;
    private static java.lang.reflect.Method $method_canKillJob_3;
    private static java.lang.reflect.Method $method_changePriority_4;
    private static java.lang.reflect.Method $method_cleanupCalendar_5;
    private static java.lang.reflect.Method $method_cleanupCalendar_6;
    private static java.lang.reflect.Method $method_deleteAllMessages_7;
    private static java.lang.reflect.Method $method_deleteAllMessages_8;
    private static java.lang.reflect.Method $method_deleteCalendar_9;
    private static java.lang.reflect.Method $method_deleteDBMsgByHostName_10;
    private static java.lang.reflect.Method $method_deleteDBMsgByHostNameAndTimestamp_11;
    private static java.lang.reflect.Method $method_deleteDBMsgByIdentifier_12;
    private static java.lang.reflect.Method $method_deleteDBMsgByJobId_13;
    private static java.lang.reflect.Method $method_deleteDBMsgByMessageId_14;
    private static java.lang.reflect.Method $method_deleteDBMsgByMessageId_15;
    private static java.lang.reflect.Method $method_deleteDBMsgByModuleName_16;
    private static java.lang.reflect.Method $method_deleteLogFiles_17;
    private static java.lang.reflect.Method $method_deleteLogFiles_18;
    private static java.lang.reflect.Method $method_deleteMessage_19;
    private static java.lang.reflect.Method $method_deleteScheduledJob_20;
    private static java.lang.reflect.Method $method_forceKillJob_21;
    private static java.lang.reflect.Method $method_getAllClusterNodes_22;
    private static java.lang.reflect.Method $method_getAllNodesTimeStatus_23;
    private static java.lang.reflect.Method $method_getAllNodesTimeStatusReport_24;

}
