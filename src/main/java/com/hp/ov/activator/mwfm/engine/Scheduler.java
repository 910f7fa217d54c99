package com.hp.ov.activator.mwfm.engine;

import com.hp.ov.activator.mwfm.engine.object.WFManagerConfiguration;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Runs RunnableSerializable jobs after a delay (timed re-runs such as retries of a module
 * request). Due jobs get their transients through initTransients and run, in order of their due
 * time, on the scheduler's own daemon thread.
 */
public class Scheduler implements Runnable
{
    private static Scheduler instance = null;

    private final QueueManager queueManager;
    private WFMEngine engine;
    /** Entries ordered by due time, then by arrival. */
    private final TreeSet<Entry> entries = new TreeSet<Entry>();
    private long sequence = 0;

    private static class Entry implements Comparable<Entry>
    {
        final long dueTime;
        final long sequence;
        final long jobId;
        final RunnableSerializable job;

        Entry(long dueTime, long sequence, long jobId, RunnableSerializable job)
        {
            this.dueTime = dueTime;
            this.sequence = sequence;
            this.jobId = jobId;
            this.job = job;
        }

        public int compareTo(Entry other)
        {
            if (dueTime != other.dueTime)
                return (dueTime < other.dueTime) ? -1 : 1;
            return (sequence < other.sequence) ? -1 : ((sequence == other.sequence) ? 0 : 1);
        }
    }

    public Scheduler(QueueManager queueManager)
    {
        this.queueManager = queueManager;
        instance = this;
    }

    /**
     * The engine handed to the jobs' initTransients; set once the engine exists.
     */
    public void setEngine(WFMEngine engine)
    {
        this.engine = engine;
    }

    /**
     * Starts the daemon thread that runs the due jobs.
     */
    public void start()
    {
        Thread thread = new Thread(this, "MWFM Scheduler");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Runs the job for the given job id once delay milliseconds have passed.
     */
    public void addJob(long jobId, long delay, RunnableSerializable job)
    {
        synchronized (entries)
        {
            entries.add(new Entry(System.currentTimeMillis() + delay, sequence++, jobId, job));
            entries.notify();
        }
    }

    /**
     * Nothing of the scheduler is configured, so a reload always succeeds.
     */
    public boolean reconfigure(WFManagerConfiguration config)
    {
        return true;
    }

    public void run()
    {
        while (true)
        {
            Entry due = null;
            synchronized (entries)
            {
                try
                {
                    while (due == null)
                    {
                        if (entries.isEmpty())
                        {
                            entries.wait();
                            continue;
                        }
                        long wait = entries.first().dueTime - System.currentTimeMillis();
                        if (wait > 0)
                            entries.wait(wait);
                        else
                            due = entries.pollFirst();
                    }
                }
                catch (InterruptedException e)
                {
                    return;
                }
            }

            try
            {
                due.job.initTransients(queueManager, this, engine);
                due.job.run();
            }
            catch (RuntimeException e)
            {
                WorkflowManagerUtils.logError(MessageFormat.format("Unexpected error running the scheduled job for job #{0}: {1}",
                        Long.toString(due.jobId), e), "Scheduler");
            }
        }
    }

    /**
     * Prints the pending jobs of the scheduler.
     */
    public static void dump(PrintWriter out)
    {
        out.println("Scheduler");
        out.println("===========================================");
        Scheduler scheduler = instance;
        if (scheduler != null)
        {
            synchronized (scheduler.entries)
            {
                out.println("Pending jobs: " + scheduler.entries.size());
                Iterator<Entry> it = scheduler.entries.iterator();
                while (it.hasNext())
                {
                    Entry entry = it.next();
                    out.println("  JOB ID: " + entry.jobId + ". DUE: " + new Date(entry.dueTime) + ". JOB: " + entry.job);
                }
            }
        }
        out.println("===========================================");
    }
}
