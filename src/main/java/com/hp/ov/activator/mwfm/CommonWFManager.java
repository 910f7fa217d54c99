/*
 * Declares the remote operations of a workflow manager session. These start, schedule and kill
 * jobs; read and set their roles and case packets; read request and message queues and stored
 * messages; and handle business calendars, log files, cluster nodes and node states. Because it
 * extends Remote, every method must declare RemoteException, and each one here does. Every
 * argument and result travels by value through serialization unless it is itself a remote object.
 * So a change the server makes to a passed map, Calendar or array is not seen by the caller, and
 * each result the caller gets is a copy.
 */
package com.hp.ov.activator.mwfm;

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
import com.hp.ov.activator.mwfm.component.WFIllegalOperationException;
import com.hp.ov.activator.mwfm.component.WFIllegalStateChangeException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFInvalidPriorityException;
import com.hp.ov.activator.mwfm.component.WFInvalidRoleException;
import com.hp.ov.activator.mwfm.component.WFJobNotInQueueException;
import com.hp.ov.activator.mwfm.component.WFJobNotStartedException;
import com.hp.ov.activator.mwfm.component.WFLockedException;
import com.hp.ov.activator.mwfm.component.WFLogException;
import com.hp.ov.activator.mwfm.component.WFMasterSlaveException;
import com.hp.ov.activator.mwfm.component.WFMaxWorkListLengthException;
import com.hp.ov.activator.mwfm.component.WFModuleNotDefinedException;
import com.hp.ov.activator.mwfm.component.WFMultipleChildrenSameCPException;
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
import com.hp.ov.activator.mwfm.engine.module.ClusterNodeBean;
import com.hp.ov.activator.mwfm.engine.module.narequest.NAException;
import com.hp.ov.activator.mwfm.engine.object.CounterDescriptor;
import com.hp.ov.activator.mwfm.engine.object.EventDescriptor;
import com.hp.ov.activator.util.DatabaseMessagesDescriptor;
import com.hp.ov.activator.util.LogFileFilterInfo;
import com.hp.ov.activator.util.LogFileInfo;
import com.hp.ov.activator.util.businesscalendar.CalendarData;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

/**
 * The remote operations of a workflow manager session, shared by the per-node session and the
 * cluster-wide one. Clients use it through WFManager; the RMI stub looks its methods up here.
 */
public interface CommonWFManager extends Remote {

    /**
     * Declares the same exceptions as loadWorkflows except WFSuspendedException, and its void
     * result says nothing about the workflows loaded.
     */
    void asyncDbLoadWorkflows() throws WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFNotAuthorizedException, RemoteException;

    /**
     * becomeMasterNode and becomeSlave both declare WFMasterSlaveException. Only becomeMasterNode
     * also declares WFIllegalStateChangeException and returns a boolean.
     */
    boolean becomeMasterNode(String masterNode, String moduleName) throws WFConnectivityException, WFIllegalStateChangeException, WFMasterSlaveException, WFNotAuthorizedException, RemoteException;

    void becomeSlave(String masterNode, String currentNode, String moduleName) throws WFConnectivityException, WFMasterSlaveException, WFNotAuthorizedException, RemoteException;

    /**
     * canKillJob declares the same exceptions as forceKillJob. killJob adds
     * WFAlreadyKilledException, which a caller switching from forceKillJob must then handle.
     */
    boolean canKillJob(long jobId) throws WFConnectivityException, WFDBException, WFNoSuchJobException, WFNotAuthorizedException, WFSuspendedException, RemoteException;

    /**
     * Only method declaring WFInvalidPriorityException and WFPriorityChangeInProgressException;
     * like killJob, it also declares WFAlreadyKilledException.
     */
    void changePriority(long jobId, int priority) throws WFAlreadyKilledException, WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFInvalidPriorityException, WFNoSuchJobException, WFNotAuthorizedException, WFPriorityChangeInProgressException, WFSuspendedException, WFWorkflowException, RemoteException;

