package com.hp.ov.activator.mwfm.engine;

import com.hp.ov.activator.log.Logger;
import com.hp.ov.activator.mwfm.AttributeDescriptor;
import com.hp.ov.activator.mwfm.JobRequestDescriptor;
import com.hp.ov.activator.mwfm.MessageDescriptor;
import com.hp.ov.activator.mwfm.MessageQueueDescriptor;
import com.hp.ov.activator.mwfm.QueueDescriptor;
import com.hp.ov.activator.mwfm.QueueDetailsDescriptor;
import com.hp.ov.activator.mwfm.comparator.Comparators;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFInvalidCasePacketException;
import com.hp.ov.activator.mwfm.component.WFJobNotInQueueException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.WFNoSuchJobException;
import com.hp.ov.activator.mwfm.component.WFNoSuchMessageException;
import com.hp.ov.activator.mwfm.component.WFNoSuchQueueException;
import com.hp.ov.activator.mwfm.component.WFNotAuthorizedException;
import com.hp.ov.activator.mwfm.engine.module.AuthModule;
import com.hp.ov.activator.mwfm.engine.module.WorkManagerModule;
import com.hp.ov.activator.mwfm.engine.object.PermanentQueueConfiguration;
import com.hp.ov.activator.mwfm.engine.object.WFManagerConfiguration;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.Vector;

/**
 * The engine's queues. Request queues live in memory: a job that asks for user interaction waits
 * in the named queue as a JobRequestInfo until notifyProcess answers it, its timeout runs out or
 * it is killed; then its step goes back to the work manager. Message queues are the MESSAGES
 * table (DBMessageDAO). Users see requests and messages of the roles they hold; messages without
 * a role are seen by all. Queues configured as Permanent-Queue are listed even when empty, and
 * their messages are stored as permanent.
 */
public class QueueManager extends DBMessageDAO
{
    /** Queue of the error messages written when a job fails. */
    public static final String ERROR_QUEUE = "error";

    private static QueueManager instance = null;

    private final WorkManagerModule workManager;
    private final Logger logger;
    /** queue name to the requests waiting in it, by job id, in arrival order */
    private final HashMap<String, LinkedHashMap<Long, JobRequestInfo>> requestQueues = new HashMap<String, LinkedHashMap<Long, JobRequestInfo>>();
    /** job id to the task that ends its request's wait */
    private final HashMap<Long, TimerTask> timeouts = new HashMap<Long, TimerTask>();
    private final Timer timer = new Timer("QueueManager timeouts", true);
    /** permanent request queues by name */
    private HashMap<String, PermanentQueueConfiguration> permanentRequestQueues;
    /** permanent message queues by name; the keys mark stored messages as permanent */
    private HashMap<String, PermanentQueueConfiguration> permanentMessageQueues;

    public QueueManager(WFManagerConfiguration config, WorkManagerModule workManager, Logger logger)
    {
        this.workManager = workManager;
        this.logger = logger;
        setLogger(logger);
        setPermanentQueues(config);
        instance = this;
    }

    private synchronized void setPermanentQueues(WFManagerConfiguration config)
    {
        permanentRequestQueues = new HashMap<String, PermanentQueueConfiguration>();
        permanentMessageQueues = new HashMap<String, PermanentQueueConfiguration>();
        Iterator<PermanentQueueConfiguration> it = config.getPermanentQueues().iterator();
        while (it.hasNext())
        {
            PermanentQueueConfiguration queue = it.next();
            if (queue.getType() != PermanentQueueConfiguration.QUEUE_TYPE_MESSAGE)
                permanentRequestQueues.put(queue.getName(), queue);
            if (queue.getType() != PermanentQueueConfiguration.QUEUE_TYPE_REQUEST)
                permanentMessageQueues.put(queue.getName(), queue);
        }
    }

    /**
     * Takes over the permanent queues of a reloaded configuration.
     */
    public boolean reconfigure(WFManagerConfiguration config)
    {
        setPermanentQueues(config);
        logger.enqueue(2, 0, "QueueManager", -1, null, "Reloaded permanent queues: request " + permanentRequestQueues.keySet()
                + ", message " + permanentMessageQueues.keySet());
        return true;
    }

