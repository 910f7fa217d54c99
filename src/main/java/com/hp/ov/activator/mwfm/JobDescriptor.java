/*
 * Serializable description of a workflow job: its id, name, current step, status, description,
 * start time, host and service id. The longest constructor adds the workflow order id, type and
 * state. Fields are public and also have getters. Constructors leave every field they are not
 * given at null. Case packet variables can only be attached afterwards through
 * setSelectedCasePacketVars.
 */
package com.hp.ov.activator.mwfm;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

public class JobDescriptor implements Serializable {

    public long jobId;
    public String name;
    public String description;
    public String status;
    public Date startTime;
    public String stepName;
    public String hostName;
    /**
     * The only private field. No constructor sets it. The setter stores the caller's map
     * reference, so later changes to that map show through getSelectedCasePacketVars.
     */
    private HashMap selectedCasePacketVars;
    public String serviceId ;
    public String workflowOrderId;
    public String workflowType;
    public String workflowState;
    
    /**
     * Leaves hostName and all three workflow fields null.
     */
    public JobDescriptor(long jobId, String name, String stepName, String status,String description,Date startTime, String serviceId) {
        this.jobId=jobId;
        this.name=name;
        this.stepName=stepName;
        this.status=status;
        this.description=description;
        this.startTime=startTime;
        this.serviceId=serviceId;
    }
    public JobDescriptor(long jobId, String name, String stepName, String status,String description,Date startTime, String hostName, String serviceId) {
        this.jobId=jobId;
        this.name=name;
        this.stepName=stepName;
        this.status=status;
        this.description=description;
        this.startTime=startTime;
        this.hostName=hostName;
        this.serviceId=serviceId;
    }
    /**
     * Arguments run order id, then type, then state. The body assigns them by name, so the
     * differing order of the assignments below changes nothing.
     */
    public JobDescriptor(long jobId, String name, String stepName, String status,String description,Date startTime, String hostName, String serviceId,String workflowOrderId,String workflowType,String workflowState) {
        this.jobId=jobId;
        this.name=name;
        this.stepName=stepName;
        this.status=status;
        this.description=description;
        this.startTime=startTime;
        this.hostName=hostName;
        this.serviceId=serviceId;
        this.workflowOrderId=workflowOrderId;
        this.workflowState=workflowState;
        this.workflowType=workflowType;
    }

    public void setSelectedCasePacketVars(HashMap casePacketVars) {
        this.selectedCasePacketVars = casePacketVars;
    }

    public HashMap getSelectedCasePacketVars() {
        return selectedCasePacketVars;
    }

    public String getDescription() {
        return description;
    }

    public long getJobId() {
        return jobId;
    }

    public String getName() {
        return name;
    }

    public Date getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getStepName() {
        return stepName;
    }
    public String getServiceId() {
        return serviceId;
    }
    /**
     * @return Returns the workflowOrderId.
     */
    public String getWorkflowOrderId() {
        return workflowOrderId;
    }
    /**
	 * @return Returns the workflow Type.
	 */
	public String getWorkflowType() {
		return workflowType;
	}
    /**
     * @return Returns the workflowState.
     */
    public String getWorkflowState() {
        return workflowState;
    }
    /**
     * @return Returns the hostName.
     */
    public String getHostName() {
        return hostName;
    }
}
