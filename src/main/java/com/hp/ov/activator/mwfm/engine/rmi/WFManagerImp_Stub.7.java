package com.hp.ov.activator.mwfm.engine.rmi;
import com.hp.ov.activator.mwfm.WFManager;
import java.rmi.server.RemoteStub;

/**
 * Client-side proxy for WFManager. Each method sends its call over the RemoteRef `ref` inherited
 * from RemoteStub and maps the reply or exception back onto the interface's signature. The class
 * is final, so this forwarding cannot be overridden.
 */
public final class WFManagerImp_Stub extends RemoteStub implements WFManager {
    /**
     * Each field holds one Method handed to ref.invoke to name the remote operation. Overloads
     * such as retrieveServices and sendCasePacket each get their own field, because the server
     * needs to know which signature is meant.
     */
    private static java.lang.reflect.Method $method_lock_117;
    private static java.lang.reflect.Method $method_lockAllNodes_118;
    private static java.lang.reflect.Method $method_makePrimarySite_119;
    private static java.lang.reflect.Method $method_modifyScheduledJob_120;
    private static java.lang.reflect.Method $method_moveVirtualIP_121;
    private static java.lang.reflect.Method $method_ping_122;
    private static java.lang.reflect.Method $method_refresh_123;
    private static java.lang.reflect.Method $method_reloadConfiguration_124;
    private static java.lang.reflect.Method $method_resetJobStatistics_125;
    private static java.lang.reflect.Method $method_resumeAllNodes_126;
    private static java.lang.reflect.Method $method_resumeNode_127;
    private static java.lang.reflect.Method $method_retrieveBusinessCalendar_128;
    private static java.lang.reflect.Method $method_retrieveServices_129;
    private static java.lang.reflect.Method $method_retrieveServices_130;
    private static java.lang.reflect.Method $method_sendCasePacket_131;
    private static java.lang.reflect.Method $method_sendCasePacket_132;
    private static java.lang.reflect.Method $method_sendModuleEvent_133;
    private static java.lang.reflect.Method $method_setComparator_134;
    private static java.lang.reflect.Method $method_setJobDefaultRole_135;
    private static java.lang.reflect.Method $method_setJobKillRole_136;
    private static java.lang.reflect.Method $method_setJobRequestRole_137;
    private static java.lang.reflect.Method $method_setJobTraceRole_138;
    private static java.lang.reflect.Method $method_setUseSorting_139;
    
    // methods from remote interfaces
    
