package com.hp.ov.activator.mwfm.engine.module;

/**
 * A child job to be woken in its queue with the outcome of its parent job, as WakeUpMonitor
 * keeps it until SyncModule.wakeUpChild has done it.
 */
public class WakeUpMonitorData {

    /** Parent job id used when the child's parent cannot be reached. */
    public static final long DEFAULT_PARENT_JOB = -1;

    private long parentJobId = DEFAULT_PARENT_JOB;
    private long childJobId = 0;
    private String queueName = null;
    private Exception exception = null;
    private boolean success = false;
    private boolean parentUnreachable = false;

    /**
     * @param queueName the queue the child waits in.
     * @param exception why the parent ended or could not be reached, or null.
     * @param success true if the parent finished normally.
     * @param parentUnreachable true if the child's response could not be handed to the parent;
     * once the child is woken, the pending response is given up.
     */
    public WakeUpMonitorData(long parentJobId, long childJobId, String queueName, Exception exception,
                             boolean success, boolean parentUnreachable) {
        this.parentJobId = parentJobId;
        this.childJobId = childJobId;
        this.queueName = queueName;
        this.exception = exception;
        this.success = success;
        this.parentUnreachable = parentUnreachable;
    }

    public long getParentJobId() {
        return parentJobId;
    }

    public long getChildJobId() {
        return childJobId;
    }

    public String getQueueName() {
        return queueName;
    }

    public Exception getException() {
        return exception;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isParentUnreachable() {
        return parentUnreachable;
    }
}