    /**
     * Each business calendar method (cleanupCalendar, deleteCalendar,
     * getBusinessHourAfterDuration, getCalendarNames, getNextIncludedTime, isTimeInBusinessHour,
     * retrieveBusinessCalendar, updateBusinessCalendar) declares the same seven exceptions, so one
     * catch list serves them all. The Integer list is sent as a copy.
     */
    void cleanupCalendar(String calendarName, List<Integer> list) throws WFBusinessCalendarException, WFConnectivityException, WFDBException, WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException, WFSuspendedException, RemoteException;

    /**
     * Same exceptions and list argument as the overload above, without a calendar name.
     */
    void cleanupCalendar(List<Integer> list) throws WFBusinessCalendarException, WFConnectivityException, WFDBException, WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException, WFSuspendedException, RemoteException;

    /**
     * This overload returns an int and declares neither WFNoSuchMessageException nor
     * WFNotAuthorizedException; the map-filtered overload below declares both and returns nothing.
     */
    int deleteAllMessages(String queueName, Date cutoffTime) throws WFConnectivityException, WFDBException, RemoteException;

    void deleteAllMessages(HashMap<String, String> filterAttributes) throws WFConnectivityException, WFDBException, WFNoSuchMessageException, WFNotAuthorizedException, RemoteException;

    void deleteCalendar(String calendarName) throws WFBusinessCalendarException, WFConnectivityException, WFDBException, WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException, WFSuspendedException, RemoteException;

    /**
     * Each deleteDBMsgBy method returns an int and declares only WFConnectivityException and
     * WFDBException besides RemoteException.
     */
    int deleteDBMsgByHostName(String hostName) throws WFConnectivityException, WFDBException, RemoteException;

    int deleteDBMsgByHostNameAndTimestamp(Date startDate, Date endDate, String hostName) throws WFConnectivityException, WFDBException, RemoteException;

    int deleteDBMsgByIdentifier(String identifier) throws WFConnectivityException, WFDBException, RemoteException;

    int deleteDBMsgByJobId(long jobId) throws WFConnectivityException, WFDBException, RemoteException;

    int deleteDBMsgByMessageId(long messageId) throws WFConnectivityException, WFDBException, RemoteException;

    /**
     * Takes descriptors in the form the getDBMsg methods return them; the whole array is
     * serialized into the call.
     */
    int deleteDBMsgByMessageId(DatabaseMessagesDescriptor[] descriptors) throws WFConnectivityException, WFDBException, RemoteException;

    int deleteDBMsgByModuleName(String moduleName) throws WFConnectivityException, WFDBException, RemoteException;

    /**
     * Each log file method declares only WFLogException besides RemoteException.
     */
    String deleteLogFiles(String[] hostNameList) throws WFLogException, RemoteException;

    String deleteLogFiles(String[] hostNameList, Date modifiedDate) throws WFLogException, RemoteException;

    void deleteMessage(String queueName, long messageID) throws WFConnectivityException, WFDBException, WFNoSuchMessageException, WFNotAuthorizedException, RemoteException;

    /**
     * Like modifyScheduledJob and the ScheduleInfo overloads of startJob, declares
     * WFMasterSlaveException and WFModuleNotDefinedException; it also declares WFLockedException.
     */
    void deleteScheduledJob(long jobId) throws WFConnectivityException, WFDBException, WFLockedException, WFMasterSlaveException, WFModuleNotDefinedException, WFNoSuchJobException, WFNotAuthorizedException, WFSuspendedException, RemoteException;

    void forceKillJob(long jobId) throws WFConnectivityException, WFDBException, WFNoSuchJobException, WFNotAuthorizedException, WFSuspendedException, RemoteException;

    /**
     * getAllClusterNodes and getPrimaryClusterNodes declare only RemoteException, while
     * getStandbyClusterNodes also declares WFConnectivityException and WFDBException. Each
     * returned Vector is a caller-side copy.
     */
    Vector<ClusterNodeBean> getAllClusterNodes() throws RemoteException;

    /**
     * getAllNodesTimeStatus, getAllNodesTimeStatusReport and isThereAnyTimeDifferenceBetweenNodes
     * declare the calendar methods' exceptions without WFBusinessCalendarException.
     */
    CheckTimeResponseDescriptor getAllNodesTimeStatus() throws WFConnectivityException, WFDBException, WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException, WFSuspendedException, RemoteException;

