package com.hp.ov.activator.mwfm.component.builtin.activate.exited;

import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.builtin.activate.context.CasePacket;
import com.hp.ov.activator.mwfm.component.builtin.activate.context.ValidationException;

public class NodeExitedCasePacket extends CasePacket {

	public NodeExitedCasePacket(WFContext context) {
		super(context);
	}
	
	/**
	 * Success means a major code of exactly 0. A missing, null or invalid attribute counts as
	 * failure instead of throwing.
	 */
	public boolean activationSucceeded() {
		try {
			Object value = getAttributeAndValidate("activation_major_code", Long.class);
			if(value == null)
				return false;
			return ((Long)value).longValue() == 0L;
		} catch (ValidationException e) {
			return false;
		}
	}	

}
