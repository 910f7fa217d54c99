package com.hp.ov.activator.mwfm.component.builtin.activate.entered.facade.skip;

import com.hp.ov.activator.mwfm.component.builtin.activate.ActivationDefinitionFactory;
import com.hp.ov.activator.mwfm.component.builtin.activate.ActivationWaiter;
import com.hp.ov.activator.mwfm.component.builtin.activate.context.ValidationException;
import com.hp.ov.activator.mwfm.component.builtin.activate.context.WFManagerLogger;
import com.hp.ov.activator.mwfm.component.builtin.activate.entered.NodeEnteredCasePacket;
import com.hp.ov.activator.resmgr.ejb.activation.ActivationDefinition;

public class SkipActivationModuleFacadeFactory {

	private final ActivationWaiter activationWaiter;
	
	private final NodeEnteredCasePacket casePacket;
	
	private final WFManagerLogger logger;
	
	private final ActivationDefinitionFactory activationDefinitionFactory;
	
	public SkipActivationModuleFacadeFactory(
			ActivationDefinitionFactory activationDefinitionFactory,
			WFManagerLogger logger,
			NodeEnteredCasePacket casePacket,
			ActivationWaiter activationWaiter) {

		this.activationDefinitionFactory = activationDefinitionFactory;
		this.logger = logger;
		this.casePacket = casePacket;
		this.activationWaiter = activationWaiter;
	}

	/**
	 * Only the definition's toString value is kept, for the log and description text. Changes made
	 * to the definition after this call do not appear in the skip messages.
	 */
	public SkipActivationModuleFacade getActivationModuleFacade() throws ValidationException {
    ActivationDefinition activationDefinition = activationDefinitionFactory.getActivationDefinition();
		return new SkipActivationModuleFacade(logger, casePacket, activationDefinition.toString(), activationWaiter);
	}

}
