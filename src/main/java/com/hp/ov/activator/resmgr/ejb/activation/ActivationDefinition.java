package com.hp.ov.activator.resmgr.ejb.activation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the workflow manager asks the resource manager to run: a list of tasks, run in order, and
 * the job and workflow they are run for.
 */
public class ActivationDefinition implements Serializable
{
    private final List<ActivationTask> tasks;

    private String jobId;

    private String workflowName;

    private String priority;

    private String serviceId;

    private String workflowOrderId;

    private String workflowType;

    private String workflowState;

    /**
     * The definition keeps its own copy of the task list.
     */
    public ActivationDefinition(List<ActivationTask> tasks)
    {
        this.tasks = new ArrayList<ActivationTask>(tasks);
    }

    public List<ActivationTask> getTasks()
    {
        return tasks;
    }

    public String getJobId()
    {
        return jobId;
    }

    public void setJobId(String jobId)
    {
        this.jobId = jobId;
    }

    public void setWorkflowName(String workflowName)
    {
        this.workflowName = workflowName;
    }

    public String getPriority()
    {
        return priority;
    }

    public void setPriority(String priority)
    {
        this.priority = priority;
    }

    public void setServiceId(String serviceId)
    {
        this.serviceId = serviceId;
    }

    public void setWorkflowOrderId(String workflowOrderId)
    {
        this.workflowOrderId = workflowOrderId;
    }

    public void setWorkflowType(String workflowType)
    {
        this.workflowType = workflowType;
    }

    public void setWorkflowState(String workflowState)
    {
        this.workflowState = workflowState;
    }

    /**
     * The tasks in order, separated by "; ", e.g. "A(1); B(x, y)".
     */
    public String toString()
    {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < tasks.size(); i++)
        {
            if (i > 0)
            {
                text.append("; ");
            }
            text.append(tasks.get(i));
        }
        return text.toString();
    }
}
