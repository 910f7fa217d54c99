package com.hp.ov.activator.mwfm.engine.rmi;

import com.hp.ov.activator.mwfm.WFManager;
import java.lang.reflect.Method;
import java.rmi.server.RemoteStub;

/*
 * RMI stub for WFManager. The reflective Method handles of the CommonWFManager
 * operations are looked up once, when the class is loaded.
 */
public final class WFManagerImp_Stub extends RemoteStub implements WFManager {

    /**
     * Each field name is the operation name plus a running index. The same name with a different
     * index, as in cleanupCalendar_5 and cleanupCalendar_6, is an overload told apart only by its
     * parameter list. The index is part of the field name, so renumbering means renaming the field
     * and every reference to it together.
     */
    private static Method $method_asyncDbLoadWorkflows_0;
    private static Method $method_becomeMasterNode_1;
    private static Method $method_becomeSlave_2;
    private static Method $method_canKillJob_3;
    private static Method $method_changePriority_4;
    private static Method $method_cleanupCalendar_5;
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
    private static Method $method_lock_117;

    static {
        // The try covers every lookup in one block, so the first failing lookup skips all
        // assignments after it. Only NoSuchMethodException is caught. A SecurityException from
        // getMethod is unchecked and leaves the initializer unhandled, so the JVM wraps it in
        // ExceptionInInitializerError. The JVM runs this block once per class loader under the
        // class initialization lock. Every field set here is therefore visible to all threads that
        // later use the stub.
        try {
            // This first lookup also fills the cached CommonWFManager class field. Every later
            // statement finds it non-null and reuses it, so the class is resolved by name only
            // once. Each lookup targets CommonWFManager, so every operation named below must be a
            // public method declared in it or inherited by it. getMethod ignores non-public
            // members. No parameter types are passed here, so this handle matches only the
            // zero-argument asyncDbLoadWorkflows.
            $method_asyncDbLoadWorkflows_0 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    )).getMethod("asyncDbLoadWorkflows");
            // Two String parameters, passed as separate varargs arguments. The first evaluation of
            // the String cache expression fills class$java$lang$String, and every later String
            // parameter in this block reuses it.
            $method_becomeMasterNode_1 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("becomeMasterNode", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // Three String parameters in a row. The count must match exactly: a two- or
            // four-argument becomeSlave would make this lookup throw NoSuchMethodException.
            $method_becomeSlave_2 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("becomeSlave", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))),
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // For primitive parameters, long.class is passed directly. It is a constant and needs
            // no cache field. The match is exact: a method taking int or java.lang.Long is not
            // found by long.class. The explicit Class array and the varargs form used elsewhere
            // are equivalent for getMethod.
            $method_canKillJob_3 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("canKillJob", new Class[] {
                      long.class
                  });

            // Parameter order is long then int. Swapping them yields a different signature that
            // getMethod will not match.
            $method_changePriority_4 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("changePriority", new Class[] {
                      long.class, int.class
                  });

            // This overload takes (String, List); cleanupCalendar_6 takes only the List.
            // java.util.List is an interface type here, so the method must declare List itself,
            // not ArrayList.
            $method_cleanupCalendar_5 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("cleanupCalendar", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), (class$java$util$List != null ? class$java$util$List
                      : (class$java$util$List = class$("java.util.List"))));

            // Single List parameter. Together with cleanupCalendar_5, this shows the extra leading
            // String is the only thing that separates the two overloads.
            $method_cleanupCalendar_6 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("cleanupCalendar", (class$java$util$List != null ? class$java$util$List
                      : (class$java$util$List = class$("java.util.List"))));

            // Parameters are String then java.util.Date; the overload deleteAllMessages_8 takes a
            // HashMap instead. Date is resolved once into its cache field and reused by later Date
            // lookups.
            $method_deleteAllMessages_7 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("deleteAllMessages", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), (class$java$util$Date != null ? class$java$util$Date
                      : (class$java$util$Date = class$("java.util.Date"))));

            // The parameter is the concrete java.util.HashMap, not java.util.Map. getMethod needs
            // the declared type exactly and does not accept a supertype or subtype, so the method
            // must also declare HashMap. The same rule applies to every HashMap parameter below.
            $method_deleteAllMessages_8 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("deleteAllMessages", (class$java$util$HashMap != null ? class$java$util$HashMap
                      : (class$java$util$HashMap = class$("java.util.HashMap"))));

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

            // The parameter order is Date, Date, String. The String comes last even though the
            // method name puts the host name first. getMethod matches positions exactly, so
            // reordering these three types breaks the lookup.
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

            // Single primitive long. It shares the name pattern with deleteDBMsgByMessageId_14 but
            // targets a different method name, so both can take long without clashing.
            $method_deleteDBMsgByJobId_13 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("deleteDBMsgByJobId", new Class[] {
                      long.class
                  });

            // Single primitive long. The overload deleteDBMsgByMessageId_15 differs only by taking
            // a DatabaseMessagesDescriptor array, so each handle has to be used with its own
            // argument shape.
            $method_deleteDBMsgByMessageId_14 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("deleteDBMsgByMessageId", new Class[] {
                      long.class
                  });

            // The array parameter type is resolved by its JVM binary name: "[L" + element class
            // name + ";" names a one-dimensional array of that class. A plain class name here
            // would resolve the element type instead, and the lookup would fail. This overload
            // takes a DatabaseMessagesDescriptor array; deleteDBMsgByMessageId_14 takes a single
            // long.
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

            // The parameter type is String[], resolved through its binary name
            // "[Ljava.lang.String;" and cached in array$Ljava$lang$String. That cache is shared
            // with every other String[] lookup below. This overload takes only the array;
            // deleteLogFiles_18 adds a Date after it.
            $method_deleteLogFiles_17 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("deleteLogFiles", ((array$Ljava$lang$String != null )
                      ? array$Ljava$lang$String
                      : (array$Ljava$lang$String = class$("[Ljava.lang.String;"))));

            // Same name as deleteLogFiles_17, with a trailing java.util.Date parameter. Parameter
            // order is part of the match, so (String[], Date) will not find a method declared as
            // (Date, String[]).
            $method_deleteLogFiles_18 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("deleteLogFiles", ((array$Ljava$lang$String != null )
                      ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;"))), 
                  (class$java$util$Date != null ? class$java$util$Date
                      : (class$java$util$Date = class$("java.util.Date"))));

            // Parameters are String then primitive long. A method declared with long first or with
            // java.lang.Long would not be found.
            $method_deleteMessage_19 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("deleteMessage", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), long.class);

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

            // Parameters are String, java.util.Calendar, int, int. The two trailing ints are
            // matched by position only, so their order cannot be checked here beyond type.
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

            // No parameter types, so this matches only the zero-argument getCounters.
            // getCounters_30 is the two-HashSet overload.
            $method_getCounters_29 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getCounters");

            // Two parameters, both the concrete java.util.HashSet. A method declared with Set or
            // Collection would not match. This is the overload of the no-argument getCounters_29.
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

            // Parameters are String, long, int. The overload getDBMsgByIdentifier_36 takes
            // (String, String), so the second parameter's type alone separates the two.
            $method_getDBMsgByIdentifier_35 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getDBMsgByIdentifier", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  long.class, int.class);

            // Two String parameters. This overload must stay distinct from
            // getDBMsgByIdentifier_35, whose second parameter is a primitive long.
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

            // Parameters are long, long, int. getDBMsgByMessageId_40 has the same shape under a
            // different name. getDBMsgByJobId_39 is the (long, String) overload.
            $method_getDBMsgByJobId_38 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getDBMsgByJobId", new Class[] {
                      long.class, long.class, int.class
                  });

            // Parameters are long then String. The primitive long is passed directly while the
            // String goes through its cache.
            $method_getDBMsgByJobId_39 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getDBMsgByJobId", long.class, (class$java$lang$String != null
                      ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")
                    )));

            // Same (long, long, int) shape as getDBMsgByJobId_38. Only the method name tells them
            // apart.
            $method_getDBMsgByMessageId_40 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getDBMsgByMessageId", new Class[] {
                      long.class, long.class, int.class
                  });

            // Parameters are long then String, mirroring getDBMsgByJobId_39.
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

            // "[J" is the JVM binary name for long[], the same type as long[].class, and is cached
            // in array$J. The first parameter is therefore a primitive long array, not Long[].
            // Passing Long[].class would not match. The second parameter is a String.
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

            // Parameters are long then String. getJobDescriptor_48 adds a trailing String[].
            $method_getJobDescriptor_47 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getJobDescriptor", long.class, (class$java$lang$String != null
                      ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")
                    )));

            // Parameters are long, String, String[]. The array type is resolved through its binary
            // name, the same way as in the other String[] lookups.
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

            // Parameters are long then String. The matching setter, setJobRequestRole_137, takes
            // an extra String, so getter and setter do not share a parameter list.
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

            // Two String parameters. getLogFile_56 is the three-String overload, so only the
            // argument count separates them.
            $method_getLogFile_55 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getLogFile", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // Three String parameters, one more than getLogFile_55.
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

            // Parameters are String, int, int, String, boolean. Five positions must line up
            // exactly with the declared method.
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

            // Parameters are the concrete HashMap then int, like getRunningJobs_85 and
            // getScheduledJobs_92.
            $method_getMessages_65 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getMessages", (class$java$util$HashMap != null ? class$java$util$HashMap
                      : (class$java$util$HashMap = class$("java.util.HashMap"))), 
                  int.class);

            // Three String parameters. All positions share one type, so the count is the only
            // thing getMethod can check here.
            $method_getNAListDeviceId_66 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getNAListDeviceId", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))),
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // Parameters are String then java.util.Calendar; isTimeInBusinessHour_110 uses the
            // same pair. Calendar is the abstract java.util.Calendar, not GregorianCalendar.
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

            // First of four getQueue overloads: (String), (String, HashMap, int), (String,
            // String[]) and (String, String[], int, Comparators). Each handle only works with its
            // own argument shape.
            $method_getQueue_70 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getQueue", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // Parameters are String, HashMap, int.
            $method_getQueue_71 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getQueue", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$util$HashMap != null ? class$java$util$HashMap
                      : (class$java$util$HashMap = class$("java.util.HashMap"))),
                  int.class);

            // Parameters are String then String[].
            $method_getQueue_72 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getQueue", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  ((array$Ljava$lang$String != null )
                      ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;"))));

            // Parameters are String, String[], int, then
            // com.hp.ov.activator.mwfm.comparator.Comparators. The Comparators class is resolved
            // once into its own cache field and reused by getRunningJobs_83 and getRunningJobs_87.
            $method_getQueue_73 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getQueue", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  ((array$Ljava$lang$String != null )
                      ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;"))),
                  int.class, (class$com$hp$ov$activator$mwfm$comparator$Comparators != null ? class$com$hp$ov$activator$mwfm$comparator$Comparators
                      : (class$com$hp$ov$activator$mwfm$comparator$Comparators = class$("com.hp.ov.activator.mwfm.comparator.Comparators"))));

            // Parameters are String then primitive boolean. A method taking java.lang.Boolean
            // would not match.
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

            // Single String[] parameter. getQueues_75 is the no-argument overload.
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

            // Parameters are String then HashMap. getRequestQueueDetails_77 takes the String
            // alone.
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

            // Parameters are long then String[]. getRunningJob_79 takes only the long.
            $method_getRunningJob_80 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getRunningJob", long.class, ((array$Ljava$lang$String != null )
                      ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;"))));

            // Single primitive boolean, passed directly as boolean.class.
            $method_getRunningJobCount_81 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getRunningJobCount", boolean.class);

            // First of six getRunningJobs overloads: (), (int, Comparators), (String, String[]),
            // (HashMap, int), (String[]) and (String[], int, Comparators).
            $method_getRunningJobs_82 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getRunningJobs");

            // Parameters are int then Comparators. Order matters: getRunningJobs_87 puts String[]
            // before the same int and Comparators pair.
            $method_getRunningJobs_83 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getRunningJobs", int.class, (class$com$hp$ov$activator$mwfm$comparator$Comparators != null
                      ? class$com$hp$ov$activator$mwfm$comparator$Comparators
                      : (class$com$hp$ov$activator$mwfm$comparator$Comparators = class$("com.hp.ov.activator.mwfm.comparator.Comparators")
                    )));

            // Parameters are String then String[].
            $method_getRunningJobs_84 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getRunningJobs", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  ((array$Ljava$lang$String != null )
                      ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;"))));

            // Parameters are HashMap then int.
            $method_getRunningJobs_85 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getRunningJobs", (class$java$util$HashMap != null ? class$java$util$HashMap
                      : (class$java$util$HashMap = class$("java.util.HashMap"))), 
                  int.class);

            // Single String[] parameter, resolved through its binary name.
            $method_getRunningJobs_86 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getRunningJobs", ((array$Ljava$lang$String != null )
                      ? array$Ljava$lang$String
                      : (array$Ljava$lang$String = class$("[Ljava.lang.String;"))));

            // Parameters are String[], int, Comparators.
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

            // Two String parameters. getScheduledJobs_91 adds a trailing int, and
            // getScheduledJobs_92 takes (HashMap, int).
            $method_getScheduledJobs_90 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getScheduledJobs", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // Parameters are String, String, int.
            $method_getScheduledJobs_91 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("getScheduledJobs", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))),
                  int.class);

            // Parameters are HashMap then int.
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
            // Same lookup as the others, with the ternary wrapped in parentheses. The result is
            // the single String parameter, which unlock_151 also uses.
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

            // Parameters are primitive long then com.hp.ov.activator.mwfm.ScheduleInfo.
            // ScheduleInfo is resolved once into its cache field and reused by startJob_144 and
            // startJob_145.
            $method_modifyScheduledJob_120 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("modifyScheduledJob", long.class, (class$com$hp$ov$activator$mwfm$ScheduleInfo != null ? class$com$hp$ov$activator$mwfm$ScheduleInfo
                      : (class$com$hp$ov$activator$mwfm$ScheduleInfo = class$("com.hp.ov.activator.mwfm.ScheduleInfo"))));

            // Four String parameters in a row. Only the count is checked, so a four-String method
            // whose arguments mean something else would still match.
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

            // Parameters are String then primitive boolean.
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

            $method_retrieveServices_129 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("retrieveServices");

            // Single primitive int. retrieveServices_129 is the no-argument overload.
            $method_retrieveServices_130 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("retrieveServices", new Class[] {
                      int.class
                  });

            // Parameters are String, long, long, HashMap, boolean, boolean. sendCasePacket_132 is
            // the three-parameter (String, long, HashMap) overload.
            $method_sendCasePacket_131 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("sendCasePacket", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  long.class, long.class, (class$java$util$HashMap != null ? class$java$util$HashMap
                      : (class$java$util$HashMap = class$("java.util.HashMap"))), 
                  boolean.class, boolean.class);

            // Parameters are String, long, HashMap. It differs from sendCasePacket_131 by dropping
            // the second long and both booleans.
            $method_sendCasePacket_132 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("sendCasePacket", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  long.class, (class$java$util$HashMap != null ? class$java$util$HashMap
                      : (class$java$util$HashMap = class$("java.util.HashMap"))));

            // Parameters are String then com.hp.ov.activator.mwfm.engine.object.EventDescriptor,
            // resolved by its full class name.
            $method_sendModuleEvent_133 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("sendModuleEvent", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))),
                  (class$com$hp$ov$activator$mwfm$engine$object$EventDescriptor != null ? class$com$hp$ov$activator$mwfm$engine$object$EventDescriptor
                      : (class$com$hp$ov$activator$mwfm$engine$object$EventDescriptor = class$("com.hp.ov.activator.mwfm.engine.object.EventDescriptor"))));

            // Parameters are String, String, boolean.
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

            // Parameters are long, String, String. This is one more String than the getter
            // getJobRequestRole_50 takes.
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

            // Single primitive boolean, in the explicit Class array form.
            $method_setUseSorting_139 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("setUseSorting", new Class[] {
                      boolean.class
                  });

            $method_startAndWaitForJob_140 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("startAndWaitForJob", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // Parameters are String then HashMap. startAndWaitForJob_140 takes the String alone.
            $method_startAndWaitForJob_141 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("startAndWaitForJob", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$util$HashMap != null ? class$java$util$HashMap
                      : (class$java$util$HashMap = class$("java.util.HashMap"))));

            // First of six startJob overloads, with 1, 2, 3, 5, 6 and 7 parameters. This one takes
            // a single String.
            $method_startJob_142 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("startJob", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))));

            // Parameters are String then HashMap.
            $method_startJob_143 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("startJob", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$util$HashMap != null ? class$java$util$HashMap
                      : (class$java$util$HashMap = class$("java.util.HashMap"))));

            // Parameters are String, HashMap, ScheduleInfo.
            $method_startJob_144 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("startJob", (class$java$lang$String != null ? class$java$lang$String
                      : (class$java$lang$String = class$("java.lang.String"))), 
                  (class$java$util$HashMap != null ? class$java$util$HashMap
                      : (class$java$util$HashMap = class$("java.util.HashMap"))),
                  (class$com$hp$ov$activator$mwfm$ScheduleInfo != null ? class$com$hp$ov$activator$mwfm$ScheduleInfo
                      : (class$com$hp$ov$activator$mwfm$ScheduleInfo = class$("com.hp.ov.activator.mwfm.ScheduleInfo"))));

            // Parameters are String, HashMap, ScheduleInfo, long, String.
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

            // Parameters are String, HashMap, String, long, String, boolean. The third position is
            // a String here, where startJob_145 has a ScheduleInfo.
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

            // Parameters are String, HashMap, String, long, String, boolean, boolean. It differs
            // from startJob_146 only by the second trailing boolean.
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

            // Single parameter of type com.hp.ov.activator.util.businesscalendar.CalendarData,
            // resolved by its full class name.
            $method_updateBusinessCalendar_153 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("updateBusinessCalendar", (class$com$hp$ov$activator$util$businesscalendar$CalendarData != null ? class$com$hp$ov$activator$util$businesscalendar$CalendarData
                      : (class$com$hp$ov$activator$util$businesscalendar$CalendarData = class$("com.hp.ov.activator.util.businesscalendar.CalendarData"))));

            // The parameters are long, String, boolean, then java.lang.Exception. The last must be
            // declared exactly as Exception; a narrower exception type in the method signature
            // would not match this lookup.
            $method_wakeUpJob_154 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("wakeUpJob", long.class, (class$java$lang$String != null
                      ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")
                    )), boolean.class, (class$java$lang$Exception != null ? class$java$lang$Exception
                      : (class$java$lang$Exception = class$("java.lang.Exception"))));

            // Single parameter of type com.hp.ov.activator.mwfm.component.AuditRecord. This is the
            // last lookup, so reaching the end of the try means every handle above was found.
            $method_writeAuditRecord_155 = (class$com$hp$ov$activator$mwfm$CommonWFManager != null ? class$com$hp$ov$activator$mwfm$CommonWFManager
                      : (class$com$hp$ov$activator$mwfm$CommonWFManager = class$("com.hp.ov.activator.mwfm.CommonWFManager")
                    ))
                  .getMethod("writeAuditRecord", (class$com$hp$ov$activator$mwfm$component$AuditRecord != null ? class$com$hp$ov$activator$mwfm$component$AuditRecord
                      : (class$com$hp$ov$activator$mwfm$component$AuditRecord = class$("com.hp.ov.activator.mwfm.component.AuditRecord"))));
        }
        catch (NoSuchMethodException ex) {
            // Any NoSuchMethodException from the getMethod calls above ends up here. That means an
            // operation name or parameter list no longer matches a public method of
            // CommonWFManager. It is rethrown as an Error, so class initialization fails rather
            // than leaving a stub with null handles. Because NoSuchMethodError is itself an Error,
            // the JVM passes it up unwrapped on the first attempt to use the class. After that the
            // class is marked erroneous, and later attempts in the same class loader fail with
            // NoClassDefFoundError. The original exception is not attached as a cause, so the
            // message is all that reaches the caller.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
}
