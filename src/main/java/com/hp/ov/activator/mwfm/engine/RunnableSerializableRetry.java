package com.hp.ov.activator.mwfm.engine;

import com.hp.ov.activator.mwfm.engine.module.externalrequest.ExternalRequestModule;
import com.hp.ov.activator.mwfm.engine.module.externalrequest.GenericRequestWorkItem;

/**
 * Scheduled retry of an external request: once the retry interval has passed, the scheduler runs
 * it and the work item goes back to the module that failed to process it.
 */
public class RunnableSerializableRetry implements RunnableSerializable {

    private static final long serialVersionUID = 1L;

    private final ExternalRequestModule module;

    private final GenericRequestWorkItem workItem;

    public RunnableSerializableRetry(ExternalRequestModule module, GenericRequestWorkItem workItem) {
        this.module = module;
        this.workItem = workItem;
    }

    /**
     * The module and the work item live only in memory, so there is nothing to restore.
     */
    public void initTransients(QueueManager queueManager, Scheduler scheduler, WFMEngine wfmEngine) {
    }

    public void run() {
        module.retryRequest(workItem);
    }

    public String toString() {
        return "Retry of the external request of job " + workItem.getJobId();
    }
}
