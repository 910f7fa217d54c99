package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.EngineWorkItem;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.ThreadManager;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * The engine's work queue. Workers put the next step of their job here, and the threads of the
 * ThreadManager take the steps out in the order of the configured EngineQueue (parameter
 * queue_class, by default the priority-weighted queue). After shutdown only the steps marked as
 * necessary before shutdown are still handed out; the others are dropped, since their jobs are
 * recovered from persistent storage at the next start.
 */
public class WorkManagerModule extends WorkflowManagerModule
{
    private static final String QUEUE_CLASS = "queue_class";
    private static final String DEFAULT_QUEUE_CLASS = "com.hp.ov.activator.mwfm.engine.module.WeightedEngineQueue";

    private String queueClass = DEFAULT_QUEUE_CLASS;
    private EngineQueue queue;
    private boolean shutdown = false;

    public void init(HashMap params) throws WFConfigException, WFException
    {
        super.init(params);

        try
        {
            Object o = Class.forName(queueClass).newInstance();
            if (!(o instanceof EngineQueue))
                throw new WFConfigException(MessageFormat.format("{0} does not implement EngineQueue", queueClass));
            queue = (EngineQueue) o;
        }
        catch (WFConfigException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new WFConfigException(MessageFormat.format("Unusable queue class {0}: {1}", queueClass, e), e);
        }
        context.logInfo(MessageFormat.format("Work queue of type {0} created", queueClass));
    }

    /**
     * The queue class is kept until the next start.
     */
    public boolean reconfigure(HashMap params) throws WFConfigException
    {
        context.logInfo(MessageFormat.format("Reconfiguring with params {0}", params));
        String newClass = (String) params.get(QUEUE_CLASS);
        if (newClass != null && !newClass.equals(queueClass))
        {
            context.logInfo(MessageFormat.format("Value not changed. Parameter {0} is readonly. Current value: {1}; new value: {2}.",
                    QUEUE_CLASS, queueClass, newClass));
            return false;
        }
        return true;
    }

    public void setQueue_class(String queueClass)
    {
        this.queueClass = queueClass;
    }

    /**
     * Queues the step and wakes a worker thread.
     */
    public void putWork(com.hp.ov.activator.mwfm.engine.EngineWorkItem item)
    {
        synchronized (queue)
        {
            queue.add(item);
        }
        ThreadManager.workAdded();
    }

    /**
     * Drops the queued step of the job, if any, from the given priority.
     */
    public void removeWorkForJob(long jobId, int priority)
    {
        synchronized (queue)
        {
            queue.remove(jobId, priority);
        }
    }

    /**
     * The next step to run, or null when there is none. After shutdown, steps that are not
     * necessary before shutdown are dropped here.
     */
    public EngineWorkItem nextWork()
    {
        synchronized (queue)
        {
            EngineWorkItem item = queue.remove();
            while (shutdown && item != null && !((com.hp.ov.activator.mwfm.engine.EngineWorkItem) item).getNecessary())
            {
                context.logDebug("Dropping work at shutdown: " + item);
                item = queue.remove();
            }
            return item;
        }
    }

    public int size()
    {
        synchronized (queue)
        {
            return queue.size();
        }
    }

    public boolean isShutdown()
    {
        synchronized (queue)
        {
            return shutdown;
        }
    }

    public void shutdown()
    {
        synchronized (queue)
        {
            shutdown = true;
        }
        ThreadManager.workAdded();
    }
}
