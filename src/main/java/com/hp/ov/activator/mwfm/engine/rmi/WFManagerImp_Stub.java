package com.hp.ov.activator.mwfm.engine.rmi;
import com.hp.ov.activator.mwfm.WFManager;
import java.lang.reflect.Method;
import java.rmi.server.RemoteStub;

/**
 * Client-side proxy for WFManager, built on java.rmi.server.RemoteStub. Its only instance state is
 * the remote reference inherited through RemoteObject, and every field declared here is static, so
 * all stub instances in a JVM share them. The class is final, so no subclass can change how calls
 * reach the server.
 */
public final class WFManagerImp_Stub extends RemoteStub implements WFManager {

	/**
	 * Stubs are serialized whenever they are handed to a client, so both ends must agree on this
	 * value. If it changes while a peer still uses the old one, deserializing the stub fails with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 2;

	/**
	 * Each field holds the reflective Method for one WFManager operation. The trailing number is
	 * unique across the whole list, so overloads that share a name still get separate fields. When
	 * the interface gains, loses or reorders a method, the names, the numbers and whatever assigns
	 * these fields must stay in step.
	 */
	private static Method $method_asyncDbLoadWorkflows_0;
	private static Method $method_becomeMasterNode_1;
	private static Method $method_becomeSlave_2;
	private static Method $method_canKillJob_3;
	private static Method $method_changePriority_4;
	private static Method $method_cleanupCalendar_5;
	/**
	 * Two fields for cleanupCalendar (5 and 6) mean two overloads with different parameter lists.
	 * The same pattern holds for getRunningJobs, which runs from 82 to 87 for six overloads.
	 */
	private static Method $method_cleanupCalendar_6;
	private static Method $method_deleteAllMessages_7;
	private static Method $method_deleteAllMessages_8;
	private static Method $method_deleteCalendar_9;
	private static Method $method_deleteDBMsgByHostName_10;
	private static Method $method_deleteDBMsgByHostNameAndTimestamp_11;
	private static Method $method_deleteDBMsgByIdentifier_12;
	private static Method $method_deleteDBMsgByJobId_13;
	private static Method $method_deleteDBMsgByMessageId_14;
	private static Method $method_deleteDBMsgByMessageId_15;
	private static Method $method_deleteDBMsgByModuleName_16;
	private static Method $method_deleteLogFiles_17;
	private static Method $method_deleteLogFiles_18;
	private static Method $method_deleteMessage_19;
	private static Method $method_deleteScheduledJob_20;
	private static Method $method_forceKillJob_21;
	private static Method $method_getAllClusterNodes_22;
	private static Method $method_getAllNodesTimeStatus_23;
	private static Method $method_getAllNodesTimeStatusReport_24;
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
	private static Method $method_getRunningJobs_85;
	private static Method $method_getRunningJobs_86;
	private static Method $method_getRunningJobs_87;
	private static Method $method_getScheduledJobCount_88;
	private static Method $method_getScheduledJobDescriptor_89;
	private static Method $method_getScheduledJobs_90;
	private static Method $method_getScheduledJobs_91;
	private static Method $method_getScheduledJobs_92;
	private static Method $method_getScheduledJobsForService_93;
	private static Method $method_getStandbyClusterNodes_94;
	private static Method $method_getStatus_95;
	private static Method $method_getSystemTimeOnHost_96;
	private static Method $method_getUMM_97;
	private static Method $method_getUseSorting_98;
	private static Method $method_getValidRoles_99;
	private static Method $method_getVersion_100;
	private static Method $method_getWorkflowInfo_101;
	private static Method $method_getWorkflows_102;
	private static Method $method_isAdmin_103;
	private static Method $method_isAuditEnabled_104;
	private static Method $method_isConfiguredForAutoVirtualIPTakeover_105;
	private static Method $method_isInRole_106;
	private static Method $method_isInRoles_107;
	private static Method $method_isScheduleModuleConfigured_108;
	private static Method $method_isThereAnyTimeDifferenceBetweenNodes_109;
	private static Method $method_isTimeInBusinessHour_110;
	private static Method $method_jobRunsWhere_111;
	private static Method $method_killJob_112;
	private static Method $method_listMessageQueues_113;
	private static Method $method_listQueues_114;
	private static Method $method_listQueues_115;
	private static Method $method_loadWorkflows_116;
	private static Method $method_lock_117;
	private static Method $method_lockAllNodes_118;
	private static Method $method_makePrimarySite_119;
	private static Method $method_modifyScheduledJob_120;
	private static Method $method_moveVirtualIP_121;
	private static Method $method_ping_122;
	private static Method $method_refresh_123;
	private static Method $method_reloadConfiguration_124;
	private static Method $method_resetJobStatistics_125;
	private static Method $method_resumeAllNodes_126;
	private static Method $method_resumeNode_127;
	private static Method $method_retrieveBusinessCalendar_128;
	private static Method $method_retrieveServices_129;
	private static Method $method_retrieveServices_130;
	private static Method $method_sendCasePacket_131;
	private static Method $method_sendCasePacket_132;
	private static Method $method_sendModuleEvent_133;
	private static Method $method_setComparator_134;
	private static Method $method_setJobDefaultRole_135;
	private static Method $method_setJobKillRole_136;
	private static Method $method_setJobRequestRole_137;
	private static Method $method_setJobTraceRole_138;
	private static Method $method_setUseSorting_139;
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
	 * These static Class<?> fields are package-private, unlike the private Method fields above.
	 * They name the interface types and parameter types that appear in WFManager method
	 * signatures, such as String, List, Date, HashMap, Calendar and HashSet. Keep the set in line
	 * with the signatures those types are looked up for.
	 */
	static Class<?> class$com$hp$ov$activator$mwfm$CommonWFManager;
	static Class<?> class$java$lang$String;
	static Class<?> class$java$util$List;
	static Class<?> class$java$util$Date;
	static Class<?> class$java$util$HashMap;
	static Class<?> array$Lcom$hp$ov$activator$util$DatabaseMessagesDescriptor;
	static Class<?> array$Ljava$lang$String;
	static Class<?> class$java$util$Calendar;
	static Class<?> class$java$util$HashSet;
	static Class<?> array$J;
	static Class<?> class$com$hp$ov$activator$mwfm$comparator$Comparators;
	static Class<?> class$com$hp$ov$activator$mwfm$ScheduleInfo;
	static Class<?> class$com$hp$ov$activator$mwfm$engine$object$EventDescriptor;
	static Class<?> class$com$hp$ov$activator$util$businesscalendar$CalendarData;
	/**
	 * Exception appears among the parameter types, so at least one remote operation takes an
	 * Exception as an argument. That exception must be serializable through RMI together with any
	 * cause it carries.
	 */
	static Class<?> class$java$lang$Exception;
	static Class<?> class$com$hp$ov$activator$mwfm$component$AuditRecord;
}