    String getAllNodesTimeStatusReport() throws WFConnectivityException, WFDBException, WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException, WFSuspendedException, RemoteException;

    /**
     * startTime is sent as a copy, so the server cannot move the caller's Calendar; the result
     * comes back as a separate Calendar.
     */
    Calendar getBusinessHourAfterDuration(String calendarName, Calendar startTime, int duration, int timeUnit) throws WFBusinessCalendarException, WFConnectivityException, WFDBException, WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException, WFSuspendedException, RemoteException;

    List<String> getCalendarNames() throws WFBusinessCalendarException, WFConnectivityException, WFDBException, WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException, WFSuspendedException, RemoteException;

    /**
     * The CasePacket arrives as a serialized copy: its synchronized accessors guard only the
     * client's copy, and changes made to it stay on the client.
     */
    CasePacket getCasePacketForJob(long jobId) throws WFConnectivityException, WFDBException, WFNoSuchJobException, WFNotAuthorizedException, RemoteException;

    /**
     * getComparatorDescriptor and setComparator are the only methods declaring
     * ComparatorException.
     */
    ComparatorDescriptor getComparatorDescriptor(String forWhichDescriptor) throws ComparatorException, RemoteException;

    /**
     * Both getCounters overloads declare only RemoteException. The second takes two raw HashSets,
     * whose elements must be serializable to be sent.
     */
    CounterDescriptor getCounters() throws RemoteException;

    CounterDescriptor getCounters(HashSet excludeSet, HashSet excludeSolutionSet) throws RemoteException;

    CountResponseDescriptor getCurrentJobCount() throws RemoteException;

    /**
     * Each getDBMsg overload taking a detailedMessageFlag string also declares IOException and
     * ClassNotFoundException, which callers must catch or pass on. The overloads taking ranges or
     * no flag declare neither.
     */
    DatabaseMessagesDescriptor[] getDBMsgAndTimestampByIdentifier(String identifier) throws WFConnectivityException, WFDBException, RemoteException;

    DatabaseMessagesDescriptor[] getDBMsgByHostName(String hostName, String detailedMessageFlag) throws WFConnectivityException, WFDBException, IOException, ClassNotFoundException, RemoteException;

    DatabaseMessagesDescriptor[] getDBMsgByHostNameAndModName(String hostName, String moduleName, String detailedMessageFlag) throws WFConnectivityException, WFDBException, IOException, ClassNotFoundException, RemoteException;

    DatabaseMessagesDescriptor[] getDBMsgByIdentifier(String identifier, long fromId, int maxCount) throws WFConnectivityException, WFDBException, RemoteException;

    DatabaseMessagesDescriptor[] getDBMsgByIdentifier(String identifier, String detailedMessageFlag) throws WFConnectivityException, WFDBException, IOException, ClassNotFoundException, RemoteException;

    DatabaseMessagesDescriptor[] getDBMsgByIdentifierAndModName(String identifier, String moduleName, String detailedMessageFlag) throws WFConnectivityException, WFDBException, IOException, ClassNotFoundException, RemoteException;

    DatabaseMessagesDescriptor[] getDBMsgByJobId(long fromId, long toId, int maxCount) throws WFConnectivityException, WFDBException, RemoteException;

    DatabaseMessagesDescriptor[] getDBMsgByJobId(long jobId, String detailedMessageFlag) throws WFConnectivityException, WFDBException, IOException, ClassNotFoundException, RemoteException;

    /**
     * Unlike getDBMsgByJobId with the same fromId, toId and maxCount parameters, this overload
     * returns one descriptor rather than an array.
     */
    DatabaseMessagesDescriptor getDBMsgByMessageId(long fromId, long toId, int maxCount) throws WFConnectivityException, WFDBException, RemoteException;

    DatabaseMessagesDescriptor getDBMsgByMessageId(long messageId, String detailedMessageFlag) throws WFConnectivityException, WFDBException, IOException, ClassNotFoundException, RemoteException;

    DatabaseMessagesDescriptor[] getDBMsgByModuleName(String moduleName, String detailedMessageFlag) throws WFConnectivityException, WFDBException, IOException, ClassNotFoundException, RemoteException;

