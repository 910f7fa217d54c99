package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.EngineWorkItem;
import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.builtin.activate.ActivationWaiter;
import com.hp.ov.activator.resmgr.ejb.activation.ActivationDefinition;

/**
 * An activation work item is a value object containing all the information
 * relevant to performing an activation. It is the elementary unit of work for
 * the activator module.
 */
public class ActivationWorkItem implements EngineWorkItem {
	private final ActivationWaiter activationWaiter;

	private final ActivationDefinition activationDefinition;

	private final WFContext nodeContext;

	private final long jobId;

	/**
	 * Creates an instance of ActivationWorkItem.
	 */
	ActivationWorkItem(long jobId,
			ActivationDefinition activationDefinition, WFContext nodeContext,
			ActivationWaiter activationWaiter) {

		this.jobId = jobId;
		this.activationDefinition = activationDefinition;
		this.nodeContext = nodeContext;
		this.activationWaiter = activationWaiter;

	}

	public ActivationDefinition getActivationDefinition() {
		return activationDefinition;
	}

	public WFContext getNodeContext() {
		return nodeContext;
	}

	public long getJobId() {
		return jobId;
	}

	public ActivationWaiter getActivationWaiter() {
		return activationWaiter;
	}

	public int getPriority() {
		return Integer.parseInt(activationDefinition.getPriority());
	}

}