    // ------------------------------------------------------------------ request queues

    /**
     * Queues the job's request. With a timeout above 0 the request is answered by the timeout
     * after that many milliseconds: TIMEOUT is set to true and the job goes on.
     */
    public void put(JobRequestInfo request, long timeout)
    {
        final String queueName = request.getQueue();
        final long jobId = request.getJobId();
        synchronized (this)
        {
            LinkedHashMap<Long, JobRequestInfo> queue = requestQueues.get(queueName);
            if (queue == null)
            {
                queue = new LinkedHashMap<Long, JobRequestInfo>();
                requestQueues.put(queueName, queue);
            }
            queue.put(jobId, request);

            if (timeout > 0)
            {
                TimerTask task = new TimerTask()
                {
                    public void run()
                    {
                        timeout(queueName, jobId);
                    }
                };
                timeouts.put(jobId, task);
                timer.schedule(task, timeout);
            }
        }
        logger.enqueue(3, 0, "QueueManager", -1, String.valueOf(jobId), MessageFormat.format("Job #{0} waiting in queue ''{1}''", Long.toString(jobId), queueName));
    }

    /**
     * Ends the wait of a request whose timeout ran out, unless it was answered or killed first.
     */
    private void timeout(String queueName, long jobId)
    {
        JobRequestInfo request;
        synchronized (this)
        {
            request = removeRequest(queueName, jobId);
        }
        if (request == null)
            return;

        logger.enqueue(3, 0, "QueueManager", -1, String.valueOf(jobId), MessageFormat.format("Request of job #{0} in queue ''{1}'' timed out", Long.toString(jobId), queueName));
        try
        {
            request.getEngineWorker().setAttribute("TIMEOUT", Boolean.TRUE);
        }
        catch (WFException e)
        {
            logger.enqueue(0, 0, "QueueManager", -1, String.valueOf(jobId), MessageFormat.format("Unable to set TIMEOUT for job #{0}: {1}", Long.toString(jobId), e.getMessage()));
        }
        workManager.putWork(new EngineWorkItem(jobId, request.getEngineWorker(), request.getStepName(), request.getRunnable()));
    }

    /**
     * Removes the job's request from the queue and cancels its timeout; null when it is not
     * there. The caller holds the lock of this object.
     */
    private JobRequestInfo removeRequest(String queueName, long jobId)
    {
        LinkedHashMap<Long, JobRequestInfo> queue = requestQueues.get(queueName);
        if (queue == null)
            return null;
        JobRequestInfo request = queue.remove(jobId);
        if (request != null)
        {
            TimerTask task = timeouts.remove(jobId);
            if (task != null)
                task.cancel();
        }
        return request;
    }

    /**
     * The job's request in the queue. The caller holds the lock of this object.
     */
    private JobRequestInfo getRequest(String queueName, long jobId) throws WFNoSuchQueueException, WFNoSuchJobException
    {
        LinkedHashMap<Long, JobRequestInfo> queue = getRequestQueue(queueName);
        JobRequestInfo request = queue.get(jobId);
        if (request == null)
            throw new WFNoSuchJobException(MessageFormat.format("Job ID ({0}) does not exist in queue ''{1}''", Long.toString(jobId), queueName));
        return request;
    }

    /**
     * A queue exists once a request was put in it, or when it is a permanent request queue.
     */
    private LinkedHashMap<Long, JobRequestInfo> getRequestQueue(String queueName) throws WFNoSuchQueueException
    {
        LinkedHashMap<Long, JobRequestInfo> queue = requestQueues.get(queueName);
        if (queue == null)
        {
            if (!permanentRequestQueues.containsKey(queueName))
                throw new WFNoSuchQueueException(MessageFormat.format("Queue {0} not found", queueName));
            queue = new LinkedHashMap<Long, JobRequestInfo>();
            requestQueues.put(queueName, queue);
        }
        return queue;
    }

