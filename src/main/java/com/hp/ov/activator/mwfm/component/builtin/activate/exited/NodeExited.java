package com.hp.ov.activator.mwfm.component.builtin.activate.exited;

import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.builtin.activate.exited.error.ErrorQueueUpdaterFactory;
import com.hp.ov.activator.mwfm.component.builtin.activate.exited.result.ActivationResultUpdater;

public class NodeExited {

	private final NodeExitedCasePacket casePacket;
	
	private final ErrorQueueUpdaterFactory factory;

	private final ActivationResultUpdater activationResultUpdater;
	
	public NodeExited(ErrorQueueUpdaterFactory factory, 
			NodeExitedCasePacket casePacket, 
			ActivationResultUpdater activationResultUpdater) {
		this.casePacket = casePacket;
		this.factory = factory;
    this.activationResultUpdater = activationResultUpdater;
	}
	
	/**
	 * The activation result is recorded on every exit, before the check. Only a failed activation,
	 * as judged by activationSucceeded, also goes to the error queue.
	 */
	public void execute() throws WFException {
    activationResultUpdater.update(); 
		if(casePacket.activationSucceeded())
			return;
		factory.getErrorQueueUpdater().update();
	}

	
	
}