    /**
     * Takes many ids in one call and, like the other flag overloads, declares IOException and
     * ClassNotFoundException.
     */
    DatabaseMessagesDescriptor[] getDBMsgsByMessageId(long[] messageIds, String detailedMessageFlag) throws WFConnectivityException, WFDBException, IOException, ClassNotFoundException, RemoteException;

    String getHostName() throws RemoteException;

    InternalSuspendStateDescriptor getInternalSuspendStates() throws RemoteException;

    /**
     * The four role getters declare WFNoSuchJobException and WFNotAuthorizedException;
     * getJobRequestRole also takes a queue and adds WFNoSuchQueueException.
     */
    String getJobDefaultRole(long jobId) throws WFConnectivityException, WFDBException, WFNoSuchJobException, WFNotAuthorizedException, RemoteException;

    /**
     * The caseVarNames overload differs only by the extra String array and declares the same
     * exceptions.
     */
    JobRequestDescriptor getJobDescriptor(long jobId, String queueName) throws WFConnectivityException, WFDBException, WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException, RemoteException;

    JobRequestDescriptor getJobDescriptor(long jobId, String queueName, String[] caseVarNames) throws WFConnectivityException, WFDBException, WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException, RemoteException;

    String getJobKillRole(long jobId) throws WFConnectivityException, WFDBException, WFNoSuchJobException, WFNotAuthorizedException, RemoteException;

    String getJobRequestRole(long jobId, String queue) throws WFConnectivityException, WFDBException, WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException, RemoteException;

    JobStatisticsResponseDescriptor getJobStatistics() throws RemoteException;

    String getJobStatus(long jobId) throws WFConnectivityException, WFDBException, WFNoSuchJobException, WFNotAuthorizedException, RemoteException;

    String getJobTraceRole(long jobId) throws WFConnectivityException, WFDBException, WFNoSuchJobException, WFNotAuthorizedException, RemoteException;

    WFManager getLocalInterface() throws RemoteException;

    String getLogFile(String nodeName, String fileName) throws WFLogException, RemoteException;

    String getLogFile(String nodeName, String fileName, String xslPath) throws WFLogException, RemoteException;

    String[] getLogFileList(String nodeName) throws WFLogException, RemoteException;

    LogFileInfo[] getLogFilesInfo(String nodeName) throws WFLogException, RemoteException;

    LogFileFilterInfo[] getLogFilterList(String nodeName) throws WFLogException, RemoteException;

    String getMaster(String moduleName) throws WFConnectivityException, WFDBException, WFModuleNotDefinedException, RemoteException;

    int getMessageCountForQueue(String queueName) throws WFConnectivityException, WFDBException, RemoteException;

    /**
     * getMessageQueue and getMessageQueueDetails add WFNoSuchQueueException.
     * getMessageCountForQueue also takes a queue name but does not declare it.
     */
    MessageQueueDescriptor getMessageQueue(String queueName, int start, int size, String orderByClause, boolean isOrderIncreasing) throws WFConnectivityException, WFDBException, WFNoSuchQueueException, RemoteException;

    QueueDetailsDescriptor getMessageQueueDetails(String queueName) throws WFConnectivityException, WFDBException, WFNoSuchQueueException, RemoteException;

    MessageQueueDescriptor[] getMessageQueues() throws WFConnectivityException, WFDBException, RemoteException;

    /**
     * getMessages and deleteAllMessages take a filter map but, unlike the job and request queue
     * filter methods, declare no WFQueryException.
     */
    MessageDescriptor[] getMessages(HashMap<String, String> filter, int maxCount) throws WFConnectivityException, WFDBException, RemoteException;

    /**
     * Only method declaring NAException; it also declares WFModuleNotDefinedException.
     */
    List<String> getNAListDeviceId(String naHost, String deviceGroup, String filter) throws WFModuleNotDefinedException, NAException, RemoteException;

    Calendar getNextIncludedTime(String calendarName, Calendar time) throws WFBusinessCalendarException, WFConnectivityException, WFDBException, WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException, WFSuspendedException, RemoteException;

    long getNextProcessID() throws RemoteException;

