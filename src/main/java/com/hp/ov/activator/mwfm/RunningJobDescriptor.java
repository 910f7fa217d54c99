package com.hp.ov.activator.mwfm;

import java.util.Date;

/**
 * Summary of a job that is running in the engine; stepName holds the node the job is at.
 */
public class RunningJobDescriptor extends JobDescriptor {

    public RunningJobDescriptor(long jobId, String name, String stepName, String status, String description, Date startTime,
                                String hostName, String serviceId, String workflowOrderId, String workflowType, String workflowState) {
        super(jobId, name, stepName, status, description, startTime, hostName, serviceId, workflowOrderId, workflowType, workflowState);
    }
}
