/*
 * Serves one remote client's session against the workflow engine. Each public method checks node
 * state or the caller's role, then hands the call to one of four places: the engine, the queue
 * manager, an engine module looked up by name, or the system database. Results and failures come
 * back as values, response descriptors or exceptions. The caller's username, authModule and
 * systemSession flag are fixed at construction and are passed into the delegated calls. They
 * decide role checks and whether a locked node still accepts new jobs. Every job-start method
 * checks the node in the same order: shutting down, offline, suspended, then locked. Many
 * module-backed calls ask the keep-alive module to suspend the node when a connectivity failure
 * comes back, then rethrow it. Database calls borrow the system connection and release it in a
 * finally block.
 */
package com.hp.ov.activator.mwfm.engine.rmi;

import com.hp.ov.activator.db.DBUtils;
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
import com.hp.ov.activator.mwfm.QueueDescriptor;
import com.hp.ov.activator.mwfm.QueueDetailsDescriptor;
import com.hp.ov.activator.mwfm.QueueDetailsResponseDescriptor;
import com.hp.ov.activator.mwfm.QueueResponseDescriptor;
import com.hp.ov.activator.mwfm.ResponseDescriptor;
import com.hp.ov.activator.mwfm.RunningJobDescriptor;
import com.hp.ov.activator.mwfm.ScheduleInfo;
import com.hp.ov.activator.mwfm.ScheduledJobDescriptor;
import com.hp.ov.activator.mwfm.SolutionDescriptor;
import com.hp.ov.activator.mwfm.StatusDescriptor;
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
import com.hp.ov.activator.mwfm.engine.QueueManager;
import com.hp.ov.activator.mwfm.engine.WFMEngine;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.module.AuditModule;
import com.hp.ov.activator.mwfm.engine.module.AuthModule;
import com.hp.ov.activator.mwfm.engine.module.BusinessCalendarModule;
import com.hp.ov.activator.mwfm.engine.module.CheckTimeModule;
import com.hp.ov.activator.mwfm.engine.module.ClusterNodeBean;
import com.hp.ov.activator.mwfm.engine.module.KeepAliveModule;
import com.hp.ov.activator.mwfm.engine.module.SchedulerInterface;
import com.hp.ov.activator.mwfm.engine.module.SyncModule;
import com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModule;
import com.hp.ov.activator.mwfm.engine.module.narequest.NAException;
import com.hp.ov.activator.mwfm.engine.module.narequest.NARequestModule;
import com.hp.ov.activator.mwfm.engine.object.ConfigException;
import com.hp.ov.activator.mwfm.engine.object.CounterDescriptor;
import com.hp.ov.activator.mwfm.engine.object.EventDescriptor;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.util.ActivatorVersion;
import com.hp.ov.activator.util.DatabaseMessageBean;
import com.hp.ov.activator.util.DatabaseMessagesDescriptor;
import com.hp.ov.activator.util.LogFileFilter;
import com.hp.ov.activator.util.LogFileFilterInfo;
import com.hp.ov.activator.util.LogFileInfo;
import com.hp.ov.activator.util.businesscalendar.CalendarData;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.rmi.server.Unreferenced;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Implements the remote WFManager contract plus Unreferenced. Instances are per-session, so the
 * fields below describe one caller and are never shared with other sessions through this class.
 */
