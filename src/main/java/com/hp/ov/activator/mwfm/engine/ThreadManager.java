package com.hp.ov.activator.mwfm.engine;

import com.hp.ov.activator.log.Logger;
import com.hp.ov.activator.mwfm.EngineWorkItem;
import com.hp.ov.activator.mwfm.engine.module.KeepAliveModule;
import com.hp.ov.activator.mwfm.engine.module.WorkManagerModule;
import com.hp.ov.activator.mwfm.engine.object.WFManagerConfiguration;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The pool of EngineWorkerThreads that run the steps queued in the WorkManagerModule. It keeps at
 * least the configured minimum of static threads and, while every thread is busy, adds dynamic
 * threads up to the maximum; a dynamic thread ends when it finds no work. The workers start
 * halted and take work only once releaseWorkers is called (the engine's resumeJobs).
 */
public class ThreadManager
{
    /** Longest wait between two checks of waitUntilOKTimeToRun, in milliseconds. */
    private static final long OK_TO_RUN_CHECK_INTERVAL = 5000L;

    private static ThreadManager instance = null;

    private final WorkManagerModule workManager;
    private final Logger logger;
    private int minWorkers;
    private int maxWorkers;
    private int currentWorkers = 0;
    private int activeWorkers = 0;
    private boolean halted = true;
    private long nextThreadId = 1;
    private final List<EngineWorkerThread> threads = new ArrayList<EngineWorkerThread>();

    public ThreadManager(WFManagerConfiguration config, WorkManagerModule workManager, Logger logger)
    {
        this.workManager = workManager;
        this.logger = logger;
        this.minWorkers = config.getMinThreads();
        this.maxWorkers = Math.max(config.getMaxThreads(), minWorkers);
        instance = this;
    }

    public static ThreadManager getInstance()
    {
        return instance;
    }

    /**
     * Starts the static worker threads, up to the configured minimum.
     */
    public synchronized void startWorkers()
    {
        while (currentWorkers < minWorkers)
            startThread(false);
    }

    private void startThread(boolean dynamic)
    {
        EngineWorkerThread thread = new EngineWorkerThread(this, nextThreadId++, logger, dynamic);
        currentWorkers++;
        threads.add(thread);
        thread.start();
    }

    /**
     * Blocks until there is a step for the thread. Returns null when the thread is to end: a
     * dynamic thread that finds no work, or any thread once the work manager is shut down and
     * empty.
     */
    public synchronized EngineWorkItem getWork(EngineWorkerThread thread)
    {
        while (true)
        {
            boolean shutdown = workManager.isShutdown();
            if (!halted || shutdown)
            {
                EngineWorkItem item = workManager.nextWork();
                if (item != null)
                    return item;
                if (thread.isDynamic() || shutdown)
                {
                    currentWorkers--;
                    threads.remove(thread);
                    return null;
                }
            }
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                // check again
            }
        }
    }

    /**
     * Wakes the waiting threads after work was queued, and adds a dynamic thread when every
     * thread is busy and the maximum is not reached.
     */
    public static void workAdded()
    {
        ThreadManager tm = instance;
        if (tm == null)
            return;
        synchronized (tm)
        {
            if (!tm.halted && tm.activeWorkers >= tm.currentWorkers && tm.currentWorkers < tm.maxWorkers)
                tm.startThread(true);
            tm.notifyAll();
        }
    }

    public synchronized void incrementActive()
    {
        activeWorkers++;
    }

    public synchronized void decrementActive()
    {
        activeWorkers--;
    }

    /**
     * Whether any thread is running a step.
     */
    public synchronized boolean isActive()
    {
        return activeWorkers > 0;
    }

    /**
     * Stops the threads from taking further work; steps already running finish.
     */
    public synchronized void haltWorkers()
    {
        halted = true;
    }

    /**
     * Lets the threads take work again.
     */
    public synchronized void releaseWorkers()
    {
        halted = false;
        notifyAll();
    }

    /**
     * Applies the thread limits of a reloaded configuration. Threads are added for a higher
     * minimum; a lower minimum is refused by the engine before this is called.
     */
    public synchronized boolean reconfigure(WFManagerConfiguration config)
    {
        minWorkers = config.getMinThreads();
        maxWorkers = Math.max(config.getMaxThreads(), minWorkers);
        while (currentWorkers < minWorkers)
            startThread(false);
        logger.enqueue(2, 0, "ThreadManager", -1, null, MessageFormat.format("Reloaded parameters: minThreads={0} maxThreads={1}",
                String.valueOf(minWorkers), String.valueOf(maxWorkers)));
        return true;
    }

    /**
     * Blocks while the worker threads are halted or the cluster node is suspended, so that module
     * threads only go on when the engine may run work.
     */
    public static void waitUntilOKTimeToRun()
    {
        ThreadManager tm = instance;
        if (tm == null)
            return;
        synchronized (tm)
        {
            while (tm.halted || KeepAliveModule.getSuspendState() == 1)
            {
                try
                {
                    tm.wait(OK_TO_RUN_CHECK_INTERVAL);
                }
                catch (InterruptedException e)
                {
                    return;
                }
            }
        }
    }

    public static int getMinWorkers()
    {
        ThreadManager tm = instance;
        if (tm == null)
            return 0;
        synchronized (tm)
        {
            return tm.minWorkers;
        }
    }

    public static int getMaxWorkers()
    {
        ThreadManager tm = instance;
        if (tm == null)
            return 0;
        synchronized (tm)
        {
            return tm.maxWorkers;
        }
    }

    public static int getCurrentWorkers()
    {
        ThreadManager tm = instance;
        if (tm == null)
            return 0;
        synchronized (tm)
        {
            return tm.currentWorkers;
        }
    }

    /**
     * Number of worker threads alive, static and dynamic.
     */
    public synchronized int getTotalThreadsNm()
    {
        return currentWorkers;
    }

    /**
     * Prints the state of the pool for the given requester.
     */
    public static void dump(PrintWriter out, String requester)
    {
        out.println("ThreadManager (" + requester + ") " + new Date());
        out.println("===========================================");
        ThreadManager tm = instance;
        if (tm != null)
        {
            synchronized (tm)
            {
                out.println("Halted: " + tm.halted);
                out.println("Threads: " + tm.currentWorkers + " (min " + tm.minWorkers + ", max " + tm.maxWorkers + "), active: " + tm.activeWorkers);
                out.println("Queued steps: " + tm.workManager.size());
                for (int i = 0; i < tm.threads.size(); i++)
                    out.println("  " + tm.threads.get(i).getName());
            }
        }
        out.println("===========================================");
    }
}
