package com.hp.ov.activator.mwfm.engine.object;

import com.hp.ov.activator.mwfm.ResponseDescriptor;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Job counters of the workflow manager: running jobs, queued activations, scheduled jobs and
 * jobs waiting in the other queues. In a cluster the totals are kept with the counters of each
 * node that answered.
 */
public class CounterDescriptor extends ResponseDescriptor
{
	private int runningJobsCount = 0;
	private int queueCount = 0;
	private int scheduledJobsCount = 0;
	private int waitingJobsCount = 0;

	/** Per host: running, queue, scheduled and waiting counts, in that order. */
	private HashMap<String, int[]> hostCounters = new HashMap<String, int[]>();

	public CounterDescriptor()
	{
	}

	/**
	 * Sets the totals.
	 */
	public void setCounters(int runningJobs, int queue, int scheduledJobs, int waitingJobs)
	{
		this.runningJobsCount = runningJobs;
		this.queueCount = queue;
		this.scheduledJobsCount = scheduledJobs;
		this.waitingJobsCount = waitingJobs;
	}

	/**
	 * Keeps the counters that one cluster node reported and makes the totals the sums over the
	 * nodes kept so far; a later setCounters without host replaces the totals.
	 */
	public void setCounters(String hostName, int runningJobs, int queue, int scheduledJobs, int waitingJobs)
	{
		hostCounters.put(hostName, new int[] {runningJobs, queue, scheduledJobs, waitingJobs});
		int[] sum = new int[4];
		Iterator<int[]> it = hostCounters.values().iterator();
		while (it.hasNext())
		{
			int[] c = it.next();
			for (int i = 0; i < sum.length; i++)
				sum[i] += c[i];
		}
		setCounters(sum[0], sum[1], sum[2], sum[3]);
	}

	public int getRunningJobsCount()
	{
		return runningJobsCount;
	}

	public int getQueueCount()
	{
		return queueCount;
	}

	public int getScheduledJobsCount()
	{
		return scheduledJobsCount;
	}

	public int getWaitingJobsCounts()
	{
		return waitingJobsCount;
	}
}
