/*
 * Looks up device ids by optional group_name, hostname or ip and stores a STRINGS response in
 * result_var. Only result_var is checked at init, so a node with no filters still submits a
 * LIST_DEVICE_ID request with whatever extractParameters puts in the map. The result variable is
 * prepared as Object on entry and filled on exit.
 */
package com.hp.ov.activator.mwfm.component.builtin.narequest;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.module.narequest.NARequest;
import com.hp.ov.activator.mwfm.engine.module.narequest.NAResponse;

import java.util.HashMap;

public class NAListDeviceId extends AbstractNARequestNode {
	
	private static final String GROUP_NAME_KEY = "group_name";
	private static final String HOSTNAME_KEY = "hostname";
	private static final String IP_KEY = "ip";
	
	@Override
	public void init(HashMap config) throws WFConfigException {
		super.init(config);
		checkMandatoryParameters("result_var");
	}
	
	@Override
	public void nodeEntered() throws WFException {
		super.nodeEntered();
		prepareResultVariable("Object");
		HashMap params = new HashMap();
		extractParameters(params, GROUP_NAME_KEY, HOSTNAME_KEY, IP_KEY);
		NARequest nar = new NARequest(params, NARequest.NAOperation.LIST_DEVICE_ID);
		module.performRequest(nar, context, this, context.getJobId(), context.getWorkflowName(), false);
	}

	@Override
	public void nodeExited() throws WFException {
		super.nodeExited();
		storeResponse(NAResponse.NAResponseType.STRINGS);
	}

}
