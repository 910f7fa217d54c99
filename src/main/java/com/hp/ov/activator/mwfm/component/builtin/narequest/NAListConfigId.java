/*
 * Lists configuration ids for one device, optionally bounded by start and end, and stores the
 * STRINGS response in result_var. init requires result_var and device_id. nodeEntered prepares the
 * result variable as Object before building the LIST_CONFIG_ID request, and the response is stored
 * in nodeExited.
 */
package com.hp.ov.activator.mwfm.component.builtin.narequest;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.module.narequest.NARequest;
import com.hp.ov.activator.mwfm.engine.module.narequest.NAResponse;

import java.util.HashMap;

public class NAListConfigId extends AbstractNARequestNode {
	
	private static final String DEVICE_ID_KEY = "device_id";
	private static final String START_KEY = "start";
	private static final String END_KEY = "end";
	
	@Override
	public void init(HashMap config) throws WFConfigException {
		super.init(config);
		checkMandatoryParameters("result_var",DEVICE_ID_KEY);
	}
	
	@Override
	public void nodeEntered() throws WFException {
		super.nodeEntered();
		// Prepared as Object, while nodeExited stores a STRINGS response into it.
		prepareResultVariable("Object");
		HashMap params = new HashMap();
		extractParameters(params, DEVICE_ID_KEY, START_KEY, END_KEY);
		NARequest nar = new NARequest(params, NARequest.NAOperation.LIST_CONFIG_ID);
		module.performRequest(nar, context, this, context.getJobId(), context.getWorkflowName(), false);
	}

	@Override
	public void nodeExited() throws WFException {
		super.nodeExited();
		storeResponse(NAResponse.NAResponseType.STRINGS);
	}

}
