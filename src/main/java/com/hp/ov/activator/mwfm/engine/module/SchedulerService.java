/*
 * Runs one timer thread that waits until the next scheduled job is due and then hands its id to
 * ScheduleRunner.addToActivationQueue. Its state is guarded by this object's monitor. setNextJob
 * stores a job, reset drops it and shutdown ends the loop; each then calls notify, which ends the
 * thread's current wait early. setMasterSlaveState decides whether jobs fire: only in master state
 * (1); in slave state (0) the thread waits and discards a pending job. After each wake-up the loop
 * recomputes the remaining time from the current schedule.
 */
package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.engine.object.NextScheduledJob;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;

public class SchedulerService implements Runnable {
	private ScheduleRunner runner;

	/**
	 * -1 here and in nextScheduleTime means no job is pending.
	 */
	private long nextJobId = -1;

	private long nextScheduleTime = -1;

	private boolean jobChanged = false;

	/**
	 * Set by reset and cleared by setNextJob and at the top of each loop; it makes run drop the
	 * current wait without starting a job.
	 */
	private boolean deleteOccure = false;

	private boolean shutdown = false;

	private int MASTER = 1;

	private int SLAVE = 0;

	/**
	 * Starts at 0, the slave value, so the thread waits until setMasterSlaveState(1).
	 */
	private int masterSlaveState = 0;

	public SchedulerService(ScheduleRunner runner) {
		super();
		this.runner = runner;
	}

	/**
	 * The method holds the monitor throughout, but each wait releases it, which is how the setters
	 * get in while the thread sleeps.
	 */
	public synchronized void run() {
		while (!isShutdown()) {
			deleteOccure = false;
			if (masterSlaveState == SLAVE && !isShutdown()) {
				try {
					runner.logDebug("Schedule time counting thread is waiting since it is in slave state");
					wait();
				}
				catch (InterruptedException e) {
				}
			}

			while (!isJobChanged() && !isShutdown()) {
				try {
					runner.logDebug("Schedule time counting thread is waiting.");
					wait();
				}
				catch (InterruptedException e) {
				}
			}

			if (isShutdown()) {
				break;
			}
			setJobChanged(false);
			if (masterSlaveState == SLAVE)
				continue;
			runner.logDebug(MessageFormat.format(MsgHandler.getString("1504", "---Counting sleeping time for scheduled job: {0}"), String.valueOf(getNextJobId())));
			try {
				long sleepingTime;
				do {
					// Remaining time is recomputed after each wake-up, e.g. a job due in 5000 ms
					// notified after 2000 ms gives a new 3000 ms wait. A past time or the -1 left
					// by reset gives a value of 0 or less, so no wait happens.
					sleepingTime = getNextScheduleTime() - System.currentTimeMillis();
					if (sleepingTime > 0) {
						runner.logInfo(MessageFormat.format(MsgHandler.getString("1505", "Scheduled job {0} will sleep: {1}"), String.valueOf(getNextJobId()), new Long(sleepingTime)));
						wait(sleepingTime);
					}
				}
				while (sleepingTime > 0 && !isShutdown());

				runner.logDebug(MessageFormat.format(MsgHandler.getString("1506", "---Sleeping finished for job: {0}"), deleteOccure ? "delete current job" : String.valueOf(getNextJobId())));

			}
			catch (InterruptedException e) {
			}
			if (isShutdown()) {
				break;
			}
			if (deleteOccure) {
				continue;
			} else if (masterSlaveState == SLAVE) {
				setNextJobId(-1);
				setNextScheduleTime(-1);
				continue;
			}

			// startJob re-enters the monitor this thread already holds.
			startJob();
		}
	}

	private synchronized void startJob() {
		// If setNextJob ran during the wait, jobChanged is true again, so nothing starts here and
		// the next pass schedules the new job instead.
		if (!isJobChanged() && !deleteOccure && !isShutdown()) {
			long jobId = nextJobId;
			setNextJobId(-1);
			setNextScheduleTime(-1);
			runner.addToActivationQueue(jobId);
		}
	}

	public synchronized void setNextJob(NextScheduledJob nextScheduledJob) {
		setNextJobId(nextScheduledJob.getNextScheduledJobId());
		setNextScheduleTime(nextScheduledJob.getNextScheduleTime());
		setJobChanged(true);
		// the new job replaces whatever an earlier reset dropped
		deleteOccure = false;
		notify(); // wake up job scheduler thread from sleep
	}

	public synchronized void reset() {
		setNextJobId(-1);
		setNextScheduleTime(-1);
		setJobChanged(false);
		deleteOccure = true;
		notify(); // wake up job scheduler thread from sleep
	}

	private synchronized void setNextJobId(long nextJobId) {
		this.nextJobId = nextJobId;
	}

	private synchronized void setNextScheduleTime(long nextScheduleTime) {
		this.nextScheduleTime = nextScheduleTime;
	}

	public synchronized long getNextJobId() {
		return nextJobId;
	}

	public synchronized long getNextScheduleTime() {
		return nextScheduleTime;
	}

	private synchronized boolean isJobChanged() {
		return jobChanged;
	}

	private synchronized void setJobChanged(boolean jobChanged) {
		this.jobChanged = jobChanged;
	}

	private synchronized boolean isShutdown() {
		return shutdown;
	}

	private synchronized void setShutdown(boolean isShutdown) {
		this.shutdown = isShutdown;
	}

	public synchronized void shutdown() {
		setShutdown(true);
		notify(); // wake up job scheduler thread from sleep
	}

	 /*
	 * Notifies waiting scheduler about job Master/Slave state
	 */
	 public synchronized void setMasterSlaveState(int state) {
	 	
	 	masterSlaveState = state;
	 	// Only a switch to master wakes the thread; a switch to slave takes effect the next time
	 	// it wakes.
	 	if (masterSlaveState == MASTER)
	 		notify();
	 		
		 
	 }
}