    Vector<ClusterNodeBean> getPrimaryClusterNodes() throws RemoteException;

    /**
     * Each getQueue overload declares WFNoSuchQueueException, and only the filter-map one adds
     * WFQueryException.
     */
    QueueResponseDescriptor getQueue(String queueName) throws WFNoSuchQueueException, RemoteException;

    QueueResponseDescriptor getQueue(String queueName, HashMap<String, String> filter, int forwardedFilterMode) throws WFNoSuchQueueException, WFQueryException, RemoteException;

    QueueResponseDescriptor getQueue(String queueName, String[] caseVarNames) throws WFNoSuchQueueException, RemoteException;

    QueueResponseDescriptor getQueue(String queueName, String[] caseVarNames, int forwardedFilterMode, Comparators comparators) throws WFNoSuchQueueException, RemoteException;

    CountResponseDescriptor getQueueCount(String queueName, boolean ignoreAuth) throws RemoteException;

    QueueResponseDescriptor getQueues() throws RemoteException;

    QueueResponseDescriptor getQueues(String[] caseVarNames) throws RemoteException;

    QueueDetailsResponseDescriptor getRequestQueueDetails(String queueName) throws RemoteException;

    /**
     * The filter overload adds WFQueryException; the plain one above declares only
     * RemoteException.
     */
    QueueDetailsResponseDescriptor getRequestQueueDetails(String queueName, HashMap<String, String> filteringAttributes) throws WFQueryException, RemoteException;

    RunningJobDescriptor getRunningJob(long jobId) throws WFConnectivityException, WFDBException, WFNoSuchJobException, WFNotAuthorizedException, RemoteException;

    RunningJobDescriptor getRunningJob(long jobId, String[] caseVarNames) throws WFConnectivityException, WFDBException, WFNoSuchJobException, WFNotAuthorizedException, RemoteException;

    CountResponseDescriptor getRunningJobCount(boolean ignoreAuth) throws RemoteException;

    /**
     * Of the six getRunningJobs overloads, only the filter-map one declares WFQueryException; the
     * rest declare only RemoteException.
     */
    JobResponseDescriptor getRunningJobs() throws RemoteException;

    JobResponseDescriptor getRunningJobs(int forwardedFilterMode, Comparators comparators) throws RemoteException;

    JobResponseDescriptor getRunningJobs(String searchSolutionId, String[] caseVarNames) throws RemoteException;

    JobResponseDescriptor getRunningJobs(HashMap<String, String> filter, int forwardedFilterMode) throws WFQueryException, RemoteException;

    JobResponseDescriptor getRunningJobs(String[] caseVarNames) throws RemoteException;

    JobResponseDescriptor getRunningJobs(String[] caseVarNames, int forwardedFilterMode, Comparators comparators) throws RemoteException;

    CountResponseDescriptor getScheduledJobCount() throws RemoteException;

    /**
     * Each scheduled job read declares WFModuleNotDefinedException. This one adds
     * WFNoSuchJobException and WFNotAuthorizedException, and the filter-map getScheduledJobs adds
     * WFQueryException.
     */
    ScheduledJobDescriptor getScheduledJobDescriptor(long jobId) throws WFConnectivityException, WFDBException, WFModuleNotDefinedException, WFNoSuchJobException, WFNotAuthorizedException, RemoteException;

    ScheduledJobDescriptor[] getScheduledJobs(String whereClause, String orderBy) throws WFConnectivityException, WFDBException, WFModuleNotDefinedException, RemoteException;

    ScheduledJobDescriptor[] getScheduledJobs(String whereClause, String orderBy, int jobCount) throws WFConnectivityException, WFDBException, WFModuleNotDefinedException, RemoteException;

    ScheduledJobDescriptor[] getScheduledJobs(HashMap<String, String> filter, int howMany) throws WFConnectivityException, WFDBException, WFModuleNotDefinedException, WFQueryException, RemoteException;

    ScheduledJobDescriptor[] getScheduledJobsForService(String solutionId, String orderBy) throws WFConnectivityException, WFDBException, WFModuleNotDefinedException, RemoteException;

    Vector<ClusterNodeBean> getStandbyClusterNodes() throws WFConnectivityException, WFDBException, RemoteException;

