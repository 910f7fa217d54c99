/*
 * Removes one device from one named group. Both device_id and group_name are mandatory at init.
 * Unlike the query nodes, no result_var is required or prepared: nodeEntered submits a
 * REMOVE_DEVICE_FROM_GROUP request built from the two values, and nodeExited stores an OK
 * response.
 */
package com.hp.ov.activator.mwfm.component.builtin.narequest;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.module.narequest.NARequest;
import com.hp.ov.activator.mwfm.engine.module.narequest.NAResponse;

import java.util.HashMap;

public class NARemoveDeviceFromGroup extends AbstractNARequestNode {

	private static final String DEVICE_ID_KEY = "device_id";
	private static final String GROUP_NAME_KEY = "group_name";
	
	@Override
	public void init(HashMap config) throws WFConfigException {
		super.init(config);
		checkMandatoryParameters(DEVICE_ID_KEY,GROUP_NAME_KEY);
	}
	
	@Override
	public void nodeEntered() throws WFException {
		super.nodeEntered();
		HashMap params = new HashMap();
		extractParameters(params, DEVICE_ID_KEY, GROUP_NAME_KEY);
		NARequest nar = new NARequest(params, NARequest.NAOperation.REMOVE_DEVICE_FROM_GROUP);
		module.performRequest(nar, context, this, context.getJobId(), context.getWorkflowName(), false);
	}

	@Override
	public void nodeExited() throws WFException {
		super.nodeExited();
		storeResponse(NAResponse.NAResponseType.OK);
	}

}
