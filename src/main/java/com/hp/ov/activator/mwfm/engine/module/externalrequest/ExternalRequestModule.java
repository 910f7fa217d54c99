/*
 * Contract for modules that run external requests for workflow nodes: performRequest starts one
 * from its parts, and retryRequest takes an already built work item.
 */
package com.hp.ov.activator.mwfm.engine.module.externalrequest;

import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.builtin.RequestWaiter;

public interface ExternalRequestModule
{
    
	public void performRequest(Object request, WFContext nodeContext, RequestWaiter waiter, long jobId, String threadName, boolean calledInStep) throws WFException;

	 public void retryRequest(GenericRequestWorkItem  wi);

}
