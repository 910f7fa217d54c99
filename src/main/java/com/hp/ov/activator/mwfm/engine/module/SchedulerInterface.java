package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.ScheduleInfo;
import com.hp.ov.activator.mwfm.ScheduledJobDescriptor;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFMasterSlaveException;
import com.hp.ov.activator.mwfm.component.WFNoSuchJobException;
import com.hp.ov.activator.mwfm.component.WFQueryException;
import com.hp.ov.activator.mwfm.component.WFSchedulingException;
import com.hp.ov.activator.mwfm.component.WFValidationException;

import java.util.HashMap;

/**
 * The scheduler module as the engine and the sessions use it (module "scheduler_module"): jobs
 * kept for a later start. Lists hold only the jobs the user may trace; the filters are SQL
 * conditions on SCHEDULED_JOBS, or, as maps, values of JOB_ID, SERVICE_ID, WORKFLOW_ORDER_ID,
 * WORKFLOW_TYPE and WORKFLOW_STATE compared without regard to case.
 */
public interface SchedulerInterface {

    /**
     * Keeps the job for a start at the time of the schedule. Only the master node of the module
     * takes new or changed schedules.
     *
     * @param initNode the node the job starts at, or null for the workflow's first node.
     * @param userName the user the job starts for.
     */
    public void addScheduledJob(long jobId, HashMap casePacket, String workflowName, long workflowVersion,
            String initNode, ScheduleInfo scheduleInfo, String userName)
            throws WFMasterSlaveException, WFValidationException, WFSchedulingException, WFConnectivityException, WFDBException;

    public ScheduledJobDescriptor[] getScheduledJobs(String filter, String order, String userName, AuthModule auth)
            throws WFConnectivityException, WFDBException;

    public ScheduledJobDescriptor[] getScheduledJobs(String filter, String order, String userName, AuthModule auth, int maxRows)
            throws WFConnectivityException, WFDBException;

    public ScheduledJobDescriptor[] getScheduledJobs(HashMap<String, String> filter, String order, String userName, AuthModule auth)
            throws WFConnectivityException, WFDBException;

    /**
     * @throws WFQueryException the filter names an unknown field.
     */
    public ScheduledJobDescriptor[] getScheduledJobs(HashMap<String, String> filter, String order, String userName, AuthModule auth, int maxRows)
            throws WFQueryException, WFConnectivityException, WFDBException;

    /**
     * The number of scheduled jobs the user may trace; 0 if the database cannot be read.
     */
    public int getScheduledJobsCount(String userName, AuthModule auth);

    public void modifyScheduledJob(long jobId, ScheduleInfo scheduleInfo)
            throws WFMasterSlaveException, WFValidationException, WFNoSuchJobException, WFConnectivityException, WFDBException;

    public void deleteScheduledJob(long jobId)
            throws WFMasterSlaveException, WFNoSuchJobException, WFConnectivityException, WFDBException;
}
