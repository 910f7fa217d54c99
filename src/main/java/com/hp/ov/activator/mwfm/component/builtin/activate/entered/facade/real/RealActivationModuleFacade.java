package com.hp.ov.activator.mwfm.component.builtin.activate.entered.facade.real;

import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.builtin.activate.ActivationWaiter;
import com.hp.ov.activator.mwfm.component.builtin.activate.context.WFManagerHandle;
import com.hp.ov.activator.mwfm.component.builtin.activate.entered.facade.ActivationModuleFacade;
import com.hp.ov.activator.mwfm.engine.module.ActivationModule;
import com.hp.ov.activator.resmgr.ejb.activation.ActivationDefinition;

/**
 * Passes the activation to the resolved module along with the waiter. The skip path reports its
 * own result to the same waiter through activationCompleted.
 */
public class RealActivationModuleFacade implements ActivationModuleFacade {

	private final ActivationWaiter activationWaiter;
	
	private final WFManagerHandle handle;
  
	private final ActivationDefinition activationDefinition;
  
	private final ActivationModule activationModule;
	
	public RealActivationModuleFacade(
			ActivationModule activationModule,
			ActivationDefinition activationDefinition,
			WFManagerHandle handle,
			ActivationWaiter activationWaiter) {
		this.activationModule = activationModule;
		this.activationDefinition = activationDefinition;
		this.handle = handle;
		this.activationWaiter = activationWaiter;
	}
	
	public void activate() throws WFException { 
		// The context is read from the handle when activation runs, not when the facade is built.
		activationModule.activate(activationDefinition, handle.getContext(), activationWaiter);
	}
}
