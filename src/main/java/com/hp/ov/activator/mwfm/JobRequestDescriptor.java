/*
 * Extends JobDescriptor with what a client needs to present a pending job interaction: queue,
 * role, post date, attribute arrays, dialog text and values, and raw workflow data. The five
 * constructors fill different subsets. Attributes arrive either as one attributes array, as
 * systemAttributes plus userAttributes, or as option-type plus ask-for-type arrays. Fields a
 * constructor does not take stay null. toString reports only the job id and step name.
 */
package com.hp.ov.activator.mwfm;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

public class JobRequestDescriptor extends JobDescriptor implements Serializable {

    public String role;
    public String queue;
    public Date postDate;
    public AttributeDescriptor[] attributes;
    public String title;
    public String dialogLabel;
    public String[] dialogData;
    public String outputValue;
    public String defaultOutputValue;
    public int interactionType;
    public String[] nodeNames;
    public byte[] workflowData;
    public HashMap casePacketNamesAndValues;
    public AttributeDescriptor[] systemAttributes;
    public AttributeDescriptor[] userAttributes;
    public AttributeDescriptor[] optionTypeAttributes;
    public AttributeDescriptor[] askFortypeAttributes;
    public String identifier;
    public String[] xsls;
    public String[] tabNames;
    public String variableLabel;

    public JobRequestDescriptor(long jobId, String name, String queue, AttributeDescriptor[] attributes, String role,
                                String stepName, String status,String description,Date startTime, Date postDate) {
        // Uses the seven-argument parent constructor with a null serviceId, so hostName is also
        // left null.
        super(jobId, name, stepName, status, description,startTime, null);
        // Sets interactionType to 0, the same as the int default. The next constructor does the
        // same.
        this.interactionType=0;
        this.attributes=attributes;
        this.queue=queue;
        this.role=role;
        this.postDate=postDate;
    }

    public JobRequestDescriptor(long jobId, String name, String queue, AttributeDescriptor[] attributes, String role,
            String stepName, String status,String description,Date startTime,Date postDate, String hostName, String serviceId, String title) {
        super(jobId, name, stepName, status, description,startTime, hostName,serviceId);
        this.interactionType=0;
        this.attributes=attributes;
        this.queue=queue;
        this.role=role;
        this.postDate=postDate;
        this.title=title;
    }

    /**
     * The only constructor here that forwards workflowOrderId, workflowType and workflowState to
     * the parent; the others leave them null. It fills only the single attributes array.
     */
    public JobRequestDescriptor(long jobId, String name, String queue, AttributeDescriptor[] attributes, String role,
            String stepName, String status,String description,Date startTime,Date postDate, String hostName, String serviceId, String title, String dialogLabel,
            String outputValue, String defaultOutputValue, int interactionType, String workflowOrderId, String workflowType,String workflowState) {
        super(jobId, name, stepName, status, description,startTime, hostName,serviceId,workflowOrderId,workflowType,workflowState);
        this.interactionType=interactionType;
        this.attributes=attributes;
        this.queue=queue;
        this.role=role;
        this.postDate=postDate;
        this.title=title;
        this.dialogLabel=dialogLabel;
        this.outputValue=outputValue;
        this.defaultOutputValue=defaultOutputValue;
    }

    /**
     * Splits attributes into systemAttributes and userAttributes and leaves attributes null. The
     * node names, workflow bytes and case packet map are stored by reference, not copied.
     */
    public JobRequestDescriptor(long jobId, String name, String queue, AttributeDescriptor[] systemAttributes, AttributeDescriptor[] userAttributes, String role,
            String stepName,String status, String description,Date startTime,Date postDate, String hostName, String serviceId, String title, String dialogLabel,
            String outputValue, String defaultOutputValue, String[] nodeNames, byte[] workflowData, HashMap casePacketNamesAndValues,int interactionType) {
        super(jobId, name, stepName, status, description, startTime, hostName, serviceId);
        this.interactionType=interactionType;
        this.systemAttributes=systemAttributes;
        this.userAttributes=userAttributes;
        this.queue=queue;
        this.role=role;
        this.postDate=postDate;
        this.title=title;
        this.dialogLabel=dialogLabel;
        this.outputValue=outputValue;
        this.defaultOutputValue=defaultOutputValue;
        this.nodeNames=nodeNames;
        this.workflowData=workflowData;
        this.casePacketNamesAndValues=casePacketNamesAndValues;
    }
    
    /**
     * psType ends up in interactionType. This is the only constructor that sets dialogData,
     * identifier, xsls, tabNames, variableLabel and the option-type and ask-for-type arrays.
     */
    public JobRequestDescriptor(long jobId, String name, String queue, AttributeDescriptor[] optionTypeAttrs, AttributeDescriptor[] askForTypeAttrs, 
            String role, String stepName, String status, String description, 
            Date startTime, Date postDate, String hostName, String serviceId, String title, String dialogLabel,
            String[] dialogData, String outputValue, String defaultOutputValue, String identifier, String[] xsls, String[] tabNames,
            String variableLabel, int psType) {
        super(jobId,name, stepName, status, description,startTime, hostName, serviceId);

        this.optionTypeAttributes = optionTypeAttrs;
        this.askFortypeAttributes = askForTypeAttrs;
        this.queue=queue;
        this.role=role;
        this.postDate=postDate;
        this.title=title;
        this.dialogLabel=dialogLabel;
        this.dialogData=dialogData;
        this.outputValue=outputValue;
        this.defaultOutputValue=defaultOutputValue;
        this.identifier = identifier;
        this.xsls = xsls;
        this.tabNames = tabNames;
        this.interactionType = psType;
        this.variableLabel = variableLabel;
    }



    /**
     * For jobId 42 and stepName "Approve", this returns "JOB ID: 42. STEPNAME: Approve".
     */
    public String toString() {
        return (("JOB ID: "+jobId) + ". STEPNAME: "+stepName);
    }

    public Date getPostDate() {
        return postDate;
    }

    public String getQueue() {
        return queue;
    }

    public String[] getNodeNames() {
        return nodeNames;
    }

    /**
     * Returns the internal array itself, so a caller writing into it changes this descriptor's
     * data.
     */
    public byte[] getWorkflowData() {
        return workflowData;
    }

    public HashMap getCasePacketNamesAndValues() {
        return casePacketNamesAndValues;
    }

    public AttributeDescriptor[] getSystemAttributes() {
        return systemAttributes;
    }

    /**
     * Replaces only the systemAttributes reference. The single attributes array set by other
     * constructors is left untouched.
     */
    public void setSystemAttributes(AttributeDescriptor[] systemAttributes) {
        this.systemAttributes = systemAttributes;
    }

    public AttributeDescriptor[] getUserAttributes() {
        return userAttributes;
    }

    public void setUserAttributes(AttributeDescriptor[] userAttributes) {
        this.userAttributes = userAttributes;
    }

    public int getInteractionType() {
        return interactionType;
    }
    /**
     * Overrides whatever interaction type the constructor stored, including the psType of the last
     * constructor.
     */
    public void setInteractionType(int psType) {
        this.interactionType = psType;
    }

}
