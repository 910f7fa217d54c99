/*
 * Produces the activation definition for an activation step from one of two sources, chosen by the
 * action parameters. When a task name is given, the task reference and each parameter are resolved
 * against the case packet and passed to ClientActivation. Otherwise a prebuilt definition is read
 * from a case packet attribute. Missing attributes surface as ValidationException in both paths.
 */
package com.hp.ov.activator.mwfm.component.builtin.activate;

import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.builtin.activate.context.CasePacket;
import com.hp.ov.activator.mwfm.component.builtin.activate.context.ValidationException;
import com.hp.ov.activator.mwfm.component.builtin.activate.params.AbstractActionParameterFactory;
import com.hp.ov.activator.resmgr.ejb.activation.ActivationDefinition;
import com.hp.ov.activator.resmgr.ejb.client.ClientActivation;

public class ActivationDefinitionFactory {

	private final AbstractActionParameterFactory actionParameterFactory;
	private final CasePacket casePacket;
	
	
	public ActivationDefinitionFactory(AbstractActionParameterFactory actionParameterFactory, CasePacket casePacket) {
		this.actionParameterFactory = actionParameterFactory;
		this.casePacket = casePacket;
	}
	
	/**
	 * The task name takes precedence: when it is non-null, the activation definition name
	 * parameter is never consulted.
	 */
	public ActivationDefinition getActivationDefinition() throws ValidationException {
		if (actionParameterFactory.getTaskName() != null) {
			return createActivationDefinitionFromTaskName();
		} else {
			return getActivationDefinitionFromCasePacket();
		}
	}

	private ActivationDefinition createActivationDefinitionFromTaskName() throws ValidationException {
		String taskName = actionParameterFactory.getTaskName();				
		String[] parameters = actionParameterFactory.getParameters();
		try {
			return createActivationDefinition(taskName, parameters);
		} catch (WFNoSuchAttributeException e) {
			throw new ValidationException(e);
		}
	}
	
	private ActivationDefinition getActivationDefinitionFromCasePacket() throws ValidationException {
		return casePacket.getActivationDefinition(actionParameterFactory.getActivationDefinitionName());
	}
	
	/**
	 * Overwrites each entry of the given array in place with its resolved value, so that for
	 * example "constant:x" becomes "x" before the array reaches ClientActivation.
	 */
	private ActivationDefinition createActivationDefinition(String taskNameReference, String[] parameters) throws ValidationException, WFNoSuchAttributeException {
		String taskName = casePacket.getTaskName(taskNameReference);
		for (int i = 0; i < parameters.length; i++) {
			parameters[i] = casePacket.getRealParameter(parameters[i]);
		}
			
		return ClientActivation.getActivationDefinition(taskName, parameters);
	}
}
