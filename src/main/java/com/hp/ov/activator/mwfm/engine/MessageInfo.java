/*
 * Holds one asynchronous queue message for a job: its text, the queue and role it targets, its
 * posting time and the workflow identifiers. It converts both ways with MessageDescriptor, field
 * for field, and as a Serializable it can be written out with its postDate intact. Equality and
 * hashing rest only on messageId, which, unlike the other identity fields, can be reassigned after
 * construction through setMessageId.
 */
package com.hp.ov.activator.mwfm.engine;

import com.hp.ov.activator.mwfm.MessageDescriptor;

import java.io.Serializable;
import java.util.Date;

public class MessageInfo implements WFMessageItem, Serializable {

    /**
     * An explicit serialVersionUID keeps the stream identifier fixed instead of letting the JVM
     * compute it from the class shape.
     */
    static final long serialVersionUID = -9101585737425233281L;

    private long                messageId;
    private final long          jobId;
    private final String        workflowName;
    private final String        stepName;
    private final String        message;
    private final String        queue;
    private String              role;
    private final Date          postDate;
    private String    serviceId;
    private String    hostName;
    private String		workflowOrderId;
    private String		workflowType;
    private String		workflowState;


    /**
     * Stamps postDate with the current time and leaves the workflow order, type and state fields
     * null.
     */
    public MessageInfo(long messageId, long jobId, String workflowName, String stepName, String message, String queue, String role, String serviceId, String hostName)
    {
        this.messageId = messageId;
        this.jobId = jobId;
        this.workflowName = workflowName;
        this.stepName = stepName;
        this.message = message;
        this.queue = queue;
        this.role = role;
        this.serviceId = serviceId;
        this.hostName = hostName;
        this.postDate = new Date();
    }

    /**
     * Also stamps postDate with the current time; cloneAndChangeRole builds its copy through this
     * overload.
     */
    public MessageInfo(long messageId, long jobId, String workflowName, String stepName, String message, String queue, String role, String serviceId, String hostName, String workflowOrderId, String workflowType, String workflowState)
    {
        this.messageId = messageId;
        this.jobId = jobId;
        this.workflowName = workflowName;
        this.stepName = stepName;
        this.message = message;
        this.queue = queue;
        this.role = role;
        this.serviceId = serviceId;
        this.hostName = hostName;
        this.postDate = new Date();
        this.workflowOrderId = workflowOrderId;
        this.workflowType = workflowType;
        this.workflowState = workflowState;
    }

    /**
     * Takes postDate from the caller, so a message rebuilt from a descriptor keeps its original
     * posting time.
     */
    public MessageInfo(long messageId, long jobId, String workflowName, String stepName, String message, String queue, String role, Date postDate, String serviceId, String hostName, String workflowOrderId, String workflowType, String workflowState)
    {
        this.messageId    = messageId;
        this.jobId        = jobId;
        this.workflowName = workflowName;
        this.stepName     = stepName;
        this.message      = message;
        this.queue        = queue;
        this.role         = role;
        this.postDate     = postDate;
        this.serviceId    = serviceId;
        this.hostName     = hostName;
        this.workflowOrderId = workflowOrderId;
        this.workflowType = workflowType;
        this.workflowState = workflowState;
    }
    

    /**
     * Copies every descriptor field, postDate included, through the constructor that keeps the
     * caller's date; the descriptor must be non-null.
     */
    public static MessageInfo convertFromMessageDescriptor(MessageDescriptor messageDescriptor)
    {
        return(new MessageInfo(messageDescriptor.messageId, messageDescriptor.jobId, messageDescriptor.workflowName, messageDescriptor.stepName, messageDescriptor.message, messageDescriptor.queue, messageDescriptor.role, messageDescriptor.postDate, messageDescriptor.serviceId, messageDescriptor.hostName, messageDescriptor.workflowOrderId, messageDescriptor.workflowType, messageDescriptor.workflowState));
    }


    public MessageDescriptor convertToMessageDescriptor()
    {
        return(new MessageDescriptor(messageId, jobId, workflowName, stepName, message, queue, role, postDate, serviceId, hostName, workflowOrderId, workflowType, workflowState));
    }


    /**
     * Folds the high 32 bits of messageId into the low 32. For example, messageId -1 is
     * 0xFFFFFFFFFFFFFFFF; XOR with 0x00000000FFFFFFFF gives 0xFFFFFFFF00000000, which truncates to
     * 0.
     */
    public int hashCode()
    {
        return((int)(messageId ^ (messageId >>> 32)));
    }


    /**
     * Only messageId counts. Because setMessageId can change it, assign the final id before the
     * object goes into a hash-based collection, or later lookups will miss it.
     */
    public boolean equals(Object obj)
    {
        MessageInfo otherMessage;
        
        if(obj instanceof MessageInfo) {
            otherMessage = (MessageInfo)obj;
            return(this.messageId == otherMessage.getMessageId());
        }
        else
            return false;
    }
    
    public String toString()
    {
    	String lvStr = "";
    	lvStr +=""; 
    	lvStr+= "MESSAGE ID: " + messageId;
    	lvStr+= " JOB ID: " + jobId;
    	lvStr+= " MESSAGE: " + message;
    	lvStr+= " ROLE: " + role;
    	lvStr+= " WORKFLOW NAME: " + workflowName;
    	lvStr+= " STEP NAME: " + stepName;
    	lvStr+= " QUEUE: " + queue;
    	lvStr+= " POST DATE: " + postDate;
        lvStr+= " HOSTNAME: " + hostName;
        lvStr+= " SERVICE ID: " + serviceId;
        lvStr+= " WORKFLOW ORDER ID: " + workflowOrderId;
        lvStr+= " WORKFLOW TYPE: " + workflowType;
        lvStr+= " WORKFLOW STATE: " + workflowState;
    	return lvStr;
    }
    
    public Object getId()
    {
        return(new Long(messageId));
    }


    public Date getPostDate()
    {
        return(postDate);
    }


    public String getRole()
    {
        return(role);
    }


    public long getJobId()
    {
        return(jobId);
    }


    public String getMessage()
    {
        return(message);
    }


    public long getMessageId()
    {
        return(messageId);
    }

    public String getQueue()
    {
        return(queue);
    }

    public String getStepName()
    {
        return(stepName);
    }


    public String getWorkflowName()
    {
        return(workflowName);
    }


    /**
     * The copy goes through the 12-argument constructor, so it gets a fresh postDate rather than
     * the original's. All other fields, messageId included, are carried over.
     */
    public WFMessageItem cloneAndChangeRole(String newRole)
    {
        return(new MessageInfo(this.messageId, this.jobId, this.workflowName, this.stepName, this.message, this.queue, newRole, this.serviceId, this.hostName, this.workflowOrderId, this.workflowType, this.workflowState));
    }


    public String getServiceId()
    {
        return(serviceId);
    }


    public final String getHostName() {
    		return hostName;
    }


    public final void setHostName(String hostName) {
    		this.hostName = hostName;
    }


    public String getWorkflowType()
    {
        return(workflowType);
    }


    public String getWorkflowState()
    {
        return(workflowState);
    }


    public String getWorkflowOrderId()
    {
        return(workflowOrderId);
    }


	/**
	 * Changing the id also changes what equals, hashCode and getId return.
	 */
	public void setMessageId(long messageId) 
	{
		this.messageId = messageId;
	}

}
