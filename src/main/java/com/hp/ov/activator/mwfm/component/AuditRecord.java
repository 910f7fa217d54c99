package com.hp.ov.activator.mwfm.component;

import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

/**
 * This class is used to hold the data to be audited. <br>
 * Fields jobId,userName,workflowName,stepName and message might be null, if that information is not<br>
 * relevant to the event.<br>
 * The field eventType should take one of the values described in AuditEvent.<br>
 */

public class AuditRecord implements Serializable {

    /**
     * Every constructor gets this host name from the initializer. Only the full constructor and
     * setHostname replace it, and both accept null.
     */
    private String hostname = WorkflowManagerUtils.getHostName();

    private String event_type;

    private String audit_id;

    private Long   job_id;

    private String user_name;

    private String workflow_name;

    private Long   timeStamp;

    private String step_name; // value not mandatory

    private String message;

    private String identifier;

    private String workflowOrderId;

    private String workflowType;

    private String workflowState;

    private String className;

    /**
     * Constructors and getParams copy this map one level deep, so shared values stay shared.
     * setParams keeps the caller's map itself.
     */
    private HashMap params;

    /**
     * Set and read only through its accessors. No constructor fills it, and toString does not
     * print it.
     */
    private String tsString;

    /**
     * constructor
     */
    public AuditRecord() {
    }

    /**
     * constructor
     * 
     * @param event_type of log to audit
     * @param job_id
     * @param user_name
     * @param workflow_name
     * @param timeStamp
     * @param step_name
     * @param message
     * @param params
     */
    public AuditRecord(String event_type,
                       Long job_id,
                       String user_name,
                       String workflow_name,
                       Long timeStamp,
                       String step_name,
                       String message,
                       HashMap params) {

        // This constructor leaves identifier, audit id, order id, type, state and class name null.
        this.event_type = event_type;
        this.job_id = job_id;
        this.user_name = user_name;
        this.workflow_name = workflow_name;
        this.timeStamp = timeStamp;
        this.step_name = step_name;
        this.message = message;
        // A null map stays null rather than becoming empty, so readers of getParams must handle
        // null.
        if (params != null) {
            this.params = new HashMap(params);
        }
        else {
            this.params = null;
        }
    }

    /**
     * constructor
     * 
     * @param event_type of log to audit
     * @param job_id
     * @param user_name
     * @param workflow_name
     * @param timeStamp
     * @param step_name
     * @param message
     * @param identifier
     * @param params
     */
    public AuditRecord(String event_type,
                       Long job_id,
                       String user_name,
                       String workflow_name,
                       Long timeStamp,
                       String step_name,
                       String message,
                       String identifier,
                       HashMap params) {

        // This constructor leaves audit id, order id, type, state and class name null.
        this.event_type = event_type;
        this.job_id = job_id;
        this.user_name = user_name;
        this.workflow_name = workflow_name;
        this.timeStamp = timeStamp;
        this.step_name = step_name;
        this.message = message;
        this.identifier = identifier;
        if (params != null) {
            this.params = new HashMap(params);
        }
        else {
            this.params = null;
        }
    }

    /**
     * constructor
     * 
     * @param event_type of log to audit
     * @param job_id
     * @param user_name
     * @param workflow_name
     * @param timeStamp
     * @param step_name
     * @param message
     * @param identifier
     * @param workflowOrderId
     * @param workflowType
     * @param workflowState
     * @param params
     */
    public AuditRecord(String event_type,
                       Long job_id,
                       String user_name,
                       String workflow_name,
                       Long timeStamp,
                       String step_name,
                       String message,
                       String identifier,
                       String workflowOrderId,
                       String workflowType,
                       String workflowState,
                       HashMap params) {

        // This constructor leaves audit id and class name null.
        this.event_type = event_type;
        this.job_id = job_id;
        this.user_name = user_name;
        this.workflow_name = workflow_name;
        this.timeStamp = timeStamp;
        this.step_name = step_name;
        this.message = message;
        this.identifier = identifier;
        this.workflowOrderId = workflowOrderId;
        this.workflowType = workflowType;
        this.workflowState = workflowState;

        if (params != null) {
            this.params = new HashMap(params);
        }
        else {
            this.params = null;
        }
    }

    /**
     * constructor
     * 
     * @param hostname
     * @param event_type of log to audit
     * @param audit_id
     * @param job_id
     * @param user_name
     * @param workflow_name
     * @param timeStamp
     * @param step_name
     * @param message
     * @param identifier
     * @param workflowOrderId
     * @param workflowType
     * @param workflowState
     * @param className
     * @param params
     */
    public AuditRecord(String hostname,
                       String event_type,
                       String audit_id,
                       Long job_id,
                       String user_name,
                       String workflow_name,
                       Long timeStamp,
                       String step_name,
                       String message,
                       String identifier,
                       String workflowOrderId,
                       String workflowType,
                       String workflowState,
                       String className,
                       HashMap params) {

        // This replaces the host name from the field initializer, even with null.
        this.hostname = hostname;

        this.event_type = event_type;
        this.audit_id = audit_id;
        this.job_id = job_id;
        this.user_name = user_name;
        this.workflow_name = workflow_name;
        this.timeStamp = timeStamp;
        this.step_name = step_name;
        this.message = message;
        this.identifier = identifier;
        this.workflowOrderId = workflowOrderId;
        this.workflowType = workflowType;
        this.workflowState = workflowState;
        this.className = className;

        if (params != null) {
            this.params = new HashMap(params);
        }
        else {
            this.params = null;
        }
    }

