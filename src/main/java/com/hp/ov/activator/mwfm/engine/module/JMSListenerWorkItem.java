package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.EngineWorkItem;

import java.util.HashMap;

import javax.jms.TextMessage;

/**
 * Queue item wrapping one received JMS message and the case packet of the job it starts. Its job
 * ID is the key in the engine queue.
 */
public class JMSListenerWorkItem implements EngineWorkItem {
    /**
     * the received message
     */
    private TextMessage message;
    /**
     * the case packet the workflow is started with
     */
    private HashMap casePacket;
    /**
     * true when the job must not be started on this node
     */
    private volatile boolean discard = false;
    /**
     * keeps a serial jobId for this work item
     */
    private long jobId;

    /**
     * Serial number for jobIds
     */
    private static Long count = new Long(0);

    /**
     * Constructor for JMSListenerWorkItem
     */
    public JMSListenerWorkItem(TextMessage message) {
        super();
        this.message = message;
        // increment counter and assign to jobId
        synchronized (JMSListenerWorkItem.class) {
            count = new Long(count.longValue() + 1);
            jobId = count.longValue();
            // Check if the count reach the max long value and then reset the counter
            if (count.longValue() == Long.MAX_VALUE) count =  new Long(0) ;
        }

    }

    public TextMessage getMessage() {
        return message;
    }

    public HashMap getCasePacket() {
        return casePacket;
    }

    public void setCasePacket(HashMap casePacket) {
        this.casePacket = casePacket;
    }

    public boolean getDiscard() {
        return discard;
    }

    public void setDiscard(boolean discard) {
        this.discard = discard;
    }

    /**
     * Get priority of WorkItem.
     * 
     * NB: priorities not used -1 is always returned
     */
    public int getPriority() {
        return -1;
    }

    /**
     * Get job id of WorkItem
     * 
     * @return job id
     */
    public long getJobId() {
        return jobId;
    }

}
