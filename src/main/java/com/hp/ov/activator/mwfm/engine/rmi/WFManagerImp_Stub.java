/*
 * Client-side proxy for a remote workflow manager. Each public method packs its arguments into an
 * Object array, boxing primitives such as long into Long. It passes them to the inherited
 * RemoteRef together with a cached reflective Method and a fixed long hash, then casts the
 * returned Object to its declared return type. The Method handles are resolved once from
 * CommonWFManager in the static initializer, through the class$ helper and a set of lazily filled
 * Class caches, and the class cannot be initialized if any lookup fails. Every method sorts
 * exceptions the same way: unchecked exceptions, RemoteException and the checked exceptions the
 * method declares pass through unchanged, and any other checked exception is wrapped in
 * UnexpectedException. The stub keeps no state beyond those shared handles and the RemoteRef it is
 * built with, so it imposes no order on calls.
 */
package com.hp.ov.activator.mwfm.engine.rmi;

import com.hp.ov.activator.mwfm.CasePacket;
import com.hp.ov.activator.mwfm.CheckTimeResponseDescriptor;
import com.hp.ov.activator.mwfm.CountResponseDescriptor;
import com.hp.ov.activator.mwfm.InternalSuspendStateDescriptor;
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
import com.hp.ov.activator.mwfm.StatusResponseDescriptor;
import com.hp.ov.activator.mwfm.UserManagementManager;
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
import com.hp.ov.activator.mwfm.component.WFIllegalStateChangeException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFInvalidPriorityException;
import com.hp.ov.activator.mwfm.component.WFJobNotInQueueException;
import com.hp.ov.activator.mwfm.component.WFJobNotStartedException;
import com.hp.ov.activator.mwfm.component.WFLockedException;
import com.hp.ov.activator.mwfm.component.WFLogException;
import com.hp.ov.activator.mwfm.component.WFMasterSlaveException;
import com.hp.ov.activator.mwfm.component.WFMaxWorkListLengthException;
import com.hp.ov.activator.mwfm.component.WFModuleNotDefinedException;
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
import com.hp.ov.activator.mwfm.engine.module.narequest.NAException;
import com.hp.ov.activator.mwfm.engine.object.CounterDescriptor;
import com.hp.ov.activator.util.DatabaseMessagesDescriptor;
import com.hp.ov.activator.util.LogFileFilterInfo;
import com.hp.ov.activator.util.LogFileInfo;
import com.hp.ov.activator.util.businesscalendar.CalendarData;

import java.io.IOException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

/**
 * Final class whose only instance state is the RemoteRef given to the constructor. Adding an
 * operation takes three pieces that must agree on one signature: a static Method field, its
 * getMethod lookup in the static block, and a forwarding method that passes that field with the
 * operation's hash.
 */
@SuppressWarnings({"UnusedDeclaration", "ProhibitedExceptionDeclared"})
public final class WFManagerImp_Stub extends RemoteStub implements WFManager {

	// RemoteStub is Serializable, and stub instances are written to streams when remote references
	// are passed between JVMs. A stub serialized under another serialVersionUID fails to
	// deserialize with InvalidClassException, so both sides need the value 2.
	private static final long serialVersionUID = 2;

