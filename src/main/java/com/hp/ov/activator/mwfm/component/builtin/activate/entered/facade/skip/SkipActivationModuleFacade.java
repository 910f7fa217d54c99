package com.hp.ov.activator.mwfm.component.builtin.activate.entered.facade.skip;

import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.builtin.activate.ActivationWaiter;
import com.hp.ov.activator.mwfm.component.builtin.activate.context.WFManagerLogger;
import com.hp.ov.activator.mwfm.component.builtin.activate.entered.NodeEnteredCasePacket;
import com.hp.ov.activator.mwfm.component.builtin.activate.entered.facade.ActivationModuleFacade;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.resmgr.ConcreteActivationResult;
import com.hp.ov.activator.resmgr.ConcreteImmutableExecutionDescriptor;

import java.text.MessageFormat;

/**
 * Stands in for a real activation. It logs the skip and reports a result built from the case
 * packet's configured skip codes, so the waiter still receives a completion.
 */
public class SkipActivationModuleFacade implements ActivationModuleFacade {

	private final WFManagerLogger logger;
	
	private final String activationDefinitionString;
	
	private final ActivationWaiter activationWaiter;

	private final NodeEnteredCasePacket casePacket;

	public SkipActivationModuleFacade(
			WFManagerLogger logger, 
			NodeEnteredCasePacket casePacket,
			String activationDefinitionString,
			ActivationWaiter activationWaiter) {
		this.casePacket = casePacket;
		this.logger = logger;
		this.activationDefinitionString = activationDefinitionString;
		this.activationWaiter = activationWaiter;
	}
	
	public void activate() throws WFException {
		logger.logInfo(MessageFormat.format(
				MsgHandler.getString("846", 
				"Skipping activation of task {0}"), 
				activationDefinitionString));
		notifyWaiter();
	}

    /**
     * Completion is reported synchronously, inside activate. The skip codes are narrowed with
     * intValue, so a code outside the int range wraps. A missing code object throws
     * NullPointerException here.
     */
    private void notifyWaiter() {
        int major = casePacket.getSkipActivationMajorCode().intValue();
        int minor = casePacket.getSkipActivationMinorCode().intValue();
        String description = getSkipDescription();
        ConcreteImmutableExecutionDescriptor descriptor =
            new ConcreteImmutableExecutionDescriptor(major, minor, null, null, description);
        activationWaiter.activationCompleted(new ConcreteActivationResult(descriptor, null, null));
    }
    
    private String getSkipDescription() {
        String text = MsgHandler.getString("313", "Activation skipped via workflow configuration.  " +
                        "Task:  {0}");
        // The task text is the definition's toString value, captured when the facade was built.
        return MessageFormat.format(text, activationDefinitionString);        
    }

}