    // implementation of lock(String)
    public boolean lock(java.lang.String machineName)
	throws com.hp.ov.activator.mwfm.component.WFConnectivityException, com.hp.ov.activator.mwfm.component.WFDBException, com.hp.ov.activator.mwfm.component.WFIllegalStateChangeException, com.hp.ov.activator.mwfm.component.WFNotAuthorizedException, java.rmi.RemoteException
    {
	try {
	    // The long is the RMI method hash, taken from this method's name and parameter types. The
	    // server dispatches on it, so it must match the server's hash for lock(String). If the
	    // signature changes, the value must change with it, or the server will not recognise the
	    // call. The argument array must follow the parameter order.
	    Object $result = ref.invoke(this, $method_lock_117, new java.lang.Object[] {machineName}, -1882877195950802124L);
	    // The server's boolean result comes back boxed as a Boolean. The cast sits inside the try,
	    // so a ClassCastException would leave through the RuntimeException clause.
	    return ((Boolean) $result).booleanValue();
	} catch (java.lang.RuntimeException e) {
	    // Runtime exceptions are caught first so they are rethrown unchanged rather than wrapped
	    // by the catch-all at the end. This covers ones thrown on the client and ones raised on
	    // the server.
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    // Transport and marshalling failures arrive as RemoteException and are rethrown as-is,
	    // before the catch-all can wrap them.
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFConnectivityException e) {
	    // Each checked exception in the throws clause needs its own pass-through clause here. If
	    // one were dropped, it would fall to the catch-all and reach callers wrapped in
	    // UnexpectedException.
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFDBException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFIllegalStateChangeException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFNotAuthorizedException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // This clause must stay last, since Java rejects a subclass catch placed after Exception.
	    // Any checked exception that lock does not declare is wrapped in UnexpectedException, a
	    // RemoteException subclass, so callers still see it through the declared type. Errors are
	    // not caught and propagate unchanged.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of lockAllNodes()
    public com.hp.ov.activator.mwfm.ResponseDescriptor lockAllNodes()
	throws java.rmi.RemoteException
    {
	try {
	    // A no-argument call passes null instead of an empty argument array.
	    Object $result = ref.invoke(this, $method_lockAllNodes_118, null, -9009382682662153545L);
	    // The reply is cast to ResponseDescriptor and returned to the caller.
	    return ((com.hp.ov.activator.mwfm.ResponseDescriptor) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of makePrimarySite(String)
    public boolean makePrimarySite(java.lang.String serverName)
	throws com.hp.ov.activator.mwfm.component.WFConnectivityException, com.hp.ov.activator.mwfm.component.WFDBException, java.rmi.RemoteException
    {
	try {
	    // serverName is sent as the only argument, and the Boolean reply is unboxed below.
	    Object $result = ref.invoke(this, $method_makePrimarySite_119, new java.lang.Object[] {serverName}, -5648858831777527701L);
	    return ((Boolean) $result).booleanValue();
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFConnectivityException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFDBException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of modifyScheduledJob(long, ScheduleInfo)
    public void modifyScheduledJob(long scheduleId, com.hp.ov.activator.mwfm.ScheduleInfo schedule)
	throws com.hp.ov.activator.mwfm.component.WFConnectivityException, com.hp.ov.activator.mwfm.component.WFDBException, com.hp.ov.activator.mwfm.component.WFLockedException, com.hp.ov.activator.mwfm.component.WFMasterSlaveException, com.hp.ov.activator.mwfm.component.WFModuleNotDefinedException, com.hp.ov.activator.mwfm.component.WFNoSuchJobException, com.hp.ov.activator.mwfm.component.WFNotAuthorizedException, com.hp.ov.activator.mwfm.component.WFSchedulingException, com.hp.ov.activator.mwfm.component.WFSuspendedException, com.hp.ov.activator.mwfm.component.WFValidationException, java.rmi.RemoteException
    {
	try {
	    // The long scheduleId is boxed to Long because the argument array holds objects. The order
	    // must stay scheduleId, then schedule.
	    Object $result = ref.invoke(this, $method_modifyScheduledJob_120, new java.lang.Object[] {new java.lang.Long(scheduleId),
												    schedule}, 4046079508450506483L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFConnectivityException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFDBException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFLockedException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFMasterSlaveException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFModuleNotDefinedException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFNoSuchJobException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFNotAuthorizedException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFSchedulingException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFSuspendedException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFValidationException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of moveVirtualIP(String, String, String, String)
    public void moveVirtualIP(java.lang.String serviceName, java.lang.String fromHost, java.lang.String toHost, java.lang.String ipAddress)
	throws com.hp.ov.activator.mwfm.component.WFConnectivityException, com.hp.ov.activator.mwfm.component.WFDBException, com.hp.ov.activator.mwfm.component.WFIllegalOperationException, com.hp.ov.activator.mwfm.component.WFNotAuthorizedException, java.rmi.RemoteException
    {
	try {
	    // All four arguments are Strings, so their position is the only thing that tells fromHost
	    // from toHost on the server. Swapping them would still compile but reverse the move.
	    Object $result = ref.invoke(this, $method_moveVirtualIP_121, new java.lang.Object[] {serviceName,
											       fromHost,
											       toHost,
											       ipAddress}, -8603495341161129841L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFConnectivityException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFDBException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFIllegalOperationException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFNotAuthorizedException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of ping()
    public void ping()
	throws java.rmi.RemoteException
    {
	try {
	    // There are no arguments and no result. A normal return shows the call reached the server
	    // and came back.
	    Object $result = ref.invoke(this, $method_ping_122, null, 5866401369815527589L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of refresh(String, boolean)
    public void refresh(java.lang.String sColonList, boolean clearDrivers)
	throws com.hp.ov.activator.mwfm.component.WFConnectivityException, java.rmi.RemoteException
    {
	try {
	    // clearDrivers is boxed to Boolean. sColonList is passed through untouched.
	    Object $result = ref.invoke(this, $method_refresh_123, new java.lang.Object[] {sColonList,
											 new java.lang.Boolean(clearDrivers)}, 5737800274506909558L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFConnectivityException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of reloadConfiguration()
    public com.hp.ov.activator.mwfm.ResponseDescriptor reloadConfiguration()
	throws java.rmi.RemoteException
    {
	try {
	    // This is a no-argument call, like lockAllNodes, and its reply is cast to
	    // ResponseDescriptor.
	    Object $result = ref.invoke(this, $method_reloadConfiguration_124, null, 1813620194364568198L);
	    return ((com.hp.ov.activator.mwfm.ResponseDescriptor) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of resetJobStatistics()
    public void resetJobStatistics()
	throws java.rmi.RemoteException
    {
	try {
	    // There are no arguments and nothing is returned. Only exceptions report an outcome.
	    Object $result = ref.invoke(this, $method_resetJobStatistics_125, null, 8595733773319738122L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of resumeAllNodes()
    public com.hp.ov.activator.mwfm.ResponseDescriptor resumeAllNodes()
	throws java.rmi.RemoteException
    {
	try {
	    // This is a no-argument call, and the reply is cast to ResponseDescriptor.
	    Object $result = ref.invoke(this, $method_resumeAllNodes_126, null, -2995755327505024034L);
	    return ((com.hp.ov.activator.mwfm.ResponseDescriptor) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of resumeNode(String)
    public boolean resumeNode(java.lang.String machineName)
	throws com.hp.ov.activator.mwfm.component.WFConnectivityException, com.hp.ov.activator.mwfm.component.WFDBException, com.hp.ov.activator.mwfm.component.WFIllegalStateChangeException, com.hp.ov.activator.mwfm.component.WFNotAuthorizedException, java.rmi.RemoteException
    {
	try {
	    // This has the same shape as lock(String) but a different Method and hash. The server
	    // tells the two apart only by the hash.
	    Object $result = ref.invoke(this, $method_resumeNode_127, new java.lang.Object[] {machineName}, -9084728454485168101L);
	    return ((Boolean) $result).booleanValue();
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFConnectivityException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFDBException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFIllegalStateChangeException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFNotAuthorizedException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of retrieveBusinessCalendar(String, List)
    public com.hp.ov.activator.util.businesscalendar.CalendarData retrieveBusinessCalendar(java.lang.String calendarName, java.util.List scheduleDates)
	throws com.hp.ov.activator.mwfm.component.WFBusinessCalendarException, com.hp.ov.activator.mwfm.component.WFConnectivityException, com.hp.ov.activator.mwfm.component.WFDBException, com.hp.ov.activator.mwfm.component.WFLockedException, com.hp.ov.activator.mwfm.component.WFModuleNotDefinedException, com.hp.ov.activator.mwfm.component.WFNotAuthorizedException, com.hp.ov.activator.mwfm.component.WFSuspendedException, java.rmi.RemoteException
    {
	try {
	    // scheduleDates is serialized with its contents. An element that cannot be serialized
	    // makes marshalling fail, which reaches the caller as a RemoteException.
	    Object $result = ref.invoke(this, $method_retrieveBusinessCalendar_128, new java.lang.Object[] {calendarName,
													   scheduleDates}, 2595585840350722301L);
	    // The reply is cast to CalendarData. A value of another type would raise
	    // ClassCastException through the RuntimeException clause.
	    return ((com.hp.ov.activator.util.businesscalendar.CalendarData) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFBusinessCalendarException e) {
	    // WFBusinessCalendarException is declared only here and gets its own pass-through clause.
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFConnectivityException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFDBException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFLockedException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFModuleNotDefinedException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFNotAuthorizedException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFSuspendedException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of retrieveServices()
    public com.hp.ov.activator.mwfm.SolutionDescriptor retrieveServices()
	throws java.rmi.RemoteException
    {
	try {
	    // This no-argument overload of retrieveServices has its own Method and hash, separate from
	    // retrieveServices(int).
	    Object $result = ref.invoke(this, $method_retrieveServices_129, null, 7242833399141287013L);
	    return ((com.hp.ov.activator.mwfm.SolutionDescriptor) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of retrieveServices(int)
    public com.hp.ov.activator.mwfm.SolutionDescriptor retrieveServices(int pos)
	throws java.rmi.RemoteException
    {
	try {
	    // pos is boxed to Integer. The hash identifies the int overload, so the server does not
	    // confuse it with the no-argument form.
	    Object $result = ref.invoke(this, $method_retrieveServices_130, new java.lang.Object[] {new java.lang.Integer(pos)}, 5038009785627299208L);
	    return ((com.hp.ov.activator.mwfm.SolutionDescriptor) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of sendCasePacket(String, long, long, HashMap, boolean, boolean)
    public java.lang.Object sendCasePacket(java.lang.String queueName, long junctionJobId, long casePacketId, java.util.HashMap casePacket, boolean useUnorderedQueue, boolean compensationWindow)
	throws com.hp.ov.activator.mwfm.component.WFConnectivityException, com.hp.ov.activator.mwfm.component.WFDBException, com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException, com.hp.ov.activator.mwfm.component.WFMultipleChildrenSameCPException, com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException, com.hp.ov.activator.mwfm.component.WFNoSuchJobException, com.hp.ov.activator.mwfm.component.WFNoSuchQueueException, com.hp.ov.activator.mwfm.component.WFNotAuthorizedException, com.hp.ov.activator.mwfm.component.WFShutdownInProgressException, com.hp.ov.activator.mwfm.component.WFSuspendedException, com.hp.ov.activator.mwfm.component.WFTransactionException, java.rmi.RemoteException
    {
	try {
	    // The six values go in declared order, with the three primitives boxed. This overload
	    // carries its own Method and hash, distinct from the three-argument sendCasePacket.
	    Object $result = ref.invoke( this,
                     $method_sendCasePacket_131,
                     new java.lang.Object[] {
				    queueName,
				    new java.lang.Long(junctionJobId),
				    new java.lang.Long(casePacketId),
				    casePacket,
				    new java.lang.Boolean(useUnorderedQueue),
                    new java.lang.Boolean(compensationWindow) },
                     -1416105910013712808L );
	    // The result is returned without a cast, so whatever object the server sends back reaches
	    // the caller with its runtime type.
	    return $result;
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFConnectivityException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFDBException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFMultipleChildrenSameCPException e) {
	    // WFMultipleChildrenSameCPException is declared only by this six-argument overload, so the
	    // three-argument version has no clause for it.
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFNoSuchJobException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFNoSuchQueueException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFNotAuthorizedException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFShutdownInProgressException e) {
	    // WFShutdownInProgressException is likewise declared only by this overload.
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFSuspendedException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of sendCasePacket(String, long, HashMap)
    public java.lang.Object sendCasePacket(java.lang.String queueName, long junctionJobId, java.util.HashMap casePacket)
	throws com.hp.ov.activator.mwfm.component.WFConnectivityException, com.hp.ov.activator.mwfm.component.WFDBException, com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException, com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException, com.hp.ov.activator.mwfm.component.WFNoSuchJobException, com.hp.ov.activator.mwfm.component.WFNoSuchQueueException, com.hp.ov.activator.mwfm.component.WFNotAuthorizedException, com.hp.ov.activator.mwfm.component.WFSuspendedException, com.hp.ov.activator.mwfm.component.WFTransactionException, java.rmi.RemoteException
    {
	try {
	    // This three-argument overload sends queueName, the boxed junctionJobId and casePacket in
	    // that order.
	    Object $result = ref.invoke(this, $method_sendCasePacket_132, new java.lang.Object[] {queueName,
												 new java.lang.Long(junctionJobId),
												 casePacket}, 2536370012929554610L);
	    return ((java.lang.Object) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFConnectivityException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFDBException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFNoSuchJobException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFNoSuchQueueException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFNotAuthorizedException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFSuspendedException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of sendModuleEvent(String, EventDescriptor)
    public com.hp.ov.activator.mwfm.engine.object.EventDescriptor sendModuleEvent(java.lang.String moduleName, com.hp.ov.activator.mwfm.engine.object.EventDescriptor moduleEvent)
	throws java.rmi.RemoteException
    {
	try {
	    // moduleName and moduleEvent are sent in order, and the reply is cast to EventDescriptor.
	    Object $result = ref.invoke(this, $method_sendModuleEvent_133, new java.lang.Object[] {moduleName,
												  moduleEvent}, -1137847900940663343L);
	    return ((com.hp.ov.activator.mwfm.engine.object.EventDescriptor) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setComparator(String, String, boolean)
    public void setComparator(java.lang.String moduleName, java.lang.String comparator, boolean debug)
	throws com.hp.ov.activator.mwfm.comparator.ComparatorException, java.rmi.RemoteException
    {
	try {
	    // debug is boxed to Boolean and follows moduleName and comparator in the array.
	    Object $result = ref.invoke(this, $method_setComparator_134, new java.lang.Object[] {moduleName,
											       comparator,
											       new java.lang.Boolean(debug)}, -5487108886905057197L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.comparator.ComparatorException e) {
	    // ComparatorException comes from the comparator package. It is the only checked exception
	    // this method passes through besides RemoteException.
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setJobDefaultRole(long, String)
    public void setJobDefaultRole(long jobId, java.lang.String role)
	throws com.hp.ov.activator.mwfm.component.WFConnectivityException, com.hp.ov.activator.mwfm.component.WFDBException, com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException, com.hp.ov.activator.mwfm.component.WFInvalidRoleException, com.hp.ov.activator.mwfm.component.WFNoSuchJobException, com.hp.ov.activator.mwfm.component.WFNotAuthorizedException, com.hp.ov.activator.mwfm.component.WFSuspendedException, com.hp.ov.activator.mwfm.component.WFTransactionException, java.rmi.RemoteException
    {
	try {
	    // jobId is boxed to Long. The job role setters take the same argument shape and differ
	    // only in Method and hash, so the hash alone selects which role is set.
	    Object $result = ref.invoke(this, $method_setJobDefaultRole_135, new java.lang.Object[] {new java.lang.Long(jobId),
												    role}, -54501768154279134L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFConnectivityException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFDBException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFInvalidRoleException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFNoSuchJobException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFNotAuthorizedException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFSuspendedException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setJobKillRole(long, String)
    public void setJobKillRole(long jobId, java.lang.String role)
	throws com.hp.ov.activator.mwfm.component.WFConnectivityException, com.hp.ov.activator.mwfm.component.WFDBException, com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException, com.hp.ov.activator.mwfm.component.WFInvalidRoleException, com.hp.ov.activator.mwfm.component.WFNoSuchJobException, com.hp.ov.activator.mwfm.component.WFNotAuthorizedException, com.hp.ov.activator.mwfm.component.WFSuspendedException, com.hp.ov.activator.mwfm.component.WFTransactionException, java.rmi.RemoteException
    {
	try {
	    // This takes the same (long, String) arguments as setJobDefaultRole. Only the Method and
	    // hash mark it as the kill-role call.
	    Object $result = ref.invoke(this, $method_setJobKillRole_136, new java.lang.Object[] {new java.lang.Long(jobId),
												  role}, 6761984620304730399L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFConnectivityException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFDBException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFInvalidRoleException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFNoSuchJobException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFNotAuthorizedException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFSuspendedException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setJobRequestRole(long, String, String)
    public void setJobRequestRole(long junctionJobId, java.lang.String queueName, java.lang.String role)
	throws com.hp.ov.activator.mwfm.component.WFConnectivityException, com.hp.ov.activator.mwfm.component.WFDBException, com.hp.ov.activator.mwfm.component.WFInvalidRoleException, com.hp.ov.activator.mwfm.component.WFNoSuchJobException, com.hp.ov.activator.mwfm.component.WFNoSuchQueueException, com.hp.ov.activator.mwfm.component.WFNotAuthorizedException, com.hp.ov.activator.mwfm.component.WFSuspendedException, com.hp.ov.activator.mwfm.component.WFTransactionException, java.rmi.RemoteException
    {
	try {
	    // The order is the boxed junctionJobId, then queueName, then role. The two Strings are
	    // told apart by position only.
	    Object $result = ref.invoke(this, $method_setJobRequestRole_137, new java.lang.Object[] {new java.lang.Long(junctionJobId),
												    queueName,
												    role}, 7320154039848446420L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFConnectivityException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFDBException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFInvalidRoleException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFNoSuchJobException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFNoSuchQueueException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFNotAuthorizedException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFSuspendedException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setJobTraceRole(long, String)
    public void setJobTraceRole(long jobId, java.lang.String role)
	throws com.hp.ov.activator.mwfm.component.WFConnectivityException, com.hp.ov.activator.mwfm.component.WFDBException, com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException, com.hp.ov.activator.mwfm.component.WFInvalidRoleException, com.hp.ov.activator.mwfm.component.WFNoSuchJobException, com.hp.ov.activator.mwfm.component.WFNotAuthorizedException, com.hp.ov.activator.mwfm.component.WFSuspendedException, com.hp.ov.activator.mwfm.component.WFTransactionException, java.rmi.RemoteException
    {
	try {
	    // This takes the same (long, String) arguments as the other role setters. Only the Method
	    // and hash make it the trace-role call.
	    Object $result = ref.invoke(this, $method_setJobTraceRole_138, new java.lang.Object[] {new java.lang.Long(jobId),
												  role}, 8971743246105874380L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFConnectivityException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFDBException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFInvalidRoleException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFNoSuchJobException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFNotAuthorizedException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFSuspendedException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setUseSorting(boolean)
    public void setUseSorting(boolean sortEnabled)
	throws java.rmi.RemoteException
    {
	try {
	    // sortEnabled is boxed to Boolean as the single argument.
	    Object $result = ref.invoke(this, $method_setUseSorting_139, new java.lang.Object[] {new java.lang.Boolean(sortEnabled)}, 8263127948582338010L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

}
