/*
 * Carries an atomic activation request as mutable String fields with get/set pairs plus a String
 * array of parameter values. It is Serializable, so every field it holds must be serializable too.
 * The setters store what they are given without checking or converting it, and the only derived
 * value is toString, built from taskName and parameters.
 */
package com.hp.ov.activator.mwfm.component.builtin.activateatomic;

import java.io.Serializable;

/**
 * The request of an ActivateAtomicTask node: the atomic task (namespace, name and the full
 * "namespace.name"), its parameter values, and the job and workflow it runs for.
 */
public class AtomicActivationDefinition implements Serializable {

    private String name;

    private String nameSpace;

    private String taskName;

    /**
     * Parameter values in the order toString prints them; setParameters keeps the caller's array
     * itself, so later changes to that array show here.
     */
    private String[] parameters;

    private String jobId;

    private String workflowName;

    /**
     * Kept as text, not a number; nothing in this class checks its range.
     */
    private String priority;

    private String serviceId;

    private String workflowOrderId;

    private String workflowType;

    private String workflowState;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String[] getParameters() {
        return parameters;
    }

    public void setParameters(String[] parameters) {
        this.parameters = parameters;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getWorkflowName() {
        return workflowName;
    }

    public void setWorkflowName(String workflowName) {
        this.workflowName = workflowName;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getWorkflowOrderId() {
        return workflowOrderId;
    }

    public void setWorkflowOrderId(String workflowOrderId) {
        this.workflowOrderId = workflowOrderId;
    }

    public String getWorkflowType() {
        return workflowType;
    }

    public void setWorkflowType(String workflowType) {
        this.workflowType = workflowType;
    }

    public String getWorkflowState() {
        return workflowState;
    }

    public void setWorkflowState(String workflowState) {
        this.workflowState = workflowState;
    }

    /**
     * The task name followed by the parameters, e.g. "GLOBAL.Ping(host1, 3)".
     */
    public String toString() {
        // Starts from taskName rather than name, so the text carries the namespace; toString needs
        // both taskName and parameters set, since a null for either throws NullPointerException
        // here.
        StringBuilder text = new StringBuilder(taskName).append('(');
        for (int i = 0; i < parameters.length; i++) {
            // A separator goes before every element but the first: an empty array gives
            // "GLOBAL.Ping()", one element gives "GLOBAL.Ping(host1)", and a null element prints
            // as null.
            if (i > 0) {
                text.append(", ");
            }
            text.append(parameters[i]);
        }
        return text.append(')').toString();
    }
}