    /**
     * Drops every request of the job, for a killed or finished job.
     */
    public synchronized void kill(long jobId)
    {
        Iterator<String> it = requestQueues.keySet().iterator();
        while (it.hasNext())
            removeRequest(it.next(), jobId);
    }

    /**
     * Answers the job's request in the queue: the values are validated by the request's
     * validator, written into the job's case packet and the job goes on. When the validator
     * rejects the values, the request stays queued and the rejection is returned; otherwise the
     * validator's result is returned (null without a validator).
     */
    public Object notifyProcess(String queueName, long jobId, HashMap casePacketVars, AuthModule authModule, String user)
        throws WFNoSuchQueueException, WFNoSuchJobException, WFNotAuthorizedException, WFNoSuchAttributeException,
               WFInvalidAttributeTypeException
    {
        JobRequestInfo request;
        synchronized (this)
        {
            request = getRequest(queueName, jobId);
        }
        if (!isVisible(request, null, authModule, user))
            throw new WFNotAuthorizedException(MessageFormat.format("user \"{0}\" not authorized to answer the request of job {1} in queue {2}",
                    user, Long.toString(jobId), queueName));

        HashMap values = (casePacketVars == null) ? new HashMap() : casePacketVars;
        Object result = null;
        if (request.getValidator() != null)
        {
            try
            {
                result = request.getValidator().validate(values);
            }
            catch (WFInvalidCasePacketException e)
            {
                return e;
            }
        }

        // The values go in first, so that a value the case packet refuses leaves the request
        // queued.
        WFMEngineWorker worker = request.getEngineWorker();
        if (!values.containsKey("TIMEOUT"))
            worker.setAttribute("TIMEOUT", Boolean.FALSE);
        Iterator it = values.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry entry = (Map.Entry) it.next();
            String name = (String) entry.getKey();
            if (isReadOnly(request, name))
                continue;
            worker.setAttribute(name, entry.getValue());
        }

        synchronized (this)
        {
            // answered, timed out or killed meanwhile
            if (removeRequest(queueName, jobId) == null)
                throw new WFNoSuchJobException(MessageFormat.format("Job ID ({0}) does not exist in queue ''{1}''", Long.toString(jobId), queueName));
        }

        // A debug stop resumes the step it held back; any other request finishes its node.
        EngineWorkItem item;
        if (request.getInteractionType() == 2 && worker.getDebugWorkItem() != null)
            item = worker.getDebugWorkItem();
        else
            item = new EngineWorkItem(jobId, worker, request.getStepName(), request.getRunnable());
        workManager.putWork(item);

