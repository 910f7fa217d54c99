package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.component.WFContext;

import java.util.HashMap;

/**
 * A child job's response that could not be handed to its parent job yet. ParentSyncFailureMonitor
 * keeps it and passes it to SyncModule.registerChildResponse again until the parent takes it.
 */
public class ParentSyncData {
    private WFContext context = null;
    private String queueName = null;
    private long parentJobId = 0;
    private long childJobId = 0;
    private HashMap casePacket = null;

    /**
     * @param context the child's context when the response came from the child's own workflow,
     * else null.
     */
    public ParentSyncData(WFContext context, String queueName, long parentJobId, long childJobId, HashMap casePacket) {
        this.context = context;
        this.queueName = queueName;
        this.parentJobId = parentJobId;
        this.childJobId = childJobId;
        this.casePacket = casePacket;
    }

    public WFContext getContext() {
        return context;
    }

    public String getQueueName() {
        return queueName;
    }

    public long getParentJobId() {
        return parentJobId;
    }

    public long getChildJobId() {
        return childJobId;
    }

    public HashMap getCasePacket() {
        return casePacket;
    }
}
