package com.hp.ov.activator.mwfm;

import java.io.Serializable;
import java.util.Date;

/**
 * Counters of the jobs of one engine since it started or since the last reset: jobs started, jobs
 * completed and the highest number of jobs held at once.
 */
public class JobStatistics implements Serializable
{
    private static final long serialVersionUID = 1L;

    private int maxJobCount;
    private long jobsStarted;
    private long jobsCompleted;
    private Date since;

    public JobStatistics()
    {
        reset();
    }

    /**
     * Sets every counter back to 0 and the start of the period to now.
     */
    public synchronized void reset()
    {
        maxJobCount = 0;
        jobsStarted = 0;
        jobsCompleted = 0;
        since = new Date();
    }

    /**
     * Keeps the larger of the stored maximum and the given current count.
     */
    public synchronized void updateMaxJobCount(int currentJobCount)
    {
        if (currentJobCount > maxJobCount)
            maxJobCount = currentJobCount;
    }

    public synchronized void incJobsStarted()
    {
        jobsStarted++;
    }

    public synchronized void incJobsCompleted()
    {
        jobsCompleted++;
    }

    public synchronized int getMaxJobCount()
    {
        return maxJobCount;
    }

    public synchronized long getJobsStarted()
    {
        return jobsStarted;
    }

    public synchronized long getJobsCompleted()
    {
        return jobsCompleted;
    }

    /**
     * Start of the counting period: the engine start or the last reset.
     */
    public synchronized Date getSince()
    {
        return since;
    }
}
