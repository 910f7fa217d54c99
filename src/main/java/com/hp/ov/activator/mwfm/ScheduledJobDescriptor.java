package com.hp.ov.activator.mwfm;

import java.util.Date;

/**
 * Summary of a job waiting in the scheduler: stepName holds the node the job will start at,
 * and the schedule, its description and status come from scheduleInfo.
 */
public class ScheduledJobDescriptor extends JobDescriptor {

    public ScheduleInfo scheduleInfo;
    public String userName;

    public ScheduledJobDescriptor(long jobId, String name, String initNode, Date startTime, ScheduleInfo scheduleInfo,
                                  String userName, String serviceId, String workflowOrderId, String workflowType, String workflowState) {
        super(jobId, name, initNode, scheduleInfo.getStatus(), scheduleInfo.getDescription(), startTime, null, serviceId,
              workflowOrderId, workflowType, workflowState);
        this.scheduleInfo = scheduleInfo;
        this.userName = userName;
    }
}
