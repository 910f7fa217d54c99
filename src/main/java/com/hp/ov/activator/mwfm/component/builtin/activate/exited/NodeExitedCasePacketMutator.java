package com.hp.ov.activator.mwfm.component.builtin.activate.exited;

import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.builtin.activate.context.CasePacketMutator;
import com.hp.ov.activator.resmgr.UploadedData;

import java.util.Map;

/**
 * Every setter swallows missing-attribute and wrong-type errors, so a write to an attribute the
 * workflow doesn't accept is silently dropped.
 */
public class NodeExitedCasePacketMutator extends CasePacketMutator {

	private final NodeExitedActionParameterFactory actionParameterFactory;
	
	public NodeExitedCasePacketMutator(WFContext context, NodeExitedActionParameterFactory actionParameterFactory) {
		super(context);
		this.actionParameterFactory = actionParameterFactory;
	}

	public void setActivationMajorCode(int value) {
		try {
			// Codes are stored as Long, the type activationSucceeded reads back.
			super.setAttribute("activation_major_code", new Long(value));
		} catch (WFNoSuchAttributeException e) {
		} catch (WFInvalidAttributeTypeException e) {
		}
	}
	
	public void setActivationMinorCode(int value) {
		try {
			super.setAttribute("activation_minor_code", new Long(value));
		} catch (WFNoSuchAttributeException e) {
		} catch (WFInvalidAttributeTypeException e) {
		}
	}

	public void setActivationStdout(String value) {
		try {
			super.setAttribute("activation_stdout", value);
		} catch (WFNoSuchAttributeException e) {
		} catch (WFInvalidAttributeTypeException e) {
		}
	}
	
	public void setActivationStderr(String value) {
		try {
			super.setAttribute("activation_stderr", value);
		} catch (WFNoSuchAttributeException e) {
		} catch (WFInvalidAttributeTypeException e) {
		}
	}
	
	public void setActivationDescription(String value) {
		try {
			super.setAttribute("activation_description", value);
		} catch (WFNoSuchAttributeException e) {
		} catch (WFInvalidAttributeTypeException e) {
		}
	}
	
	public void setActivationUploadedData(UploadedData uploadedData) {
		String variableName = actionParameterFactory.getUploadedCasePacketVariableName();
		//action parameter isn't there, or can't be applied, don't do it
		if(variableName == null) 
			return;
		// Uploaded data is copied into a plain Map before storing. Null data stores an empty map,
		// not null.
		Map m = new MapFactory(uploadedData).getMap();
		try {			
			super.setAttribute(variableName, m);
		} catch (WFNoSuchAttributeException e) {
		} catch (WFInvalidAttributeTypeException e) {
		}
	}
	
}
