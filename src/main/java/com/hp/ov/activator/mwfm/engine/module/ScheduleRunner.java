package com.hp.ov.activator.mwfm.engine.module;

/**
 * What SchedulerService needs from the scheduler it counts down for: a place to hand the job whose
 * time has come, and a log.
 */
public interface ScheduleRunner {

    /**
     * The schedule time of the job has come: start it.
     */
    public void addToActivationQueue(long jobId);

    public void logDebug(String message);

    public void logInfo(String message);
}
