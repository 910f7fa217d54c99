package com.hp.ov.activator.mwfm.engine;

import java.util.Date;

/**
 * An entry of a queue of the QueueManager: a job request (JobRequestInfo) or a message
 * (MessageInfo).
 */
public interface WFMessageItem
{
    public Object getId();

    public long getJobId();

    public String getRole();

    public String getQueue();

    public Date getPostDate();

    public String getHostName();

    public String getWorkflowName();

    public String getStepName();

    public String getWorkflowOrderId();

    public String getWorkflowType();

    public String getWorkflowState();

    /**
     * A copy of this item with another role.
     */
    public WFMessageItem cloneAndChangeRole(String newRole);
}
