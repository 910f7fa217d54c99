/*
 * Holds one waiting message of a message queue as public fields, which the constructor fills one
 * for one from its thirteen arguments; MessageQueueDescriptor carries an array of these.
 */
package com.hp.ov.activator.mwfm;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable view of one message waiting in a message queue for a job step.
 */
public class MessageDescriptor implements Serializable {

    /**
     * Identifies the message itself, as distinct from jobId, the job whose step it waits for.
     */
    public long messageId;
    public long jobId;
    public String workflowName;
    public String stepName;
    public String message;
    public String queue;
    public String role;
    public Date postDate;
    public String serviceId;
    public String hostName;
    public String workflowOrderId;
    public String workflowType;
    public String workflowState;

    /**
     * Many arguments are Strings in field order, so swapping two of them, such as stepName and
     * message, still compiles but stores each in the wrong field.
     */
    public MessageDescriptor(long messageId, long jobId, String workflowName, String stepName, String message, String queue,
                             String role, Date postDate, String serviceId, String hostName, String workflowOrderId,
                             String workflowType, String workflowState) {
        this.messageId = messageId;
        this.jobId = jobId;
        this.workflowName = workflowName;
        this.stepName = stepName;
        this.message = message;
        this.queue = queue;
        this.role = role;
        this.postDate = postDate;
        this.serviceId = serviceId;
        this.hostName = hostName;
        this.workflowOrderId = workflowOrderId;
        this.workflowType = workflowType;
        this.workflowState = workflowState;
    }
}