    StatusResponseDescriptor getStatus() throws RemoteException;

    /**
     * Declares WFConnectivityException and WFNotAuthorizedException but not WFDBException.
     */
    long getSystemTimeOnHost(String hostname) throws WFConnectivityException, WFNotAuthorizedException, RemoteException;

    UserManagementManager getUMM() throws RemoteException;

    boolean getUseSorting() throws RemoteException;

    String[] getValidRoles() throws RemoteException;

    String getVersion() throws RemoteException;

    WorkflowDescriptor getWorkflowInfo(String name) throws WFNotAuthorizedException, RemoteException;

    WorkflowDescriptor[] getWorkflows() throws RemoteException;

    boolean isAdmin() throws RemoteException;

    boolean isAuditEnabled(String eventName) throws RemoteException;

    /**
     * Only method declaring WFNoSuchHostException.
     */
    boolean isConfiguredForAutoVirtualIPTakeover(String nodeName) throws WFConnectivityException, WFNoSuchHostException, WFNotAuthorizedException, RemoteException;

    boolean isInRole(String role) throws RemoteException;

    boolean isInRoles(String[] roles) throws RemoteException;

    boolean isScheduleModuleConfigured() throws RemoteException;

    boolean isThereAnyTimeDifferenceBetweenNodes() throws WFConnectivityException, WFDBException, WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException, WFSuspendedException, RemoteException;

    boolean isTimeInBusinessHour(String calendarName, Calendar time) throws WFBusinessCalendarException, WFConnectivityException, WFDBException, WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException, WFSuspendedException, RemoteException;

    /**
     * Declares WFNoSuchJobException as its only exception besides RemoteException.
     */
    String jobRunsWhere(long jobId) throws WFNoSuchJobException, RemoteException;

    void killJob(long jobId) throws WFAlreadyKilledException, WFConnectivityException, WFDBException, WFNoSuchJobException, WFNotAuthorizedException, WFSuspendedException, RemoteException;

    String[] listMessageQueues() throws WFConnectivityException, WFDBException, RemoteException;

    ListQueuesResponseDescriptor listQueues() throws RemoteException;

    ListQueuesResponseDescriptor listQueues(HashMap<String, String> filter) throws WFQueryException, RemoteException;

    void loadWorkflows() throws WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFNotAuthorizedException, WFSuspendedException, RemoteException;

    /**
     * lock, unlock, suspendNode and resumeNode each take a message string, return a boolean and
     * declare WFIllegalStateChangeException. The AllNodes variants declare only RemoteException
     * and return a ResponseDescriptor.
     */
    boolean lock(String message) throws WFConnectivityException, WFDBException, WFIllegalStateChangeException, WFNotAuthorizedException, RemoteException;

    ResponseDescriptor lockAllNodes() throws RemoteException;

    boolean makePrimarySite(String siteName) throws WFConnectivityException, WFDBException, RemoteException;

    /**
     * Declares WFSchedulingException and WFValidationException, as the ScheduleInfo overloads of
     * startJob do; the ScheduleInfo is sent as a copy.
     */
    void modifyScheduledJob(long jobId, ScheduleInfo schedInfo) throws WFConnectivityException, WFDBException, WFLockedException, WFMasterSlaveException, WFModuleNotDefinedException, WFNoSuchJobException, WFNotAuthorizedException, WFSchedulingException, WFSuspendedException, WFValidationException, RemoteException;

    /**
     * Only method declaring WFIllegalOperationException.
     */
    void moveVirtualIP(String nodeName, String targetNode, String virtualIP, String interfaceName) throws WFConnectivityException, WFDBException, WFIllegalOperationException, WFNotAuthorizedException, RemoteException;

    void ping() throws RemoteException;

    /**
     * Declares WFConnectivityException as its only exception besides RemoteException.
     */
    void refresh(String configFileName, boolean goToSlaveIfFailed) throws WFConnectivityException, RemoteException;

    ResponseDescriptor reloadConfiguration() throws RemoteException;

    void resetJobStatistics() throws RemoteException;

    ResponseDescriptor resumeAllNodes() throws RemoteException;

