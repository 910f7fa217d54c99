package com.hp.ov.activator.mwfm.engine.object;

/**
 * The scheduled job that is due first, and when.
 */
public class NextScheduledJob
{
	private long nextScheduledJobId;
	private long nextScheduleTime;

	/**
	 * @param nextScheduledJobId the job id
	 * @param nextScheduleTime milliseconds since 1970
	 */
	public NextScheduledJob(long nextScheduledJobId, long nextScheduleTime)
	{
		this.nextScheduledJobId = nextScheduledJobId;
		this.nextScheduleTime = nextScheduleTime;
	}

	public long getNextScheduledJobId()
	{
		return nextScheduledJobId;
	}

	public long getNextScheduleTime()
	{
		return nextScheduleTime;
	}
}