        logger.enqueue(3, 0, "QueueManager", -1, String.valueOf(jobId), MessageFormat.format("Request of job #{0} in queue ''{1}'' answered by {2}",
                Long.toString(jobId), queueName, user));
        return result;
    }

    /**
     * Wakes the job waiting in the queue without values: with an exception the job goes to its
     * error handling, otherwise its node finishes. restart only tells the log whether the caller
     * restarts the job.
     */
    public void notifyProcess(String queueName, long jobId, boolean restart, final Exception exception, AuthModule authModule, String user, boolean checkRole)
        throws WFNoSuchQueueException, WFJobNotInQueueException, WFNotAuthorizedException
    {
        JobRequestInfo request;
        synchronized (this)
        {
            request = getRequestQueue(queueName).get(jobId);
            if (request == null)
                throw new WFJobNotInQueueException(MessageFormat.format("Job ID ({0}) does not exist in queue ''{1}''", Long.toString(jobId), queueName));
            if (checkRole && !isVisible(request, null, authModule, user))
                throw new WFNotAuthorizedException(MessageFormat.format("user \"{0}\" not authorized to wake up job {1} in queue {2}",
                        user, Long.toString(jobId), queueName));
            removeRequest(queueName, jobId);
        }

        final WFMEngineWorker worker = request.getEngineWorker();
        Runnable runnable = request.getRunnable();
        if (exception != null)
        {
            runnable = new Runnable()
            {
                public void run()
                {
                    worker.handleException(exception);
                }
            };
        }
        workManager.putWork(new EngineWorkItem(jobId, worker, request.getStepName(), runnable));

        logger.enqueue(3, 0, "QueueManager", -1, String.valueOf(jobId), MessageFormat.format("Job #{0} woken up in queue ''{1}'' (restart: {2}, exception: {3})",
                Long.toString(jobId), queueName, String.valueOf(restart), exception));
    }

    /**
     * Whether the request lists the attribute as not editable.
     */
    private boolean isReadOnly(JobRequestInfo request, String name)
    {
        AttributeDescriptor[] attributes = request.getAttributes();
        if (attributes == null)
            return false;
        for (int i = 0; i < attributes.length; i++)
        {
            if (attributes[i].name.equals(name))
                return !request.isEditable(name);
        }
        return false;
    }

    public void setJobRequestRole(long jobId, String queueName, String role, String user, AuthModule authModule)
        throws WFNoSuchQueueException, WFNoSuchJobException
    {
        synchronized (this)
        {
            JobRequestInfo request = getRequest(queueName, jobId);
            requestQueues.get(queueName).put(jobId, (JobRequestInfo) request.cloneAndChangeRole(role));
        }
        logger.enqueue(2, 0, "QueueManager", -1, String.valueOf(jobId), MessageFormat.format("Role of the request of job #{0} in queue ''{1}'' set to {2} by {3}",
                Long.toString(jobId), queueName, role, user));
    }

    public synchronized String getJobRequestRole(long jobId, String queueName, String user, AuthModule authModule)
        throws WFNoSuchQueueException, WFNoSuchJobException
    {
        return getRequest(queueName, jobId).getRole();
    }

    /**
     * The descriptor of the job's request in the queue, or null when the job does not wait there.
     */
    public synchronized JobRequestDescriptor getJobDescriptor(long jobId, String queueName, AuthModule authModule, String user)
        throws WFNoSuchQueueException, WFNotAuthorizedException
    {
        JobRequestInfo request = getRequestQueue(queueName).get(jobId);
        if (request == null)
            return null;
        if (!isVisible(request, null, authModule, user))
            throw new WFNotAuthorizedException(MessageFormat.format("user \"{0}\" not authorized to see the request of job {1} in queue {2}",
                    user, Long.toString(jobId), queueName));
        return request.convertToJobRequestDescriptor();
    }

    /**
     * Whether the user holds the request's role; a request without role, and any request when
     * there is no auth module, is visible. With job ids given, only their requests count.
     */
    private boolean isVisible(JobRequestInfo request, HashSet jobIds, AuthModule authModule, String user)
    {
        if (jobIds != null && !jobIds.contains(Long.valueOf(request.getJobId())))
            return false;
        return authModule == null || request.getRole() == null || authModule.isInRole(user, request.getRole());
    }

    private boolean isVisible(PermanentQueueConfiguration queue, AuthModule authModule, String user)
    {
        String[] roles = queue.getRoles();
        if (authModule == null || roles.length == 0)
            return true;
        for (int i = 0; i < roles.length; i++)
        {
            if (authModule.isInRole(user, roles[i]))
                return true;
        }
        return false;
    }

    /**
     * The visible requests of a queue, in arrival order. The caller holds the lock of this object.
     */
    private List<JobRequestInfo> getVisibleRequests(LinkedHashMap<Long, JobRequestInfo> queue, HashSet jobIds, AuthModule authModule, String user)
    {
        List<JobRequestInfo> visible = new ArrayList<JobRequestInfo>();
        Iterator<JobRequestInfo> it = queue.values().iterator();
        while (it.hasNext())
        {
            JobRequestInfo request = it.next();
            if (isVisible(request, jobIds, authModule, user))
                visible.add(request);
        }
        return visible;
    }

    private QueueDescriptor makeQueueDescriptor(String queueName, List<JobRequestInfo> requests)
    {
        JobRequestDescriptor[] jobs = new JobRequestDescriptor[requests.size()];
        for (int i = 0; i < jobs.length; i++)
            jobs[i] = requests.get(i).convertToJobRequestDescriptor();
        return new QueueDescriptor(queueName, jobs);
    }

    private QueueDetailsDescriptor makeQueueDetails(String queueName, List<JobRequestInfo> requests)
    {
        QueueDetailsDescriptor details = new QueueDetailsDescriptor(queueName);
        details.numItems = requests.size();
        Date latest = null;
        for (int i = 0; i < requests.size(); i++)
        {
            Date posted = requests.get(i).getPostDate();
            if (latest == null || posted.after(latest))
                latest = posted;
        }
        details.latestPostDate = latest;
        return details;
    }

    public synchronized QueueDetailsDescriptor getRequestQueueDetails(String queueName, AuthModule authModule, String user)
        throws WFNoSuchQueueException
    {
        return makeQueueDetails(queueName, getVisibleRequests(getRequestQueue(queueName), null, authModule, user));
    }

    public synchronized QueueDetailsDescriptor getRequestQueueDetails(String queueName, HashSet jobIds, AuthModule authModule, String user)
        throws WFNoSuchQueueException
    {
        return makeQueueDetails(queueName, getVisibleRequests(getRequestQueue(queueName), jobIds, authModule, user));
    }

    /**
     * Names of the request queues holding requests the user sees, and of the permanent request
     * queues of the user's roles, sorted.
     */
    public String[] listQueues(AuthModule authModule, String user)
    {
        return listQueues(null, authModule, user);
    }

    /**
     * Names of the request queues holding a visible request of one of the jobs, sorted.
     */
    public synchronized String[] listQueues(HashSet jobIds, AuthModule authModule, String user)
    {
        TreeSet<String> names = new TreeSet<String>();
        if (jobIds == null)
        {
            Iterator<PermanentQueueConfiguration> pit = permanentRequestQueues.values().iterator();
            while (pit.hasNext())
            {
                PermanentQueueConfiguration queue = pit.next();
                if (isVisible(queue, authModule, user))
                    names.add(queue.getName());
            }
        }
        Iterator<Map.Entry<String, LinkedHashMap<Long, JobRequestInfo>>> it = requestQueues.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<String, LinkedHashMap<Long, JobRequestInfo>> entry = it.next();
            if (!getVisibleRequests(entry.getValue(), jobIds, authModule, user).isEmpty())
                names.add(entry.getKey());
        }
        return names.toArray(new String[0]);
    }

    public synchronized QueueDescriptor[] getQueues(AuthModule authModule, String user)
    {
        String[] names = listQueues(authModule, user);
        QueueDescriptor[] queues = new QueueDescriptor[names.length];
        for (int i = 0; i < names.length; i++)
        {
            LinkedHashMap<Long, JobRequestInfo> queue = requestQueues.get(names[i]);
            List<JobRequestInfo> requests = (queue == null) ? new ArrayList<JobRequestInfo>() : getVisibleRequests(queue, null, authModule, user);
            queues[i] = makeQueueDescriptor(names[i], requests);
        }
        return queues;
    }

    public synchronized QueueDescriptor getQueue(String queueName, AuthModule authModule, String user) throws WFNoSuchQueueException
    {
        return makeQueueDescriptor(queueName, getVisibleRequests(getRequestQueue(queueName), null, authModule, user));
    }

    public synchronized QueueDescriptor getQueue(String queueName, HashSet jobIds, AuthModule authModule, String user) throws WFNoSuchQueueException
    {
        return makeQueueDescriptor(queueName, getVisibleRequests(getRequestQueue(queueName), jobIds, authModule, user));
    }

    // ------------------------------------------------------------------ message queues

    /**
     * The roles whose messages the user sees. DBMessageDAO reads an empty vector as "no filter",
     * so a user without roles gets the role "null", which matches only messages without a role.
     */
    private Vector<String> getUserRoles(AuthModule authModule, String user)
    {
        Vector<String> roles = new Vector<String>();
        if (authModule == null || user == null)
            return roles;
        Vector<String> userRoles = authModule.getReverseRoles(user);
        if (userRoles != null)
            roles.addAll(userRoles);
        if (roles.isEmpty())
            roles.add("null");
        return roles;
    }

    /**
     * Stores a message for the job in the message queue named by title.
     */
    public void putMessage(String title, long jobId, String workflowName, String stepName, String text, String role,
                           String serviceId, String workflowOrderId, String workflowType, String workflowState)
        throws WFConnectivityException, WFDBException
    {
        MessageInfo message = new MessageInfo(0, jobId, workflowName, stepName, text, title, role, serviceId,
                WorkflowManagerUtils.getHostName(), workflowOrderId, workflowType, workflowState);
        persistMessageInDB(message, getPermanentMessageQueues());
    }

    /**
     * Stores the error text of a failed job in the error queue, visible to every role.
     */
    public void putErrorMessage(long jobId, String workflowName, String stepName, String serviceId, String workflowOrderId,
                                String workflowType, String workflowState, String text)
        throws WFConnectivityException, WFDBException
    {
        MessageInfo message = new MessageInfo(0, jobId, workflowName, stepName, text, ERROR_QUEUE, null, serviceId,
                WorkflowManagerUtils.getHostName(), workflowOrderId, workflowType, workflowState);
        persistMessageInDB(message, getPermanentMessageQueues());
    }

    private synchronized HashMap getPermanentMessageQueues()
    {
        return permanentMessageQueues;
    }

    /**
     * Names of the message queues holding messages the user sees, and of the permanent message
     * queues of the user's roles, sorted.
     */
    public String[] listMessageQueues(AuthModule authModule, String user) throws WFConnectivityException, WFDBException
    {
        TreeSet<String> names = new TreeSet<String>();
        if (authModule == null || user == null)
            names.addAll(getAllQueuesFromDB());
        else
            names.addAll(getQueuesFromReverseRoles(getUserRoles(authModule, user)));
        synchronized (this)
        {
            Iterator<PermanentQueueConfiguration> it = permanentMessageQueues.values().iterator();
            while (it.hasNext())
            {
                PermanentQueueConfiguration queue = it.next();
                if (isVisible(queue, authModule, user))
                    names.add(queue.getName());
            }
        }
        return names.toArray(new String[0]);
    }

    public QueueDetailsDescriptor getMessageQueueDetails(String queueName, AuthModule authModule, String user)
        throws WFConnectivityException, WFDBException, WFNoSuchQueueException
    {
        QueueDetailsDescriptor details = getQueueDetails(queueName);
        details.numItems = getMessageCountForQueue(queueName, getUserRoles(authModule, user));
        if (details.numItems == 0 && !getPermanentMessageQueues().containsKey(queueName))
            throw new WFNoSuchQueueException(MessageFormat.format("Queue {0} not found", queueName));
        return details;
    }

    public int getMessageCountForQueue(String queueName, AuthModule authModule, String user) throws WFConnectivityException, WFDBException
    {
        return getMessageCountForQueue(queueName, getUserRoles(authModule, user));
    }

    /**
     * Every message queue of the user with all its visible messages, sorted by the message
     * comparator unless sorting is disabled.
     */
    public MessageQueueDescriptor[] getMessageQueues(AuthModule authModule, String user, Comparators comparators)
        throws WFConnectivityException, WFDBException
    {
        Vector<String> roles = getUserRoles(authModule, user);
        String[] names = listMessageQueues(authModule, user);
        MessageQueueDescriptor[] queues = new MessageQueueDescriptor[names.length];
        for (int i = 0; i < names.length; i++)
            queues[i] = makeMessageQueueDescriptor(names[i], getMessagesFromDB(names[i], roles, null, false), comparators, true);
        return queues;
    }

    /**
     * One page of the queue's visible messages: size messages from the 1-based position start,
     * ordered by the named column. Without a column the comparator orders the page.
     */
    public MessageQueueDescriptor getMessageQueue(String queueName, AuthModule authModule, String user, Comparators comparators,
                                                  int start, int size, String orderBy, boolean isOrderIncreasing)
        throws WFNoSuchQueueException, WFConnectivityException, WFDBException
    {
        List messages = getMessagesFromDB(queueName, getUserRoles(authModule, user), start, size, orderBy, !isOrderIncreasing);
        return makeMessageQueueDescriptor(queueName, messages, comparators, orderBy == null || orderBy.length() == 0);
    }

    private MessageQueueDescriptor makeMessageQueueDescriptor(String queueName, List messages, Comparators comparators, boolean sort)
    {
        MessageDescriptor[] descriptors = toMessageDescriptors(messages);
        if (sort && comparators != null && !comparators.getDisableSort())
            Arrays.sort(descriptors, (Comparator) comparators.getCompMessageDescriptor());
        return new MessageQueueDescriptor(queueName, descriptors);
    }

    private MessageDescriptor[] toMessageDescriptors(List messages)
    {
        MessageDescriptor[] descriptors = new MessageDescriptor[messages.size()];
        for (int i = 0; i < descriptors.length; i++)
            descriptors[i] = ((MessageInfo) messages.get(i)).convertToMessageDescriptor();
        return descriptors;
    }

    /**
     * Up to maxCount visible messages matching every filter entry (SERVICE_ID, WORKFLOW_ORDER_ID,
     * WORKFLOW_TYPE, WORKFLOW_STATE, JOB_ID).
     */
    public MessageDescriptor[] getMessages(HashMap<String, String> filter, int maxCount, AuthModule authModule, String user)
        throws WFConnectivityException, WFDBException
    {
        return toMessageDescriptors(getMessagesFromDB(filter, getUserRoles(authModule, user), maxCount));
    }

    public void deleteMessage(String queueName, long messageId, AuthModule authModule, String user)
        throws WFNoSuchMessageException, WFConnectivityException, WFDBException
    {
        deleteMessageFromDB(messageId, queueName, getUserRoles(authModule, user));
    }

    public void deleteAllMessages(HashMap<String, String> filter, AuthModule authModule, String user)
        throws WFNoSuchMessageException, WFConnectivityException, WFDBException
    {
        deleteAllMessagesFromDB(filter, getUserRoles(authModule, user));
    }

    /**
     * Deletes the visible messages of every queue posted before the cutoff; returns how many.
     */
    public int deleteAllMessages(Date cutoffTime, AuthModule authModule, String user) throws WFConnectivityException, WFDBException
    {
        return deleteAllMessagesFromDB(null, cutoffTime, getUserRoles(authModule, user));
    }

    public int deleteAllMessages(String queueName, Date cutoffTime, AuthModule authModule, String user) throws WFConnectivityException, WFDBException
    {
        return deleteAllMessagesFromDB(queueName, cutoffTime, getUserRoles(authModule, user));
    }

    /**
     * Prints the request queues and their waiting jobs for the given requester.
     */
    public static void dump(PrintWriter out, String requester)
    {
        out.println("QueueManager (" + requester + ") " + new Date());
        out.println("===========================================");
        QueueManager qm = instance;
        if (qm != null)
        {
            synchronized (qm)
            {
                Iterator<Map.Entry<String, LinkedHashMap<Long, JobRequestInfo>>> it = qm.requestQueues.entrySet().iterator();
                while (it.hasNext())
                {
                    Map.Entry<String, LinkedHashMap<Long, JobRequestInfo>> entry = it.next();
                    out.println("Queue '" + entry.getKey() + "': " + entry.getValue().size() + " request(s)");
                    Iterator<JobRequestInfo> rit = entry.getValue().values().iterator();
                    while (rit.hasNext())
                    {
                        JobRequestInfo request = rit.next();
                        out.println("  " + request + ". ROLE: " + request.getRole() + ". POSTED: " + request.getPostDate()
                                + (qm.timeouts.containsKey(request.getJobId()) ? ". WITH TIMEOUT" : ""));
                    }
                }
            }
        }
        out.println("===========================================");
    }
}