	/**
	 * Each field name is the operation name plus a running index. The same name with a different
	 * index, as in cleanupCalendar_5 and cleanupCalendar_6, is an overload told apart only by its
	 * parameter list. The index is part of the field name, so renumbering means renaming the field
	 * and every reference to it together.
	 */
	// One Method object per remote operation. Each invoke call must pass the field for its own
	// method together with that method's hash, and overloads each need their own field.
	private static Method $method_asyncDbLoadWorkflows_0;
	// Handle for becomeMasterNode(String, String), passed only by the becomeMasterNode stub below.
	private static Method $method_becomeMasterNode_1;
	// Handle for becomeSlave(String, String, String).
	private static Method $method_becomeSlave_2;
	// Handle for canKillJob(long), looked up with the primitive long type.
	private static Method $method_canKillJob_3;
	// Handle for changePriority(long, int); the parameter order is long first, then int.
	private static Method $method_changePriority_4;
	// Handle for cleanupCalendar(String, List), the two-parameter overload.
	private static Method $method_cleanupCalendar_5;
	// Handle for cleanupCalendar(List), the one-parameter overload; it must not be swapped with
	// the field above.
	private static Method $method_cleanupCalendar_6;
	// Handle for deleteAllMessages(String, Date), the overload that returns an int.
	private static Method $method_deleteAllMessages_7;
	// Handle for deleteAllMessages(HashMap), the overload that returns nothing.
	private static Method $method_deleteAllMessages_8;
	// Handle for deleteCalendar(String).
	private static Method $method_deleteCalendar_9;
	// Handle for deleteDBMsgByHostName(String).
	private static Method $method_deleteDBMsgByHostName_10;
	// Handle for deleteDBMsgByHostNameAndTimestamp(Date, Date, String).
	private static Method $method_deleteDBMsgByHostNameAndTimestamp_11;
	// Handle for deleteDBMsgByIdentifier(String).
	private static Method $method_deleteDBMsgByIdentifier_12;
	// Handle for deleteDBMsgByJobId(long).
	private static Method $method_deleteDBMsgByJobId_13;
	// Handle for deleteDBMsgByMessageId(long), the single-id overload.
	private static Method $method_deleteDBMsgByMessageId_14;
	// Handle for deleteDBMsgByMessageId(DatabaseMessagesDescriptor[]), the array overload.
	private static Method $method_deleteDBMsgByMessageId_15;
	// Handle for deleteDBMsgByModuleName(String).
	private static Method $method_deleteDBMsgByModuleName_16;
	// Handle for deleteLogFiles(String[]).
	private static Method $method_deleteLogFiles_17;
	// Handle for deleteLogFiles(String[], Date).
	private static Method $method_deleteLogFiles_18;
	// Handle for deleteMessage(String, long).
	private static Method $method_deleteMessage_19;
	// Handle for deleteScheduledJob(long).
	private static Method $method_deleteScheduledJob_20;
	// Handle for forceKillJob(long).
	private static Method $method_forceKillJob_21;
	// Handle for the no-argument getAllClusterNodes().
	private static Method $method_getAllClusterNodes_22;
	// Handle for the no-argument getAllNodesTimeStatus().
	private static Method $method_getAllNodesTimeStatus_23;
	// Handle for the no-argument getAllNodesTimeStatusReport().
	private static Method $method_getAllNodesTimeStatusReport_24;
	// Handle for getBusinessHourAfterDuration(String, Calendar, int, int).
	private static Method $method_getBusinessHourAfterDuration_25;
	// Handle for the no-argument getCalendarNames().
	private static Method $method_getCalendarNames_26;
	// Handle for getCasePacketForJob(long).
	private static Method $method_getCasePacketForJob_27;
	// Handle for getComparatorDescriptor(String).
	private static Method $method_getComparatorDescriptor_28;
	// Handle for the no-argument getCounters() overload.
	private static Method $method_getCounters_29;
	// Handle for getCounters(HashSet, HashSet).
	private static Method $method_getCounters_30;
	// Handle for the no-argument getCurrentJobCount().
	private static Method $method_getCurrentJobCount_31;
	// Handle for getDBMsgAndTimestampByIdentifier(String).
	private static Method $method_getDBMsgAndTimestampByIdentifier_32;
	// Handle for getDBMsgByHostName(String, String).
	private static Method $method_getDBMsgByHostName_33;
	// Handle for getDBMsgByHostNameAndModName(String, String, String).
	private static Method $method_getDBMsgByHostNameAndModName_34;
	// Handle for getDBMsgByIdentifier(String, long, int).
	private static Method $method_getDBMsgByIdentifier_35;
	// Handle for getDBMsgByIdentifier(String, String); only the second parameter type tells it
	// from the field above.
	private static Method $method_getDBMsgByIdentifier_36;
	// Handle for getDBMsgByIdentifierAndModName(String, String, String).
	private static Method $method_getDBMsgByIdentifierAndModName_37;
	// Handle for getDBMsgByJobId(long, long, int).
	private static Method $method_getDBMsgByJobId_38;
	// Handle for getDBMsgByJobId(long, String).
	private static Method $method_getDBMsgByJobId_39;
	// Handle for getDBMsgByMessageId(long, long, int).
	private static Method $method_getDBMsgByMessageId_40;
	// Handle for getDBMsgByMessageId(long, String).
	private static Method $method_getDBMsgByMessageId_41;
	// Handle for getDBMsgByModuleName(String, String).
	private static Method $method_getDBMsgByModuleName_42;
	// Handle for getDBMsgsByMessageId(long[], String), whose first parameter is a primitive long
	// array.
	private static Method $method_getDBMsgsByMessageId_43;
	// Handle for the no-argument getHostName().
	private static Method $method_getHostName_44;
	// Handle for the no-argument getInternalSuspendStates().
	private static Method $method_getInternalSuspendStates_45;
	// Handle for getJobDefaultRole(long).
	private static Method $method_getJobDefaultRole_46;
	// Handle for getJobDescriptor(long, String).
	private static Method $method_getJobDescriptor_47;
	// Handle for getJobDescriptor(long, String, String[]).
	private static Method $method_getJobDescriptor_48;
	// Handle for getJobKillRole(long).
	private static Method $method_getJobKillRole_49;
	// Handle for getJobRequestRole(long, String).
	private static Method $method_getJobRequestRole_50;
	// Handle for the no-argument getJobStatistics().
	private static Method $method_getJobStatistics_51;
	// Handle for getJobStatus(long).
	private static Method $method_getJobStatus_52;
	// Handle for getJobTraceRole(long).
	private static Method $method_getJobTraceRole_53;
	// Handle for the no-argument getLocalInterface().
	private static Method $method_getLocalInterface_54;
	// Handle for getLogFile(String, String).
	private static Method $method_getLogFile_55;
	// Handle for getLogFile(String, String, String), the overload with a third String.
	private static Method $method_getLogFile_56;
	// Handle for getLogFileList(String).
	private static Method $method_getLogFileList_57;
	// Handle for getLogFilesInfo(String).
	private static Method $method_getLogFilesInfo_58;
	// Handle for getLogFilterList(String).
	private static Method $method_getLogFilterList_59;
	// Handle for getMaster(String).
	private static Method $method_getMaster_60;
	// Handle for getMessageCountForQueue(String).
	private static Method $method_getMessageCountForQueue_61;
	// Handle for getMessageQueue(String, int, int, String, boolean).
	private static Method $method_getMessageQueue_62;
	// Handle for getMessageQueueDetails(String).
	private static Method $method_getMessageQueueDetails_63;
	// Handle for the no-argument getMessageQueues().
	private static Method $method_getMessageQueues_64;
	// Handle for getMessages(HashMap, int).
	private static Method $method_getMessages_65;
	// Handle for getNAListDeviceId(String, String, String).
	private static Method $method_getNAListDeviceId_66;
	// Handle for getNextIncludedTime(String, Calendar).
	private static Method $method_getNextIncludedTime_67;
	// Handle for the no-argument getNextProcessID().
	private static Method $method_getNextProcessID_68;
	// Handle for the no-argument getPrimaryClusterNodes().
	private static Method $method_getPrimaryClusterNodes_69;
	// Handle for getQueue(String), the first of four getQueue overloads.
	private static Method $method_getQueue_70;
	// Handle for getQueue(String, HashMap, int).
	private static Method $method_getQueue_71;
	// Handle for getQueue(String, String[]).
	private static Method $method_getQueue_72;
	// Handle for getQueue(String, String[], int, Comparators).
	private static Method $method_getQueue_73;
	// Handle for getQueueCount(String, boolean).
	private static Method $method_getQueueCount_74;
	// Handle for the no-argument getQueues().
	private static Method $method_getQueues_75;
	// Handle for getQueues(String[]).
	private static Method $method_getQueues_76;
	// Handle for getRequestQueueDetails(String).
	private static Method $method_getRequestQueueDetails_77;
	// Handle for getRequestQueueDetails(String, HashMap).
	private static Method $method_getRequestQueueDetails_78;
	// Handle for getRunningJob(long).
	private static Method $method_getRunningJob_79;
	// Handle for getRunningJob(long, String[]).
	private static Method $method_getRunningJob_80;
	// Handle for getRunningJobCount(boolean).
	private static Method $method_getRunningJobCount_81;
	// Handle for the no-argument getRunningJobs(), the first of six overloads numbered 82 to 87.
	private static Method $method_getRunningJobs_82;
	// Handle for getRunningJobs(int, Comparators).
	private static Method $method_getRunningJobs_83;
	// Handle for getRunningJobs(String, String[]).
	private static Method $method_getRunningJobs_84;
	// Handle for getRunningJobs(HashMap, int).
	private static Method $method_getRunningJobs_85;
	// Handle for getRunningJobs(String[]).
	private static Method $method_getRunningJobs_86;
	// Handle for getRunningJobs(String[], int, Comparators).
	private static Method $method_getRunningJobs_87;
	// Handle for the no-argument getScheduledJobCount().
	private static Method $method_getScheduledJobCount_88;
	// Handle for getScheduledJobDescriptor(long).
	private static Method $method_getScheduledJobDescriptor_89;
	// Handle for getScheduledJobs(String, String).
	private static Method $method_getScheduledJobs_90;
	// Handle for getScheduledJobs(String, String, int).
	private static Method $method_getScheduledJobs_91;
	// Handle for getScheduledJobs(HashMap, int).
	private static Method $method_getScheduledJobs_92;
	// Handle for getScheduledJobsForService(String, String).
	private static Method $method_getScheduledJobsForService_93;
	// Handle for the no-argument getStandbyClusterNodes().
	private static Method $method_getStandbyClusterNodes_94;
	// Handle for the no-argument getStatus().
	private static Method $method_getStatus_95;
	// Handle for getSystemTimeOnHost(String).
	private static Method $method_getSystemTimeOnHost_96;
	// Handle for the no-argument getUMM().
	private static Method $method_getUMM_97;
	// Handle for the no-argument getUseSorting().
	private static Method $method_getUseSorting_98;
	// Handle for the no-argument getValidRoles().
	private static Method $method_getValidRoles_99;
	// Handle for the no-argument getVersion().
	private static Method $method_getVersion_100;
	// Handle for getWorkflowInfo(String).
	private static Method $method_getWorkflowInfo_101;
	// Handle for the no-argument getWorkflows().
	private static Method $method_getWorkflows_102;
	// Handle for the no-argument isAdmin().
	private static Method $method_isAdmin_103;
	// Handle for isAuditEnabled(String).
	private static Method $method_isAuditEnabled_104;
	// Handle for isConfiguredForAutoVirtualIPTakeover(String).
	private static Method $method_isConfiguredForAutoVirtualIPTakeover_105;
	// Handle for isInRole(String), the single-role check.
	private static Method $method_isInRole_106;
	// Handle for isInRoles(String[]), the array form.
	private static Method $method_isInRoles_107;
	// Handle for the no-argument isScheduleModuleConfigured().
	private static Method $method_isScheduleModuleConfigured_108;
	// Handle for the no-argument isThereAnyTimeDifferenceBetweenNodes().
	private static Method $method_isThereAnyTimeDifferenceBetweenNodes_109;
	// Handle for isTimeInBusinessHour(String, Calendar).
	private static Method $method_isTimeInBusinessHour_110;
	// Handle for jobRunsWhere(long).
	private static Method $method_jobRunsWhere_111;
	// Handle for killJob(long).
	private static Method $method_killJob_112;
	// Handle for the no-argument listMessageQueues().
	private static Method $method_listMessageQueues_113;
	// Handle for the no-argument listQueues().
	private static Method $method_listQueues_114;
	// Handle for listQueues(HashMap).
	private static Method $method_listQueues_115;
	// Handle for the no-argument loadWorkflows().
	private static Method $method_loadWorkflows_116;
	// Handle for lock(String).
	private static Method $method_lock_117;
	// Handle for the no-argument lockAllNodes().
	private static Method $method_lockAllNodes_118;
	// Handle for makePrimarySite(String).
	private static Method $method_makePrimarySite_119;
	// Handle for modifyScheduledJob(long, ScheduleInfo).
	private static Method $method_modifyScheduledJob_120;
	// Handle for moveVirtualIP(String, String, String, String).
	private static Method $method_moveVirtualIP_121;
	// Handle for the no-argument ping().
	private static Method $method_ping_122;
	// Handle for refresh(String, boolean).
	private static Method $method_refresh_123;
	// Handle for the no-argument reloadConfiguration().
	private static Method $method_reloadConfiguration_124;
	// Handle for the no-argument resetJobStatistics().
	private static Method $method_resetJobStatistics_125;
	// Handle for the no-argument resumeAllNodes().
	private static Method $method_resumeAllNodes_126;
	// Handle for resumeNode(String).
	private static Method $method_resumeNode_127;
	// Handle for retrieveBusinessCalendar(String, List).
	private static Method $method_retrieveBusinessCalendar_128;
	// Handle for the no-argument retrieveServices().
	private static Method $method_retrieveServices_129;
	// Handle for retrieveServices(int).
	private static Method $method_retrieveServices_130;
	// Handle for the six-parameter sendCasePacket(String, long, long, HashMap, boolean, boolean).
	private static Method $method_sendCasePacket_131;
	// Handle for the three-parameter sendCasePacket(String, long, HashMap).
	private static Method $method_sendCasePacket_132;
	// Handle for sendModuleEvent(String, EventDescriptor).
	private static Method $method_sendModuleEvent_133;
	// Handle for setComparator(String, String, boolean).
	private static Method $method_setComparator_134;
	// Handle for setJobDefaultRole(long, String).
	private static Method $method_setJobDefaultRole_135;
	// Handle for setJobKillRole(long, String).
	private static Method $method_setJobKillRole_136;
	// Handle for setJobRequestRole(long, String, String).
	private static Method $method_setJobRequestRole_137;
	// Handle for setJobTraceRole(long, String).
	private static Method $method_setJobTraceRole_138;
	// Handle for setUseSorting(boolean).
	private static Method $method_setUseSorting_139;
	// Handle for startAndWaitForJob(String).
	private static Method $method_startAndWaitForJob_140;
	// Handle for startAndWaitForJob(String, HashMap).
	private static Method $method_startAndWaitForJob_141;
	// Handle for startJob(String), the first of six startJob overloads numbered 142 to 147.
	private static Method $method_startJob_142;
	// Handle for startJob(String, HashMap).
	private static Method $method_startJob_143;
	// Handle for startJob(String, HashMap, ScheduleInfo).
	private static Method $method_startJob_144;
	// Handle for startJob(String, HashMap, ScheduleInfo, long, String).
	private static Method $method_startJob_145;
	// Handle for startJob(String, HashMap, String, long, String, boolean).
	private static Method $method_startJob_146;
	// Handle for startJob(String, HashMap, String, long, String, boolean, boolean), which differs
	// from the field above only by the trailing boolean.
	private static Method $method_startJob_147;
	// Handle for the no-argument suspendAllNodes().
	private static Method $method_suspendAllNodes_148;
	// Handle for suspendNode(String).
	private static Method $method_suspendNode_149;
	// Handle for the no-argument testLoadWorkflows().
	private static Method $method_testLoadWorkflows_150;
	// Handle for unlock(String).
	private static Method $method_unlock_151;
	// Handle for the no-argument unlockAllNodes().
	private static Method $method_unlockAllNodes_152;
	// Handle for updateBusinessCalendar(CalendarData).
	private static Method $method_updateBusinessCalendar_153;
	// Handle for wakeUpJob(long, String, boolean, Exception).
	private static Method $method_wakeUpJob_154;
	// Handle for writeAuditRecord(AuditRecord).
	private static Method $method_writeAuditRecord_155;
	// Cache for the class every lookup below runs against. It starts null, the first lookup loads
	// it through class$, and every later lookup reuses the stored Class.
	static Class<?> class$com$hp$ov$activator$mwfm$CommonWFManager;
	// Cache for String, the most common parameter type; it is filled the first time a lookup needs
	// it and shared after that.
	static Class<?> class$java$lang$String;
	// Cache for List, used by both cleanupCalendar overloads and by retrieveBusinessCalendar.
	static Class<?> class$java$util$List;
	// Cache for Date, used by deleteAllMessages(String, Date), deleteDBMsgByHostNameAndTimestamp
	// and deleteLogFiles(String[], Date).
	static Class<?> class$java$util$Date;
	// Cache for HashMap; the lookups use HashMap itself and not Map, so the server methods must
	// declare HashMap.
	static Class<?> class$java$util$HashMap;
	// Cache for the DatabaseMessagesDescriptor[] array class, loaded by its JVM binary name
	// because an array type has no plain class name.
	static Class<?> array$Lcom$hp$ov$activator$util$DatabaseMessagesDescriptor;
	// Cache for String[], loaded through its binary name and shared by every lookup with a String
	// array parameter.
	static Class<?> array$Ljava$lang$String;
	// Cache for Calendar, used by getBusinessHourAfterDuration, getNextIncludedTime and
	// isTimeInBusinessHour.
	static Class<?> class$java$util$Calendar;
	// Cache for HashSet, used twice by the two-parameter getCounters lookup.
	static Class<?> class$java$util$HashSet;
	// Cache for long[], the primitive long array that getDBMsgsByMessageId takes.
	static Class<?> array$J;
	// Cache for Comparators, used by the four-parameter getQueue and by two getRunningJobs
	// overloads.
	static Class<?> class$com$hp$ov$activator$mwfm$comparator$Comparators;
	// Cache for ScheduleInfo, used by modifyScheduledJob and by the startJob overloads that take a
	// schedule.
	static Class<?> class$com$hp$ov$activator$mwfm$ScheduleInfo;
	// Cache for EventDescriptor; the type is not imported, and sendModuleEvent's lookup resolves
	// it only by name.
	static Class<?> class$com$hp$ov$activator$mwfm$engine$object$EventDescriptor;
	// Cache for CalendarData, the single parameter of updateBusinessCalendar.
	static Class<?> class$com$hp$ov$activator$util$businesscalendar$CalendarData;
	// Cache for java.lang.Exception, the fourth parameter type of wakeUpJob.
	static Class<?> class$java$lang$Exception;
	// Cache for AuditRecord, the single parameter of writeAuditRecord.
	static Class<?> class$com$hp$ov$activator$mwfm$component$AuditRecord;