    boolean resumeNode(String message) throws WFConnectivityException, WFDBException, WFIllegalStateChangeException, WFNotAuthorizedException, RemoteException;

    CalendarData retrieveBusinessCalendar(String calendarName, List<Integer> list) throws WFBusinessCalendarException, WFConnectivityException, WFDBException, WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException, WFSuspendedException, RemoteException;

    SolutionDescriptor retrieveServices() throws RemoteException;

    SolutionDescriptor retrieveServices(int maxServices) throws RemoteException;

    /**
     * The six-argument overload adds WFMultipleChildrenSameCPException and
     * WFShutdownInProgressException to the three-argument one's list. Both take a raw HashMap
     * whose values must be serializable, and both return an Object that must be serializable to
     * reach the caller.
     */
    Object sendCasePacket(String type, long parentProcessId, long childProcessId, HashMap casePacketVars, boolean sendParentUpdate, boolean disableFlowAudit) throws WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFMultipleChildrenSameCPException, WFNoSuchAttributeException, WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException, WFShutdownInProgressException, WFSuspendedException, WFTransactionException, RemoteException;

    Object sendCasePacket(String type, long processId, HashMap casePacketVars) throws WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFNoSuchAttributeException, WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException, WFSuspendedException, WFTransactionException, RemoteException;

    /**
     * The EventDescriptor is sent as a copy, and the returned one is a separate object, so the
     * caller must read the result rather than the argument.
     */
    EventDescriptor sendModuleEvent(String moduleName, EventDescriptor event) throws RemoteException;

    void setComparator(String forWhichDescriptor, String descriptorValue, boolean isDescending) throws ComparatorException, RemoteException;

    /**
     * setJobDefaultRole, setJobKillRole and setJobTraceRole declare the same exceptions.
     * setJobRequestRole takes a queue, adds WFNoSuchQueueException and drops
     * WFInvalidAttributeTypeException.
     */
    void setJobDefaultRole(long jobId, String role) throws WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFInvalidRoleException, WFNoSuchJobException, WFNotAuthorizedException, WFSuspendedException, WFTransactionException, RemoteException;

    void setJobKillRole(long jobId, String role) throws WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFInvalidRoleException, WFNoSuchJobException, WFNotAuthorizedException, WFSuspendedException, WFTransactionException, RemoteException;

    void setJobRequestRole(long jobId, String queue, String role) throws WFConnectivityException, WFDBException, WFInvalidRoleException, WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException, WFSuspendedException, WFTransactionException, RemoteException;

    void setJobTraceRole(long jobId, String role) throws WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFInvalidRoleException, WFNoSuchJobException, WFNotAuthorizedException, WFSuspendedException, WFTransactionException, RemoteException;

    void setUseSorting(boolean sortFlag) throws RemoteException;

    /**
     * Declares the same exceptions as the startJob overloads without ScheduleInfo, but returns a
     * HashMap rather than a long.
     */
    HashMap startAndWaitForJob(String name) throws WFConfigException, WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFJobNotStartedException, WFLockedException, WFMaxWorkListLengthException, WFNoSuchAttributeException, WFNotAuthorizedException, WFOfflineException, WFShutdownInProgressException, WFSuspendedException, WFUniqueWorkflowException, WFWorkflowException, RemoteException;

    HashMap startAndWaitForJob(String name, HashMap casePacketVars) throws WFConfigException, WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFJobNotStartedException, WFLockedException, WFMaxWorkListLengthException, WFNoSuchAttributeException, WFNotAuthorizedException, WFOfflineException, WFShutdownInProgressException, WFSuspendedException, WFUniqueWorkflowException, WFWorkflowException, RemoteException;

    long startJob(String name) throws WFConfigException, WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFJobNotStartedException, WFLockedException, WFMaxWorkListLengthException, WFNoSuchAttributeException, WFNotAuthorizedException, WFOfflineException, WFShutdownInProgressException, WFSuspendedException, WFUniqueWorkflowException, WFWorkflowException, RemoteException;

    long startJob(String name, HashMap casePacketVars) throws WFConfigException, WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFJobNotStartedException, WFLockedException, WFMaxWorkListLengthException, WFNoSuchAttributeException, WFNotAuthorizedException, WFOfflineException, WFShutdownInProgressException, WFSuspendedException, WFUniqueWorkflowException, WFWorkflowException, RemoteException;