public class WFManagerImp
        implements WFManager, Unreferenced
{
    /**
     * Engine that runs jobs and owns workflow definitions. Most job queries, starts, kills and
     * role changes are forwarded to it, usually with username and authModule appended so it can
     * apply the caller's rights.
     */
    private WFMEngine engine;
    /**
     * Manager of request queues and message queues. Nearly every call passes authModule and
     * username along, except getQueueCount with ignoreAuth set, which passes null for both.
     */
    private QueueManager queueManager;
    /**
     * Identity of this session. It goes into every auth-sensitive delegated call and is embedded
     * in the not-authorized messages built by the role and priority methods.
     */
    private String username;
    /**
     * May be null. In that case isInRole, isInRoles and isAdmin return true for any role, and
     * getValidRoles returns null instead of a list.
     */
    private AuthModule authModule;
    /**
     * Created fresh for each instance, so sort choices made through setComparator and
     * setUseSorting affect only this session's message-queue and scheduled-job listings. Methods
     * that receive a Comparators parameter use that parameter instead of this field.
     */
    private Comparators comparators;
    /**
     * Computed once when the instance is built. The log methods append a separator and this node's
     * host name to reach the per-node folder, e.g. a base of /opt/var/log and host node1 give
     * /opt/var/log/node1.
     */
    private String logDirectory = com.hp.ov.activator.mwfm.engine.WFManager.getMWFM_VAR() + "/log";
    /**
     * Read once from a system property at construction. Both the log-filter folder and the default
     * stylesheet path are built beneath this directory.
     */
    private String xsltDirectory = System.getProperty("JBOSS_DEPLOY");

    /**
     * When true, the start methods still start jobs while the node's lock state is 1. Other
     * sessions get WFLockedException in that state. Only the five-argument constructor can set it;
     * the other leaves it false.
     */
    private boolean systemSession = false;
    /**
     * Separator string inserted before and after entries of the report that deleteLogFiles
     * returns. Any caller that splits that report into lines must split on this same value.
     */
    private static final String NEW_LINE = "BB";

    /**
     * Creates a new <code>WFManagerImp</code> instance.
     */
    public WFManagerImp(WFMEngine engine, QueueManager queueManager, AuthModule authModule, String username)
            throws RemoteException
    {
        // Collaborators are stored exactly as given, without validation, so a null engine or queue
        // manager only surfaces when a method first uses it.
        this.engine = engine;
        this.queueManager = queueManager;
        this.authModule = authModule;
        this.username = username;
        this.comparators = new Comparators();
    }

    /**
     * Creates a new <code>WFManagerImp</code> instance.
     */
    public WFManagerImp(WFMEngine engine, QueueManager queueManager, AuthModule authModule, String username, boolean systemSession)
            throws RemoteException
    {
        this.engine = engine;
        this.queueManager = queueManager;
        this.authModule = authModule;
        this.username = username;
        // The only place systemSession becomes true. Sessions built through the four-argument
        // constructor are treated as ordinary users when the node is locked.
        this.systemSession = systemSession;
        this.comparators = new Comparators();
    }

    /**
     * Gets the list of requests in the specified queue.
     * @param queueName the name of the queue.
     * @return The response holding the details of the jobs in the given queue.
     */
    public QueueDetailsResponseDescriptor getRequestQueueDetails(final String queueName)
            throws RemoteException
    {
        // The response is created up front with the queue name, so both the success and the
        // failure paths return the same descriptor object to the caller.
        QueueDetailsResponseDescriptor responseDescriptor = new QueueDetailsResponseDescriptor(queueName);
        try {
            // The queue manager applies the session's identity. Only a missing queue is caught
            // below; any other exception it throws leaves this method directly.
            QueueDetailsDescriptor queueDetailsDescriptor = queueManager.getRequestQueueDetails(queueName,
                    authModule, username);
            // Both the details and the success flag are tagged with this node's host name, so a
            // caller holding several nodes' responses can tell which node answered.
            responseDescriptor.setQueueDetailsDescriptor(WorkflowManagerUtils.getHostName(), queueDetailsDescriptor);
            responseDescriptor.setSuccess(WorkflowManagerUtils.getHostName());
        }
        catch(WFNoSuchQueueException e) {
            // A missing queue becomes a failed response rather than a thrown exception: the
            // exception is stored under this host's name and the status is set to 1.
            responseDescriptor.setException(WorkflowManagerUtils.getHostName(), e);
            responseDescriptor.setStatus(1);
        }
        return responseDescriptor;
    }

    /**
     * Gets the list of requests in the specified queue. This is used when
     * advanced query is used
     * @param queueName the name of the queue.
     * @return The response holding the details of the filtered jobs in the given queue.
     */
    public QueueDetailsResponseDescriptor getRequestQueueDetails(final String queueName, HashMap<String,String> filteringAttributes)
            throws WFQueryException, RemoteException
    {
        QueueDetailsResponseDescriptor responseDescriptor = new QueueDetailsResponseDescriptor(queueName);
        // engine.filter turns the attribute map into the set of matching job ids. Its
        // WFQueryException is declared and propagates to the caller unchanged.
        HashSet jobIds = engine.filter(filteringAttributes);
        // When nothing matches, the bare response is returned at once. The queue manager is never
        // consulted and no success flag is set, so callers must treat an unflagged response as
        // empty.
        if(jobIds.size() == 0)
        {
            WorkflowManagerUtils.logDebug2("no filter response from engine's filter","WFManagerImp");
            return responseDescriptor;
        }
        try {
            // The matching ids are handed to the queue manager together with the caller's
            // identity, so the details cover only those jobs within the named queue.
            QueueDetailsDescriptor queueDetailsDescriptor = queueManager.getRequestQueueDetails(queueName, jobIds, 
                    authModule, username);
            responseDescriptor.setQueueDetailsDescriptor(WorkflowManagerUtils.getHostName(), queueDetailsDescriptor);
            responseDescriptor.setSuccess(WorkflowManagerUtils.getHostName());
        }
        catch(WFNoSuchQueueException e) {
            // As in the unfiltered form, only a missing queue is folded into the response, with
            // status 1 and the exception attached.
            responseDescriptor.setException(WorkflowManagerUtils.getHostName(), e);
            responseDescriptor.setStatus(1);
        }
        return responseDescriptor;
    }

    /**
     * Gets the list of messages in the specified queue.
     * @param queueName the name of the queue.
     * @return The details of the given message queue.
     */
    public QueueDetailsDescriptor getMessageQueueDetails(final String queueName)
        throws WFConnectivityException, WFDBException, WFNoSuchQueueException, RemoteException
    {
        // Unlike the request-queue details above, every failure here, including a missing queue,
        // is thrown to the caller instead of being wrapped in a response.
        return queueManager.getMessageQueueDetails(queueName, authModule, username);
    }

    /**
     * Gets the names of the queues.
     * @return ListQueuesResponseDescriptor - The names of the queues
     * @exception RemoteException - thrown if we have remote exceptions.
     */
    public ListQueuesResponseDescriptor listQueues()
            throws RemoteException
    {
        // The returned names are put into the response exactly as given; no sorting or filtering
        // is done at this level.
        String[] queueNames = queueManager.listQueues(authModule, username);
        ListQueuesResponseDescriptor responseDescriptor = new ListQueuesResponseDescriptor();
        responseDescriptor.setQueueNames(queueNames);
        return responseDescriptor;
    }

    /**
     * Gets the names of the queues having messages.
     * @return String[] - The names of the queues
     * @exception RemoteException - thrown if we have remote exceptions. 
     */
    public String[] listMessageQueues()
            throws WFConnectivityException, RemoteException, WFDBException
    {
        return queueManager.listMessageQueues(authModule, username);
    }

    /**
     * Get all Request queue descriptor.
     * @return QueueResponseDescriptor - holding all request queue descriptors.
     */
    public QueueResponseDescriptor getQueues() 
            throws RemoteException
    {
        // Each descriptor is added with a separate setQueueDescriptor call. An empty array from
        // the queue manager yields an empty response.
        QueueDescriptor[] queueDescriptors = queueManager.getQueues(authModule, username);
        QueueResponseDescriptor qRespDesc = new QueueResponseDescriptor();
        for(int i = 0; i < queueDescriptors.length; i++)
            qRespDesc.setQueueDescriptor(queueDescriptors[i]);
        return qRespDesc;
    }

    /**
     * Get specify case packet var for all request queue.
     * @param caseVarNames Case packet var names.
     * @return QueueResponseDescriptor holding all request queue descriptors.
     */
    public QueueResponseDescriptor getQueues(String[] caseVarNames)
            throws RemoteException
    {
        // Case variables are attached before wrapping. putCasePacketVarsIntoQueueDesc may replace
        // a queue's jobs array with a shorter one, so the response lists only jobs the engine
        // still knew when the variables were read.
        QueueDescriptor[] queueDescriptors = queueManager.getQueues(authModule, username);
        for(int i = 0; i < queueDescriptors.length; i++)
            putCasePacketVarsIntoQueueDesc(queueDescriptors[i], caseVarNames); //place the correct case packet vars into it
        QueueResponseDescriptor qRespDesc = new QueueResponseDescriptor();
        for(int i = 0; i < queueDescriptors.length; i++)
            qRespDesc.setQueueDescriptor(queueDescriptors[i]);
        return qRespDesc;
    }


    /**
     * Get request queue by name.
     * @param queueName The name of queue.
     * @return QueueResponseDescriptor The queue information.
     */
    public QueueResponseDescriptor getQueue(String queueName)
            throws WFNoSuchQueueException, RemoteException
    {
        // The queue manager's WFNoSuchQueueException for an unknown name passes straight through
        // to the caller.
        QueueDescriptor queueDescriptor = queueManager.getQueue(queueName, authModule, username);
        QueueResponseDescriptor qRespDesc = new QueueResponseDescriptor();
        qRespDesc.setQueueDescriptor(queueDescriptor);
        return qRespDesc;
    }

    /**
     * Get specify case packet var for specify request queue by name.
     * @param queueName The name of queue.
     * @param caseVarNames The case packet var names.
     * @return QueueResponseDescriptor The information of queue.
     */
    public QueueResponseDescriptor getQueue(String queueName, String[] caseVarNames) 
            throws WFNoSuchQueueException, RemoteException
    {
        QueueResponseDescriptor qRespDesc = new QueueResponseDescriptor();
        // The queue is fetched first and the case variables are added to its jobs afterwards. Jobs
        // that end between those two steps are dropped from the descriptor.
        QueueDescriptor queueDescriptor = queueManager.getQueue(queueName, authModule, username);
        putCasePacketVarsIntoQueueDesc(queueDescriptor, caseVarNames);
        qRespDesc.setQueueDescriptor(queueDescriptor);
        return qRespDesc;
    }

    /**
     * The comparators parameter shadows the session field, so this response sorts with the
     * caller's comparators. filter(forwardedFilterMode) runs last and therefore sees the job list
     * after vanished jobs were removed.
     */
    public QueueResponseDescriptor getQueue(String queueName, String[] caseVarNames,int forwardedFilterMode,Comparators comparators) 
        throws WFNoSuchQueueException, RemoteException
{
    QueueResponseDescriptor qRespDesc = new QueueResponseDescriptor(comparators);
    QueueDescriptor queueDescriptor = queueManager.getQueue(queueName, authModule, username);
    putCasePacketVarsIntoQueueDesc(queueDescriptor, caseVarNames);
    qRespDesc.setQueueDescriptor(queueDescriptor);
    qRespDesc.filter(forwardedFilterMode);
    return qRespDesc;
}    

    /**
     * For a specified queue, get the case packet variable for all jobs in the queue. This is because
     * case variables will be provided as part of the jobdescriptor.
    */
    private void putCasePacketVarsIntoQueueDesc(QueueDescriptor queueDesc, String[] caseVarNames)
    {
        // The loop bound reads queueDesc.jobs.length on every pass because the catch below may
        // swap in an array one element shorter.
        for(int i = 0; i < queueDesc.jobs.length; i++) 
        {
            try {
                // Throws WFNoSuchJobException when the job left the engine after the queue
                // snapshot was taken but before its variables were read.
                HashMap temp = engine.getCasePacketVarsForJob(queueDesc.jobs[i].jobId, caseVarNames);
                queueDesc.jobs[i].setSelectedCasePacketVars(temp);
            }
            catch(WFNoSuchJobException e) {
                // the job disappeared from the map while we were processing it so just collapse it
                queueDesc.jobs = collapseJobDescriptorArrayAtIndex(queueDesc.jobs,i);
                // Steps back so the next pass re-examines slot i, which now holds the following
                // job. For example, removing index 1 from [a,b,c] puts c at index 1; i-- then i++
                // visits index 1 again.
                i--;
            }
        }
    }

    /**
     * Gets the job descriptor for the job with the specified jobID.
     * @param jobId the JobId of the job
     * @param queueName Name of the request queue where the job is queued.
     * @return JobRequestDescriptor is the descriptor for the job
     * @throws WFNoSuchJobException  Thrown if jobid does not exist.
     */
    public JobRequestDescriptor getJobDescriptor(long jobId, String queueName) 
            throws WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException
    {
        // A null result means the job is not in that queue. An unknown queue or missing rights are
        // reported by the queue manager through its own declared exceptions.
        JobRequestDescriptor jobDesc = queueManager.getJobDescriptor(jobId, queueName, authModule, username);
        if(jobDesc != null)
            return jobDesc;
        // Long.toString keeps the id free of grouping separators, and the doubled quotes print
        // single quotes. For example, id 42 and queue q give: Job ID (42) does not exist in queue
        // 'q'.
        throw new WFNoSuchJobException(MessageFormat.format(
                MsgHandler.getString("2056","Job ID ({0}) does not exist in queue \'\'{1}\'\'"), 
                Long.toString(jobId),queueName));
    }

    /**
     * Gets the job descriptor for the job with the specified jobID.
     * @param jobId the JobId of the job
     * @param queueName Name of the request queue where the job is queued.
     * @param caseVarNames Name of the case variable.
     * @return JobRequestDescriptor is the descriptor for the job
     * @throws WFNoSuchJobException  Thrown if jobid does not exist.
     */
    public JobRequestDescriptor getJobDescriptor(long jobId, String queueName,String[] caseVarNames) 
            throws WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException
    {
        JobRequestDescriptor jobDesc = queueManager.getJobDescriptor(jobId, queueName, authModule, username);
        if(jobDesc != null) {
            // Case variables are read only once the job is confirmed in the queue. If the job ends
            // between the two calls, the engine's WFNoSuchJobException propagates to the caller.
            HashMap theVars = engine.getCasePacketVarsForJob(jobId, caseVarNames);
            jobDesc.setSelectedCasePacketVars(theVars);
            return jobDesc;
        }
        // The scheduler lookup only chooses which message to show. Any failure there, including an
        // unconfigured scheduler module, is swallowed and treated as not scheduled.
        ScheduledJobDescriptor jobDescriptor = null;
        try {
            jobDescriptor = getScheduledJobDescriptor(jobId);
        }catch(Exception e){}
        
        // Both outcomes raise WFNoSuchJobException. A job the scheduler still holds gets the "was
        // scheduled" text instead of the "not in queue" text, so callers can tell the cases apart
        // only by the message.
        if(jobDescriptor != null)
            throw new WFNoSuchJobException(MessageFormat.format(MsgHandler.getString("2057",
                    "Job ID ({0}) currently is not running. It was scheduled."), Long.toString(jobId)));
        throw new WFNoSuchJobException(MessageFormat.format(
                MsgHandler.getString("2056","Job ID ({0}) does not exist in queue \'\'{1}\'\'"), 
                Long.toString(jobId),queueName));
    }

    /**
     * Get list of message queue descriptor.
     * @return MessageQueueDescriptor[], message queue descriptors.
     */
    public MessageQueueDescriptor[] getMessageQueues() 
            throws WFConnectivityException, WFDBException 
    {
        // Passes this session's comparators so the message queues come back in the order set by
        // setComparator for MessageDescriptor.
        return queueManager.getMessageQueues(authModule, username, comparators);
    }

    /**
     * Get message queue descriptor
     * @return MessageQueueDescriptor, message queue descriptor.
     * @throws WFNoSuchQueueException if the queue holds no messages.
     */
    public MessageQueueDescriptor getMessageQueue(String queueName, int start, int size, String orderByClause,boolean isOrderIncreasing) 
            throws WFNoSuchQueueException, WFConnectivityException, WFDBException
    {
        // Paging and ordering go to the queue manager unchanged: start and size select the slice,
        // and orderByClause and isOrderIncreasing choose the order.
        MessageQueueDescriptor messageQueue = queueManager.getMessageQueue(queueName, authModule, username,
                comparators, start, size, orderByClause, isOrderIncreasing);
        // An empty page is reported as a missing queue. A queue with no messages, or a start value
        // past the last message, both raise WFNoSuchQueueException.
        if (messageQueue.messages.length == 0) {
            throw new WFNoSuchQueueException(MessageFormat.format(
                    MsgHandler.getString("929", "Queue {0} not found"), queueName));
        }
        return messageQueue;
    }

    /**
     * Get message count for the passed message queue.
     * @return int, message count.
     */
    public int getMessageCountForQueue(String queueName) 
            throws RemoteException, WFConnectivityException, WFDBException
    {
        // Counts messages for the named queue with the session's identity. The queue manager's
        // connectivity and database exceptions propagate.
        return queueManager.getMessageCountForQueue(queueName, authModule, username);
    }

    /**
     * Gets the list of all scheduled jobs.
     * @param whereClause the filter for the jobs.
     * @param orderBy the order by clause.
     * @return ScheduledJobDescriptor the filtered list of jobs.
     */
    public ScheduledJobDescriptor[] getScheduledJobs(String whereClause, String orderBy) 
            throws WFModuleNotDefinedException, WFDBException, WFConnectivityException, RemoteException 
    {
        // The scheduler module is looked up by name on each call, so this method follows modules
        // started or stopped after the session was created.
        SchedulerInterface schedulerModule = (SchedulerInterface)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("scheduler_module");
        if (schedulerModule == null) {
            throw new WFModuleNotDefinedException(MessageFormat.format(
                    "The module \"{0}\" is not started.","scheduler_module"));
        }
        // The keep-alive module is fetched before the call so the catch block can reach it without
        // another lookup.
        KeepAliveModule keepAliveModule = (KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");

        ScheduledJobDescriptor[] theArray = null;
        try {
            theArray =  schedulerModule.getScheduledJobs(whereClause, orderBy, username, authModule);
        }catch(WFConnectivityException e){
            // On a connectivity failure the node is suspended before the exception is rethrown.
            // While suspended, the start methods in this class refuse new jobs with
            // WFSuspendedException.
            keepAliveModule.performSuspend();
            throw e;
        }
        // The session comparator orders the array only when orderBy is null or empty. A non-empty
        // orderBy keeps whatever order the scheduler returned.
        if (orderBy == null || orderBy.equals(""))
            WorkflowManagerUtils.sortJobDescriptors(theArray, comparators);
        return theArray;
    }

    /**
     * Gets the list of all scheduled jobs.
     * @param whereClause the filter for the jobs.
     * @param orderBy the order by clause.
     * @param jobCount the count of jobs required.
     * @return ScheduledJobDescriptor the filtered list of jobs.
     */
    public ScheduledJobDescriptor[] getScheduledJobs(String whereClause, String orderBy, int jobCount) 
            throws RemoteException, WFDBException, WFConnectivityException, WFModuleNotDefinedException 
    {
        // Same flow as the two-argument form. The only difference is that jobCount is forwarded to
        // the scheduler with the other arguments.
        SchedulerInterface schedulerModule = (SchedulerInterface)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("scheduler_module");
        if (schedulerModule == null) {
            throw new WFModuleNotDefinedException(MessageFormat.format(
                    "The module \"{0}\" is not started.","scheduler_module"));
        }
        KeepAliveModule keepAliveModule = (KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
        ScheduledJobDescriptor[] theArray = null;
        try {
            // jobCount goes to the scheduler as its last argument. Filtering by whereClause and
            // the orderBy handling below work as in the shorter overload.
            theArray = schedulerModule.getScheduledJobs(whereClause, orderBy, username, authModule, jobCount);
        }catch(WFConnectivityException e){
            keepAliveModule.performSuspend();
            throw e;
        }
        // Again, only an empty or null orderBy triggers the in-memory sort with this session's
        // comparators.
        if (orderBy == null || orderBy.equals(""))
            WorkflowManagerUtils.sortJobDescriptors(theArray, comparators);
        return theArray;
    }

    /**
     * Get Job Scheduler Information.
     * @param jobId - job id.
     * @return ScheduledJobDescriptor
     */
    public ScheduledJobDescriptor getScheduledJobDescriptor(long jobId) 
            throws WFModuleNotDefinedException, WFNoSuchJobException, WFNotAuthorizedException,
            WFDBException, WFConnectivityException, RemoteException 
    {
        ScheduledJobDescriptor[] scheduledJobs = null;
        SchedulerInterface schedulerModule = (SchedulerInterface)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("scheduler_module");
        if (schedulerModule == null) {
            // Unlike getScheduledJobs, this message text is looked up by key, with the English
            // text as the fallback.
            throw new WFModuleNotDefinedException(MessageFormat.format(MsgHandler.getString("1076", "The module \"{0}\" is not started."),"scheduler_module"));
        }
        try {
            // The where clause is built from the numeric id; for example, 1234 gives job_id =
            // 1234. Because jobId is a long, the clause can only contain digits and an optional
            // minus sign.
            scheduledJobs = schedulerModule.getScheduledJobs("job_id = " + String.valueOf(jobId), "", username, authModule);
        } catch (WFConnectivityException e) {
            // Here the keep-alive module is looked up only on the failure path, just before it
            // suspends the node.
            KeepAliveModule keepAliveModule = (KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
            keepAliveModule.performSuspend();
            throw e;
        }
        // Exactly one row must come back. Zero rows and several rows both raise
        // WFNoSuchJobException with the same message.
        if (scheduledJobs == null || scheduledJobs.length != 1)
            throw new WFNoSuchJobException(MessageFormat.format(
                    MsgHandler.getString("2058", "Job ID ({0}) does not exist in scheduled jobs queue."), Long.toString(jobId)));
        // A single null entry is also treated as not found, so callers never receive a null
        // descriptor from this method.
        if (scheduledJobs[0] == null)
            throw new WFNoSuchJobException(MessageFormat.format(
                    MsgHandler.getString("2058", "Job ID ({0}) does not exist in scheduled jobs queue."), Long.toString(jobId)));
        return scheduledJobs[0];
    }

    /**
     * Deletes the scheduled job from the scheduled jobs queue.
     * @param jobId the id of the job which has to be deleted.
     */
    public void deleteScheduledJob(long jobId) 
            throws WFModuleNotDefinedException, WFNoSuchJobException,
            WFNotAuthorizedException, WFConnectivityException, WFDBException, WFMasterSlaveException,
            WFLockedException, WFSuspendedException, RemoteException 
    {
        // Without a scheduler module, deleting raises WFModuleNotDefinedException before any
        // keep-alive lookup is made.
        SchedulerInterface schedulerModule = (SchedulerInterface)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("scheduler_module");
        if (schedulerModule == null) 
            throw new WFModuleNotDefinedException(MessageFormat.format(MsgHandler.getString("1076", "The module \"{0}\" is not started."),"scheduler_module"));
        KeepAliveModule keepAliveModule = (KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
        try {
            // The scheduler performs the delete. Its other declared exceptions, such as locked,
            // suspended or master/slave errors, pass through untouched; only connectivity failures
            // are intercepted.
            schedulerModule.deleteScheduledJob(jobId);
        } catch (WFConnectivityException e) {
            // A connectivity failure suspends this node first and is then rethrown unchanged, so
            // the caller still sees the original exception.
            keepAliveModule.performSuspend();
            throw e;
        }
    }


    /**
     * Modifies the schedule of the scheduled job.
     * @param jobId the id of the job to be modified.
     * @param schedInfo the new schedule for the job.
     */
    public void modifyScheduledJob(long jobId, ScheduleInfo schedInfo) 
            throws WFValidationException, WFNoSuchJobException, WFNotAuthorizedException, WFModuleNotDefinedException,
            WFConnectivityException, WFDBException, WFMasterSlaveException, WFSchedulingException,
            WFLockedException, WFSuspendedException, RemoteException 
    {
        SchedulerInterface schedulerModule = (SchedulerInterface)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("scheduler_module");
        if (schedulerModule == null) {
            throw new WFModuleNotDefinedException(MessageFormat.format(
                    MsgHandler.getString("1076", "The module \"{0}\" is not started."), "scheduler_module"));
        }
        KeepAliveModule keepAliveModule = (KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
        try {
            // The new schedule goes straight to the scheduler module, which declares validation
            // and scheduling exceptions for it. Only connectivity failures are handled here.
            schedulerModule.modifyScheduledJob(jobId, schedInfo);
        } catch (WFConnectivityException e) {
            keepAliveModule.performSuspend();
            throw e;
        }
    }

    /**
     * Removes the message with the specified messageID.
     * @param messageID The ID of the message to be removed.
     * @param queueName Name of the queue.
     */
    public void deleteMessage(String queueName, long messageID) 
            throws WFNoSuchMessageException, WFNotAuthorizedException, WFConnectivityException,
            WFDBException 
    {
        // The queue name and message id are passed on together. A message missing from that queue
        // comes back as WFNoSuchMessageException from the queue manager.
        queueManager.deleteMessage(queueName, messageID, authModule, username);
    }

    /**
     * Removes messages that match filter .
     * @param filterAttributes name, value pairs that messages are matched against.
     */
    public void deleteAllMessages(HashMap<String, String> filterAttributes) 
            throws WFNoSuchMessageException, WFNotAuthorizedException, WFConnectivityException,
            WFDBException
    {
        // Every message whose attributes match the name/value pairs is removed by the queue
        // manager, under the session's identity.
        queueManager.deleteAllMessages(filterAttributes, authModule, username);
    }

    /**
     * Deletes messages using the given cutoff time, from the given queue or
     * from all queues when no queue name is given.
     * @param queueName message queue name.
     * @param cutoffTime the cutoff time. 
     * @return int, The number of message deleted.
     */
    public int deleteAllMessages(String queueName, Date cutoffTime) 
            throws WFConnectivityException, WFDBException
    {
        // A null queue name purges older messages from all queues; any other name limits the purge
        // to that queue. In both cases the count the queue manager reports is returned.
        if (queueName == null)
            return queueManager.deleteAllMessages(cutoffTime, authModule, username);
        else
            return queueManager.deleteAllMessages(queueName, cutoffTime, authModule, username);
    }

    /**
     * Sends a case packet to the specified process with the notification type
     * specified. While the cluster node is suspended only activation responses are accepted.
     * @param type response type
     * @param processId the the parent job
     * @param casePacketVars the packet to be send to the process
     * @exception WFNoSuchJobException Thrown if the specified job is not running.
     * @exception WFNoSuchQueueException Thrown if the queue name derived from type does not exist.
     * @return Object - returned by notifyProcess
     */
    public Object sendCasePacket(String type, long processId, HashMap casePacketVars)
            throws WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException,
            WFNoSuchAttributeException, WFSuspendedException, WFInvalidAttributeTypeException,
            WFConnectivityException, WFDBException, WFTransactionException
    {
        // Only the suspend flag is examined here. Shutdown, offline and lock states are not
        // checked, so a case packet can still reach a running job on a locked node.
        if (KeepAliveModule.getSuspendState() == 1)
        {
            // While suspended, activation responses are still synced up unless the node is internally suspended
            if (type.equals("activation") &&
                    KeepAliveModule.getInternalSuspendState() != 1)
            {
                // type.equals is evaluated only while suspended, and then type must be non-null.
                // When the node is not suspended, type goes to the queue manager unexamined.
                WorkflowManagerUtils.logInfo(MessageFormat.format(MsgHandler.getString("2059",
                        "Allowing activation response for job \'\'{0}\'\' to be synced up even when the system is suspended"),
                        new Long(processId)), "WFManagerImp");
                // The exempted activation packet is delivered through the same notifyProcess call,
                // with the same arguments, as the unsuspended path.
                return queueManager.notifyProcess(type, processId, casePacketVars, authModule, username);
            }
            else
            {
                // new Long lets MessageFormat format the id as a number with locale grouping, so
                // 1234567 may read 1,234,567 in this message.
                throw new WFSuspendedException(MessageFormat.format(MsgHandler.getString("2060",
                        "Cannot process the case packet for parent job \'\'{0}\'\' as cluster node {1} is in suspended state"),
                        new Long(processId), getHostName()));
            }
        }
        else
        {
            // Normal path: the queue manager delivers the packet to the job, and its result object
            // becomes this method's return value.
            return queueManager.notifyProcess(type, processId, casePacketVars, authModule, username);
        }
    }

    /**
     * Sends a case packet from the specified child process to the parent process
     * through the sync module.
     * @param type response type
     * @param parentProcessId the the parent job
     * @param childProcessId the the child job
     * @param casePacketVars the packet to be send to the process
     * @exception WFNoSuchJobException Thrown if the specified job is not running.
     * @exception WFNoSuchQueueException Thrown if the queue name derived from type does not exist.
     * @return Object - returned by processChildResponse
     */
    public Object sendCasePacket(String type, long parentProcessId, long childProcessId, HashMap casePacketVars, boolean sendParentUpdate, boolean disableFlowAudit)
            throws WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException,
            WFNoSuchAttributeException, WFSuspendedException, RemoteException, WFConnectivityException,
            WFMultipleChildrenSameCPException, WFInvalidAttributeTypeException, WFDBException,
            WFShutdownInProgressException, WFTransactionException
    {
        // Don't sync up the parent job while the cluster node is shutting down or suspended.
        if (engine.isSystemShuttingDown() == true)
        {
            // The check happens before any module lookup, so a shutting-down node refuses child
            // responses even when the sync module is missing.
            String errmsg = MessageFormat.format(MsgHandler.getString("2061", "cluster node {0} is shutting down! It cannot accept any new requests"), getHostName());
            throw new WFShutdownInProgressException(errmsg);
        }
        // Unlike the single-job overload, there is no activation exemption: any suspend state of 1
        // refuses the child response.
        if (KeepAliveModule.getSuspendState() == 1)
        {
            throw new WFSuspendedException(MessageFormat.format(MsgHandler.getString("2060",
                    "Cannot process the case packet for parent job \'\'{0}\'\' as cluster node {1} is in suspended state"),
                    new Long(parentProcessId), getHostName()));
        }
        // Requires a configured sync module, because the result of getModule is cast and then used
        // directly on the next line.
        SyncModule syncModule = (SyncModule) com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("sync_module");
        // sendParentUpdate and disableFlowAudit reach the sync module unchanged, and its return
        // value becomes the result of this call.
        return syncModule.processChildResponse(type, parentProcessId, childProcessId, casePacketVars, sendParentUpdate, disableFlowAudit);
    }

    /**
     * Stops the job with the jobid.
     * @param jobId the jobID of that has to be killed.
     */
    public void killJob(long jobId) throws WFNoSuchJobException, WFNotAuthorizedException, WFAlreadyKilledException
    {
        // Authorization and the already-killed check are left to the engine. No node-state check
        // is made here, so suspended or locked states do not stop this call.
        engine.killJob(jobId, username, authModule);
    }

    /**
     * Force the job with the jobid to stop.
     * @param jobId the jobID of that has to be killed.
     */
    public void forceKillJob(long jobId) throws WFNoSuchJobException, WFNotAuthorizedException
    {
       // Same delegation as killJob, but WFAlreadyKilledException is not among the declared
       // exceptions.
       engine.forceKillJob(jobId, username, authModule);
    }

    /**
     * Determines whether the job can be killed
     *
     * @param jobId the jobID of that has to be killed.
     */
    public boolean canKillJob(long jobId) throws WFNoSuchJobException, WFNotAuthorizedException, WFConnectivityException, WFSuspendedException, WFDBException, RemoteException
    {
        // A read-only question to the engine. Its connectivity, suspend and database exceptions
        // are declared and pass through.
        return engine.canKillJob(jobId, username, authModule);
    }

    /**
     * Starts the specified workflow.
     * @param name the name of the workflow to be exceuted.
     * @return the jobID assigned for this workflow execution.
     * @exception WFNotAuthorizedException Thrown if the user does not have the authority to run the workflow.
     * @exception WFConfigException Thrown if the running of the process failed due to configuration problems.
     * @exception WFWorkflowException Thrown if there was a problem running the specified process.
     * @exception WFConnectivityException Thrown if there was a connectivity exception with a failed component running the specified process
     * @exception WFJobNotStartedException Thrown if the engine is unable to start the job.
     */
    public long startJob(String name) 
            throws WFNotAuthorizedException, WFConfigException, WFMaxWorkListLengthException,
            WFWorkflowException, WFConnectivityException, WFDBException, WFJobNotStartedException,
            WFInvalidAttributeTypeException, WFLockedException, WFSuspendedException,
            WFUniqueWorkflowException, WFShutdownInProgressException, WFOfflineException, WFNoSuchAttributeException
    {
        // Don't accept new requests while this cluster node is shutting down
        if (engine.isSystemShuttingDown() == true)
        {
            // Each refusal in this method is logged at info level before it is thrown, so rejected
            // starts remain visible in the node log.
            String errmsg = MessageFormat.format(MsgHandler.getString("2061", "cluster node {0} is shutting down! It cannot accept any new requests"), getHostName());
            WorkflowManagerUtils.logInfo(errmsg,"WFManagerImp");
            throw new WFShutdownInProgressException(errmsg);
        }
        // If the cluster node is in offline state, then don't allow any new service requests
        if (KeepAliveModule.getOnlineState() == 0)
        {
            // An online state of 0 is the offline case named in this message. It is checked only
            // after shutdown, so a node that is both shutting down and offline reports the
            // shutdown.
            String errmsg = MessageFormat.format(MsgHandler.getString("2062",
                    "Cannot start workflow \'\'{0}\'\' as cluster node {1} is offline"), name, getHostName());
            WorkflowManagerUtils.logInfo(errmsg,"WFManagerImp");
            throw new WFOfflineException(errmsg);
        }
        // The order of checks decides which exception wins. For example, a node that is both
        // suspended and locked raises WFSuspendedException, because the lock check below is never
        // reached.
        if (KeepAliveModule.getSuspendState() == 1)
        {
            String errmsg = MessageFormat.format(MsgHandler.getString("2063",
                    "Cannot start workflow \'\'{0}\'\' as cluster node {1} is in suspended state"), name, getHostName());
            WorkflowManagerUtils.logInfo(errmsg,"WFManagerImp");
            throw new WFSuspendedException(errmsg);
        }

        // A lock blocks ordinary sessions only. A system session skips the refusal and starts the
        // job with the same engine call as the unlocked path.
        if (KeepAliveModule.getLockState() == 1)
        {
            if(this.systemSession)
                return engine.startProcess(name, username, authModule);
            String errmsg = MessageFormat.format(MsgHandler.getString("2064",
                    "Cannot start workflow \'\'{0}\'\' as cluster node {1} is in locked state"), name, getHostName());
            WorkflowManagerUtils.logInfo(errmsg,"WFManagerImp");
            throw new WFLockedException(errmsg);
        }
        // Reached only when the node is running, online, not suspended and not locked. The
        // returned value is the job id assigned by the engine.
        return engine.startProcess(name, username, authModule);
    }

    /**
     * Same gate sequence as startJob(name). casePacketVars is passed to the engine as the job's
     * initial variables.
     */
    public long startJob(String name, HashMap casePacketVars) 
            throws WFNotAuthorizedException, WFConfigException,
            WFMaxWorkListLengthException, WFWorkflowException, WFConnectivityException,  WFDBException,
            WFJobNotStartedException, WFInvalidAttributeTypeException, WFLockedException,
            WFSuspendedException, WFUniqueWorkflowException, WFShutdownInProgressException, WFOfflineException, 
            WFNoSuchAttributeException 
    {
        // Don't accept new requests while this cluster node is shutting down
        if (engine.isSystemShuttingDown() == true)
        {
            String errmsg = MessageFormat.format(MsgHandler.getString("2061", "cluster node {0} is shutting down! It cannot accept any new requests"), getHostName());
            WorkflowManagerUtils.logInfo(errmsg,"WFManagerImp");
            throw new WFShutdownInProgressException(errmsg);
        }
        // If the cluster node is in offline state, then don't allow any new service requests
        if (KeepAliveModule.getOnlineState() == 0)
        {
            String errmsg = MessageFormat.format(MsgHandler.getString("2062",
                    "Cannot start workflow \'\'{0}\'\' as cluster node {1} is offline"), name, getHostName());
            WorkflowManagerUtils.logInfo(errmsg,"WFManagerImp");
            throw new WFOfflineException(errmsg);
        }
        if (KeepAliveModule.getSuspendState() == 1)
        {
            String errmsg = MessageFormat.format(MsgHandler.getString("2063",
                    "Cannot start workflow \'\'{0}\'\' as cluster node {1} is in suspended state"), name, getHostName());
            WorkflowManagerUtils.logInfo(errmsg,"WFManagerImp");
            throw new WFSuspendedException(errmsg);
        }

        // As in the one-argument form, only a system session gets past a lock. The variables reach
        // the engine unchanged in both branches.
        if (KeepAliveModule.getLockState() == 1)
        {
            if(this.systemSession)
                return engine.startProcess(name, casePacketVars, username, authModule);
            String errmsg = MessageFormat.format(MsgHandler.getString("2064",
                    "Cannot start workflow \'\'{0}\'\' as cluster node {1} is in locked state"), name, getHostName());
            WorkflowManagerUtils.logInfo(errmsg,"WFManagerImp");
            throw new WFLockedException(errmsg);
        }
        return engine.startProcess(name, casePacketVars, username, authModule);
    }

    /**
     * Schedules for executing a workflow with schedule information.
     * @param workflowName Name of the workflow to be executed.
     * @param casePacketVars Initialization variables.
     * @param scheduleInfo   Schedule information.
     */
    public long startJob(String workflowName, HashMap casePacketVars, ScheduleInfo scheduleInfo) 
            throws WFNotAuthorizedException, WFLockedException, WFModuleNotDefinedException,
            WFConnectivityException, WFMasterSlaveException, WFJobNotStartedException, WFDBException, WFWorkflowException,
            WFValidationException, WFSchedulingException, WFSuspendedException, RemoteException,
            WFShutdownInProgressException, WFOfflineException 
    {
        // Don't accept new requests while this cluster node is shutting down
        if (engine.isSystemShuttingDown() == true)
        {
            // This overload schedules rather than starts a job, but it applies the same shutdown,
            // offline, suspend and lock gates first.
            String errmsg = MessageFormat.format(MsgHandler.getString("2061", "cluster node {0} is shutting down! It cannot accept any new requests"), getHostName());
            WorkflowManagerUtils.logInfo(errmsg, "WFManagerImp");
            throw new WFShutdownInProgressException(errmsg);
        }
        // If the cluster node is in offline state, then don't allow any new service requests
        if (KeepAliveModule.getOnlineState() == 0)
        {
            String errmsg = MessageFormat.format(MsgHandler.getString("2062",
                    "Cannot start workflow \'\'{0}\'\' as cluster node {1} is offline"), workflowName, getHostName());
            WorkflowManagerUtils.logInfo(errmsg,"WFManagerImp");
            throw new WFOfflineException(errmsg);
        }
        if (KeepAliveModule.getSuspendState() == 1)
        {
            String errmsg = MessageFormat.format(MsgHandler.getString("2063",
                    "Cannot start workflow \'\'{0}\'\' as cluster node {1} is in suspended state"), workflowName, getHostName());
            WorkflowManagerUtils.logInfo(errmsg,"WFManagerImp");
            throw new WFSuspendedException(errmsg);
        }

        if (KeepAliveModule.getLockState() == 1)
        {
            // Scheduled starts call engine.scheduleProcess with null in the compound service id
            // slot and 0L as the compound job id. The long returned is whatever the engine
            // assigns.
            if(this.systemSession)
                return engine.scheduleProcess(workflowName, casePacketVars, null, username, authModule, scheduleInfo, 0L);
            String errmsg = MessageFormat.format(MsgHandler.getString("2064",
                    "Cannot start workflow \'\'{0}\'\' as cluster node {1} is in locked state"), workflowName, getHostName());
            WorkflowManagerUtils.logInfo(errmsg, "WFManagerImp");
            throw new WFLockedException(errmsg);
        }
        // Unlocked path, with the same null and 0L arguments as the system-session branch above.
        return engine.scheduleProcess(workflowName, casePacketVars, null, username, authModule, scheduleInfo, 0L);
    }

    /**
     * Links the scheduled job to a compound job: compoundSvcId and compoundJobId fill the two
     * slots that the three-argument form sets to null and 0L.
     */
    public long startJob(String workflowName, HashMap casePacketVars, ScheduleInfo scheduleInfo, long compoundJobId, String compoundSvcId) 
        throws WFNotAuthorizedException, WFLockedException, WFModuleNotDefinedException,
        WFConnectivityException, WFMasterSlaveException, WFJobNotStartedException, WFDBException, WFWorkflowException,
        WFValidationException, WFSchedulingException, WFSuspendedException, RemoteException,
        WFShutdownInProgressException, WFOfflineException 
{    
    // Don't accept new requests while this cluster node is shutting down
    if (engine.isSystemShuttingDown() == true)
    {
        String errmsg = MessageFormat.format(MsgHandler.getString("2061", "cluster node {0} is shutting down! It cannot accept any new requests"), getHostName());
        WorkflowManagerUtils.logInfo(errmsg, "WFManagerImp");
        throw new WFShutdownInProgressException(errmsg);
    }
    // If the cluster node is in offline state, then don't allow any new service requests
    if (KeepAliveModule.getOnlineState() == 0)
    {
        String errmsg = MessageFormat.format(MsgHandler.getString("2062",
                "Cannot start workflow \'\'{0}\'\' as cluster node {1} is offline"), workflowName, getHostName());
        WorkflowManagerUtils.logInfo(errmsg,"WFManagerImp");
        throw new WFOfflineException(errmsg);
    }
    if (KeepAliveModule.getSuspendState() == 1)
    {
        String errmsg = MessageFormat.format(MsgHandler.getString("2063",
                "Cannot start workflow \'\'{0}\'\' as cluster node {1} is in suspended state"), workflowName, getHostName());
        WorkflowManagerUtils.logInfo(errmsg,"WFManagerImp");
        throw new WFSuspendedException(errmsg);
    }

    if (KeepAliveModule.getLockState() == 1)
    {
        // The system-session exemption forwards the compound ids exactly like the unlocked path at
        // the end of this method.
        if(this.systemSession)
            return engine.scheduleProcess(workflowName, casePacketVars, compoundSvcId, username, authModule, scheduleInfo, compoundJobId);
        String errmsg = MessageFormat.format(MsgHandler.getString("2064",
                "Cannot start workflow \'\'{0}\'\' as cluster node {1} is in locked state"), workflowName, getHostName());
        WorkflowManagerUtils.logInfo(errmsg, "WFManagerImp");
        throw new WFLockedException(errmsg);
    }
    return engine.scheduleProcess(workflowName, casePacketVars, compoundSvcId, username, authModule, scheduleInfo, compoundJobId);
}


    /**
     * This call will start a job with the workflowName, casePacketVars
     *  It will add the jobId to the queue with queueName
     *  This is essentially an internal call.
     * @param workflowName Name of the workflow to be executed.
     * @param casePacketVars Initialization variables.
     * @param queueName   Name of the queue to which job id should be added.
     *
     */
    public long startJob(String workflowName, HashMap casePacketVars,
            String queueName, long parentJobID, String roleName, boolean addToResponseQueue)
            throws WFNotAuthorizedException, WFConfigException, WFMaxWorkListLengthException,
            WFWorkflowException, WFConnectivityException, WFDBException, WFJobNotStartedException,
            WFInvalidAttributeTypeException, WFLockedException, WFSuspendedException,
            WFUniqueWorkflowException, RemoteException, WFShutdownInProgressException, WFOfflineException, WFNoSuchAttributeException 
    {
        // Don't accept new requests while this cluster node is shutting down
        if (engine.isSystemShuttingDown() == true)
        {
            // Child-style start: after the gates, the engine receives the queue name, parent job
            // id, role and addToResponseQueue. This session's username is not passed, only
            // authModule.
            String errmsg = MessageFormat.format(MsgHandler.getString("2061", "cluster node {0} is shutting down! It cannot accept any new requests"), getHostName());
            WorkflowManagerUtils.logInfo(errmsg, "WFManagerImp");
            throw new WFShutdownInProgressException(errmsg);
        }

        // If the cluster node is in offline state, then don't allow any new service requests
        if (KeepAliveModule.getOnlineState() == 0)
        {
            String errmsg = MessageFormat.format(MsgHandler.getString("2062",
                    "Cannot start workflow \'\'{0}\'\' as cluster node {1} is offline"), workflowName, getHostName());
            WorkflowManagerUtils.logInfo(errmsg, "WFManagerImp");
            throw new WFOfflineException(errmsg);
        }
        
        if (KeepAliveModule.getSuspendState() == 1)
        {
            String errmsg = MessageFormat.format(MsgHandler.getString("2063",
                    "Cannot start workflow \'\'{0}\'\' as cluster node {1} is in suspended state"), workflowName, getHostName());
            WorkflowManagerUtils.logInfo(errmsg, "WFManagerImp");
            throw new WFSuspendedException(errmsg);
        }

        if (KeepAliveModule.getLockState() == 1)
        {
            if(this.systemSession)
                return engine.startProcess(workflowName, casePacketVars, queueName, parentJobID, roleName, authModule, addToResponseQueue);
            // The locked refusal here uses a message that names the parent job id as well as the
            // workflow. The id is wrapped in a Long, so it prints with grouping.
            String errmsg = MessageFormat.format(MsgHandler.getString("2065",
                    "Cannot start workflow \'\'{0}\'\' with jobid \'\'{1}\'\' as cluster node {2} is in locked state"),
                    workflowName, new Long(parentJobID), getHostName());

            WorkflowManagerUtils.logInfo(errmsg, "WFManagerImp");
            throw new WFLockedException(errmsg);
        }
        // roleName and addToResponseQueue pass through unchanged, and the engine decides how the
        // new job relates to parentJobID and queueName.
        return engine.startProcess(workflowName, casePacketVars, queueName, parentJobID, roleName, authModule, addToResponseQueue);
    }

    /**
     * Starts the specified workflow.
     * @param name the name of the workflow to be exceuted.
     * @return the jobID assigned for this workflow execution.
     * @exception WFNotAuthorizedException Thrown if the user does not have the authority to run the workflow.
     * @exception WFConfigException Thrown if the running of the process failed due to configuration problems.
     * @exception WFWorkflowException Thrown if there was a problem running the specified process.
     * @exception WFConnectivityException Thrown if there was a connectivity exception with a failed component running the specified process
     * @exception WFJobNotStartedException Thrown if the engine is unable to start the job.
     */
    public long startJob(String name, HashMap casePacketVars,
            String queueName, long parentJobID, String role, boolean callerResp, boolean disableFlowAudit) 
            throws WFNotAuthorizedException, WFConfigException, WFMaxWorkListLengthException,
            WFWorkflowException, WFConnectivityException, WFDBException, WFJobNotStartedException,
            WFInvalidAttributeTypeException, WFLockedException, WFSuspendedException,
            WFUniqueWorkflowException, RemoteException, WFShutdownInProgressException, WFOfflineException, WFNoSuchAttributeException 
    {
        // Don't accept new requests while this cluster node is shutting down
        if (engine.isSystemShuttingDown() == true)
        {
            // Same gates as the other child-start overload. This variant also forwards callerResp
            // and disableFlowAudit to the engine.
            String errmsg = MessageFormat.format(MsgHandler.getString("2061", "cluster node {0} is shutting down! It cannot accept any new requests"), getHostName());
            WorkflowManagerUtils.logInfo(errmsg, "WFManagerImp");
            throw new WFShutdownInProgressException(errmsg);
        }

        // If the cluster node is in offline state, then don't allow any new service requests
        if (KeepAliveModule.getOnlineState() == 0)
        {
            String errmsg = MessageFormat.format(MsgHandler.getString("2062",
                    "Cannot start workflow \'\'{0}\'\' as cluster node {1} is offline"), name, getHostName());
            WorkflowManagerUtils.logInfo(errmsg, "WFManagerImp");
            throw new WFOfflineException(errmsg);
        }

        if (KeepAliveModule.getSuspendState() == 1)
        {
            String errmsg = MessageFormat.format(MsgHandler.getString("2063",
                    "Cannot start workflow \'\'{0}\'\' as cluster node {1} is in suspended state"), name, getHostName());
            WorkflowManagerUtils.logInfo(errmsg, "WFManagerImp");
            throw new WFSuspendedException(errmsg);
        }

        if (KeepAliveModule.getLockState() == 1)
        {
            if(this.systemSession)
                return engine.startProcess(name, casePacketVars, queueName, parentJobID, role, authModule, callerResp, disableFlowAudit);
            
            // Like the overload above, this refusal message includes the parent job id next to the
            // workflow name and host.
            String errmsg = MessageFormat.format(MsgHandler.getString("2065",
                    "Cannot start workflow \'\'{0}\'\' with jobid \'\'{1}\'\' as cluster node {2} is in locked state"),
                    name, new Long(parentJobID), getHostName());
            WorkflowManagerUtils.logInfo(errmsg, "WFManagerImp");
            throw new WFLockedException(errmsg);
        }
        // role, callerResp and disableFlowAudit reach the engine in the order shown; swapping the
        // two booleans would not be caught by the compiler.
        return engine.startProcess(name, casePacketVars, queueName, parentJobID, role, authModule, callerResp, disableFlowAudit);
    }


    
    /**
     * Asks the engine to load the workflows asynchronously.
     */
    public void asyncDbLoadWorkflows() 
            throws RemoteException, WFNotAuthorizedException, WFConnectivityException, 
            WFInvalidAttributeTypeException, WFDBException
    {
        // No admin or suspend check is made here, in contrast with loadWorkflows. Any gating is
        // left to the engine.
        engine.asyncDbLoadWorkflows();
    }

    /**
     * Test-loads the workflows through the engine.
     * @return Vector<WorkflowDescriptor>.
     */
    public Vector<WorkflowDescriptor> testLoadWorkflows()
            throws RemoteException, WFNotAuthorizedException, WFConnectivityException,
            WFSuspendedException, WFDBException
    {
        // Returns the engine's descriptors for a trial load. As with the asynchronous load, no
        // admin check happens at this level.
        return engine.testLoadWorkflows();
    }

    /**
     * Loads workflows from database. 
     */
    public void loadWorkflows()
            throws WFNotAuthorizedException, RemoteException, WFConnectivityException,
                    WFInvalidAttributeTypeException, WFDBException, WFSuspendedException
    {
        // Suspension blocks a reload except right after initialization. For example, a suspended
        // node whose isJustInitialized is true goes on to the admin check.
        if (KeepAliveModule.getSuspendState() == 1 &&
                KeepAliveModule.isJustInitialized() == false)
        {
            throw new WFSuspendedException(MessageFormat.format(MsgHandler.getString("2066",
                    "Cannot load workflows as cluster node {0} is in suspended state"), getHostName()));
        }
        // The admin check runs after the suspend check, so a non-admin on a suspended node sees
        // WFSuspendedException, not WFNotAuthorizedException.
        if (this.isAdmin())
        {
            engine.loadWorkflows();
        }
        else
        {
            throw new WFNotAuthorizedException(MsgHandler.getString("335","User not authorized to reload workflows."));
        }
    }

    /**
     * Reloads the configuration of the engine and of HPIA. Only allowed for administrators.
     * @return the response descriptor telling success or failure.
     */
    public ResponseDescriptor reloadConfiguration()
            throws RemoteException
    {
        // Failures of the three types caught below are reported inside the descriptor, with status
        // 1 and the exception, instead of being thrown. Other exceptions still leave the method.
        ResponseDescriptor responseDescriptor = new ResponseDescriptor();
        boolean result = false;

        try {            
            // Non-admins are turned away through the WFNotAuthorizedException catch, so they get a
            // failed descriptor rather than an exception.
            if(!this.isAdmin())
                throw new WFNotAuthorizedException(MsgHandler.getString("2067","User not authorized to reload configuration."));
            // The engine reload runs first, and the resource-manager reload below runs even if the
            // engine returned false.
            result = engine.reloadConfiguration();
            result &= true;
            
            // booleanValue unboxes the Boolean returned by the resource manager obtained through
            // getHpiaRM.
            boolean hpirmResult = (com.hp.ov.activator.mwfm.engine.WFManager.getHpiaRM().reloadConfiguration()).booleanValue();
            result &= hpirmResult;
            // result is true only if both reloads returned true. A false from either becomes
            // WFConfigException, so it lands in the same failure path as other configuration
            // errors.
            if(!result)
                throw new WFConfigException("ReloadConfiguration Failed!");
            responseDescriptor.setSuccess(WorkflowManagerUtils.getHostName());
        } catch(WFNotAuthorizedException e){ 
            responseDescriptor.setException(WorkflowManagerUtils.getHostName(), e);
            responseDescriptor.setStatus(1);
        }catch(WFConfigException e){ 
            responseDescriptor.setException(WorkflowManagerUtils.getHostName(), e);
            responseDescriptor.setStatus(1);
        } catch(ConfigException e){
            responseDescriptor.setException(WorkflowManagerUtils.getHostName(), e);
            responseDescriptor.setStatus(1);
        }
        return responseDescriptor;
    }

    /**
     * Returns the descriptors of all the workflows currently loaded in the engine.
     * @return WorkflowDescriptor[] the list of workflows.
     */

    public WorkflowDescriptor[] getWorkflows()
    {
        // The engine filters the workflow list with the session's identity; nothing is added or
        // sorted here.
        return engine.getWorkflows(username, authModule);
    }

    /**
     * Retrieves the workflow identified by the name.
     * @param name the name of the workflow.
     * @return WorkflowDescriptor - contains information.
     */
    public WorkflowDescriptor getWorkflowInfo(String name) throws WFNotAuthorizedException
    {
        // The engine may refuse with WFNotAuthorizedException when the caller's roles do not allow
        // access to the named workflow.
        return engine.getWorkflowInfo(name, username, authModule);
    }

    /**
     * Retrieves the status of the workflow identified by the jobID.
     * @param jobId the jobID of the workflow for which the status is required.
     * @return the status of the workflow.
     */
    public String getJobStatus(long jobId) 
            throws WFNoSuchJobException, WFNotAuthorizedException 
    {
        // Status text comes straight from the engine, which also raises WFNoSuchJobException for
        // unknown ids.
        return engine.getJobStatus(jobId, username, authModule);
    }

    /**
     * Retrieves where the workflow identified by the jobID runs.
     * @param jobId the jobID of the workflow.
     * @return the location reported by the engine.
     */
    public String jobRunsWhere(long jobId) 
            throws WFNoSuchJobException, RemoteException 
    {
        // Neither username nor authModule is passed here, unlike most job queries in this class.
        return engine.jobRunsWhere(jobId);
    }    

    /**
     * Returns a descriptor that contains information on the job currently running.
     * @return JobResponseDescriptor array of job descriptors.
     */
    public JobResponseDescriptor getRunningJobs()
    {
        // Entry is logged at debug level 2 with a localized message; the job count is logged
        // further down.
        WorkflowManagerUtils.logDebug2(MsgHandler.getString("2068","getRunningJobs entry"),"WFManagerImp");
        JobResponseDescriptor response =  new JobResponseDescriptor();

        RunningJobDescriptor[] jdArray = engine.getRunningJobs(username, authModule);
        // A null array from the engine yields an empty response. setResponse is never called, so
        // the count log below is also skipped.
        if(jdArray ==  null)
            return response;
        WorkflowManagerUtils.logDebug2("no of jobs " + jdArray.length,"WFManagerImp");

        response.setResponse(jdArray);

        return response;
    }

    public JobResponseDescriptor getRunningJobs(int forwardedFilterMode ,Comparators comparators) 
            throws RemoteException
    {
        // Uses the caller's comparators, not the session field. The null check below returns
        // early, so filter never runs on a missing array.
        JobResponseDescriptor response =  new JobResponseDescriptor(comparators);

        RunningJobDescriptor[] jdArray = engine.getRunningJobs(username, authModule);
        if(jdArray ==  null)
            return response;


        response.setResponse(jdArray);
        // filter(forwardedFilterMode) runs only after setResponse, because it works on the jobs
        // already stored in the response.
        response.filter(forwardedFilterMode);
        return response;
    }


    /**
     * Returns a descriptor that contains information on the job currently running.
     * @param caseVarNames - the names of case packet variables
     * @return JobResponseDescriptor array of job descriptors.
     */
    public JobResponseDescriptor getRunningJobs(String[] caseVarNames)
    {
        JobResponseDescriptor response =  new JobResponseDescriptor();

        RunningJobDescriptor[] jdArray = engine.getRunningJobs(username, authModule);
        if(jdArray ==  null)
            return response;
        // The bound re-reads jdArray.length because the catch may replace jdArray with a copy one
        // element shorter.
        for(int i = 0; i < jdArray.length; i++)
        {
            try {
                // Case variables are read per job. A job that finished after the snapshot causes
                // WFNoSuchJobException and is removed from the array.
                HashMap temp = engine.getCasePacketVarsForJob(jdArray[i].jobId, caseVarNames);
                jdArray[i].setSelectedCasePacketVars(temp);
            }
            catch(WFNoSuchJobException e) {
                // the job disappeared from the hashmap while we were processing it so just collapse the array
                jdArray = collapseJobDescriptorArrayAtIndex(jdArray, i);
                // After removing index 0 from a three-element array, i goes back to -1, and the
                // loop increment re-checks index 0, now holding the former second job.
                i--;
            }
        }
        response.setResponse(jdArray);
        return response;
    }

    /**
     * Returns a descriptor that contains information on the job currently running.
     * @param caseVarNames - the names of case packet variables
     * @return JobResponseDescriptor array of job descriptors.
     */
    public JobResponseDescriptor getRunningJobs(String[] caseVarNames,int forwardedFilterMode,Comparators comparators) 
            throws RemoteException
    {
        // Combines case-variable collection with filtering under the caller's comparators.
        // Vanished jobs are dropped before the filter is applied.
        JobResponseDescriptor response =  new JobResponseDescriptor(comparators);

        RunningJobDescriptor[] jdArray = engine.getRunningJobs(username, authModule);
        if(jdArray ==  null)
            return response;
        for(int i = 0; i < jdArray.length; i++)
        {
            try {
                HashMap temp = engine.getCasePacketVarsForJob(jdArray[i].jobId, caseVarNames);
                jdArray[i].setSelectedCasePacketVars(temp);
            }
            catch(WFNoSuchJobException e) {
                // the job disappeared from the hashmap while we were processing it so just collapse the array
                jdArray = collapseJobDescriptorArrayAtIndex(jdArray, i);
                // The same step-back as the other removal loops: the next pass re-examines the
                // slot that the following job slid into.
                i--;
            }
        }
        response.setResponse(jdArray);
        // Filtering happens last, after the job list is final, so forwardedFilterMode sees only
        // jobs that still exist.
        response.filter(forwardedFilterMode);
        return response;
    }


    /**
     * Returns the current job count.
     * @return CountResponseDescriptor, running Job count information. throws RemoteException - network error.
     */
    public CountResponseDescriptor getCurrentJobCount() throws RemoteException 
    {
        // The engine counts running jobs visible to this session; the number is wrapped without
        // change.
        int runningJobCount = engine.getCurrentJobCount(username, authModule);
        return new CountResponseDescriptor(runningJobCount);
    }
    /**
     * Returns descriptors that contain information about job statistics.
     * @return JobStatisticsResponseDescriptor holding the job statistics. 
     */
    public JobStatisticsResponseDescriptor getJobStatistics()
            throws RemoteException
    {
        JobStatisticsResponseDescriptor response =  new JobStatisticsResponseDescriptor();
        // Statistics come from the engine without any session arguments, so every session sees the
        // same figures.
        response.setJobStatistics(engine.getJobStatistics());

        return response;
    }

    /**
     * Resets the job statistics.
     */
    public void resetJobStatistics()
            throws RemoteException
    {
        // No admin check at this level; any session that reaches this call resets the engine's
        // statistics.
        engine.resetJobStatistics();
    }

    /**
     * Set Comparator for for sorting jobDescriptors,queueDescriptors,and mesageDescriptors
     */

    public void setComparator(String forWhichDescriptor, String descriptorValue , boolean isDescending) throws ComparatorException
    {
       /*forWhichDescriptor can either be JobDescriptor,QueueDescriptor,MessageDescriptor. Anything else throws an exception */
       if (forWhichDescriptor.equals("MessageDescriptor"))
           comparators.setCompMessageDescriptor(descriptorValue,isDescending);
       else if (forWhichDescriptor.equals("JobDescriptor"))
           comparators.setCompJobDescriptor(descriptorValue,isDescending);
       else if (forWhichDescriptor.equals("QueueDescriptor"))
           comparators.setCompQueueDescriptor(descriptorValue,isDescending);
       else
        throw new ComparatorException(MessageFormat.format(MsgHandler.getString("1989", "Could not find comparator target \"{0}\"" ), forWhichDescriptor));
    }

    /**
     * Get Comparator's for sorting jobDescriptors,queueDescriptors,and mesageDescriptors.
     */

    public ComparatorDescriptor getComparatorDescriptor(String forWhichDescriptor) throws ComparatorException
    {
        // forWhichDescriptor is matched case-sensitively with equals. A null argument throws
        // NullPointerException before the ComparatorException fallback is reached.
        ComparatorDescriptor mdes = null;
        /*forWhichDescriptor can either be JobDescriptor,QueueDescriptor,MessageDescriptor. Anything else throws an exception */
        if (forWhichDescriptor.equals("MessageDescriptor"))
        {
                mdes = comparators.getCompMessageDescriptorInfo();
        }
        else if (forWhichDescriptor.equals("JobDescriptor"))
        {
                mdes = comparators.getCompJobDescriptorInfo();
        }
        else if (forWhichDescriptor.equals("QueueDescriptor"))
        {
                mdes = comparators.getCompQueueDescriptorInfo();
        }
        else
         throw new ComparatorException(MessageFormat.format(MsgHandler.getString("1989", "Could not find comparator target \"{0}\"" ), forWhichDescriptor));
        // Returns the descriptor for the chosen target; an unknown name never gets here because it
        // throws above.
        return mdes;
    }

    /**
     * This call is to set whether we want to have any sorting on queueDescriptor or not.
     */
    public void setUseSorting(boolean sortFlag) throws RemoteException
    {
        // Stored inverted: true here sets disableSort to false, and false sets it to true.
        if (sortFlag) comparators.setDisableSort(false);
        else comparators.setDisableSort(true);
    }

    /**
     * Reports the inverse of the comparators' disable flag, so it mirrors the last value passed to
     * setUseSorting. A fresh session reflects the Comparators default.
     */
    public boolean getUseSorting() throws RemoteException
    {
        boolean sorting = true;
        sorting = !comparators.getDisableSort();
        return sorting;
    }

    /**
     * Returns a copy without the element at index. An out-of-range index returns the same array
     * unchanged. For example, [a,b,c,d] with index 1 gives [a,c,d].
     */
    protected RunningJobDescriptor[] collapseJobDescriptorArrayAtIndex(RunningJobDescriptor[] theArray, int index)
    {
        // On an empty array any index is out of range, so the array comes back as it was and no
        // zero-length copy is attempted.
        if(index < 0 || index >= theArray.length) return theArray;

        RunningJobDescriptor[] newArray = new RunningJobDescriptor[theArray.length - 1];

        // The two end cases each need a single arraycopy; the middle case needs two copies around
        // the removed slot.
        if(index == 0)
            System.arraycopy(theArray,1,newArray,0,newArray.length);
        else if(index == theArray.length - 1)
            System.arraycopy(theArray,0,newArray,0,newArray.length);
        else {
            System.arraycopy(theArray,0,newArray,0,index);
            // For length 4 and index 1: newArray has length 3, and elements 2 and 3 are copied
            // into slots 1 and 2 (count 3 - 1 = 2).
            System.arraycopy(theArray,index + 1,newArray,index,newArray.length - index);
        }
        return newArray;
    }

    /**
     * Same algorithm for queue job descriptors. It is declared separately because the element
     * types differ and the result must keep that type.
     */
    protected JobRequestDescriptor[] collapseJobDescriptorArrayAtIndex(JobRequestDescriptor[] theArray, int index)
    {
        if(index < 0 || index >= theArray.length) return theArray;

        JobRequestDescriptor[] newArray = new JobRequestDescriptor[theArray.length - 1];
        if(index == 0)
            System.arraycopy(theArray,1,newArray,0,newArray.length);
        else if(index == theArray.length - 1)
            System.arraycopy(theArray,0,newArray,0,newArray.length);
        else {
            System.arraycopy(theArray,0,newArray,0,index);
            System.arraycopy(theArray,index + 1,newArray,index,newArray.length - index);
        }
        return newArray;
    }
    /**
     * Returns a descriptor that contains information on the job.
     * @return RunningJobDescriptor of the running job.
     * @throws WFNoSuchJobException if the job is not running.
     */
    public RunningJobDescriptor getRunningJob(long jobId) 
            throws WFNoSuchJobException, WFNotAuthorizedException
    {
        try {
            // Returns the engine's descriptor directly when the job is running. A
            // WFNotAuthorizedException from the engine is not caught.
            return engine.getRunningJob(jobId, username, authModule);
        } catch (WFNoSuchJobException w) {
            ScheduledJobDescriptor jobDescriptor = null;
            try {
                // As in getJobDescriptor, any failure of the scheduler lookup is swallowed, so a
                // missing scheduler simply means not scheduled.
                jobDescriptor = getScheduledJobDescriptor(jobId);
            }catch(Exception e){}
            // The pattern {0,number,############} prints the id without grouping separators, e.g.
            // 1234567 stays 1234567, unlike the {0} messages that receive a Long.
            if(jobDescriptor != null)
                throw new WFNoSuchJobException(MessageFormat.format(MsgHandler.getString("2069",
                    "Job ID ({0,number,############}) currently is not running. It was scheduled."), new Long(jobId)));
            else
                throw w;
        }
    }

    /**
     * Returns a descriptor that contains information on the job,
     * with the selected case packet variables set.
     * @param jobId Job Id
     * @param caseVarNames Names of case packet variables
     * @return RunningJobDescriptor of the running job.
     */
    public RunningJobDescriptor getRunningJob(long jobId, String[] caseVarNames)
            throws WFNoSuchJobException, WFNotAuthorizedException
    {
        // Goes through getRunningJob so the scheduled-job message applies. The variable lookup can
        // still throw WFNoSuchJobException if the job ends between the two calls.
        RunningJobDescriptor jobDescriptor = getRunningJob(jobId);
        jobDescriptor.setSelectedCasePacketVars(engine.getCasePacketVarsForJob(jobId, caseVarNames));
        return jobDescriptor;
    }

    /**
     * Starts the specified workflow and waits for its result.
     * @param name the name of the workflow to be exceuted.
     * @return the HashMap containing the reult.
     * @exception WFNotAuthorizedException Thrown if the user does not have the authority to run the workflow.
     * @exception WFConfigException Thrown if the running of the process failed due to configuration problems.
     * @exception WFWorkflowException Thrown if there was a problem running the specified process.
     * @exception WFConnectivityException Thrown if there was a connectivity exception with a failed component running the specified process
     * @exception WFJobNotStartedException Thrown if the engine is unable to start the job.
     */
    public HashMap startAndWaitForJob(String name)
            throws WFNotAuthorizedException, WFConfigException, WFMaxWorkListLengthException,
            WFWorkflowException, WFConnectivityException, WFDBException, WFJobNotStartedException,
            WFInvalidAttributeTypeException, WFSuspendedException, WFLockedException,
            WFUniqueWorkflowException, WFShutdownInProgressException, WFOfflineException, WFNoSuchAttributeException, 
            RemoteException
    {
        // Don't accept new requests while this cluster node is shutting down
        if (engine.isSystemShuttingDown() == true)
        {
            // Same gates as startJob. The engine call blocks until the job returns its result map,
            // so the remote caller waits for the whole workflow.
            String errmsg = MessageFormat.format(MsgHandler.getString("2061", "cluster node {0} is shutting down! It cannot accept any new requests"), getHostName());
            WorkflowManagerUtils.logInfo(errmsg, "WFManagerImp");
            throw new WFShutdownInProgressException(errmsg);
        }

        // If the cluster node is in offline state, then don't allow any new service requests
        if (KeepAliveModule.getOnlineState() == 0)
        {
            String errmsg = MessageFormat.format(MsgHandler.getString("2062",
                    "Cannot start workflow \'\'{0}\'\' as cluster node {1} is offline"), name, getHostName());
            WorkflowManagerUtils.logInfo(errmsg, "WFManagerImp");
            throw new WFOfflineException(errmsg);
        }

        // Suspended and locked refusals here use their own message keys, but they throw the same
        // exception types as startJob.
        if(KeepAliveModule.getSuspendState() == 1)
        {
            // Similar to startJob API, we don't allow startAndWaitForJob to happen on this cluster node
            String errmsg = MessageFormat.format(MsgHandler.getString("2841",
            		"Cannot start workflow \'\'{0}\'\' as the cluster node {1} is in suspended state"), name, getHostName());
            WorkflowManagerUtils.logInfo(errmsg, "WFManagerImp");
            throw new WFSuspendedException(errmsg);
        }

        if (KeepAliveModule.getLockState() == 1)
        {
            // A system session on a locked node still runs the workflow and waits for it, just
            // like the unlocked path.
            if(this.systemSession)
                return engine.startProcessAndWait(name, username, authModule);
            
            String errmsg = MessageFormat.format(MsgHandler.getString("2842",
            		"Cannot start workflow \'\'{0}\'\' as the cluster node {1} is in locked state"), name, getHostName());
            WorkflowManagerUtils.logInfo(errmsg, "WFManagerImp");
            throw new WFLockedException(errmsg);
        }
        
        return engine.startProcessAndWait(name, username, authModule);
    }

    /**
     * Starts the specified workflow and waits for its result.
     * @param name the name of the workflow to be exceuted.
     * @return the HashMap containing the reult.
     * @exception WFNotAuthorizedException Thrown if the user does not have the authority to run the workflow.
     * @exception WFConfigException Thrown if the running of the process failed due to configuration problems.
     * @exception WFWorkflowException Thrown if there was a problem running the specified process.
     * @exception WFConnectivityException Thrown if there was a connectivity exception with a failed component running the specified process
     * @exception WFJobNotStartedException Thrown if the engine is unable to start the job.
     */
    public HashMap startAndWaitForJob(String name, HashMap casePacketVars)
            throws WFNotAuthorizedException, WFConfigException, WFMaxWorkListLengthException,
            WFWorkflowException, WFConnectivityException, WFDBException, WFJobNotStartedException,
            WFInvalidAttributeTypeException, WFSuspendedException, WFLockedException,
            WFUniqueWorkflowException, WFShutdownInProgressException, WFOfflineException, WFNoSuchAttributeException, 
            RemoteException
    {
        // Don't accept new requests while this cluster node is shutting down
        if (engine.isSystemShuttingDown() == true)
        {
            // Overload that passes initial case packet variables; it uses the same gate order and
            // messages as startAndWaitForJob(name).
            String errmsg = MessageFormat.format(MsgHandler.getString("2061", "cluster node {0} is shutting down! It cannot accept any new requests"), getHostName());
            WorkflowManagerUtils.logInfo(errmsg, "WFManagerImp");
            throw new WFShutdownInProgressException(errmsg);
        }

        // If the cluster node is in offline state, then don't allow any new service requests
        if (KeepAliveModule.getOnlineState() == 0)
        {
            String errmsg = MessageFormat.format(MsgHandler.getString("2062",
                    "Cannot start workflow \'\'{0}\'\' as cluster node {1} is offline"), name, getHostName());
            WorkflowManagerUtils.logInfo(errmsg, "WFManagerImp");
            throw new WFOfflineException(errmsg);
        }

        if(KeepAliveModule.getSuspendState() == 1)
        {
            // Similar to startJob API, we don't allow startAndWaitForJob to happen on this cluster node
            String errmsg = MessageFormat.format(MsgHandler.getString("2841",
            		"Cannot start workflow \'\'{0}\'\' as the cluster node {1} is in suspended state"), name, getHostName());
            WorkflowManagerUtils.logInfo(errmsg, "WFManagerImp");
            throw new WFSuspendedException(errmsg);
        }

        if (KeepAliveModule.getLockState() == 1)
        {
            // The system-session exemption also forwards casePacketVars, so both branches start
            // the job with identical inputs.
            if(this.systemSession)
                return engine.startProcessAndWait(name, casePacketVars, username, authModule);
            
            String errmsg = MessageFormat.format(MsgHandler.getString("2842",
            		"Cannot start workflow \'\'{0}\'\' as the cluster node {1} is in locked state"), name, getHostName());
            WorkflowManagerUtils.logInfo(errmsg, "WFManagerImp");
            throw new WFLockedException(errmsg);
        }
        return engine.startProcessAndWait(name, casePacketVars, username, authModule);
    }

    /**
     * With no auth module every role is granted; otherwise the auth module decides for this
     * session's username.
     */
    public boolean isInRole(String role)
    {
        if (authModule == null)
        {
            return true;
        }
        else
            return authModule.isInRole(username, role);

    }
    /**
     * True if any one role matches. A null roles array gives false only when an auth module
     * exists, because the null-auth test comes first; an empty array gives false.
     */
    public boolean isInRoles(String[] roles)
    {
        if (authModule == null)
        {
            return true;
        }
        else if(roles == null)
            return false;
        else
        {
           for(int i = 0; i < roles.length; i++)
              if(isInRole(roles[i]))
                return true;
            return false;
        }
    }

    /**
     * The admin role name is read from the engine on each call, so a changed configuration is
     * picked up without a new session.
     */
    public boolean isAdmin()
    {
        if (authModule == null)
            return true;
        else
            return authModule.isInRole(username, engine.getAdminRole());
    }

    /**
     * Returns null, not an empty array, when no auth module is configured.
     */
    public String[] getValidRoles()
    {
        if (authModule == null)
            return null;
        else
            return authModule.getValidRoles();
    }

    public CasePacket getCasePacketForJob(long jobId) throws WFNotAuthorizedException, WFNoSuchJobException
    {
        // The engine checks the caller's rights and returns the job's case packet.
        return engine.getCasePacketForJob(jobId, username, authModule);
    }

    public void setJobDefaultRole(long jobId, String role)
            throws RemoteException, WFNoSuchJobException, WFNotAuthorizedException, WFInvalidRoleException,
                    WFSuspendedException, WFConnectivityException, WFInvalidAttributeTypeException, WFTransactionException, WFDBException
    {
        // Only admins may set the default role. The engine still receives the username and auth
        // module and may raise its own exceptions.
        if (this.isAdmin())
        {
            engine.setJobDefaultRole(jobId, role, username, authModule);
        }
        else
        {
            throw new WFNotAuthorizedException(MessageFormat.format(MsgHandler.getString("2072", "user \"{0}\" not authorized to change roles."), username));
        }
    }

    public String getJobDefaultRole(long jobId)
            throws RemoteException, WFNoSuchJobException, WFNotAuthorizedException
    {
        // Even reading the default role requires admin rights in this class.
        if (this.isAdmin())
        {
            return engine.getJobDefaultRole(jobId, username, authModule);
        }
        else
        {
            throw new WFNotAuthorizedException(MessageFormat.format(MsgHandler.getString("2072", "user \"{0}\" not authorized to change roles."), username));
        }
    }

    public void setJobTraceRole(long jobId, String role)
            throws WFNoSuchJobException, WFNotAuthorizedException, WFInvalidRoleException,
                WFConnectivityException, WFDBException, WFTransactionException,
                WFInvalidAttributeTypeException, WFSuspendedException, RemoteException
    {
        // Trace-role changes follow the same admin gate before the engine applies the new role.
        if (this.isAdmin())
        {
            engine.setJobTraceRole(jobId, role, username, authModule);
        }
        else
        {
            throw new WFNotAuthorizedException(MessageFormat.format(MsgHandler.getString("2072", "user \"{0}\" not authorized to change roles."), username));
        }
    }

    public String getJobTraceRole(long jobId)
            throws RemoteException, WFNoSuchJobException, WFNotAuthorizedException
    {
        if (this.isAdmin())
        {
            // Reading the trace role is also admin-only.
            return engine.getJobTraceRole(jobId, username, authModule);
        }
        else
        {
            throw new WFNotAuthorizedException(MessageFormat.format(MsgHandler.getString("2072", "user \"{0}\" not authorized to change roles."), username));
        }
    }

    public void setJobKillRole(long jobId, String role)
            throws WFNoSuchJobException, WFNotAuthorizedException, WFInvalidRoleException,
                WFConnectivityException, WFDBException, WFTransactionException, WFInvalidAttributeTypeException, RemoteException
    {
        if (this.isAdmin())
        {
            // Kill-role changes are admin-only; the engine validates the role and may raise
            // WFInvalidRoleException.
            engine.setJobKillRole(jobId, role, username, authModule);
        }
        else
        {
            throw new WFNotAuthorizedException(MessageFormat.format(MsgHandler.getString("2072", "user \"{0}\" not authorized to change roles."), username));
        }
    }

    public String getJobKillRole(long jobId)
            throws RemoteException, WFNoSuchJobException, WFNotAuthorizedException
    {
        if (this.isAdmin())
        {
            // Reading the kill role is admin-only as well.
            return engine.getJobKillRole(jobId, username, authModule);
        }
        else
        {
            throw new WFNotAuthorizedException(MessageFormat.format(MsgHandler.getString("2072", "user \"{0}\" not authorized to change roles."), username));
        }
    }

    public void setJobRequestRole(long jobId, String queue, String role)
            throws WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException,
                WFInvalidRoleException, WFTransactionException, WFConnectivityException,
                WFDBException, RemoteException
    {
        if (this.isAdmin())
        {
            // The engine is updated first and the queue second. If the queue call throws, the
            // engine keeps the new role, because no step reverts it.
            engine.setJobRequestRole(jobId, role);
            queueManager.setJobRequestRole(jobId, queue, role, username, authModule);
        }
        else
        {
            throw new WFNotAuthorizedException(MessageFormat.format(MsgHandler.getString("2073", "user \"{0}\" not authorized to change request role."), username));
        }
    }

    public String getJobRequestRole(long jobId, String queue)
            throws WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException 
    {
        if (this.isAdmin())
        {
            // Reads the request role from the queue manager only; the engine's copy is not
            // consulted.
            return queueManager.getJobRequestRole(jobId, queue, username, authModule);
        }
        else
        {
            throw new WFNotAuthorizedException(MessageFormat.format(MsgHandler.getString("2073", "user \"{0}\" not authorized to change request role."), username));
        }
    }

    /**
     * Called when no client references this remote object anymore.
     */

    public void unreferenced() {}

    /**
     * True only when all three hold: the auditor module exists, audit storing is on, and the event
     * is not excluded. A missing module short-circuits to false before the static check.
     */
    public boolean isAuditEnabled(String eventName)
    {
        AuditModule auditModule = (AuditModule)engine.getModule("auditor");

        return (auditModule != null) && AuditModule.isStoreAudit()
                && !auditModule.isExcludedEvent(eventName);
    }

    /**
     * The engine writes the record; missing-module, connectivity and database failures pass
     * through as declared.
     */
    public boolean writeAuditRecord(AuditRecord record) throws RemoteException, WFModuleNotDefinedException,
            WFConnectivityException, WFDBException, WFAuditException
    {
       return engine.writeAuditRecord(record);
    }

    /**
     * Every failure maps to -1. A connectivity error also suspends the node, while database and
     * job-not-started errors only return -1, so callers must treat -1 as "no id".
     */
    public long getNextProcessID()
    {
        try {
            return engine.getNextProcessID();
        } catch(WFConnectivityException w) {
            KeepAliveModule keepAliveModule = (KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
            keepAliveModule.performSuspend();
            return -1;
        } catch(WFDBException w) {
            return -1;
        } catch(WFJobNotStartedException w) {
        	return -1;
        }
    }

    /**
     * Retrieves the version of the workflow manager
     * @return String, version.
     */
    public String getVersion() 
    {
        // Reports the version of the running code, not anything stored per session.
        return ActivatorVersion.getVersion();
    }

    /**
     * Tells whether the scheduler module is configured.
     * @return boolean, true if the scheduler module is configured.
     * RemoteException - Network error.
     */
    public boolean isScheduleModuleConfigured() throws RemoteException
    {
        // Presence of the scheduler module in the module manager is the whole test.
        SchedulerInterface schedulerModule = (SchedulerInterface)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("scheduler_module");
        if (schedulerModule == null)
            return false;
        else
            return true;
    }


    /**
     * With ignoreAuth set, the queue is read with a null auth module and null user. Any Throwable,
     * including a missing queue, yields 0, so a zero count does not prove the queue exists.
     */
    public CountResponseDescriptor getQueueCount(String queueName, boolean ignoreAuth)
            throws RemoteException
    {

        CountResponseDescriptor countResp = new CountResponseDescriptor();
        
        int count = 0;
        try{
            QueueDescriptor queueDesc = null;
            if(ignoreAuth) queueDesc = queueManager.getQueue(queueName, null, null);
            else queueDesc = queueManager.getQueue(queueName, authModule, username);
            if(queueDesc != null){
                JobRequestDescriptor[] jobArray = queueDesc.jobs;
                // A null jobs array also leaves the count at 0.
                if(jobArray != null) count = jobArray.length;
            }
        }catch(Throwable e){}
        countResp.setResponseCount(count);
        return countResp;
    }

    public CountResponseDescriptor getScheduledJobCount() throws RemoteException
    {

        int count = 0;
        // The scheduler is asked only when the internal suspend state is 0. Otherwise, or on any
        // failure, the count stays 0.
        if(KeepAliveModule.getInternalSuspendState() ==  0)
        {
            try {
                count = getScheduledJobsCountFromScheduler();
            }catch(Throwable e) {}
        }
        return new CountResponseDescriptor(count);
    }

    public CountResponseDescriptor getRunningJobCount(boolean ignoreAuth) throws RemoteException
    {
        int count = 0;
        try {
            // Any failure, including unchecked errors, leaves the count at 0 instead of reaching
            // the caller.
            count = engine.getRunningJobCount(username, authModule);
        } catch(Throwable t) {}
        return new CountResponseDescriptor(count);
    }

    public WFManager getLocalInterface() throws RemoteException
    {
        // Returns this same object, so a caller already holding it gets no new session.
        return this;
    }

    public String getHostName()
    {
        // Delegates to the shared utility, so every host-name tag in this class comes from one
        // place.
        return WorkflowManagerUtils.getHostName();
    }

    /**
     * Empty body: a normal return over RMI is itself the answer to the ping.
     */
    public void ping() throws RemoteException
    {

    }

    /**
     * Each module receives refresh with the same two arguments, in the map's iteration order.
     * Afterwards the keep-alive module is asked whether a state notification failed.
     */
    public void refresh(String configFileName, boolean goToSlaveIfFailed)
    {
        // Pass the request to all the modules
        for(WorkflowManagerModule engineModule : com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getAllModules().values())
        {
            engineModule.refresh(configFileName, goToSlaveIfFailed);
        }

        //ask keep alive to resend if failed
        KeepAliveModule keepAliveModule = (KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
        // A failed state notification leads to a node suspend, which the comment above calls
        // resending.
        if (keepAliveModule.hasStateNotificationFailed())
            keepAliveModule.performSuspend();
    }

    /**
     * Wakes a job waiting on queueName. The job must have a worker on this node; otherwise
     * WFNoSuchJobException names this host.
     */
    public void wakeUpJob(long jobId, String queueName, boolean caller,Exception exception) 
            throws RemoteException, WFNoSuchJobException, WFNoSuchQueueException, 
            WFNotAuthorizedException, WFInvalidAttributeTypeException, WFTransactionException,
            WFDBException, WFConnectivityException,WFShutdownInProgressException,WFJobNotInQueueException
    {
        WorkflowManagerUtils.logDebug2(MsgHandler.getString("2074","WFManagerImp wakeUpJob() entry"),"WFManagerImp");
        if(engine.isSystemShuttingDown() == true){
            String errmsg = MessageFormat.format(MsgHandler.getString("2061", "cluster node {0} is shutting down! It cannot accept any new requests"), getHostName());
            throw new WFShutdownInProgressException(errmsg);
        }
        // getWorker returns null when no worker runs the job here, so jobs running on other nodes
        // are refused at this point.
        if(engine.getWorker(jobId) == null){
            String errormsg = MessageFormat.format(MsgHandler.getString("2075", " Job {0} is not running in host {1}"), new Long(jobId),WorkflowManagerUtils.getHostName());
            throw new WFNoSuchJobException(errormsg);
        }
        // caller and exception are forwarded to the queue manager together with the session's
        // identity and a trailing false argument.
        queueManager.notifyProcess(queueName, jobId, caller, exception, authModule, username, false);
        WorkflowManagerUtils.logDebug2(MsgHandler.getString("2076","WFManagerImp wakeUpJob() exit"), "WFManagerImp");
    }

    public boolean lock(String message) 
            throws WFIllegalStateChangeException, WFConnectivityException, WFNotAuthorizedException, WFDBException, RemoteException
    {
        WorkflowManagerUtils.logDebug2(MsgHandler.getString("2077","WFManagerImp lock() entry"), "WFManagerImp");
        boolean returnValue = true;
        int childJobsCount = 0;
        KeepAliveModule keepAliveModule = (KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
        int onlineState = KeepAliveModule.getOnlineState();
        int lockState = KeepAliveModule.getLockState();
        // Re-locking a node that is online and already locked throws. When the online state is not
        // 1, the lock is applied again without this check failing.
        if ((onlineState == 1) && (lockState == 1))
            throw new WFIllegalStateChangeException(MessageFormat.format(MsgHandler.getString("2078","Node {0} is already in locked state : {0}"), WorkflowManagerUtils.getHostName()));

        // The keep-alive state update runs before any module's locked() callback, and a failure
        // there stops the callbacks.
        keepAliveModule.updateState(12, true);

        // getAllModules is assigned to a raw HashMap, so the loop casts values() to a typed
        // Collection. A null map skips the callbacks.
        HashMap allModules = com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getAllModules();
        if (allModules != null) {
            for(WorkflowManagerModule engineModule : (Collection<WorkflowManagerModule>) allModules.values())
                engineModule.locked();
        }
        WorkflowManagerUtils.logDebug2(MsgHandler.getString("2079","WFManagerImp lock() exit"), "WFManagerImp");
        // Returns true whenever it returns normally; failures arrive only as exceptions.
        return returnValue;
    }

    public boolean unlock(String message)
            throws WFIllegalStateChangeException, WFConnectivityException, WFNotAuthorizedException, WFDBException, RemoteException
    {
        WorkflowManagerUtils.logDebug2(MsgHandler.getString("2080","WFManagerImp unlock() entry"), "WFManagerImp");
        boolean returnValue = true;
        int childJobsCount = 0;
        KeepAliveModule keepAliveModule = (KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
        int onlineState = KeepAliveModule.getOnlineState();
        int lockState = KeepAliveModule.getLockState();
        // Mirror of the lock check: unlocking an online node whose lock state is already 0 throws.
        if ((onlineState == 1) && (lockState == 0))
            throw new WFIllegalStateChangeException(MessageFormat.format(MsgHandler.getString("2081","Node {0} is already in unlocked state : {0}"), WorkflowManagerUtils.getHostName()));

        // Same order as lock: the keep-alive state is updated first, then each module's unlocked()
        // is called.
        keepAliveModule.updateState(12, false);
        HashMap allModules = com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getAllModules();
        if (allModules != null) {
            for(WorkflowManagerModule engineModule : (Collection<WorkflowManagerModule>) allModules.values())
                engineModule.unlocked();
        }
        WorkflowManagerUtils.logDebug2(MsgHandler.getString("2082","WFManagerImp unlock() exit"), "WFManagerImp");
        return returnValue;
    }

    public ResponseDescriptor lockAllNodes() 
            throws RemoteException
    {
        return null;
    }

    public ResponseDescriptor unlockAllNodes()
            throws RemoteException
    {
        return null;
    }

    public boolean suspendNode(String message)
            throws WFIllegalStateChangeException, WFConnectivityException, WFNotAuthorizedException, WFDBException, RemoteException
    {
        WorkflowManagerUtils.logDebug2(MsgHandler.getString("2083","WFManagerImp suspendNode() entry"), "WFManagerImp");

        KeepAliveModule keepAliveModule = (KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
        int onlineState = KeepAliveModule.getOnlineState();
        int suspendState = KeepAliveModule.getSuspendState();

        // Suspending an online node that is already suspended throws; an offline node skips this
        // check.
        if ((onlineState == 1) && (suspendState == 1))
            throw new WFIllegalStateChangeException(MessageFormat.format(MsgHandler.getString("2084","Node {0} is already in suspended state : {0}"), WorkflowManagerUtils.getHostName()));

        // Runs before suspending, so any exception it throws stops the suspend from happening.
        keepAliveModule.checkIfInProcessOfTakingOver();
        
        // The keep-alive module's boolean result is returned unchanged; true is passed through to
        // suspendClusterNode.
        boolean returnVal = keepAliveModule.suspendClusterNode(true);
        WorkflowManagerUtils.logDebug2(MsgHandler.getString("2085","WFManagerImp suspendNode() exit"), "WFManagerImp");
        return returnVal;
    }

    public boolean resumeNode(String message)
            throws WFIllegalStateChangeException, WFConnectivityException, WFNotAuthorizedException, WFDBException, RemoteException
    {
        WorkflowManagerUtils.logDebug2(MsgHandler.getString("2086","WFManagerImp resumeNode() entry"), "WFManagerImp");

        KeepAliveModule keepAliveModule = (KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
        int onlineState = KeepAliveModule.getOnlineState();
        int suspendState = KeepAliveModule.getSuspendState();

        // Resuming an online node whose suspend state is already 0 throws
        // WFIllegalStateChangeException.
        if ((onlineState == 1) && (suspendState == 0))
            throw new WFIllegalStateChangeException(MessageFormat.format(MsgHandler.getString("2087","Node {0} is already in resumed state : {0}"), WorkflowManagerUtils.getHostName()));

        // Both flags pass unchanged to performResume, whose boolean result becomes this method's
        // return value.
        boolean returnVal = keepAliveModule.performResume(false, true);
        WorkflowManagerUtils.logDebug2(MsgHandler.getString("2088","WFManagerImp resumeNode() exit"), "WFManagerImp");
        return returnVal;
    }

    public ResponseDescriptor suspendAllNodes()
            throws RemoteException
    {
        return null;
    }

    public ResponseDescriptor resumeAllNodes()
            throws RemoteException
    {
        return null;
    }

    public CounterDescriptor getCounters() 
            throws RemoteException
    {
        CounterDescriptor returnVal = null;
        WorkflowManagerUtils.logDebug2(MsgHandler.getString("2089","WFManagerImp getCounters() entry"), "WFManagerImp");
        // Counts every queue by passing null for both exclude sets; the overload turns them into
        // empty sets.
        returnVal = getCounters(null,null);
        WorkflowManagerUtils.logDebug2(MsgHandler.getString("2090","WFManagerImp getCounters() exit"), "WFManagerImp");
        return returnVal;
    }

    public CounterDescriptor getCounters(HashSet excludeSet, HashSet excludeSolutionSet)
            throws RemoteException
    {
        WorkflowManagerUtils.logDebug2(MsgHandler.getString("2089","WFManagerImp getCounters() entry"), "WFManagerImp");
        CounterDescriptor returnValue = new CounterDescriptor();
        try {
            // Null exclude sets become empty sets, so the contains checks below never meet null.
            if(excludeSet == null) excludeSet = new HashSet();
            if(excludeSolutionSet == null) excludeSolutionSet = new HashSet();
            String[] queueNames = null; 
            // listQueues runs once for the null check and again for the names, so the queue
            // manager is asked twice.
            if ( listQueues() != null) queueNames = listQueues().getQueueNamesAsArr();
            int efQueues = 0;
            Vector vQueues = new Vector();
            if (queueNames != null)
            {
                // the activation queue is counted separately
                String[] exceptions = {"activation"};
                HashSet set = new HashSet();
                for(int i = 0; i < exceptions.length; i++)
                    set.add(exceptions[i]);
                // A queue is counted only if it is in neither exclude set and is not activation.
                // For example, queues [activation, a, b] with excludeSet {b} count only a.
                for(int j = 0; j < queueNames.length; j++)
                    if(!excludeSet.contains(queueNames[j]) && !excludeSolutionSet.contains(queueNames[j]) && !set.contains(queueNames[j])) vQueues.add(queueNames[j]);   	
            }
            for(int j = 0; j < vQueues.size(); j++)
                efQueues += ((getQueueCount((String)vQueues.get(j),false)).getResponseCount());
            // The counters are, in order: running jobs, activation queue length read without auth,
            // a fixed 0, and the sum over the other queues.
            returnValue.setCounters(
                    ((getRunningJobCount(false)).getResponseCount()), 
                    ((getQueueCount("activation",true)).getResponseCount()), 
                    0, 
                    efQueues);
        }
        catch(RemoteException ex)
        {
            // Only RemoteException is caught. It is logged and stored in the descriptor with
            // status 1, so the caller gets a failed descriptor rather than an exception.
            WorkflowManagerUtils.logError(
                    MessageFormat.format(MsgHandler.getString("2091", "Unable to get Counters Information : {0}"),
                            ex.getMessage()), "WFManagerImp");
            returnValue.setException(WorkflowManagerUtils.getHostName(), ex);
            returnValue.setStatus(1);
        }
        WorkflowManagerUtils.logDebug2(MsgHandler.getString("2090","WFManagerImp getCounters() exit"), "WFManagerImp");
        return returnValue;
    }

    public boolean isSystemSession() throws RemoteException
    {
        // Reports the flag fixed at construction.
        return this.systemSession;
    }


    /**
     * Sends an event to the named module.
     * @param moduleName Target module name.
     * @param event The event to send.
     * @return EventDescriptor, return information from target module, or null if the module is not configured.
     */
    public EventDescriptor sendModuleEvent(String moduleName, EventDescriptor event) 
            throws RemoteException
    {
        WorkflowManagerUtils.logDebug2(MsgHandler.getString("2092","WFManagerImp sendModuleEvent entry"), "WFManagerImp");
        // An unconfigured module gives a warning and a null return rather than an exception, so
        // callers must check for null.
        WorkflowManagerModule engineModule = com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule(moduleName); 
        if (engineModule == null) {
            String message = MessageFormat.format(MsgHandler.getString("2093", " Module {0} not configured"), moduleName);
            WorkflowManagerUtils.logWarning(message,"WFManagerImp");
            return null;
        }
        // The module's reply to the event becomes the return value, possibly null if the module
        // returns none.
        EventDescriptor returnValue = engineModule.receiveEvent(event);
        WorkflowManagerUtils.logDebug2(MsgHandler.getString("2094","WFManagerImp sendModuleEvent exit"), "WFManagerImp");
        return returnValue;
    }

    /**
     * Retrieves UserManagementManager object.
     * @return UserManagementManager - UserManagementManager object.
     */
    public UserManagementManager getUMM() throws RemoteException
    {
        // Hands back the engine's user-management object as is.
        return engine.getUMM();
    }

    public String getMaster(String moduleName)
            throws WFConnectivityException, WFDBException, WFModuleNotDefinedException, RemoteException
    {
        // The keep-alive module is fetched before the try so the connectivity catch can suspend
        // the node.
        WorkflowManagerModule engineModule = com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule(moduleName);
        KeepAliveModule keepAliveModule = (KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
        try {
            // The missing-module exception is thrown inside the try but is not a connectivity
            // failure, so it leaves without suspending the node.
            if(engineModule == null)
                throw new WFModuleNotDefinedException("Module " + moduleName + " not defined");
            return engineModule.getMaster();
        } catch (WFConnectivityException w) {
            // The module could not reach the shared state, so this node suspends itself before
            // rethrowing.
            keepAliveModule.performSuspend();
            throw w;
        }
    }

    /**
     * Returns all cluster nodes, sorted by key.
     * @return Vector<ClusterNodeBean>, Cluster node information.
     * RemoteException, network error.
     */
    public Vector<ClusterNodeBean> getAllClusterNodes() throws RemoteException
    {
        KeepAliveModule keepAliveModule = (KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
        // Copying into a TreeMap sorts the nodes by key before the Vector is built; keys b, a, c
        // come out as a, b, c.
        TreeMap<String, ClusterNodeBean> clusterNodes = new TreeMap<String, ClusterNodeBean>();
        clusterNodes.putAll(keepAliveModule.getAllClusterNodes());
        return new Vector<ClusterNodeBean>(clusterNodes.values());
    }

    public StatusResponseDescriptor getStatus()
            throws RemoteException
    {
        // StatusDescriptor below takes suspend before lock, the reverse of the order the values
        // are read here.
        int onlineState = KeepAliveModule.getOnlineState();
        int lock = KeepAliveModule.getLockState();
        int suspend = KeepAliveModule.getSuspendState();

        StatusDescriptor statusDescriptor = new StatusDescriptor(onlineState, suspend, lock);
        TreeMap<String, StatusDescriptor> statusHM = new TreeMap<String, StatusDescriptor>();
        // Only this node's status is reported, keyed by its host name, so the map holds exactly
        // one entry.
        statusHM.put(WorkflowManagerUtils.getHostName(), statusDescriptor);

        StatusResponseDescriptor statusResponseDescriptor = new StatusResponseDescriptor();
        statusResponseDescriptor.setStatusResponse(statusHM);

        return statusResponseDescriptor;
    }

    /**
     * Returns a list of log file names for a particular cluster node.
     * @return String[] - The list of log file names.
     */
    public String[] getLogFileList(String nodeName)
            throws RemoteException, WFLogException
    {
        // The folder is this node's subfolder of logDirectory, e.g. /opt/var/log plus node1 gives
        // /opt/var/log/node1.
        File logFolder = new File(logDirectory+ File.separator + getHostName());

        Vector fileCollection = new Vector();
        // listFiles returns null when the folder is missing or cannot be read; the check below
        // turns that into WFLogException.
        File[] logFiles = logFolder.listFiles();
        //throw a wflogexception in case of error here (if logFiles is null).
        if(logFiles == null){
            throw new WFLogException("Error in retrieving the list of log files for the host - " + getHostName());
        }
        // Only bare file names are returned, in the order listFiles gives them, which the platform
        // does not define.
        for  (int i = 0; i< logFiles.length; i++ )
            fileCollection.add(logFiles[i].getName());
        String[] fileNames = new String[fileCollection.size()];
        for (int i = 0; i< fileCollection.size() ; i++)
            fileNames[i] = (String) fileCollection.get(i);

        return fileNames;
    }

    /**
     * Returns the various log filters used by the LogFileFilter.
     * @return LogFileFilterInfo[] - The array of log filters info.
     */
    public LogFileFilterInfo[] getLogFilterList(String nodeName)
            throws RemoteException, WFLogException
    {
        String filterFile = null; //The filter config file name.
        LogFileFilterInfo[] filterInfoList= null;
        ArrayList filterList = null;

        // filterFile is a folder path under xsltDirectory ending in a separator, and LogFileFilter
        // receives that folder.
        filterFile = xsltDirectory + File.separator +
            "hpovact.sar" + File.separator + "activator.war" + File.separator + "xsl" + File.separator;
        //Get  the LogFileFilter details
        try
        {
            filterList = new LogFileFilter().getFilterList(filterFile);
        }catch(Exception e)
        {
            //log err message
            String message = MessageFormat.format(MsgHandler.getString("3472",
                    "Unable to retrieve requested log filters from - {0} on cluster node - {1} due to {2}"),filterFile, nodeName,e.getMessage());
            // The detailed cause goes to the engine log, while the caller gets a shorter message
            // without the cause.
            com.hp.ov.activator.mwfm.engine.WFManager._log(message);
            //throw new exception mentioning that filters could not be retrieved
            String exMessage = MessageFormat.format(MsgHandler.getString("2096","Unable to display the requested log file - {0} on cluster node - {1} "),filterFile, nodeName);
            throw new WFLogException(exMessage);
        }
        // Copies into a typed array, so the result's element type is LogFileFilterInfo rather than
        // Object.
        filterInfoList = new LogFileFilterInfo[filterList.size()];
        filterList.toArray(filterInfoList);
        return filterInfoList;
    }


    /**
     * Gets the log file info (name, last modified date) for the specified cluster node.
     * @param nodeName - Cluster node name.
     * @return LogFileInfo[] - The array of log file info.
     */
    public LogFileInfo[] getLogFilesInfo(String nodeName)
            throws RemoteException, WFLogException
    {
        // Same per-node folder as getLogFileList, but each entry here also carries the file's
        // last-modified time.
        File logFolder = new File(logDirectory+ File.separator + getHostName());
        LogFileInfo[] logFileInfos = null;
        File[] logFiles = logFolder.listFiles();
        //throw a wflogexception in case of error here (if logFiles is null).
        if(logFiles == null){
            throw new WFLogException("Error in retrieving the list of log files for the host - " + getHostName());
        }
        // One LogFileInfo per file, in listFiles order; the array length always equals the number
        // of files found.
        logFileInfos = new LogFileInfo[logFiles.length];
        LogFileInfo fileInfo = null;
        for  (int i = 0; i< logFiles.length; i++ )
        {
            //Retrieve the log file details
            fileInfo = new LogFileInfo();
            fileInfo.setFileName(logFiles[i].getName());
            // lastModified is milliseconds since the epoch, or 0 if the file vanished after
            // listing.
            fileInfo.setLastModified(logFiles[i].lastModified());
            logFileInfos[i] = fileInfo;
        }
        return logFileInfos;
    }

    /**
     * Returns the named log file for a particular cluster node (processed with xlt).
     * @param fileName The name of the log file.
     * @return String - The formatted contents of the log file.
     */
    public String getLogFile(String nodeName, String fileName)
            throws RemoteException, WFLogException
    {
        // The default stylesheet path uses "/" as separator, not File.separator, so both log
        // readers apply the same transform.
        String xslPath = xsltDirectory + "/" +
        			"hpovact.sar" + "/" + "activator.war" + "/" + "xsl" + "/" + "saLogs.xslt";
        File stylesheet = new File(xslPath);

        return getLogFileWithStyle(nodeName,fileName,stylesheet);
    }

    /**
     * Returns the named log file for a particular cluster node (processed with a specified xsl).
     * @param fileName The name of the log file.
     * @param xslPath The path to the xsl that is to be applied to the log.
     * @return String - The formatted contents of the log file.
     */
    public String getLogFile(String nodeName, String fileName, String xslPath)
            throws RemoteException, WFLogException
    {
        // The caller's stylesheet path is used as given; any path that fails to load ends up as
        // WFLogException.
        File stylesheet = new File(xslPath);

        return getLogFileWithStyle(nodeName,fileName,stylesheet);
    }

    /**
     * Returns the named log file for a particular cluster node (processed with the input xsl).
     * @param fileName The name of the log file.
     * @return String - The formatted contents of the log file.
     */
    private String getLogFileWithStyle(String nodeName, String fileName, File stylesheet)
            throws RemoteException, WFLogException
    {
        // logFile is resolved inside this node's folder, but fileName may contain path parts;
        // isInsideFolder checks the resolved location below.
        File logFolder = new File(logDirectory + File.separator + getHostName());
        File logFile = new File(logFolder, fileName);
        //get the log type from the filename xxxx_<log>.log.xml
        String logType = fileName.substring(fileName.indexOf("_")+1,fileName.length()) ;
        //get the format
        String fileFormat = fileName.substring(fileName.indexOf(".")+1,fileName.length()) ;
        // For a.b_wfm.log.xml, logType becomes wfm.log.xml and fileFormat becomes b_wfm.log.xml.
        // indexOf returns -1 when the character is missing, and substring(0) then keeps the whole
        // name.
        String logLine = "";
        // Any of three cases means plain text: logType err.log, such as node_err.log, or a text
        // after the first dot of stderr or stdout, such as server.stderr. Plain text skips the XML
        // wrapping and the transform.
        boolean needsSimpleFormat = "err.log".equalsIgnoreCase(logType);
        boolean needsSimpleFormat2 ="stderr".equalsIgnoreCase(fileFormat);
        boolean needsSimpleFormat3 ="stdout".equalsIgnoreCase(fileFormat);
        StringBuffer output = new StringBuffer();
        // The factory is created even for plain files, but only the XML path uses the transformer.
        TransformerFactory factory = TransformerFactory.newInstance();
        try {
            // The containment check runs before the stylesheet or the file is opened. Its
            // IOException lands in the catch below and becomes WFLogException.
            if (!isInsideFolder(logFolder, logFile)) {
                throw new IOException("The log file " + fileName + " is not located in the log folder");
            }
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            //create a XSLT transformer
            Transformer transformer = factory.newTransformer( new StreamSource(stylesheet) );

            String lineSeparator = "";
            //Read each line; the line separators are dropped
            BufferedReader reader = new BufferedReader(new FileReader(logFile));
            // Plain files get no prologue, so output holds only their raw lines.
            if(needsSimpleFormat || needsSimpleFormat2 || needsSimpleFormat3 )
            {

            }else{
                //the log entries are wrapped into a LogRoot document
                output.append("<?xml version='1.0' encoding='utf-8' ?>\n");
                // The inline DTD declares the LogEntry children so the concatenated entries parse
                // as one document rooted at LogRoot.
                output.append("<!DOCTYPE LogRoot[\n");
                output.append("<!ELEMENT LogRoot (\n");
                output.append("           LogEntry?)>\n ");
                output.append("<!ELEMENT LogEntry (\n");
                output.append("           HostName,\n");
                output.append("           Time,\n");
                output.append("           Module,\n");
                output.append("           Part ,\n");
                output.append("           Component,\n");
                output.append("           Topic,\n");
                output.append("           Thread,\n");
                output.append("           Id,\n");
                output.append("           Identifier,\n");
                output.append("           Message? ) >\n");
                output.append("<!ELEMENT HostName       (#PCDATA)>\n ");
                output.append("<!ELEMENT Time      (#PCDATA)>\n ");
                output.append("<!ELEMENT Module            (#PCDATA)>\n");
                output.append("<!ELEMENT Part  (#PCDATA)>\n ");
                output.append("<!ELEMENT Component     (#PCDATA)>\n  ");
                output.append("<!ELEMENT Topic     (#PCDATA)>\n ");
                output.append("<!ELEMENT Thread        (#PCDATA)>\n ");
                output.append("<!ELEMENT Id        (#PCDATA)>\n ");
                output.append("<!ELEMENT Identifier        (#PCDATA)>\n ");
                output.append("<!ELEMENT Message       (#PCDATA)> \n ]> \n<LogRoot>");
            }
            try {
                // Lines are appended with nothing between them, so output is the file's text
                // without line breaks.
                while(( logLine = reader.readLine()) != null)
                    output.append(logLine );
            } finally {
                // The reader is closed in finally, even if a read fails part way through.
                reader.close();
            }
            // wrap it with the root element
            if(needsSimpleFormat || needsSimpleFormat2 || needsSimpleFormat3 )
            {
                //we dont do anything more if needsSimplePrint is true
            }else{
                // The closing tag completes the document only on the XML path; plain files never
                // receive it.
                output.append("</LogRoot>");
                //Now do the transformation
                transformer.transform( new StreamSource(new StringReader(output.toString())), new StreamResult(outStream));
                // The transformed bytes are decoded as UTF-8 before being returned.
                return outStream.toString("UTF-8") ;
            }
            //Just send back the contents of the file
            return output.toString();
        }catch(Exception e)
        {
            //log err message here
            String message = MessageFormat.format(MsgHandler.getString("2095","Unable to display the requested log file - {0} on cluster node - {1} due to {2}"),fileName, nodeName,e.getMessage());
            // Every exception, including transform errors and the folder-check failure, is logged
            // in detail and then reported to the caller as a generic WFLogException without the
            // cause.
            com.hp.ov.activator.mwfm.engine.WFManager._log(message);
            //throw new exception mentioning that log file could not be displayed
            String exMessage = MessageFormat.format(MsgHandler.getString("2096","Unable to display the requested log file - {0} on cluster node - {1} "),fileName, nodeName);
            throw new WFLogException(exMessage);
        }
    }

    /**
     * Canonical paths resolve .. and symbolic links. For folder /log/h and name ../h2/x.xml, the
     * file resolves to /log/h2/x.xml, which does not start with /log/h/, so the result is false.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException
    {
        String folderPath = folder.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator stops a sibling such as /log/h2 from passing because its path
        // text begins with /log/h.
        String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
        return filePath.startsWith(prefix);
    }

    /**
     * Deletes the log files for a particular cluster node specified by the date.
     * If the date is not supplied all the log files are deleted.
     * If any of the log files have a later date they are NOT deleted.
     * @return Results of the PURGE operation.
     */
    public String deleteLogFiles(String[] hostNameList, Date modifiedDate)
            throws RemoteException, WFLogException
    {
        StringBuffer results = new StringBuffer();

        File logFolder = null;
        Date lastModifiedDate = null;
        // All report texts are looked up before the loop, so each localized message is fetched
        // once per call.
        String secKey = MsgHandler.getString("3695", "Security violation - unable to delete log"); //path traversal
        String purgeSuccess = MsgHandler.getString("3696", "Log file successfully deleted");
        String purgeAbort = MsgHandler.getString("3697", "Log file not deleted - later date than the specified one");
        String purge = MsgHandler.getString("3698", "No log files to be deleted");
        String serviceError = MsgHandler.getString("3699", "Error retrieving the list of log files");
        String hostError = MessageFormat.format(MsgHandler.getString("3700", "Unable to delete log files for the host {0}"), getHostName());

        int fileCount = 0;
        // Only this node's folder is processed, and its host name heads the report.
        logFolder = new File(logDirectory +File.separator+ getHostName());
        File[] logFiles = logFolder.listFiles();
        //log the host name in results
        results.append(NEW_LINE + "--------------------" + NEW_LINE);
        results.append(getHostName());
        results.append(NEW_LINE + "--------------------" + NEW_LINE);
        if(logFiles != null){
            // Names must fully match .*_\d*\.log\.xml. wfm_3.log.xml and wfm_.log.xml match,
            // because \d* allows no digits; wfm.log.xml and wfm_3.log do not.
            Pattern p = Pattern.compile(".*_\\d*\\.log\\.xml");
            for(int j = 0 ; j<logFiles.length ; j++)
            {
                String file =logFiles[j].getName() ;
                if(p.matcher(file).matches() == true){
                    // fileCount counts matching files, not deleted ones, so the no-files message
                    // appears only when nothing matched the pattern.
                    fileCount++;
                    File logFile = null;
                    //check for security violation here, any file name that has a .. in it.
                    if(file.indexOf("..") >= 0){
                        // A matching name containing .. is reported but never opened or deleted.
                        results.append(NEW_LINE + secKey + ": ");
                        results.append(file);
                    }
                    else
                    {
                        logFile = new File(logDirectory + File.separator + getHostName(), file);
                        // Files modified at or after modifiedDate are kept (compareTo >= 0). With
                        // a 10:00 cutoff, a 10:00 file stays and a 09:59 file is deleted; a null
                        // date deletes every matching file.
                        lastModifiedDate = new Date(logFile.lastModified());
                        //check with date also
                        if(modifiedDate != null && (lastModifiedDate.compareTo(modifiedDate)>=0)){
                            results.append(NEW_LINE + purgeAbort + ": ");
                            results.append(file);
                        }else
                        {
                            //delete it
                            if(logFile.delete()){
                                // A failed delete adds no line to the report, so such files simply
                                // go unmentioned.
                                results.append(NEW_LINE + purgeSuccess + ": ");
                                results.append(file);
                            }
                        }
                    }
                }
            }
            // Reached only when the folder could be listed but no name matched the pattern.
            if(fileCount == 0){
                results.append(NEW_LINE + purge);
            }
        }else
        {
            // An unlistable folder gets an error line in the report instead of an exception.
            results.append(serviceError + ": "+ hostError);
            results.append(NEW_LINE + "--------------------" + NEW_LINE);
        }
        return results.toString();
    }

    /**
     * Deletes all the log files for a particular cluster node.
     * @param hostNameList - The array of host names.
     * @return Results of the PURGE operation.
     */
    public String deleteLogFiles(String[] hostNameList)
            throws RemoteException, WFLogException
    {
        // A null date means every matching log file in this node's folder is deleted.
        return deleteLogFiles(hostNameList, null);
    }

    /**
     * Returns the internal suspend state of this cluster node.
     * @return InternalSuspendStateDescriptor holding the internal suspend state. throws RemoteException - RMI error.
     */
    public InternalSuspendStateDescriptor getInternalSuspendStates()
            throws RemoteException
    {
        WorkflowManagerUtils.logDebug2(MsgHandler.getString("2097","WFManagerImp getInternalOperationalStates() entry"), "WFManagerImp");
        // Reads the static keep-alive value directly; no module lookup is needed.
        int duringTakeover = KeepAliveModule.getInternalSuspendState();
        InternalSuspendStateDescriptor result = new InternalSuspendStateDescriptor();
        result.setInternalSuspendState(duringTakeover);

        WorkflowManagerUtils.logDebug2(MsgHandler.getString("2098","WFManagerImp getInternalOperationalStates() exit"), "WFManagerImp");
        return result;
    }


    public SolutionDescriptor retrieveServices() throws RemoteException
    {
        // The engine lists the services visible to this session.
        return engine.retrieveServices(this.username,this.authModule);
    }

    public SolutionDescriptor retrieveServices(int maxServices) throws RemoteException
    {
        // maxServices is passed to the engine as a limit on the listing.
        return engine.retrieveServices(this.username,this.authModule,maxServices);
    }

    public JobResponseDescriptor getRunningJobs(String searchSolutionId, String[] caseVarNames)
            throws RemoteException
    {
        JobResponseDescriptor response =  new JobResponseDescriptor();
        // Lists only jobs for the given solution id, then attaches case variables as in the other
        // overloads.
        RunningJobDescriptor[] jdArray = engine.getRunningJobs(this.username,this.authModule,searchSolutionId);
        if(jdArray ==  null) return response;
        for(int i = 0; i < jdArray.length; i++)
        {
            try {
                HashMap temp = engine.getCasePacketVarsForJob(jdArray[i].jobId, caseVarNames);
                jdArray[i].setSelectedCasePacketVars(temp);
            }
            catch(WFNoSuchJobException e) {
                // the job disappeared from the hashmap while we were processing it so just collapse the array
                jdArray = collapseJobDescriptorArrayAtIndex(jdArray, i);
                // Step back after removal so the job that slid into slot i is also processed.
                i--;
            }
        }
        response.setResponse(jdArray);
        return response;
    }

    public ScheduledJobDescriptor[] getScheduledJobsForService(String solutionId, String orderBy)
            throws WFModuleNotDefinedException, WFConnectivityException, WFDBException, RemoteException
    {
        SchedulerInterface schedulerModule = (SchedulerInterface)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("scheduler_module");
        if (schedulerModule == null) {
            throw new WFModuleNotDefinedException(MessageFormat.format(
                    "The module \"{0}\" is not started.","scheduler_module"));
        }
        HashMap<String, String> searchCriteria = new HashMap<String, String>();
        // Searches by the SERVICE_ID key with the given solution id as its value.
        searchCriteria.put("SERVICE_ID", solutionId);

        ScheduledJobDescriptor[] theArray = schedulerModule.getScheduledJobs(searchCriteria,orderBy,username,authModule);

        // Sorting with the session comparators always happens here, whether or not orderBy is
        // given, unlike getScheduledJobs.
        WorkflowManagerUtils.sortJobDescriptors(theArray, comparators);

        return theArray;
    }



    public DatabaseMessagesDescriptor getDBMsgByMessageId(long messageId, String detailedMessageFlag)
        throws WFConnectivityException, WFDBException, RemoteException, ClassNotFoundException, IOException
    {
        Connection connection = null;
        try {
            // The system connection is borrowed here and returned in finally, whether the query
            // succeeds or fails.
            connection = DBUtils.getSystemDBConnection(false);
            return DatabaseMessageBean.getDBMsgByMessageId(connection, messageId, detailedMessageFlag);
        }
        catch(SQLException ex) {
            // isDBConnectionFailure splits SQL errors: lost connectivity becomes
            // WFConnectivityException, and anything else becomes WFDBException. Only the message
            // text is kept.
            if(DBUtils.isDBConnectionFailure(ex)) {
                throw new WFConnectivityException(ex.getMessage());
            }
            throw new WFDBException(ex.getMessage());
        }
        finally {
            if(connection != null) {
                DBUtils.releaseSystemDBConnection(connection);
            }
        }
    }

    public DatabaseMessagesDescriptor getDBMsgByMessageId(long fromId, long toId, int maxCount)
        throws WFConnectivityException, WFDBException, RemoteException
    {
        Connection connection = null;
        try {
            // Range form: fromId, toId and maxCount pass to the bean, using the same
            // borrow-and-release pattern.
            connection = DBUtils.getSystemDBConnection(false);
            return DatabaseMessageBean.getDBMsgByMessageId(connection, fromId, toId, maxCount);
        }
        catch(SQLException ex) {
            if(DBUtils.isDBConnectionFailure(ex)) {
                throw new WFConnectivityException(ex.getMessage());
            }
            throw new WFDBException(ex.getMessage());
        }
        finally {
            if(connection != null) {
                DBUtils.releaseSystemDBConnection(connection);
            }
        }
    }

    public DatabaseMessagesDescriptor[] getDBMsgByIdentifier(String identifier, String detailedMessageFlag)
        throws WFConnectivityException, WFDBException, RemoteException, ClassNotFoundException, IOException
    {
        Connection connection = null;
        try {
            // Looks messages up by identifier; detailedMessageFlag is passed through unchanged.
            connection = DBUtils.getSystemDBConnection(false);
            return DatabaseMessageBean.getDBMsgByIdentifier(connection, identifier, detailedMessageFlag);
        }
        catch(SQLException ex) {
            if(DBUtils.isDBConnectionFailure(ex)) {
                throw new WFConnectivityException(ex.getMessage());
            }
            throw new WFDBException(ex.getMessage());
        }
        finally {
            if(connection != null) {
                DBUtils.releaseSystemDBConnection(connection);
            }
        }
    }

    public DatabaseMessagesDescriptor[] getDBMsgByIdentifier(String identifier, long fromId, int maxCount)
        throws WFConnectivityException, WFDBException, RemoteException
    {
        Connection connection = null;
        try {
            // Identifier lookup with paging: fromId and maxCount are passed to the bean.
            connection = DBUtils.getSystemDBConnection(false);
            return DatabaseMessageBean.getDBMsgByIdentifier(connection, identifier, fromId, maxCount);
        }
        catch(SQLException ex) {
            if(DBUtils.isDBConnectionFailure(ex)) {
                throw new WFConnectivityException(ex.getMessage());
            }
            throw new WFDBException(ex.getMessage());
        }
        finally {
            if(connection != null) {
                DBUtils.releaseSystemDBConnection(connection);
            }
        }
    }

    public DatabaseMessagesDescriptor[] getDBMsgByJobId(long jobId, String detailedMessageFlag)
        throws WFConnectivityException, WFDBException, RemoteException, ClassNotFoundException, IOException
    {
        Connection connection = null;
        try {
            // Looks messages up by job id, with the same error mapping as the other queries.
            connection = DBUtils.getSystemDBConnection(false);
            return DatabaseMessageBean.getDBMsgByJobId(connection, jobId, detailedMessageFlag);
        }
        catch(SQLException ex) {
            if(DBUtils.isDBConnectionFailure(ex)) {
                throw new WFConnectivityException(ex.getMessage());
            }
            throw new WFDBException(ex.getMessage());
        }
        finally {
            if(connection != null) {
                DBUtils.releaseSystemDBConnection(connection);
            }
        }
    }

    public DatabaseMessagesDescriptor[] getDBMsgByJobId(long fromId, long toId, int maxCount)
        throws WFConnectivityException, WFDBException, RemoteException
    {
        Connection connection = null;
        try {
            // Job-id range form, capped at maxCount by the bean.
            connection = DBUtils.getSystemDBConnection(false);
            return DatabaseMessageBean.getDBMsgByJobId(connection, fromId, toId, maxCount);
        }
        catch(SQLException ex) {
            if(DBUtils.isDBConnectionFailure(ex)) {
                throw new WFConnectivityException(ex.getMessage());
            }
            throw new WFDBException(ex.getMessage());
        }
        finally {
            if(connection != null) {
                DBUtils.releaseSystemDBConnection(connection);
            }
        }
    }

    public DatabaseMessagesDescriptor[] getDBMsgByHostName(String hostName, String detailedMessageFlag)
        throws WFConnectivityException, WFDBException, RemoteException, ClassNotFoundException, IOException
    {
        Connection connection = null;
        try {
            // Looks messages up by host name.
            connection = DBUtils.getSystemDBConnection(false);
            return DatabaseMessageBean.getDBMsgByHostName(connection, hostName, detailedMessageFlag);
        }
        catch(SQLException ex) {
            if(DBUtils.isDBConnectionFailure(ex)) {
                throw new WFConnectivityException(ex.getMessage());
            }
            throw new WFDBException(ex.getMessage());
        }
        finally {
            if(connection != null) {
                DBUtils.releaseSystemDBConnection(connection);
            }
        }
    }

    public DatabaseMessagesDescriptor[] getDBMsgByModuleName(String moduleName, String detailedMessageFlag)
        throws WFConnectivityException, WFDBException, RemoteException, ClassNotFoundException, IOException
    {
        Connection connection = null;
        try {
            // Looks messages up by module name.
            connection = DBUtils.getSystemDBConnection(false);
            return DatabaseMessageBean.getDBMsgByModuleName(connection, moduleName, detailedMessageFlag);
        }
        catch(SQLException ex) {
            if(DBUtils.isDBConnectionFailure(ex)) {
                throw new WFConnectivityException(ex.getMessage());
            }
            throw new WFDBException(ex.getMessage());
        }
        finally {
            if(connection != null) {
                DBUtils.releaseSystemDBConnection(connection);
            }
        }
    }

    public DatabaseMessagesDescriptor[] getDBMsgByHostNameAndModName(String hostName, String moduleName, String detailedMessageFlag)
        throws WFConnectivityException, WFDBException, RemoteException, ClassNotFoundException, IOException
    {
        Connection connection = null;
        try {
            connection = DBUtils.getSystemDBConnection(false);
            // Passes false as the fourth argument, between moduleName and detailedMessageFlag.
            return DatabaseMessageBean.getDBMsgByHostNameAndModName(connection, hostName, moduleName, false, detailedMessageFlag);
        }
        catch(SQLException ex) {
            if(DBUtils.isDBConnectionFailure(ex)) {
                throw new WFConnectivityException(ex.getMessage());
            }
            throw new WFDBException(ex.getMessage());
        }
        finally {
            if(connection != null) {
                DBUtils.releaseSystemDBConnection(connection);
            }
        }
    }

    public DatabaseMessagesDescriptor[] getDBMsgByIdentifierAndModName(String identifier, String moduleName, String detailedMessageFlag)
        throws WFConnectivityException, WFDBException, RemoteException, ClassNotFoundException, IOException
    {
        Connection connection = null;
        try {
            connection = DBUtils.getSystemDBConnection(false);
            // Looks messages up by both identifier and module name.
            return DatabaseMessageBean.getDBMsgByIdentifierAndModName(connection, identifier, moduleName, detailedMessageFlag);
        }
        catch(SQLException ex) {
            if(DBUtils.isDBConnectionFailure(ex)) {
                throw new WFConnectivityException(ex.getMessage());
            }
            throw new WFDBException(ex.getMessage());
        }
        finally {
            if(connection != null) {
                DBUtils.releaseSystemDBConnection(connection);
            }
        }
    }


    public DatabaseMessagesDescriptor[] getDBMsgAndTimestampByIdentifier(String identifier)
        throws WFConnectivityException, WFDBException, RemoteException
    {
        Connection connection = null;
        try {
            connection = DBUtils.getSystemDBConnection(false);
            // Returns messages together with their timestamps for one identifier.
            return DatabaseMessageBean.getDBMsgAndTimestampByIdentifier(connection, identifier);
        }
        catch(SQLException ex) {
            if(DBUtils.isDBConnectionFailure(ex)) {
                throw new WFConnectivityException(ex.getMessage());
            }
            throw new WFDBException(ex.getMessage());
        }
        finally {
            if(connection != null) {
                DBUtils.releaseSystemDBConnection(connection);
            }
        }
    }

    public long getSystemTimeOnHost(String hostname) 
            throws WFConnectivityException, RemoteException, WFNotAuthorizedException
    {
        //get the current system time
        return System.currentTimeMillis();
    }

    public boolean isThereAnyTimeDifferenceBetweenNodes() 
            throws WFConnectivityException, WFDBException, WFSuspendedException, WFLockedException, 
            WFNotAuthorizedException, WFModuleNotDefinedException, RemoteException 
    {
        // Requires the check_time module; without it WFModuleNotDefinedException is thrown before
        // any check is made.
        CheckTimeModule module = (CheckTimeModule) com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("check_time");
        if (module == null)
            throw new WFModuleNotDefinedException(MessageFormat.format("The module \"{0}\" is not started.", "check_time"));
        return module.isThereAnyTimeDifferenceBetweenNodes();
    }

    public String getAllNodesTimeStatusReport() 
            throws WFConnectivityException, WFDBException, WFSuspendedException, WFLockedException, 
            WFNotAuthorizedException, WFModuleNotDefinedException, RemoteException 
    {
        CheckTimeModule module = (CheckTimeModule) com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("check_time");
        if (module == null)
            throw new WFModuleNotDefinedException(MessageFormat.format("The module \"{0}\" is not started.", "check_time"));
        // The report text comes from the check_time module as is.
        return module.getAllNodesTimeStatusReport();
    }

    public CheckTimeResponseDescriptor getAllNodesTimeStatus() 
            throws WFConnectivityException, WFDBException, WFSuspendedException, WFLockedException, 
            WFNotAuthorizedException, WFModuleNotDefinedException, RemoteException 
    {
        CheckTimeModule module = (CheckTimeModule) com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("check_time");
        if (module == null)
            throw new WFModuleNotDefinedException(MessageFormat.format("The module \"{0}\" is not started.", "check_time"));
        // Returns the module's per-node time status list.
        return module.getTimeStatusList();
    }

    public int deleteDBMsgByMessageId(long messageId)
        throws WFConnectivityException, WFDBException, RemoteException
    {
        Connection connection = null;
        try {
            connection = DBUtils.getSystemDBConnection(false);
            // Returns the count reported by the bean for the single message id.
            return DatabaseMessageBean.deleteDBMsgByMessageId(connection, messageId);
        }
        catch(SQLException ex) {
            if(DBUtils.isDBConnectionFailure(ex)) {
                throw new WFConnectivityException(ex.getMessage());
            }
            throw new WFDBException(ex.getMessage());
        }
        finally {
            if(connection != null) {
                DBUtils.releaseSystemDBConnection(connection);
            }
        }
    }

    public int deleteDBMsgByMessageId(DatabaseMessagesDescriptor[] descriptors)
        throws WFConnectivityException, WFDBException, RemoteException
    {
        Connection connection = null;
        try {
            connection = DBUtils.getSystemDBConnection(false);
            // Batch form: the descriptors pass to the bean, which returns its own count.
            return DatabaseMessageBean.deleteDBMsgByMessageId(connection, descriptors);
        }
        catch(SQLException ex) {
            if(DBUtils.isDBConnectionFailure(ex)) {
                throw new WFConnectivityException(ex.getMessage());
            }
            throw new WFDBException(ex.getMessage());
        }
        finally {
            if(connection != null) {
                DBUtils.releaseSystemDBConnection(connection);
            }
        }
    }
    public int deleteDBMsgByIdentifier(String identifier)
        throws WFConnectivityException, WFDBException, RemoteException
    {
        Connection connection = null;
        try {
            connection = DBUtils.getSystemDBConnection(false);
            // Deletes by identifier and returns the bean's count.
            return DatabaseMessageBean.deleteDBMsgByIdentifier(connection, identifier);
        }
        catch(SQLException ex) {
            if(DBUtils.isDBConnectionFailure(ex)) {
                throw new WFConnectivityException(ex.getMessage());
            }
            throw new WFDBException(ex.getMessage());
        }
        finally {
            if(connection != null) {
                DBUtils.releaseSystemDBConnection(connection);
            }
        }
    }

    public int deleteDBMsgByJobId(long jobId)
        throws WFConnectivityException, WFDBException, RemoteException
    {
        Connection connection = null;
        try {
            connection = DBUtils.getSystemDBConnection(false);
            // Deletes by job id.
            return DatabaseMessageBean.deleteDBMsgByJobId(connection, jobId);
        }
        catch(SQLException ex) {
            if(DBUtils.isDBConnectionFailure(ex)) {
                throw new WFConnectivityException(ex.getMessage());
            }
            throw new WFDBException(ex.getMessage());
        }
        finally {
            if(connection != null) {
                DBUtils.releaseSystemDBConnection(connection);
            }
        }
    }

    public int deleteDBMsgByHostName(String hostName)
        throws WFConnectivityException, WFDBException, RemoteException
    {
        Connection connection = null;
        try {
            connection = DBUtils.getSystemDBConnection(false);
            // Deletes by host name.
            return DatabaseMessageBean.deleteDBMsgByHostName(connection, hostName);
        }
        catch(SQLException ex) {
            if(DBUtils.isDBConnectionFailure(ex)) {
                throw new WFConnectivityException(ex.getMessage());
            }
            throw new WFDBException(ex.getMessage());
        }
        finally {
            if(connection != null) {
                DBUtils.releaseSystemDBConnection(connection);
            }
        }
    }

    public int deleteDBMsgByModuleName(String moduleName)
        throws WFConnectivityException, WFDBException, RemoteException
    {
        Connection connection = null;
        try {
            connection = DBUtils.getSystemDBConnection(false);
            // Deletes by module name.
            return DatabaseMessageBean.deleteDBMsgByModuleName(connection, moduleName);
        }
        catch(SQLException ex) {
            if(DBUtils.isDBConnectionFailure(ex)) {
                throw new WFConnectivityException(ex.getMessage());
            }
            throw new WFDBException(ex.getMessage());
        }
        finally {
            if(connection != null) {
                DBUtils.releaseSystemDBConnection(connection);
            }
        }
    }

    public void changePriority(long jobId, int priority) 
            throws WFNoSuchJobException, WFAlreadyKilledException, WFNotAuthorizedException, 
            WFPriorityChangeInProgressException, RemoteException, WFConnectivityException, 
            WFWorkflowException, WFInvalidAttributeTypeException, WFDBException, WFInvalidPriorityException
    {
        // Only admins may change a job's priority; the engine validates the value and may raise
        // WFInvalidPriorityException.
        if (this.isAdmin())
            engine.changePriority(jobId, priority, username, authModule);
        else
            throw new WFNotAuthorizedException(MessageFormat.format(MsgHandler.getString("2737",
                "User \"{0}\" not authorized to change the priority of job id {1} ."), username, java.lang.Long.toString(jobId)));
    }

    public boolean becomeMasterNode(String masterNode, String moduleName)
            throws WFIllegalStateChangeException, WFNotAuthorizedException, WFConnectivityException,
                    WFMasterSlaveException, RemoteException
    {
        WorkflowManagerUtils.logDebug2(MsgHandler.getString("2738","WFManagerImp becomeMasterNode() entry"), "WFManagerImp");
        int childJobsCount = 0;
        // The module is looked up by name and used directly, so moduleName must name a configured
        // module.
        boolean returnValue = com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule(moduleName).becomeMasterNode(masterNode);
        WorkflowManagerUtils.logDebug2(MsgHandler.getString("2739","WFManagerImp becomeMasterNode() exit"), "WFManagerImp");
        return returnValue;
    }

    public void becomeSlave(String masterNode, String currentNode, String moduleName)
            throws RemoteException, WFConnectivityException, WFMasterSlaveException 
    {
        WorkflowManagerUtils.logDebug2(MsgHandler.getString("2740","WFManagerImp becomeSlave() entry"), "WFManagerImp");
        // Same direct lookup as becomeMasterNode; masterNode is forwarded, and currentNode is not.
        com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule(moduleName).becomeSlave(masterNode);
        WorkflowManagerUtils.logDebug2(MsgHandler.getString("2741","WFManagerImp becomeSlave() exit"), "WFManagerImp");
    }

    public JobResponseDescriptor getRunningJobs(HashMap<String,String> filter, int forwardedFilterMode) throws RemoteException, WFQueryException
    {
        WorkflowManagerUtils.logDebug2(MsgHandler.getString("2742","WFManagerImp getRunningJobs() entry"), "WFManagerImp");
        JobResponseDescriptor response =  new JobResponseDescriptor();
        // The engine applies the attribute filter; WFQueryException from it propagates.
        RunningJobDescriptor[] jdArray = engine.getRunningJobs(this.username,this.authModule,filter);
        if(jdArray ==  null) return response;
        response.setResponse(jdArray);
        WorkflowManagerUtils.logDebug2(MsgHandler.getString("2743","WFManagerImp getRunningJobs() exit"), "WFManagerImp");
        // forwardedFilterMode narrows the response after the jobs are stored, using the response's
        // default comparators.
        response.filter(forwardedFilterMode);
        return response;
    }

    public ScheduledJobDescriptor[] getScheduledJobs(HashMap<String, String> filter, int howMany)
         throws RemoteException, WFQueryException, WFModuleNotDefinedException, WFDBException, WFConnectivityException
    {
        SchedulerInterface schedulerModule = (SchedulerInterface)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("scheduler_module");
        if (schedulerModule == null)
            throw new WFModuleNotDefinedException(MessageFormat.format("The module \"{0}\" is not started.","scheduler_module"));

        KeepAliveModule keepAliveModule = (KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
        ScheduledJobDescriptor[] theArray = null;
        try 
        {
            // null is passed for the order, so the scheduler's own ordering stands; no in-memory
            // sort follows.
            theArray = schedulerModule.getScheduledJobs(filter, null, username, authModule, howMany);
        }catch(WFConnectivityException e){
            // As in the other scheduler calls, lost connectivity suspends this node before
            // rethrowing.
            keepAliveModule.performSuspend();
            throw e;
        }
        return theArray;
    }

    public ListQueuesResponseDescriptor listQueues(HashMap<String, String> filter) throws WFQueryException, RemoteException
    {
        ListQueuesResponseDescriptor response =  new ListQueuesResponseDescriptor();
        // Only queues holding matching jobs are listed. An empty match leaves the response without
        // names.
        HashSet jobIds = engine.filter(filter);
        if(jobIds.size() != 0)
        {
            WorkflowManagerUtils.logDebug2(MessageFormat.format(MsgHandler.getString("2768","filter response for listQueues is {0}"), new Integer(jobIds.size())),"WFManagerImp"); 
            String[] queueNames = queueManager.listQueues(jobIds, authModule, username);         
            response.setQueueNames(queueNames);
        }else WorkflowManagerUtils.logDebug2("no filter response from engine's filter","WFManagerImp"); 
        return response;            
    }
    
    public QueueResponseDescriptor getQueue(String queueName, HashMap<String, String> filter, int forwardedFilterMode) 
            throws WFQueryException, WFNoSuchQueueException, RemoteException        
    {
        HashSet jobIds = engine.filter(filter);
        QueueResponseDescriptor qRespDesc = new QueueResponseDescriptor();
        // No matching jobs returns an empty response without querying the queue, so an unknown
        // queueName is not reported in that case.
        if (jobIds.size() == 0)
        {
            return qRespDesc;
        }
        QueueDescriptor queueDescriptor = queueManager.getQueue(queueName,jobIds, authModule, username);
        qRespDesc.setQueueDescriptor(queueDescriptor);
        // Filtering runs after the matching jobs are placed in the descriptor.
        qRespDesc.filter(forwardedFilterMode);                      
        return qRespDesc;
    }
    
    public MessageDescriptor[] getMessages(HashMap<String, String> filter, int maxCount) throws RemoteException, WFConnectivityException, WFDBException
    {
    	// An empty filter returns null, not an empty array; a null filter throws
    	// NullPointerException here.
    	if (filter.size() == 0)
    		return null;
         return queueManager.getMessages(filter, maxCount, authModule, username);
    }
   
    public DatabaseMessagesDescriptor[] getDBMsgsByMessageId(long[] messageIds, String detailedMessageFlag) throws WFConnectivityException, WFDBException, RemoteException, ClassNotFoundException, IOException    
    {
        Connection connection = null;
        try {
            connection = DBUtils.getSystemDBConnection(false);
            // Several message ids in one query, with the same connection handling as the single-id
            // form.
            return DatabaseMessageBean.getDBMsgsByMessageId(connection, messageIds, detailedMessageFlag);
        }
        catch(SQLException ex) {
            if(DBUtils.isDBConnectionFailure(ex)) {
                throw new WFConnectivityException(ex.getMessage());
            }
            throw new WFDBException(ex.getMessage());
        }
        finally {
            if(connection != null) {
                DBUtils.releaseSystemDBConnection(connection);
            }
        }      
    }
    
    public int deleteDBMsgByHostNameAndTimestamp(Date startDate, Date endDate, String hostName) throws WFConnectivityException, WFDBException, RemoteException
    {
        Connection connection = null;
        int returnVal = 0;
        try
        {
            connection = DBUtils.getSystemDBConnection(false);
            returnVal = DatabaseMessageBean.deleteDBMsgByHostNameAndTimestamp(connection, startDate, endDate, hostName);
            // The commit happens only after the delete returns, so the returned count matches what
            // was committed.
            connection.commit();
        }
        catch(SQLException ex) {
            // Lost connectivity is thrown at once without a rollback attempt.
            if(DBUtils.isDBConnectionFailure(ex)) {
                throw new WFConnectivityException(MessageFormat.format(MsgHandler.getString("2744","Could not delete data for host {0}, start date {1} end date {2} from the table DATABASE_MESSAGE because DB Connectivity was lost: {3}"), hostName, startDate, endDate, ex.getMessage()));
            }
            // The message is built before the rollback, so the original error is reported if the
            // rollback succeeds.
            String errMsg = MessageFormat.format(MsgHandler.getString("2745","Could not delete data for host {0}, start date {1} end date {2} from the table DATABASE_MESSAGE : {3}"), hostName, startDate, endDate, ex.getMessage());                    
        	try {
				// A failing rollback replaces the original error with its own connectivity or
				// database exception.
				connection.rollback();
			} catch (SQLException e) {
                if(DBUtils.isDBConnectionFailure(e)) {
                		String errMsgRollback = MessageFormat.format(MsgHandler.getString("2746","Could not rollback data deletion for host {0}, start date {1} end date {2} from the table DATABASE_MESSAGE because DB Connectivity was lost: {3}"), hostName, startDate, endDate, e.getMessage());
                		throw new WFConnectivityException(errMsgRollback);
                     }
                String errMsgRollback = MessageFormat.format(MsgHandler.getString("2747","Could not rollback data deletion for host {0}, start date {1} end date {2} from the table DATABASE_MESSAGE because of SQLException: {3}"), hostName, startDate, endDate, e.getMessage());           		
                throw new WFDBException(errMsgRollback);
			}
            throw new WFDBException(errMsg);
        }        
        finally {
        if(connection != null) {
            DBUtils.releaseSystemDBConnection(connection);
        }
        }
        // Reached only after a successful commit.
        return returnVal;
    }

    public int getScheduledJobsCountFromScheduler() throws WFModuleNotDefinedException, RemoteException
    {
        SchedulerInterface schedulerModule = (SchedulerInterface)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("scheduler_module");
        if (schedulerModule == null)
            throw new WFModuleNotDefinedException(MessageFormat.format("The module \"{0}\" is not started.","scheduler_module"));
        // The count is computed by the scheduler with the session's identity. getScheduledJobCount
        // wraps this call and swallows its errors.
        return schedulerModule.getScheduledJobsCount(username, authModule);
    }

    public void cleanupCalendar(String calendarName, List<Integer> list)
            throws WFConnectivityException, WFBusinessCalendarException, WFModuleNotDefinedException
    {
        // Every calendar method first requires the business_calendar_module and throws
        // WFModuleNotDefinedException without it.
        BusinessCalendarModule calendarModule = (BusinessCalendarModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("business_calendar_module");
        if (calendarModule == null)
            throw new WFModuleNotDefinedException(MessageFormat.format(MsgHandler.getString("1076", "The module \"{0}\" is not started."), "business_calendar_module"));
        KeepAliveModule keepAliveModule = (KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
        try {
            // Cleans up one named calendar using the given integer list. Connectivity failures
            // suspend the node.
            calendarModule.cleanupCalendar(calendarName, list);
        } catch (WFConnectivityException e) {
            keepAliveModule.performSuspend();
            throw e;
        }
    }

    public void cleanupCalendar(List<Integer> list)
            throws WFConnectivityException, WFBusinessCalendarException, WFModuleNotDefinedException
    {
        BusinessCalendarModule calendarModule = (BusinessCalendarModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("business_calendar_module");
        if (calendarModule == null)
            throw new WFModuleNotDefinedException(MessageFormat.format(MsgHandler.getString("1076", "The module \"{0}\" is not started."), "business_calendar_module"));
        KeepAliveModule keepAliveModule = (KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
        try {
            // Same cleanup without a calendar name, passed to the module's single-argument form.
            calendarModule.cleanupCalendar(list);
        } catch (WFConnectivityException e) {
            keepAliveModule.performSuspend();
            throw e;
        }
    }

    public void deleteCalendar(String calendarName)
            throws WFConnectivityException, WFBusinessCalendarException, WFModuleNotDefinedException
    {
        BusinessCalendarModule calendarModule = (BusinessCalendarModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("business_calendar_module");
        if (calendarModule == null)
            throw new WFModuleNotDefinedException(MessageFormat.format(MsgHandler.getString("1076", "The module \"{0}\" is not started."), "business_calendar_module"));
        KeepAliveModule keepAliveModule = (KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
        try {
            // Deletes the named calendar. A connectivity failure suspends the node before
            // rethrowing.
            calendarModule.deleteCalendar(calendarName);
        } catch (WFConnectivityException e) {
            keepAliveModule.performSuspend();
            throw e;
        }
    }

    public CalendarData retrieveBusinessCalendar(String calendarName, List<Integer> list)
            throws WFConnectivityException, WFBusinessCalendarException, WFModuleNotDefinedException
    {
        BusinessCalendarModule calendarModule = (BusinessCalendarModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("business_calendar_module");
        if (calendarModule == null)
            throw new WFModuleNotDefinedException(MessageFormat.format(MsgHandler.getString("1076", "The module \"{0}\" is not started."), "business_calendar_module"));
        KeepAliveModule keepAliveModule = (KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
        try {
            // Returns the module's calendar data; the suspend-on-connectivity handling wraps the
            // return itself.
            return calendarModule.retrieveBusinessCalendar(calendarName, list);
        } catch (WFConnectivityException e) {
            keepAliveModule.performSuspend();
            throw e;
        }
    }

    public void updateBusinessCalendar(CalendarData calendarData)
            throws WFConnectivityException, WFBusinessCalendarException, RemoteException, WFModuleNotDefinedException
    {
        BusinessCalendarModule calendarModule = (BusinessCalendarModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("business_calendar_module");
        if (calendarModule == null)
            throw new WFModuleNotDefinedException(MessageFormat.format(MsgHandler.getString("1076", "The module \"{0}\" is not started."), "business_calendar_module"));
        KeepAliveModule keepAliveModule = (KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
        try {
            // Stores the given calendar data through the module.
            calendarModule.updateBusinessCalendar(calendarData);
        } catch (WFConnectivityException e) {
            keepAliveModule.performSuspend();
            throw e;
        }
    }

    public Calendar getBusinessHourAfterDuration(String calendarName, Calendar startTime, int duration, int timeUnit)
            throws WFBusinessCalendarException, WFConnectivityException, WFDBException, WFSuspendedException,
            WFLockedException, WFNotAuthorizedException, WFModuleNotDefinedException, RemoteException
    {
        BusinessCalendarModule calendarModule = (BusinessCalendarModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("business_calendar_module");
        if (calendarModule == null)
            throw new WFModuleNotDefinedException(MessageFormat.format(MsgHandler.getString("1076", "The module \"{0}\" is not started."), "business_calendar_module"));
        // No suspend handling here: a connectivity failure from the module reaches the caller
        // directly.
        return calendarModule.getBusinessHourAfterDuration(calendarName, startTime, duration, timeUnit);
    }

    public Calendar getNextIncludedTime(String calendarName, Calendar time)
            throws WFBusinessCalendarException, WFConnectivityException, WFDBException, WFSuspendedException,
            WFLockedException, WFNotAuthorizedException, WFModuleNotDefinedException, RemoteException
    {
        BusinessCalendarModule calendarModule = (BusinessCalendarModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("business_calendar_module");
        if (calendarModule == null)
            throw new WFModuleNotDefinedException(MessageFormat.format(MsgHandler.getString("1076", "The module \"{0}\" is not started."), "business_calendar_module"));
        // Delegates to the module; the result is its next included time after the given one.
        return calendarModule.getNextIncludedTime(calendarName, time);
    }

    public boolean isTimeInBusinessHour(String calendarName, Calendar time)
            throws WFBusinessCalendarException, WFConnectivityException, WFDBException, WFSuspendedException,
            WFLockedException, WFNotAuthorizedException, WFModuleNotDefinedException, RemoteException
    {
        BusinessCalendarModule calendarModule = (BusinessCalendarModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("business_calendar_module");
        if (calendarModule == null)
            throw new WFModuleNotDefinedException(MessageFormat.format(MsgHandler.getString("1076", "The module \"{0}\" is not started."), "business_calendar_module"));
        // True or false as decided by the module for the named calendar.
        return calendarModule.isTimeInBusinessHour(calendarName, time);
    }

    public List<String> getCalendarNames()
            throws WFBusinessCalendarException, WFConnectivityException, WFDBException, WFSuspendedException,
            WFLockedException, WFNotAuthorizedException, WFModuleNotDefinedException, RemoteException
    {
        BusinessCalendarModule calendarModule = (BusinessCalendarModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("business_calendar_module");
        if (calendarModule == null)
            throw new WFModuleNotDefinedException(MessageFormat.format(MsgHandler.getString("1076", "The module \"{0}\" is not started."), "business_calendar_module"));
        KeepAliveModule keepAliveModule = (KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
        try {
            // Lists calendar names; lost connectivity suspends this node first.
            return calendarModule.getCalendarNames();
        } catch (WFConnectivityException e) {
            keepAliveModule.performSuspend();
            throw e;
        }
    }

    public void moveVirtualIP(String nodeName, String targetNode, String virtualIP, String interfaceName)
            throws RemoteException, WFIllegalOperationException, WFConnectivityException, WFDBException, WFNotAuthorizedException
    {
        WorkflowManagerUtils.logDebug(MsgHandler.getString("3435","DistributedWFmanagerImp moveVirtualIP() entry"), "WFmanagerImp");
        KeepAliveModule keepAliveModule = (KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
        // The keep-alive module performs the move with all four arguments; its exceptions pass
        // through.
        keepAliveModule.moveVirtualIP(nodeName, targetNode, virtualIP, interfaceName);
        WorkflowManagerUtils.logDebug(MsgHandler.getString("3437","DistributedWFmanagerImp moveVirtualIP() exit"), "WFmanagerImp");
    }

    /**
     * Returns the primary cluster nodes, sorted by key.
     * @return Vector<ClusterNodeBean>, Cluster node information.
     */
    public Vector<ClusterNodeBean> getPrimaryClusterNodes() throws RemoteException
    {
        KeepAliveModule keepAliveModule = (KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
        // A raw TreeMap sorts the primary nodes by key before they are copied into the Vector.
        TreeMap clusterNodes = new TreeMap();
        clusterNodes.putAll(keepAliveModule.getPrimaryClusterNodes());
        return new Vector<ClusterNodeBean>(clusterNodes.values());
    }

    public Vector<ClusterNodeBean> getStandbyClusterNodes() throws RemoteException, WFConnectivityException, WFDBException
    {
        Connection connection = null;
        try {
            connection = DBUtils.getSystemDBConnection(false);
            // The LinkedHashMap keeps the order the bean produced, and the Vector preserves it.
            LinkedHashMap standbyClusterNodes = ClusterNodeBean.getStandbyClusterNodes(connection);
            return new Vector<ClusterNodeBean>(standbyClusterNodes.values());
        }
        catch(SQLException ex) {
            if(DBUtils.isDBConnectionFailure(ex)) {
                throw new WFConnectivityException(ex.getMessage());
            }
            throw new WFDBException(ex.getMessage());
        }
        finally {
            if(connection != null) {
                DBUtils.releaseSystemDBConnection(connection);
            }
        }
    }

    public boolean makePrimarySite(String siteName) throws RemoteException, WFConnectivityException, WFDBException
    {
        Connection connection = null;
        try {
            connection = DBUtils.getSystemDBConnection(false);
            ClusterNodeBean.makePrimarySite(connection, siteName);
            // The commit follows the site change, so true is returned only after the change is
            // committed.
            connection.commit();
            return true;
        }
        catch(SQLException ex) {
            // Every SQL failure is logged first with the site name and the cause.
            String errMsg = MessageFormat.format(MsgHandler.getString("3473", "Unable make \'\'{0}\'\' as primary site :{1}"), siteName, ex.getMessage());
            WorkflowManagerUtils.logError(MsgHandler.getString("3474", "WFmanagerImp makePrimarySite"), errMsg);
            if(DBUtils.isDBConnectionFailure(ex)) {
                // Lost connectivity is thrown with the cause attached, without trying a rollback.
                throw new WFConnectivityException(errMsg, ex);
            }
            try {
                // Other failures roll back first; a rollback failure is logged and thrown in place
                // of the original error.
                connection.rollback();
            } catch (SQLException e) {
                String errMsgRollback = MessageFormat.format(MsgHandler.getString("3475",
                        "Unable to roll back changes made to CLUSTERNODELIST in order to make \'\'{0}\'\' as primary site - :{1}"), siteName, e.getMessage());
                WorkflowManagerUtils.logError(MsgHandler.getString("3474", "WFmanagerImp makePrimarySite"), errMsgRollback);
                if(DBUtils.isDBConnectionFailure(e)) {
                    throw new WFConnectivityException(errMsgRollback, e);
                }
                throw new WFDBException(errMsgRollback, e);
            }
            throw new WFDBException(errMsg, ex);
        }
        finally {
            if(connection != null) {
                DBUtils.releaseSystemDBConnection(connection);
            }
        }
    }

    public boolean isConfiguredForAutoVirtualIPTakeover(String nodeName)
    {
        // Reads a static keep-alive setting, so the answer is the same for every node name.
        return KeepAliveModule.getAutoVirtualIPTakeover();
    }

    public List<String> getNAListDeviceId(String naHost, String deviceGroup, String filter)
            throws NAException, WFModuleNotDefinedException, RemoteException
    {
        NARequestModule naRequestModule = (NARequestModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("na_request");
        if (naRequestModule == null)
            throw new WFModuleNotDefinedException(MessageFormat.format("The module \"{0}\" is not started.", "na_request"));
        // deviceGroup and filter reach the module, with null in the middle argument position.
        return naRequestModule.getNAListDeviceId(deviceGroup, null, filter);
    }
}