    /*
     * RMI stub for WFManager. The reflective Method handles of the CommonWFManager
     * operations are looked up once, when the class is loaded.
     */

    static {
        // All lookups share one try, so the first missing method stops the block at that point and
        // leaves the later fields null. The error thrown in the catch also fails class
        // initialization, so a half-filled stub class never becomes usable.
        try {
            // This is the first lookup, so it is the one that normally loads CommonWFManager
            // through class$ and fills the cache. Calling getMethod with no parameter types
            // matches the public no-argument asyncDbLoadWorkflows, declared on CommonWFManager or
            // on a type it inherits from.
            $method_asyncDbLoadWorkflows_0 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    )).getMethod("asyncDbLoadWorkflows");
            // Two String parameter types, in the order the becomeMasterNode stub puts its
            // arguments in the Object array. getMethod matches parameter types exactly, so a
            // server method declared with Object or CharSequence here would not be found and
            // initialization would fail.
            $method_becomeMasterNode_1 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("becomeMasterNode", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // Three String parameters for becomeSlave; each repeats the cache check, and all three
            // get the same Class object filled by the previous lookup.
            $method_becomeSlave_2 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("becomeSlave", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))),
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // long.class is the primitive type, matching a canKillJob(long) declaration; a lookup
            // with Long.class would look for a different method. The stub still has to pass the
            // value as a Long, because its argument array holds only objects.
            $method_canKillJob_3 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("canKillJob", new Class[] {
                      long.class
                  });

            // Parameter types long then int, the same order as the Long and Integer the
            // changePriority stub builds. Reversing them would look up a changePriority(int, long)
            // signature.
            $method_changePriority_4 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("changePriority", new Class[] {
                      long.class, int.class
                  });

            // The two-parameter cleanupCalendar overload; only the stub method that takes a String
            // and a List may pass this handle.
            $method_cleanupCalendar_5 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("cleanupCalendar", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), (class$java$util$List != null ? class$java$util$List
                      : (class$java$util$List = class$("java.util.List"))));

            // The one-parameter cleanupCalendar overload, taking just the List. It is a separate
            // Method object from the one above and has its own hash in the stub.
            $method_cleanupCalendar_6 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("cleanupCalendar", (class$java$util$List != null ? class$java$util$List
                      : (class$java$util$List = class$("java.util.List"))));

            // deleteAllMessages(String, Date), whose stub returns an int. The other overload, on
            // the next lookup, takes a HashMap and returns nothing.
            $method_deleteAllMessages_7 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("deleteAllMessages", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), (class$java$util$Date != null ? class$java$util$Date
                      : (class$java$util$Date = class$("java.util.Date"))));

            // The parameter type is HashMap itself, not Map or Object, and getMethod requires that
            // exact declared type on the server method.
            $method_deleteAllMessages_8 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("deleteAllMessages", (class$java$util$HashMap != null ? class$java$util$HashMap
                      : (class$java$util$HashMap = class$("java.util.HashMap"))));

            // Single String parameter; the cache is already filled by the earlier lookups, so no
            // class loading happens here.
            $method_deleteCalendar_9 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("deleteCalendar", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            $method_deleteDBMsgByHostName_10 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("deleteDBMsgByHostName", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // Two Date parameters followed by a String, in that order; the stub passes param1,
            // param2 and param3 the same way.
            $method_deleteDBMsgByHostNameAndTimestamp_11 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("deleteDBMsgByHostNameAndTimestamp", (class$java$util$Date != null ? class$java$util$Date
                      : (class$java$util$Date = class$("java.util.Date"))), 
                  (class$java$util$Date != null ? class$java$util$Date
                      : (class$java$util$Date = class$("java.util.Date"))),
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            $method_deleteDBMsgByIdentifier_12 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("deleteDBMsgByIdentifier", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // Written with an explicit Class array instead of separate arguments. getMethod is a
            // varargs method, so both forms produce the same lookup.
            $method_deleteDBMsgByJobId_13 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("deleteDBMsgByJobId", new Class[] {
                      long.class
                  });

            // First of the two deleteDBMsgByMessageId overloads, the one that takes a single
            // primitive long.
            $method_deleteDBMsgByMessageId_14 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("deleteDBMsgByMessageId", new Class[] {
                      long.class
                  });

            // An array type cannot be named like a plain class, so DatabaseMessagesDescriptor[] is
            // loaded through class$ with its JVM binary name, the "[L...;" form that Class.forName
            // accepts for arrays of objects.
            $method_deleteDBMsgByMessageId_15 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("deleteDBMsgByMessageId", ((array$Lcom$hp$ov$activator$util$DatabaseMessagesDescriptor != null )
                      ? array$Lcom$hp$ov$activator$util$DatabaseMessagesDescriptor
                      : (array$Lcom$hp$ov$activator$util$DatabaseMessagesDescriptor = class$("[Lcom.hp.ov.activator.util.DatabaseMessagesDescriptor;"
                    ))));

            $method_deleteDBMsgByModuleName_16 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("deleteDBMsgByModuleName", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // The same binary-name form, here for String[]. The loaded class is cached in
            // array$Ljava$lang$String and reused by every later lookup that has a String[]
            // parameter.
            $method_deleteLogFiles_17 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("deleteLogFiles", ((array$Ljava$lang$String != null )
                      ? array$Ljava$lang$String
                      : (array$Ljava$lang$String = class$("[Ljava.lang.String;"))));

            // Second deleteLogFiles overload, String[] followed by a Date; it reuses both the
            // String[] and Date caches.
            $method_deleteLogFiles_18 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("deleteLogFiles", ((array$Ljava$lang$String != null )
                      ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;"))), 
                  (class$java$util$Date != null ? class$java$util$Date
                      : (class$java$util$Date = class$("java.util.Date"))));

            // Mixes the cached Class for String with the literal long.class. Primitive classes
            // need no loading, which is why they have no cache field.
            $method_deleteMessage_19 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("deleteMessage", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), long.class);

            // deleteScheduledJob takes a primitive long id, looked up through an explicit Class
            // array.
            $method_deleteScheduledJob_20 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("deleteScheduledJob", new Class[] {
                      long.class
                  });

            $method_forceKillJob_21 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("forceKillJob", new Class[] {
                      long.class
                  });

            // No-argument lookup; no parameter caches are touched.
            $method_getAllClusterNodes_22 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getAllClusterNodes");

            $method_getAllNodesTimeStatus_23 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getAllNodesTimeStatus");

            $method_getAllNodesTimeStatusReport_24 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getAllNodesTimeStatusReport");

            // String, Calendar, then two primitive ints; the stub boxes both ints as Integer in
            // the same two positions.
            $method_getBusinessHourAfterDuration_25 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getBusinessHourAfterDuration", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$util$Calendar != null ? class$java$util$Calendar
                      : (class$java$util$Calendar = class$("java.util.Calendar"))),
                  int.class, int.class);

            $method_getCalendarNames_26 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getCalendarNames");

            // Single primitive long, matching getCasePacketForJob(long).
            $method_getCasePacketForJob_27 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getCasePacketForJob", new Class[] {
                      long.class
                  });

            $method_getComparatorDescriptor_28 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getComparatorDescriptor", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // getCounters with no parameters, the first of two overloads.
            $method_getCounters_29 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getCounters");

            // getCounters(HashSet, HashSet); the first HashSet reference fills the cache, and the
            // second reuses it.
            $method_getCounters_30 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getCounters", (class$java$util$HashSet != null ? class$java$util$HashSet
                      : (class$java$util$HashSet = class$("java.util.HashSet"))), 
                  (class$java$util$HashSet != null ? class$java$util$HashSet
                      : (class$java$util$HashSet = class$("java.util.HashSet"))));

            $method_getCurrentJobCount_31 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getCurrentJobCount");

            // Single String for getDBMsgAndTimestampByIdentifier.
            $method_getDBMsgAndTimestampByIdentifier_32 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getDBMsgAndTimestampByIdentifier", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            $method_getDBMsgByHostName_33 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getDBMsgByHostName", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            $method_getDBMsgByHostNameAndModName_34 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getDBMsgByHostNameAndModName", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))),
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // getDBMsgByIdentifier(String, long, int). The next lookup is the (String, String)
            // overload, and each handle must stay with the stub method that has the same
            // parameters.
            $method_getDBMsgByIdentifier_35 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getDBMsgByIdentifier", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  long.class, int.class);

            // The (String, String) overload of getDBMsgByIdentifier, told apart from the previous
            // one only by its parameter list.
            $method_getDBMsgByIdentifier_36 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getDBMsgByIdentifier", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            $method_getDBMsgByIdentifierAndModName_37 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getDBMsgByIdentifierAndModName", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))),
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // getDBMsgByJobId(long, long, int), all primitives, so the plain Class array literal
            // needs no cached classes.
            $method_getDBMsgByJobId_38 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getDBMsgByJobId", new Class[] {
                      long.class, long.class, int.class
                  });

            // getDBMsgByJobId(long, String), the second overload of that name.
            $method_getDBMsgByJobId_39 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getDBMsgByJobId", long.class, (class$java$lang$String != null
                      ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")
                    )));

            // getDBMsgByMessageId(long, long, int); its stub returns one descriptor, not an array.
            $method_getDBMsgByMessageId_40 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getDBMsgByMessageId", new Class[] {
                      long.class, long.class, int.class
                  });

            // getDBMsgByMessageId(long, String), the second overload of that name.
            $method_getDBMsgByMessageId_41 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getDBMsgByMessageId", long.class, (class$java$lang$String != null
                      ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")
                    )));

            $method_getDBMsgByModuleName_42 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getDBMsgByModuleName", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // "[J" is the JVM binary name of long[], the array of primitive longs, so this matches
            // getDBMsgsByMessageId(long[], String) and not a method with a Long[] parameter.
            $method_getDBMsgsByMessageId_43 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getDBMsgsByMessageId", ((array$J != null )
                      ? array$J : (array$J = class$("[J"))), 
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            $method_getHostName_44 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getHostName");

            $method_getInternalSuspendStates_45 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getInternalSuspendStates");

            $method_getJobDefaultRole_46 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getJobDefaultRole", new Class[] {
                      long.class
                  });

            // getJobDescriptor(long, String), the shorter of the two overloads.
            $method_getJobDescriptor_47 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getJobDescriptor", long.class, (class$java$lang$String != null
                      ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")
                    )));

            // getJobDescriptor(long, String, String[]), which adds a String array to the overload
            // above.
            $method_getJobDescriptor_48 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getJobDescriptor", long.class, (class$java$lang$String != null
                      ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")
                    )), ((array$Ljava$lang$String != null )
                      ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;"))));

            $method_getJobKillRole_49 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getJobKillRole", new Class[] {
                      long.class
                  });

            $method_getJobRequestRole_50 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getJobRequestRole", long.class, (class$java$lang$String != null
                      ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")
                    )));

            $method_getJobStatistics_51 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getJobStatistics");

            $method_getJobStatus_52 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getJobStatus", new Class[] {
                      long.class
                  });

            $method_getJobTraceRole_53 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getJobTraceRole", new Class[] {
                      long.class
                  });

            $method_getLocalInterface_54 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getLocalInterface");

            // getLogFile(String, String).
            $method_getLogFile_55 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getLogFile", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // getLogFile(String, String, String), the overload with a third String.
            $method_getLogFile_56 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getLogFile", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))),
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            $method_getLogFileList_57 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getLogFileList", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            $method_getLogFilesInfo_58 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getLogFilesInfo", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            $method_getLogFilterList_59 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getLogFilterList", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            $method_getMaster_60 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getMaster", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            $method_getMessageCountForQueue_61 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getMessageCountForQueue", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // Five parameters, String, int, int, String, boolean, in the same order as the Object
            // array the getMessageQueue stub builds.
            $method_getMessageQueue_62 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getMessageQueue", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  int.class, int.class, (class$java$lang$String != null
                      ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), 
                  boolean.class);

            $method_getMessageQueueDetails_63 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getMessageQueueDetails", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            $method_getMessageQueues_64 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getMessageQueues");

            // HashMap followed by a primitive int for getMessages.
            $method_getMessages_65 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getMessages", (class$java$util$HashMap != null ? class$java$util$HashMap
                      : (class$java$util$HashMap = class$("java.util.HashMap"))), 
                  int.class);

            $method_getNAListDeviceId_66 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getNAListDeviceId", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))),
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // String then Calendar for getNextIncludedTime.
            $method_getNextIncludedTime_67 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getNextIncludedTime", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$util$Calendar != null ? class$java$util$Calendar
                      : (class$java$util$Calendar = class$("java.util.Calendar"))));

            $method_getNextProcessID_68 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getNextProcessID");

            $method_getPrimaryClusterNodes_69 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getPrimaryClusterNodes");

            // getQueue(String), the first of four getQueue overloads; the index suffixes 70 to 73
            // keep the four fields apart.
            $method_getQueue_70 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getQueue", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // getQueue(String, HashMap, int).
            $method_getQueue_71 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getQueue", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$util$HashMap != null ? class$java$util$HashMap
                      : (class$java$util$HashMap = class$("java.util.HashMap"))),
                  int.class);

            // getQueue(String, String[]).
            $method_getQueue_72 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getQueue", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  ((array$Ljava$lang$String != null )
                      ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;"))));

            // getQueue(String, String[], int, Comparators), the only getQueue overload that needs
            // the Comparators class.
            $method_getQueue_73 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getQueue", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  ((array$Ljava$lang$String != null )
                      ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;"))),
                  int.class, (class$com$hp$ov$activator$mwfm$comparator$Comparators != null ? class$com$hp$ov$activator$mwfm$comparator$Comparators
                      : (class$com$hp$ov$activator$mwfm$comparator$Comparators = class$("com.hp.ov.activator.mwfm.comparator.Comparators"))));

            // String and primitive boolean for getQueueCount.
            $method_getQueueCount_74 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getQueueCount", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  boolean.class);

            $method_getQueues_75 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getQueues");

            // getQueues(String[]), the array overload of the no-argument lookup above.
            $method_getQueues_76 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getQueues", ((array$Ljava$lang$String != null )
                      ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;"))));

            $method_getRequestQueueDetails_77 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getRequestQueueDetails", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // getRequestQueueDetails(String, HashMap), the second overload of that name.
            $method_getRequestQueueDetails_78 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getRequestQueueDetails", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$util$HashMap != null ? class$java$util$HashMap
                      : (class$java$util$HashMap = class$("java.util.HashMap"))));

            $method_getRunningJob_79 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getRunningJob", new Class[] {
                      long.class
                  });

            // getRunningJob(long, String[]), the overload with a String array after the id.
            $method_getRunningJob_80 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getRunningJob", long.class, ((array$Ljava$lang$String != null )
                      ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;"))));

            // A single primitive boolean, passed to getMethod directly and not inside a Class
            // array.
            $method_getRunningJobCount_81 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getRunningJobCount", boolean.class);

            // getRunningJobs with no parameters, the first of six overloads whose handles carry
            // suffixes 82 to 87.
            $method_getRunningJobs_82 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getRunningJobs");

            // getRunningJobs(int, Comparators).
            $method_getRunningJobs_83 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getRunningJobs", int.class, (class$com$hp$ov$activator$mwfm$comparator$Comparators != null
                      ? class$com$hp$ov$activator$mwfm$comparator$Comparators
                      : (class$com$hp$ov$activator$mwfm$comparator$Comparators = class$("com.hp.ov.activator.mwfm.comparator.Comparators")
                    )));

            // getRunningJobs(String, String[]).
            $method_getRunningJobs_84 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getRunningJobs", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  ((array$Ljava$lang$String != null )
                      ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;"))));

            // getRunningJobs(HashMap, int).
            $method_getRunningJobs_85 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getRunningJobs", (class$java$util$HashMap != null ? class$java$util$HashMap
                      : (class$java$util$HashMap = class$("java.util.HashMap"))), 
                  int.class);

            // getRunningJobs(String[]).
            $method_getRunningJobs_86 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getRunningJobs", ((array$Ljava$lang$String != null )
                      ? array$Ljava$lang$String
                      : (array$Ljava$lang$String = class$("[Ljava.lang.String;"))));

            // getRunningJobs(String[], int, Comparators), the longest of the six overloads.
            $method_getRunningJobs_87 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getRunningJobs", ((array$Ljava$lang$String != null )
                      ? array$Ljava$lang$String
                      : (array$Ljava$lang$String = class$("[Ljava.lang.String;"))),
                  int.class, (class$com$hp$ov$activator$mwfm$comparator$Comparators != null ? class$com$hp$ov$activator$mwfm$comparator$Comparators
                      : (class$com$hp$ov$activator$mwfm$comparator$Comparators = class$("com.hp.ov.activator.mwfm.comparator.Comparators"))));

            $method_getScheduledJobCount_88 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getScheduledJobCount");

            $method_getScheduledJobDescriptor_89 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getScheduledJobDescriptor", new Class[] {
                      long.class
                  });

            // getScheduledJobs(String, String).
            $method_getScheduledJobs_90 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getScheduledJobs", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // getScheduledJobs(String, String, int).
            $method_getScheduledJobs_91 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getScheduledJobs", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))),
                  int.class);

            // getScheduledJobs(HashMap, int), the map-based overload.
            $method_getScheduledJobs_92 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getScheduledJobs", (class$java$util$HashMap != null ? class$java$util$HashMap
                      : (class$java$util$HashMap = class$("java.util.HashMap"))), 
                  int.class);

            $method_getScheduledJobsForService_93 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getScheduledJobsForService", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            $method_getStandbyClusterNodes_94 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getStandbyClusterNodes");

            $method_getStatus_95 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getStatus");

            // Single String for getSystemTimeOnHost, whose stub returns a primitive long.
            $method_getSystemTimeOnHost_96 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getSystemTimeOnHost", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            $method_getUMM_97 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getUMM");

            $method_getUseSorting_98 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getUseSorting");

            $method_getValidRoles_99 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getValidRoles");

            $method_getVersion_100 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getVersion");

            $method_getWorkflowInfo_101 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getWorkflowInfo", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            $method_getWorkflows_102 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getWorkflows");

            $method_isAdmin_103 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("isAdmin");

            $method_isAuditEnabled_104 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("isAuditEnabled", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            $method_isConfiguredForAutoVirtualIPTakeover_105 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("isConfiguredForAutoVirtualIPTakeover", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            $method_isInRole_106 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("isInRole", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // isInRoles takes a String[]; the array class comes from the shared String[] cache.
            $method_isInRoles_107 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("isInRoles", ((array$Ljava$lang$String != null )
                      ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;"))));

            $method_isScheduleModuleConfigured_108 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("isScheduleModuleConfigured");

            $method_isThereAnyTimeDifferenceBetweenNodes_109 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("isThereAnyTimeDifferenceBetweenNodes");

            $method_isTimeInBusinessHour_110 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("isTimeInBusinessHour", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$util$Calendar != null ? class$java$util$Calendar
                      : (class$java$util$Calendar = class$("java.util.Calendar"))));

            // jobRunsWhere takes a primitive long id.
            $method_jobRunsWhere_111 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("jobRunsWhere", new Class[] {
                      long.class
                  });

            $method_killJob_112 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("killJob", new Class[] {
                      long.class
                  });

            $method_listMessageQueues_113 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("listMessageQueues");

            $method_listQueues_114 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("listQueues");

            $method_listQueues_115 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("listQueues", (class$java$util$HashMap != null ? class$java$util$HashMap
                      : (class$java$util$HashMap = class$("java.util.HashMap"))));

            $method_loadWorkflows_116 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("loadWorkflows");
            // The condition is wrapped in parentheses, unlike the lines around it, but the lookup
            // is the same: a cached String class for lock(String).
            $method_lock_117 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod(
                      "lock",
                      (class$java$lang$String != null) ? class$java$lang$String
                              : (class$java$lang$String = class$("java.lang.String")));

            $method_lockAllNodes_118 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("lockAllNodes");

            $method_makePrimarySite_119 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("makePrimarySite", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // A primitive long followed by ScheduleInfo, whose class is loaded on first use
            // through class$.
            $method_modifyScheduledJob_120 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("modifyScheduledJob", long.class, (class$com$hp$ov$activator$mwfm$ScheduleInfo != null ? class$com$hp$ov$activator$mwfm$ScheduleInfo
                      : (class$com$hp$ov$activator$mwfm$ScheduleInfo = class$("com.hp.ov.activator.mwfm.ScheduleInfo"))));

            // Four String parameters for moveVirtualIP, in the order serviceName, fromHost,
            // toHost, ipAddress used by the stub.
            $method_moveVirtualIP_121 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("moveVirtualIP", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))),
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))),
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            $method_ping_122 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("ping");

            // refresh(String, boolean); the stub boxes the boolean as a Boolean.
            $method_refresh_123 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("refresh", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  boolean.class);

            $method_reloadConfiguration_124 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("reloadConfiguration");

            $method_resetJobStatistics_125 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("resetJobStatistics");

            $method_resumeAllNodes_126 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("resumeAllNodes");

            $method_resumeNode_127 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("resumeNode", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            $method_retrieveBusinessCalendar_128 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("retrieveBusinessCalendar", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$util$List != null ? class$java$util$List
                      : (class$java$util$List = class$("java.util.List"))));

            // retrieveServices with no parameters, the first of two overloads.
            $method_retrieveServices_129 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("retrieveServices");

            // retrieveServices(int), the overload with a primitive int.
            $method_retrieveServices_130 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("retrieveServices", new Class[] {
                      int.class
                  });

            // The six-parameter sendCasePacket: String, long, long, HashMap, boolean, boolean.
            $method_sendCasePacket_131 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("sendCasePacket", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  long.class, long.class, (class$java$util$HashMap != null ? class$java$util$HashMap
                      : (class$java$util$HashMap = class$("java.util.HashMap"))), 
                  boolean.class, boolean.class);

            // The three-parameter sendCasePacket: String, long, HashMap. It is a separate handle
            // with a separate hash from the six-parameter one.
            $method_sendCasePacket_132 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("sendCasePacket", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  long.class, (class$java$util$HashMap != null ? class$java$util$HashMap
                      : (class$java$util$HashMap = class$("java.util.HashMap"))));

            // EventDescriptor is not in the import list; the lookup needs only its name, which
            // class$ resolves during initialization.
            $method_sendModuleEvent_133 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("sendModuleEvent", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))),
                  (class$com$hp$ov$activator$mwfm$engine$object$EventDescriptor != null ? class$com$hp$ov$activator$mwfm$engine$object$EventDescriptor
                      : (class$com$hp$ov$activator$mwfm$engine$object$EventDescriptor = class$("com.hp.ov.activator.mwfm.engine.object.EventDescriptor"))));

            // Two Strings and a boolean for setComparator.
            $method_setComparator_134 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("setComparator", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))),
                  boolean.class);

            $method_setJobDefaultRole_135 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("setJobDefaultRole", long.class, (class$java$lang$String != null
                      ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")
                    )));

            $method_setJobKillRole_136 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("setJobKillRole", long.class, (class$java$lang$String != null
                      ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")
                    )));

            // setJobRequestRole takes a long and two Strings, one more String than the other role
            // setters.
            $method_setJobRequestRole_137 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("setJobRequestRole", long.class, (class$java$lang$String != null
                      ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")
                    )), (class$java$lang$String != null
                      ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")
                    )));

            $method_setJobTraceRole_138 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("setJobTraceRole", long.class, (class$java$lang$String != null
                      ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")
                    )));

            // A single primitive boolean, passed in a Class array.
            $method_setUseSorting_139 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("setUseSorting", new Class[] {
                      boolean.class
                  });

            // startAndWaitForJob(String).
            $method_startAndWaitForJob_140 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("startAndWaitForJob", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // startAndWaitForJob(String, HashMap).
            $method_startAndWaitForJob_141 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("startAndWaitForJob", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$util$HashMap != null ? class$java$util$HashMap
                      : (class$java$util$HashMap = class$("java.util.HashMap"))));

            // startJob(String), the shortest of the six startJob overloads.
            $method_startJob_142 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("startJob", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // startJob(String, HashMap).
            $method_startJob_143 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("startJob", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$util$HashMap != null ? class$java$util$HashMap
                      : (class$java$util$HashMap = class$("java.util.HashMap"))));

            // startJob(String, HashMap, ScheduleInfo).
            $method_startJob_144 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("startJob", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$util$HashMap != null ? class$java$util$HashMap
                      : (class$java$util$HashMap = class$("java.util.HashMap"))),
                  (class$com$hp$ov$activator$mwfm$ScheduleInfo != null ? class$com$hp$ov$activator$mwfm$ScheduleInfo
                      : (class$com$hp$ov$activator$mwfm$ScheduleInfo = class$("com.hp.ov.activator.mwfm.ScheduleInfo"))));

            // startJob(String, HashMap, ScheduleInfo, long, String).
            $method_startJob_145 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("startJob", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$util$HashMap != null ? class$java$util$HashMap
                      : (class$java$util$HashMap = class$("java.util.HashMap"))),
                  (class$com$hp$ov$activator$mwfm$ScheduleInfo != null ? class$com$hp$ov$activator$mwfm$ScheduleInfo
                      : (class$com$hp$ov$activator$mwfm$ScheduleInfo = class$("com.hp.ov.activator.mwfm.ScheduleInfo"))), 
                  long.class, (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // startJob(String, HashMap, String, long, String, boolean); a String, not a
            // ScheduleInfo, sits in the third position.
            $method_startJob_146 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("startJob", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$util$HashMap != null ? class$java$util$HashMap
                      : (class$java$util$HashMap = class$("java.util.HashMap"))),
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  long.class, (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  boolean.class);

            // startJob(String, HashMap, String, long, String, boolean, boolean), the same as the
            // lookup above plus a trailing boolean.
            $method_startJob_147 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("startJob", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$util$HashMap != null ? class$java$util$HashMap
                      : (class$java$util$HashMap = class$("java.util.HashMap"))),
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  long.class, (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  boolean.class, boolean.class);

            $method_suspendAllNodes_148 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("suspendAllNodes");

            $method_suspendNode_149 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("suspendNode", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            $method_testLoadWorkflows_150 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("testLoadWorkflows");

            $method_unlock_151 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod(
                      "unlock",
                      (class$java$lang$String != null) ? class$java$lang$String
                              : (class$java$lang$String = class$("java.lang.String")));

            $method_unlockAllNodes_152 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("unlockAllNodes");

            // The single parameter type is CalendarData, loaded through class$ on first use.
            $method_updateBusinessCalendar_153 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("updateBusinessCalendar", (class$com$hp$ov$activator$util$businesscalendar$CalendarData != null ? class$com$hp$ov$activator$util$businesscalendar$CalendarData
                      : (class$com$hp$ov$activator$util$businesscalendar$CalendarData = class$("com.hp.ov.activator.util.businesscalendar.CalendarData"))));

            // java.lang.Exception is a declared parameter type here. getMethod compares types
            // exactly, so the server method must declare Exception in that position and not a
            // subclass.
            $method_wakeUpJob_154 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("wakeUpJob", long.class, (class$java$lang$String != null
                      ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")
                    )), boolean.class, (class$java$lang$Exception != null ? class$java$lang$Exception
                      : (class$java$lang$Exception = class$("java.lang.Exception"))));

            // Last lookup in the block; after it, every Method field has been assigned.
            $method_writeAuditRecord_155 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("writeAuditRecord", (class$com$hp$ov$activator$mwfm$component$AuditRecord != null ? class$com$hp$ov$activator$mwfm$component$AuditRecord
                      : (class$com$hp$ov$activator$mwfm$component$AuditRecord = class$("com.hp.ov.activator.mwfm.component.AuditRecord"))));
        }
        catch (NoSuchMethodException ex) {
            // A NoSuchMethodException from any lookup becomes NoSuchMethodError. Because it is an
            // Error, it leaves the static initializer as it is, and any later use of this class
            // then fails with NoClassDefFoundError.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    // Hands the RemoteRef to RemoteStub, which keeps it in the protected ref field; every method
    // below sends its call through that reference.
    public WFManagerImp_Stub(RemoteRef ref) {
        super(ref);
    }

    public void asyncDbLoadWorkflows() throws WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFNotAuthorizedException, RemoteException {
        try {
            // A null argument array stands for an operation with no parameters. The long is the
            // operation hash that RemoteRef.invoke takes alongside the Method; it belongs to this
            // exact signature and changes only together with the method field.
            Object $result = ref.invoke(this, $method_asyncDbLoadWorkflows_0, null, -385538755212451846L);
            // The remote operation returns nothing, so completing the call without an exception is
            // the whole result.
            return;
        } catch (RuntimeException e) {
            // Unchecked exceptions, whether sent back from the server or raised locally during the
            // call, leave unwrapped. This clause has to stay ahead of the final catch of
            // Exception, which would otherwise wrap them.
            throw e;
        } catch (RemoteException e) {
            // Communication failures and other RemoteExceptions reach the caller as they are.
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
            // Any checked exception the method does not declare ends up here. It is wrapped in
            // UnexpectedException, itself a RemoteException, with the original kept as the cause.
            // Errors are not Exceptions, so they pass through none of these clauses.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // Same forwarding pattern with two String arguments; the result comes back as a Boolean and is
    // returned as a primitive.
    public boolean becomeMasterNode(String param1, String param2) throws WFConnectivityException, WFIllegalStateChangeException, WFMasterSlaveException, WFNotAuthorizedException, RemoteException {
        try {
            // The two Strings are placed in the order of the lookup's parameter types, String then
            // String, so swapping param1 and param2 here would silently swap their meaning on the
            // server.
            Object $result = ref.invoke(this, $method_becomeMasterNode_1, new Object[]{param1, param2}, -6334314401891648300L);
            // The cast sits inside the try, so a ClassCastException from a reply of another type
            // leaves through the RuntimeException clause unwrapped.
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

    // becomeSlave forwards three Strings and returns nothing; it declares WFMasterSlaveException
    // but, unlike becomeMasterNode, not WFIllegalStateChangeException.
    public void becomeSlave(String param1, String param2, String param3) throws WFConnectivityException, WFMasterSlaveException, WFNotAuthorizedException, RemoteException {
        try {
            // Three arguments in declaration order, matching the three String parameter types of
            // $method_becomeSlave_2.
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

    // Returns the server's Boolean unboxed; five workflow exceptions are passed through, each in
    // its own clause.
    public boolean canKillJob(long param1) throws WFConnectivityException, WFDBException, WFNoSuchJobException, WFNotAuthorizedException, WFSuspendedException, RemoteException {
        try {
            // The primitive id is boxed because the argument array holds only objects; for id 7
            // the array is {Long 7}.
            Object $result = ref.invoke(this, $method_canKillJob_3, new Object[]{new Long(param1)}, 7862741944943576858L);
            // A null reply would make booleanValue throw NullPointerException, which also leaves
            // through the RuntimeException clause.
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

    // Declares ten workflow exceptions besides RemoteException; each has its own rethrow clause,
    // so the caller sees the server's exception type unchanged.
    public void changePriority(long param1, int param2) throws WFAlreadyKilledException, WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFInvalidPriorityException, WFNoSuchJobException, WFNotAuthorizedException, WFPriorityChangeInProgressException, WFSuspendedException, WFWorkflowException, RemoteException {
        try {
            // Both primitives are boxed in parameter order: changePriority(42, 3) sends {Long 42,
            // Integer 3}, which matches the long, int types of the lookup.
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

    // Helper for the cache fields in the static block: it turns a class name, or an array binary
    // name such as "[J", into a Class object.
    static java.lang.Class class$(java.lang.String name) {
        try {
            // Class.forName(String) resolves through the class loader that defined this stub class
            // and initializes the class it loads.
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            // Only the message of the ClassNotFoundException is carried over, not the exception as
            // a cause. Being an Error, it is not caught by the static block's
            // NoSuchMethodException handler, so it too aborts initialization.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // The two-parameter cleanupCalendar overload; it must pass $method_cleanupCalendar_5 and never
    // the handle of the one-parameter overload.
    public void cleanupCalendar(String param1, List param2) throws WFBusinessCalendarException, WFConnectivityException, WFDBException, WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException, WFSuspendedException, RemoteException {
        try {
            // The String and the List go into a two-element array in declaration order.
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

    // The parameter is named param2 but is the only argument. It is sent as a one-element array
    // and paired with $method_cleanupCalendar_6, the one-parameter overload.
    public void cleanupCalendar(List param2) throws WFBusinessCalendarException, WFConnectivityException, WFDBException, WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException, WFSuspendedException, RemoteException {
        try {
            // The hash differs from the two-parameter overload's, because each overload is its own
            // remote operation.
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

    // Returns the int the server sends back, which arrives boxed as an Integer.
    public int deleteAllMessages(String param1, Date param2) throws WFConnectivityException, WFDBException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_deleteAllMessages_7, new Object[]{param1, param2}, -5280915973567787753L);
            // Unboxing a null reply would throw NullPointerException, which passes through
            // unwrapped.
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

    // The HashMap overload declares two more exceptions than the (String, Date) one,
    // WFNoSuchMessageException and WFNotAuthorizedException, and returns nothing.
    public void deleteAllMessages(HashMap param2) throws WFConnectivityException, WFDBException, WFNoSuchMessageException, WFNotAuthorizedException, RemoteException {
        try {
            // The map is a single element of the argument array, paired with handle _8.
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

    // Forwards one calendar name; seven workflow exceptions are rethrown unchanged, and any other
    // checked exception is wrapped.
    public void deleteCalendar(String param1) throws WFBusinessCalendarException, WFConnectivityException, WFDBException, WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException, WFSuspendedException, RemoteException {
        try {
            // One-element array for the single String, paired with the deleteCalendar hash.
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

    // Returns the server's int reply; only the connectivity and database exceptions are declared
    // besides RemoteException.
    public int deleteDBMsgByHostName(String param1) throws WFConnectivityException, WFDBException, RemoteException {
        try {
            // Single String argument, followed by the hash for deleteDBMsgByHostName(String).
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

    // Takes two Dates and a String, in the same order as the lookup's parameter types.
    public int deleteDBMsgByHostNameAndTimestamp(java.util.Date param1, java.util.Date param2, String param3) throws WFConnectivityException, WFDBException, RemoteException {
        try {
            // For example (d1, d2, "h") becomes {d1, d2, "h"}; no boxing is needed because all
            // three are already objects.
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

    // Same shape as deleteDBMsgByHostName, with a String identifier argument.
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

    // Deletes by a primitive job id and returns the server's int reply.
    public int deleteDBMsgByJobId(long param1) throws WFConnectivityException, WFDBException, RemoteException {
        try {
            // The id is boxed: deleteDBMsgByJobId(12) sends {Long 12}.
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

    // The single-long overload of deleteDBMsgByMessageId, paired with handle _14.
    public int deleteDBMsgByMessageId(long param1) throws WFConnectivityException, WFDBException, RemoteException {
        try {
            // The message id travels as a Long, for example {Long 5} for id 5.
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

    // The array overload of deleteDBMsgByMessageId, paired with handle _15.
    public int deleteDBMsgByMessageId(com.hp.ov.activator.util.DatabaseMessagesDescriptor[] param1) throws WFConnectivityException, WFDBException, RemoteException {
        try {
            // The whole array is one element of the argument array, not spread out: three
            // descriptors give {descriptorArray}, of length 1, matching the single array parameter
            // of the lookup.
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

    // Same shape as the other single-String deletions, with the module name as argument.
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

    // Returns the server's String reply; WFLogException is the only declared workflow exception.
    public String deleteLogFiles(String[] param1) throws WFLogException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_deleteLogFiles_17, new Object[]{param1}, -5517410195148971765L);
            // A String cast accepts null, so a null reply comes back as null.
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

    // The overload that adds a Date after the file-name array.
    public String deleteLogFiles(String[] param1, java.util.Date param2) throws WFLogException, RemoteException {
        try {
            // Two elements, the String array and the Date, in the lookup's order.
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

    // Takes a String and a primitive long; four workflow exceptions are passed through.
    public void deleteMessage(String param1, long param2) throws WFConnectivityException, WFDBException, WFNoSuchMessageException, WFNotAuthorizedException, RemoteException {
        try {
            // For example deleteMessage("q", 5) sends {"q", Long 5}.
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

    // Declares eight workflow exceptions, more than most stubs, including WFMasterSlaveException
    // and WFLockedException.
    public void deleteScheduledJob(long param1) throws WFConnectivityException, WFDBException, WFLockedException, WFMasterSlaveException, WFModuleNotDefinedException, WFNoSuchJobException, WFNotAuthorizedException, WFSuspendedException, RemoteException {
        try {
            // The scheduled job id is boxed into a Long.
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

    // Forwards a job id and returns nothing; it declares no WFAlreadyKilledException, unlike
    // killJob.
    public void forceKillJob(long param1) throws WFConnectivityException, WFDBException, WFNoSuchJobException, WFNotAuthorizedException, WFSuspendedException, RemoteException {
        try {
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

    // Declares only RemoteException, so any checked exception sent back by the server is wrapped
    // in UnexpectedException.
    public java.util.Vector getAllClusterNodes() throws RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getAllClusterNodes_22, null, 5709797673200467374L);
            // Returns a raw Vector with whatever element types the server sends.
            return ((java.util.Vector) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // No arguments; six workflow exceptions pass through.
    public CheckTimeResponseDescriptor getAllNodesTimeStatus() throws WFConnectivityException, WFDBException, WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException, WFSuspendedException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getAllNodesTimeStatus_23, null, 9162666727002165747L);
            // Cast with a fully qualified name; it is the same type as the imported
            // CheckTimeResponseDescriptor.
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

    // Same exceptions as getAllNodesTimeStatus, but the reply is a String.
    public String getAllNodesTimeStatusReport() throws WFConnectivityException, WFDBException, WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException, WFSuspendedException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getAllNodesTimeStatusReport_24, null, -6423783669204048956L);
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

    
    // Forwards a calendar name, a Calendar and two ints, and returns the Calendar the server sends
    // back.
    public Calendar getBusinessHourAfterDuration(String $param_String_1, Calendar $param_Calendar_2, int $param_int_3, int $param_int_4)
	throws WFBusinessCalendarException, WFConnectivityException, WFDBException,
	       WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException,
	       WFSuspendedException, RemoteException
    {
	try {
	    // The ints are boxed in place: (name, cal, 2, 30) becomes {name, cal, Integer 2, Integer
	    // 30}, matching the String, Calendar, int, int lookup.
	    Object $result = ref.invoke(this,
					$method_getBusinessHourAfterDuration_25,
					new Object[] {
					    $param_String_1,
					    $param_Calendar_2,
					    new Integer($param_int_3),
					    new Integer($param_int_4)
					},
					645495788226075156L);
					
	    // A null reply passes the cast and is returned as null.
	    return (Calendar) $result;
	    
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
    
    // No arguments; the reply is returned as a raw List.
    public List getCalendarNames()
	throws WFBusinessCalendarException, WFConnectivityException, WFDBException,
	       WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException,
	       WFSuspendedException, RemoteException
    {
	try {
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
    
    // Forwards a job id and returns the CasePacket from the server.
    public CasePacket getCasePacketForJob(long $param_long_1)
	throws WFConnectivityException, WFDBException, WFNoSuchJobException,
	       WFNotAuthorizedException, RemoteException
    {
	try {
	    // The id is wrapped in a one-element array: {Long id}.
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
    
    // Declares only ComparatorException besides RemoteException.
    public ComparatorDescriptor getComparatorDescriptor(String $param_String_1)
	throws ComparatorException, RemoteException
    {
	// One String argument in a one-element array.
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
    
    // The no-argument getCounters overload, paired with handle _29.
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
    
    // The two-set overload of getCounters, paired with handle _30.
    public CounterDescriptor getCounters(HashSet $param_HashSet_1, HashSet $param_HashSet_2)
	throws RemoteException
    {
	try {
	    // The two sets are sent in parameter order; no boxing is needed.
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
    
    // No arguments; the reply is cast to CountResponseDescriptor.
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
    
    // Returns an array of descriptors; the cast to DatabaseMessagesDescriptor[] needs the server's
    // reply to be exactly that array type or a subtype array.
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
    
    // Declares IOException and ClassNotFoundException in place of a separate RemoteException
    // clause.
    public DatabaseMessagesDescriptor[] getDBMsgByHostName(String $param_String_1, String $param_String_2)
	throws WFConnectivityException, WFDBException, IOException,
	       ClassNotFoundException, RemoteException
    {
	try {
	    // Two Strings in the order of the lookup's String, String parameters.
	    Object $result = ref.invoke(this,
					$method_getDBMsgByHostName_33,
					new Object[] {
					    $param_String_1,
					    $param_String_2
					},
					7780095012821516647L);
					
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
    
    // Same exception handling as getDBMsgByHostName, with three String arguments.
    public DatabaseMessagesDescriptor[] getDBMsgByHostNameAndModName(String $param_String_1, String $param_String_2, String $param_String_3)
	throws WFConnectivityException, WFDBException, IOException,
	       ClassNotFoundException, RemoteException
    {
	try {
	    // Three Strings in the order of the lookup's three String parameters.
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
	    throw e;
	} catch (ClassNotFoundException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // Mixes a String with two primitives; unlike the (String, String) overload, it declares no
    // IOException or ClassNotFoundException.
    public DatabaseMessagesDescriptor[] getDBMsgByIdentifier(String $param_String_1, long $param_long_2, int $param_int_3)
	throws WFConnectivityException, WFDBException, RemoteException
    {
	try {
	    // For example ("id", 100, 10) becomes {"id", Long 100, Integer 10}.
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
    
    // The (String, String) overload; a RemoteException is rethrown through the IOException clause.
    public DatabaseMessagesDescriptor[] getDBMsgByIdentifier(String $param_String_1, String $param_String_2)
	throws WFConnectivityException, WFDBException, IOException,
	       ClassNotFoundException, RemoteException
    {
	try {
	    // Paired with handle _36, not _35.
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
    
    // Three Strings; declares IOException, so RemoteException is caught by that clause.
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
    
    // All three parameters are primitives and are boxed in order.
    public DatabaseMessagesDescriptor[] getDBMsgByJobId(long $param_long_1, long $param_long_2, int $param_int_3)
	throws WFConnectivityException, WFDBException, RemoteException
    {
	try {
	    // (1, 2, 3) becomes {Long 1, Long 2, Integer 3}, matching long, long, int.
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
    
    // The (long, String) overload; exceptions are handled as in getDBMsgByHostName.
    public DatabaseMessagesDescriptor[] getDBMsgByJobId(long $param_long_1, String $param_String_2)
	throws WFConnectivityException, WFDBException, IOException,
	       ClassNotFoundException, RemoteException
    {
	try {
	    // The long is boxed and the String is passed as it is.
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
    
    // Returns a single descriptor, not an array, unlike the getDBMsgByJobId overloads.
    public DatabaseMessagesDescriptor getDBMsgByMessageId(long $param_long_1, long $param_long_2, int $param_int_3)
	throws WFConnectivityException, WFDBException, RemoteException
    {
	try {
	    // Three primitives boxed as Long, Long, Integer.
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
    
    // The (long, String) overload returning a single descriptor.
    public DatabaseMessagesDescriptor getDBMsgByMessageId(long $param_long_1, String $param_String_2)
	throws WFConnectivityException, WFDBException, IOException,
	       ClassNotFoundException, RemoteException
    {
	try {
	    // Paired with handle _41.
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
    
    // Two Strings; IOException covers RemoteException.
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
    
    // Takes a primitive long array and a String.
    public DatabaseMessagesDescriptor[] getDBMsgsByMessageId(long[] $param_arrayOf_long_1, String $param_String_2)
	throws WFConnectivityException, WFDBException, IOException,
	       ClassNotFoundException, RemoteException
    {
	try {
	    // The long[] is not boxed element by element; the array object itself is one element of
	    // the argument array, so {new long[]{5, 9}, "x"} has length 2.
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
    
    // No arguments; returns the server's String.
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
    
    // No arguments; only RemoteException is declared.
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
    
    // Returns the role name String for a job id; four workflow exceptions pass through.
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
    
    // The shorter getJobDescriptor overload, paired with handle _47.
    public JobRequestDescriptor getJobDescriptor(long $param_long_1, String $param_String_2)
	throws WFConnectivityException, WFDBException, WFNoSuchJobException,
	       WFNoSuchQueueException, WFNotAuthorizedException, RemoteException
    {
	try {
	    // A boxed id and a String, two elements.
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
    
    // The overload that adds a String array, paired with handle _48.
    public JobRequestDescriptor getJobDescriptor(long $param_long_1, String $param_String_2, String[] $param_arrayOf_String_3)
	throws WFConnectivityException, WFDBException, WFNoSuchJobException,
	       WFNoSuchQueueException, WFNotAuthorizedException, RemoteException
    {
	try {
	    // Three elements: Long, String, and the String[] as one element.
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
    
    // Same pattern as getJobDefaultRole, with its own handle and hash.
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
    
    // Takes an id and a queue-name String; WFNoSuchQueueException is declared in addition to the
    // job exceptions.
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
    
    // No arguments; the reply is cast to JobStatisticsResponseDescriptor.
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


    // Laid out differently from the methods above: the reply is stored in a local and cast after
    // the try, with the same exception sorting.
    public String getJobStatus(long jobId)
        throws WFConnectivityException,
		       WFDBException,
		       WFNoSuchJobException,
		       WFNotAuthorizedException,
		       RemoteException
	{
		// Declared without a value; every catch clause below throws, so the compiler treats object
		// as definitely assigned after the try.
		Object object;
		try {
			// The job id is boxed into a one-element array.
			object = ref.invoke(this,
								$method_getJobStatus_52,
								new Object[] {
									new Long(jobId)
								},
								5301423837462267091L);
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
		// The cast sits outside the try, so a ClassCastException here is never seen by the clauses
		// above; it propagates unwrapped, which has the same effect as in the other style.
		return (String)object;
	}

    // Same structure as getJobStatus, with the trace-role handle and hash.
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

    // No arguments; whatever object the server returns is cast to WFManager.
    public WFManager getLocalInterface()
        throws RemoteException
	{
		Object object;
		try {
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
		// A reply of another type fails this cast with ClassCastException outside the try.
		return (WFManager)object;
	}

	/*******************************************************************
	| getLogFile method : fetch the log file through the remote manager
	********************************************************************/
    public String getLogFile(String directory, String logFile)
        throws WFLogException, RemoteException
	{
		Object object;
		try {
			// The directory and file name go in as two elements, matching getLogFile(String,
			// String).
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

    // The three-String overload, paired with handle _56.
    public String getLogFile(String directory, String logFile, String filter)
        throws WFLogException, RemoteException
	{
		Object object;
		try {
			// The filter is the third element, after the directory and file name.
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

    // Returns the server's String array for one directory argument.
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

	// Same pattern as getLogFileList, returning LogFileInfo[].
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

	// Same pattern again, returning LogFileFilterInfo[].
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

    // Forwards a module name and returns the server's String; WFModuleNotDefinedException passes
    // through.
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

    // Returns the server's Integer as a primitive int.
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
		// The unboxing sits outside the try, so a null reply throws NullPointerException directly.
		return ((Integer)object).intValue();
	}

    // Five parameters go out in lookup order; three of them are primitives that need boxing.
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
			// For example ("q", 0, 25, "f", true) becomes {"q", Integer 0, Integer 25, "f",
			// Boolean TRUE}.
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

    // One queue name in, QueueDetailsDescriptor out; WFNoSuchQueueException passes through.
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

    // No arguments; returns an array of MessageQueueDescriptor.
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

    // Sends the criteria map and a boxed int.
    public MessageDescriptor[] getMessages(HashMap criteria, int max)
        throws WFConnectivityException,
		       WFDBException,
		       RemoteException
	{
		Object object;
		try {
			// Two elements: the HashMap and Integer max.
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

    // Declares NAException from another package alongside WFModuleNotDefinedException.
    public List getNAListDeviceId(String moduleName, String naName, String listName)
    	throws WFModuleNotDefinedException,
    		   NAException,
    		   RemoteException
	{
		Object object;
		try {
			// Three Strings in declaration order.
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

	// Forwards a calendar name and a Calendar; seven workflow exceptions pass through.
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
			object = ref.invoke(this,
				$method_getNextIncludedTime_67,
								new Object[] {
									calendarName, time
								},
								-4614072940090433344L);
		}
		catch (RuntimeException runtimeexception)
		{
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

    // Returns the server's Long as a primitive long.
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
		// A null reply would throw NullPointerException on unboxing, outside the try.
		return ((Long)object).longValue();
	}

    // No arguments; returns a raw Vector.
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

    // The one-argument getQueue; WFNoSuchQueueException is its only workflow exception.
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

    // The overload with criteria and a limit; it also declares WFQueryException.
    public QueueResponseDescriptor getQueue(String queueName, HashMap criteria, int max)
        throws WFNoSuchQueueException,
		       WFQueryException,
		       RemoteException
	{
		Object object;
		try {
			// For example ("q", map, 50) becomes {"q", map, Integer 50}.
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

    // The overload with a column-name array, paired with handle _72.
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

    // The four-argument overload, paired with handle _73.
    public QueueResponseDescriptor getQueue(String queueName,
											String[] columns, 
											int max, 
											Comparators comparators)
        throws WFNoSuchQueueException, RemoteException
	{
		Object object;
		try {
			// Four elements: String, String[], Integer, Comparators.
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

    // Sends a queue name and a boxed boolean, and returns a count descriptor.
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

	
    // The no-argument getQueues, paired with handle _75.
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

    // The column-array overload, paired with handle _76.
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

	// One queue name; only RemoteException is declared.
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


    // The overload with criteria adds WFQueryException.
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

    // Forwards a boxed job id; four workflow exceptions pass through.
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

    // Adds a column array after the id, paired with handle _80.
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

	// Sends a single boxed Boolean.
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

    // The no-argument getRunningJobs, paired with handle _82.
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

    // Sends a boxed int and a Comparators object, paired with handle _83.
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

    // Sends a String and a String array, paired with handle _84.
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


     // Written with this.ref and a class-qualified field; both refer to the same reference and
     // handle as in the shorter style.
     public JobResponseDescriptor getRunningJobs(final HashMap map, final int value)
         throws WFQueryException, RemoteException
     {
         try
         {
             // The map and the boxed int go in as two elements, paired with handle _85.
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

     // The single-array overload, paired with handle _86.
     public JobResponseDescriptor getRunningJobs(final String[] values)
         throws RemoteException
     {
         try
         {
             // The String array is one element of the argument array.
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

     // Sends the array, a boxed int and Comparators, paired with handle _87.
     public JobResponseDescriptor getRunningJobs(final String[] values, final int page, final Comparators comparators)
         throws RemoteException
     {
         try
         {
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

     // No arguments; returns a count descriptor.
     public CountResponseDescriptor getScheduledJobCount()
         throws RemoteException
     {
         try
         {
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

     // Forwards a boxed job id; five workflow exceptions pass through.
     public ScheduledJobDescriptor getScheduledJobDescriptor(final long jobId)
         throws WFConnectivityException, WFDBException, WFModuleNotDefinedException, WFNoSuchJobException, WFNotAuthorizedException, RemoteException
     {
         try
         {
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

     // Two Strings, paired with handle _90.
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

     // Two Strings and a boxed int, paired with handle _91.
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

     // The map overload, which also declares WFQueryException.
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

     // Two Strings for getScheduledJobsForService.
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

     // No arguments; returns a raw Vector, and connectivity and database exceptions pass through.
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

     // No arguments; returns a StatusResponseDescriptor.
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

     // Sends a host name and returns a primitive long.
     public long getSystemTimeOnHost(final String host)
         throws WFConnectivityException, WFNotAuthorizedException, RemoteException
     {
         try
         {
             final Object result = this.ref.invoke(this, WFManagerImp_Stub.$method_getSystemTimeOnHost_96, new Object[]{host}, 7331328052635877843L);
             // The Long cast is unboxed automatically to the long return type, so a null reply
             // throws NullPointerException, which passes through the RuntimeException clause.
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

     // No arguments; the reply is cast to UserManagementManager.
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

     // Returns the server's Boolean as a primitive.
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

     // No arguments; returns the server's String array.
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

     // No arguments; returns the server's String.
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

     // One workflow name; WFNotAuthorizedException is the only workflow exception.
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

     // No arguments; returns an array of WorkflowDescriptor.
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

     // Returns the server's Boolean reply as a primitive.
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

     // One String argument, returned as a primitive boolean.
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

     // Declares WFNoSuchHostException as well as the connectivity and authorization exceptions.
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

     // One role name; a null Boolean reply would fail on unboxing.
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

     // The whole role array goes in as a single element.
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

     // No arguments; returns a primitive boolean.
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

     // No arguments; six workflow exceptions pass through.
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

     // Forwards a calendar name and a Calendar; the Boolean reply is unboxed.
     public boolean isTimeInBusinessHour(final String calendarName, final Calendar time)
         throws WFBusinessCalendarException, WFConnectivityException, WFDBException, WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException, WFSuspendedException, RemoteException
     {
         try
         {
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

     // Forwards a boxed job id and returns the server's String.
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

     // Returns nothing; the boxed id is sent, and the reply object is not read.
     public void killJob(final long jobId)
         throws WFAlreadyKilledException, WFConnectivityException, WFDBException, WFNoSuchJobException, WFNotAuthorizedException, WFSuspendedException, RemoteException
     {
         try
         {
             // Completing invoke without an exception is the whole result.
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

     // No arguments; returns the server's String array.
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

     // The no-argument listQueues, paired with handle _114.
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

     // The map overload, paired with handle _115, adds WFQueryException.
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

     // No arguments and no result; five workflow exceptions pass through.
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

    
    // methods from remote interfaces
    
    // implementation of lock(String)
    public boolean lock(java.lang.String machineName)
	throws com.hp.ov.activator.mwfm.component.WFConnectivityException, com.hp.ov.activator.mwfm.component.WFDBException, com.hp.ov.activator.mwfm.component.WFIllegalStateChangeException, com.hp.ov.activator.mwfm.component.WFNotAuthorizedException, java.rmi.RemoteException
    {
	try {
	    // One String in, Boolean out, unboxed on return.
	    Object $result = ref.invoke(this, $method_lock_117, new java.lang.Object[] {machineName}, -1882877195950802124L);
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
    
    // implementation of lockAllNodes()
    public com.hp.ov.activator.mwfm.ResponseDescriptor lockAllNodes()
	throws java.rmi.RemoteException
    {
	try {
	    // No arguments; the reply is cast to ResponseDescriptor.
	    Object $result = ref.invoke(this, $method_lockAllNodes_118, null, -9009382682662153545L);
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
	    // One server name in, a primitive boolean out.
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
	    // The schedule id is boxed into a Long; the method returns after invoke with no reply
	    // read.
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
	    // Four Strings in declaration order. WFIllegalOperationException is named with its full
	    // package, since it is not imported.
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
	    // A normal return means the round trip completed; any failure surfaces as a
	    // RemoteException or is wrapped as UnexpectedException.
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
	    // The String and a boxed Boolean, two elements.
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
	    // No arguments; returns a ResponseDescriptor.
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
	    // No arguments and no result.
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
	    // No arguments; returns a ResponseDescriptor.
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
	    // One machine name; the Boolean reply is unboxed.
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
	    // The calendar name and the date list are sent together; the reply is cast to
	    // CalendarData.
	    Object $result = ref.invoke(this, $method_retrieveBusinessCalendar_128, new java.lang.Object[] {calendarName,
													   scheduleDates}, 2595585840350722301L);
	    return ((com.hp.ov.activator.util.businesscalendar.CalendarData) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.component.WFBusinessCalendarException e) {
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
	    // The no-argument overload, paired with handle _129.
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
	    // The int is boxed, paired with handle _130.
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
	    // Six elements in lookup order, with both ids boxed as Long and both flags as Boolean.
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
	    // The declared return type is Object, so the reply is returned without any cast, null
	    // included.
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
	    // Three elements: String, boxed Long, HashMap.
	    Object $result = ref.invoke(this, $method_sendCasePacket_132, new java.lang.Object[] {queueName,
												 new java.lang.Long(junctionJobId),
												 casePacket}, 2536370012929554610L);
	    // Casting to Object changes nothing; the reply is returned as it came.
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
	    // Module name and event descriptor go in; the reply is cast back to EventDescriptor.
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
	    // Two Strings and a boxed Boolean; only ComparatorException passes through.
	    Object $result = ref.invoke(this, $method_setComparator_134, new java.lang.Object[] {moduleName,
											       comparator,
											       new java.lang.Boolean(debug)}, -5487108886905057197L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.ov.activator.mwfm.comparator.ComparatorException e) {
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
	    // A boxed id and a role String; eight workflow exceptions pass through.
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
	    // Same shape as setJobDefaultRole, with the kill-role handle.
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
	    // A boxed id, then the queue name, then the role, in lookup order.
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
	    // Same shape as setJobDefaultRole, with the trace-role handle.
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
	    // A single boxed Boolean.
	    Object $result = ref.invoke(this, $method_setUseSorting_139, new java.lang.Object[] {new java.lang.Boolean(sortEnabled)}, 8263127948582338010L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }



    // One String in, HashMap out; fourteen workflow exceptions pass through.
    public HashMap startAndWaitForJob(String $param_String_1)
    	throws WFConfigException, WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFJobNotStartedException, WFLockedException, WFMaxWorkListLengthException, WFNoSuchAttributeException, WFNotAuthorizedException, WFOfflineException, WFShutdownInProgressException, WFSuspendedException, WFUniqueWorkflowException, WFWorkflowException, RemoteException 
                                {
                try {
                	Object $result =
                        ref.invoke(
				this,
				$method_startAndWaitForJob_140,
				new java.lang.Object[] { $param_String_1 },
				-4675446122177551838L);
                	// The reply is cast to HashMap; a null reply is returned as null.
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


    // Adds a HashMap argument, paired with handle _141.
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


    // Returns the server's Long as a primitive long.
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
                	// A null reply would throw NullPointerException, which passes through the
                	// RuntimeException clause.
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


    // Adds a HashMap, paired with handle _143.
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


    // The overload with a ScheduleInfo declares scheduling and validation exceptions, not the
    // attribute ones.
    public long startJob(String $param_String_1, HashMap $param_HashMap_2, ScheduleInfo $param_ScheduleInfo_3)
    	throws WFConnectivityException, WFDBException, WFJobNotStartedException, WFLockedException, WFMasterSlaveException, WFModuleNotDefinedException, WFNotAuthorizedException, WFOfflineException, WFSchedulingException, WFShutdownInProgressException, WFSuspendedException, WFValidationException, WFWorkflowException, RemoteException 
                                {
                try {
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
                	// Five elements, with the long boxed in fourth position.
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


    // Six elements, with the long and the boolean boxed.
    public long startJob(String $param_String_1, HashMap $param_HashMap_2, String $param_String_3, long $param_long_4, String $param_String_5, boolean $param_boolean_6)
    	throws WFConfigException, WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFJobNotStartedException, WFLockedException, WFMaxWorkListLengthException, WFNoSuchAttributeException, WFNotAuthorizedException, WFOfflineException, WFShutdownInProgressException, WFSuspendedException, WFUniqueWorkflowException, WFWorkflowException, RemoteException 
                                {
                try {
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


    // Seven elements; the two trailing booleans are both boxed.
    public long startJob(String $param_String_1, HashMap $param_HashMap_2, String $param_String_3, long $param_long_4, String $param_String_5, boolean $param_boolean_6, boolean $param_boolean_7)
    	throws WFConfigException, WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFJobNotStartedException, WFLockedException, WFMaxWorkListLengthException, WFNoSuchAttributeException, WFNotAuthorizedException, WFOfflineException, WFShutdownInProgressException, WFSuspendedException, WFUniqueWorkflowException, WFWorkflowException, RemoteException 
                                {
                try {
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


    // No arguments; returns a ResponseDescriptor.
    public ResponseDescriptor suspendAllNodes()
    	throws RemoteException 
                                {
                try {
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


    // One String in, Boolean unboxed out.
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


    // No arguments; returns a raw Vector.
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


    // One String in, Boolean unboxed out.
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


    // No arguments; returns a ResponseDescriptor.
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


    public void updateBusinessCalendar(CalendarData $param_CalendarData_1)
    	throws WFBusinessCalendarException, WFConnectivityException, WFDBException, WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException, WFSuspendedException, RemoteException 
                                {
                try {
                	// The CalendarData is sent as the only element; the method returns nothing.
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


    public void wakeUpJob(long $param_long_1, String $param_String_2, boolean $param_boolean_3, java.lang.Exception $param_Exception_4)
    	throws WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFJobNotInQueueException, WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException, WFShutdownInProgressException, WFSuspendedException, WFTransactionException, RemoteException 
                                {
                try {
                	// The Exception argument is sent as an ordinary object, after the boxed Long
                	// and Boolean.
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
                	// The Boolean reply is unboxed; four workflow exceptions pass through.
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