    /**
     * The ScheduleInfo overloads replace WFConfigException, WFInvalidAttributeTypeException,
     * WFMaxWorkListLengthException, WFNoSuchAttributeException and WFUniqueWorkflowException with
     * WFMasterSlaveException, WFModuleNotDefinedException, WFSchedulingException and
     * WFValidationException. A caller switching between overload families must change its catch
     * blocks.
     */
    long startJob(String workflowName, HashMap casePacketVars, ScheduleInfo scheduleInfo) throws WFConnectivityException, WFDBException, WFJobNotStartedException, WFLockedException, WFMasterSlaveException, WFModuleNotDefinedException, WFNotAuthorizedException, WFOfflineException, WFSchedulingException, WFShutdownInProgressException, WFSuspendedException, WFValidationException, WFWorkflowException, RemoteException;

    /**
     * Adds compoundJobId and compoundSvcId to the overload above, with the same exceptions.
     */
    long startJob(String workflowName, HashMap casePacketVars, ScheduleInfo scheduleInfo, long compoundJobId, String compoundSvcId) throws WFConnectivityException, WFDBException, WFJobNotStartedException, WFLockedException, WFMasterSlaveException, WFModuleNotDefinedException, WFNotAuthorizedException, WFOfflineException, WFSchedulingException, WFShutdownInProgressException, WFSuspendedException, WFValidationException, WFWorkflowException, RemoteException;

    /**
     * Same exceptions as startJob(name); the overload below adds a disableFlowAudit flag.
     */
    long startJob(String workflowName, HashMap casePacketVars, String queueName, long parentJobID, String roleName, boolean addToResponseQueue) throws WFConfigException, WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFJobNotStartedException, WFLockedException, WFMaxWorkListLengthException, WFNoSuchAttributeException, WFNotAuthorizedException, WFOfflineException, WFShutdownInProgressException, WFSuspendedException, WFUniqueWorkflowException, WFWorkflowException, RemoteException;

    long startJob(String name, HashMap casePacketVars, String queueName, long parentJobID, String role, boolean callerResp, boolean disableFlowAudit) throws WFConfigException, WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFJobNotStartedException, WFLockedException, WFMaxWorkListLengthException, WFNoSuchAttributeException, WFNotAuthorizedException, WFOfflineException, WFShutdownInProgressException, WFSuspendedException, WFUniqueWorkflowException, WFWorkflowException, RemoteException;

    ResponseDescriptor suspendAllNodes() throws RemoteException;

    boolean suspendNode(String message) throws WFConnectivityException, WFDBException, WFIllegalStateChangeException, WFNotAuthorizedException, RemoteException;

    /**
     * Returns the descriptors as a Vector and, unlike loadWorkflows, declares no
     * WFInvalidAttributeTypeException.
     */
    Vector<WorkflowDescriptor> testLoadWorkflows() throws WFConnectivityException, WFDBException, WFNotAuthorizedException, WFSuspendedException, RemoteException;

    boolean unlock(String message) throws WFConnectivityException, WFDBException, WFIllegalStateChangeException, WFNotAuthorizedException, RemoteException;

    ResponseDescriptor unlockAllNodes() throws RemoteException;

    void updateBusinessCalendar(CalendarData calendarData) throws WFBusinessCalendarException, WFConnectivityException, WFDBException, WFLockedException, WFModuleNotDefinedException, WFNotAuthorizedException, WFSuspendedException, RemoteException;

    /**
     * The Exception argument is serialized like any other argument, so its class, its cause and
     * its fields must be serializable and loadable on the server.
     */
    void wakeUpJob(long jobId, String queueName, boolean caller, Exception exception) throws WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFJobNotInQueueException, WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException, WFShutdownInProgressException, WFSuspendedException, WFTransactionException, RemoteException;

    /**
     * Only method declaring WFAuditException; the AuditRecord is sent as a copy.
     */
    boolean writeAuditRecord(AuditRecord record) throws WFAuditException, WFConnectivityException, WFDBException, WFModuleNotDefinedException, RemoteException;
}
