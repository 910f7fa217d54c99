package com.hp.ov.activator.mwfm.component.builtin.activate.exited;

import com.hp.ov.activator.mwfm.component.builtin.activate.params.AbstractActionParameterFactory;
import com.hp.ov.activator.mwfm.component.builtin.activate.params.ActionParameters;

public class NodeExitedActionParameterFactory extends AbstractActionParameterFactory {

	public NodeExitedActionParameterFactory(ActionParameters parameters) {
		super(parameters);
	}

	/**
	 * Both getters cast to String, so a parameter of another type throws ClassCastException.
	 */
	public String getErrorQueueName() {
		return (String) super.getParameter("error_queue");
	}

	public String getErrorMessage() {
		return (String) super.getParameter("error_message");
	}
	
}