    /**
     * The output leaves out audit_id, className, params and tsString.
     */
    public String toString() {
        String returnString =

        "hostname = " + hostname + "\n" + "event_type = " + event_type + "\n" + " job_id = " + job_id + "\n" + " user_name = " + user_name + "\n"
                        + " workflow_name = " + workflow_name + "\n" + " time_stamp = " + timeStamp + "\n" + " step_name = " + step_name + "\n" + " message = "
                        + message + "\n" + " identifer = " + identifier + "\n" + " orderId = " + workflowOrderId + "\n" + " type = " + workflowType + "\n" + " state = "
                        + workflowState;
        return returnString;
    }

    /**
     * return event type
     */
    public String getEvent_type() {
        return event_type;
    }

    /**
     * return job id
     */
    public Long getJob_id() {
        return job_id;
    }

    /**
     * return user name
     */
    public String getUser_name() {
        return user_name;
    }

    /**
     * return workflow name
     */
    public String getWorkflow_name() {
        return workflow_name;
    }

    /**
     * return step name
     */
    public String getStep_name() {
        return step_name;
    }

    /**
     * return message
     */
    public String getMessage() {
        return message;
    }

    /**
     * return params
     */
    public HashMap getParams() {
        // Returns null when unset. Otherwise it returns a new map, so changes to it do not reach
        // this record.
        if (params == null) return params;
        return new HashMap(params);
    }

    /**
     * set user name
     */
    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * return time stamp
     */
    public long getTimeStamp() {
        // A null time stamp yields the current time on every call and is not stored. Two calls can
        // therefore return different values.
        if (timeStamp != null) {
            return timeStamp.longValue();
        }
        else {
            return new Date().getTime();
        }
    }

    /**
     * set time stamp
     */
    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * return identifier
     * 
     * @return event identifier
     */
    public final String getIdentifier() {
        return identifier;
    }

    /**
     * Set the identifier for the event
     * 
     * @param identifier for the event
     */
    public final void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Set the auditId
     * 
     * @param auditId the identifier for this log entry
     */
    public void setAuditId(String auditId) {
        // Writes the same field as setAudit_id.
        this.audit_id = auditId;

    }

    /**
     * Set the classname for the logger
     * 
     * @param classname the name of the source class
     */
    public void setClassName(String classname) {
        this.className = classname;
    }

    /**
     * Get the classname of the logger
     * 
     * @return classname
     */
    public String getClassName() {
        return className;
    }

    /**
     * Get the MWFM workflow order id
     * 
     * @return workflow order id
     */
    public String getWorkflowOrderId() {
        return workflowOrderId;
    }

    /**
     * Set the MWFM workflow order id
     * 
     * @param orderId
     */
    public void setWorkflowOrderId(String orderId) {
        this.workflowOrderId = orderId;
    }

    /**
     * Get the type of the MWFM workflow
     * 
     * @return workflow type
     */
    public String getWorkflowType() {
        return workflowType;
    }

    /**
     * Set the type of the MWFM workflow
     * 
     * @param type of the workflow
     */
    public void setWorkflowType(String type) {
        this.workflowType = type;
    }

    /**
     * Get the state of the MWFM workflow
     * 
     * @return the state of the workflow
     */
    public String getWorkflowState() {
        return workflowState;
    }

    /**
     * Set the state of the MWFM workflow
     * 
     * @param state of the workflow
     */
    public void setWorkflowState(String state) {
        this.workflowState = state;
    }

    /**
     * @return Returns the hostname
     */
    public String getHostname() {
        return hostname;
    }

    /**
     * @param hostname the hostname to set
     */
    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    /**
     * @return Returns the audit_id
     */
    public String getAudit_id() {
        return audit_id;
    }

    /**
     * @param audit_id the audit_id to set
     */
    public void setAudit_id(String audit_id) {
        this.audit_id = audit_id;
    }

    /**
     * @param event_type the event_type to set
     */
    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    /**
     * @param job_id the job_id to set
     */
    public void setJob_id(Long job_id) {
        this.job_id = job_id;
    }

    /**
     * @param workflow_name the workflow_name to set
     */
    public void setWorkflow_name(String workflow_name) {
        this.workflow_name = workflow_name;
    }

    /**
     * @param step_name the step_name to set
     */
    public void setStep_name(String step_name) {
        this.step_name = step_name;
    }

    /**
     * @param message the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @param params the params to set
     */
    public void setParams(HashMap params) {
        // Unlike the constructors, this keeps the given map without copying. Later changes by the
        // caller show up in the record.
        this.params = params;
    }

    /**
     * @param tsString The tsString to set.
     */
    public void setTsString(String tsString) {
        this.tsString = tsString;
    }

    /**
     * @return Returns the tsString.
     */
    public String getTsString() {
        return tsString;
    }
}
