package com.hp.ov.activator.mwfm.component.builtin.activate.entered.facade.real;

import com.hp.ov.activator.mwfm.component.builtin.activate.ActivationDefinitionFactory;
import com.hp.ov.activator.mwfm.component.builtin.activate.ActivationWaiter;
import com.hp.ov.activator.mwfm.component.builtin.activate.context.ValidationException;
import com.hp.ov.activator.mwfm.component.builtin.activate.context.WFManagerHandle;
import com.hp.ov.activator.mwfm.engine.module.ActivationModule;
import com.hp.ov.activator.resmgr.ejb.activation.ActivationDefinition;

public class RealActivationModuleFacadeFactory {

	private final ActivationWaiter activationWaiter;
	
	private final ActivationModuleFactory activationModuleFactory;
	
	private final ActivationDefinitionFactory activationDefinitionFactory;
	
	private final WFManagerHandle handle;
	
	private final String jobId;
	
	private final String workflowName;
	
	private final String priority;
	
	private final String serviceId;
	
	private final String workflowOrderId;

	private final String workflowType;
	
	private final String workflowState;

	/**
	 * All values are fixed at construction, so every facade built by this factory carries the same
	 * job and workflow identity.
	 */
	public RealActivationModuleFacadeFactory(
			ActivationModuleFactory activationModuleFactory,
			ActivationDefinitionFactory activationDefinitionFactory,
			WFManagerHandle handle,
			ActivationWaiter activationWaiter,
			String jobId,
			String name,
			String priority,
			String serviceId,
			String orderId,
			String workflowType,
			String workflowState) {
		
		this.activationModuleFactory = activationModuleFactory;
		this.activationDefinitionFactory = activationDefinitionFactory;
		this.handle = handle;
		this.activationWaiter = activationWaiter;
		this.jobId = jobId;
		this.workflowName = name;
		this.priority = priority;
		this.serviceId = serviceId;
		this.workflowOrderId = orderId;
		this.workflowType = workflowType;
		this.workflowState = workflowState;

	}

	/**
	 * The module is resolved before the definition is built, so a bad module name throws
	 * ValidationException before any definition is requested.
	 */
	public RealActivationModuleFacade getActivationModuleFacade() throws ValidationException {
		ActivationModule activationModule = activationModuleFactory.getActivationModule();
    ActivationDefinition activationDefinition = activationDefinitionFactory.getActivationDefinition();
    // These seven workflow values are written onto whatever definition the factory returns,
    // replacing any values it already held.
    activationDefinition.setJobId(jobId);
    activationDefinition.setWorkflowName(workflowName);
    activationDefinition.setPriority(priority);
    activationDefinition.setServiceId(serviceId);
    activationDefinition.setWorkflowOrderId(workflowOrderId);
    activationDefinition.setWorkflowType(workflowType);
    activationDefinition.setWorkflowState(workflowState);
		return new RealActivationModuleFacade(activationModule, activationDefinition, handle, activationWaiter);	
	}

}
