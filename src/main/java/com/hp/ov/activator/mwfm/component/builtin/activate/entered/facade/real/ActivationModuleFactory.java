package com.hp.ov.activator.mwfm.component.builtin.activate.entered.facade.real;

import com.hp.ov.activator.mwfm.component.builtin.activate.context.ValidationException;
import com.hp.ov.activator.mwfm.component.builtin.activate.context.WFManagerHandle;
import com.hp.ov.activator.mwfm.component.builtin.activate.entered.NodeEnteredActionParameterFactory;
import com.hp.ov.activator.mwfm.engine.module.ActivationModule;

public class ActivationModuleFactory {

	private final WFManagerHandle handle;
	
	private final NodeEnteredActionParameterFactory actionParameterFactory;

	public ActivationModuleFactory( 
			WFManagerHandle handle, 
			NodeEnteredActionParameterFactory actionParameterFactory) {
		this.actionParameterFactory = actionParameterFactory;
		this.handle = handle;
	}
	
	/**
	 * Resolves the module from the name in the node's action parameters. The lookup is repeated on
	 * every call, and nothing is cached here.
	 */
	public ActivationModule getActivationModule() throws ValidationException {
		String moduleName = actionParameterFactory.getModuleName();
		return handle.getModule(moduleName);
	}

}
