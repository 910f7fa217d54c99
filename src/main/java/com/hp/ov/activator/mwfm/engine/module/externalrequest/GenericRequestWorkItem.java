/*
 * Bundles an external request with its node context, request waiter and job id as one engine work
 * item; RequestProcessingThread casts each queued object to this type and passes it to the module.
 * Priority is not stored but read from the node context on every call.
 */
package com.hp.ov.activator.mwfm.engine.module.externalrequest;

import com.hp.ov.activator.mwfm.EngineWorkItem;
import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.builtin.RequestWaiter;

public class GenericRequestWorkItem implements EngineWorkItem
{
	private final RequestWaiter requestWaiter;

	private final Object request;

	private final WFContext nodeContext;
    private final long jobId;

    /**
     * The only mutable field; it defaults to false, but the constructor always sets it from its
     * argument.
     */
    private boolean subStepRequired = false;

    public boolean isSubStepRequired() {
        return subStepRequired;
    }

    public void setSubStepRequired(boolean subStepRequired) {
        this.subStepRequired = subStepRequired;
    }

    public GenericRequestWorkItem(long jobId, Object request, WFContext nodeContext, RequestWaiter requestWaiter, boolean subStepRequired)
	{
		this.jobId = jobId;
		this.request = request;
		this.nodeContext = nodeContext;
		this.requestWaiter = requestWaiter;
        this.subStepRequired = subStepRequired;
	}

	public WFContext getNodeContext() {
		return nodeContext;
	}

	public long getJobId() {
		return jobId;
	}

	public RequestWaiter getRequestWaiter() {
		return requestWaiter;
	}

	public Object getRequest() {
		return request;
	}

	public int getPriority() {
		return nodeContext.getPriority();
	}
}
