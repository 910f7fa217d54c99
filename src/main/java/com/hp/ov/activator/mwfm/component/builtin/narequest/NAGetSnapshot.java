/*
 * Requests a snapshot for one device and stores the STRING response in the configured result
 * variable. result_var and device_id must be configured. nodeEntered prepares the result variable
 * as String, copies device_id and comment, adds sync only when it is configured, and then submits
 * a GET_SNAPSHOT request.
 */
package com.hp.ov.activator.mwfm.component.builtin.narequest;

import com.hp.ov.activator.mwfm.component.Util;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.module.narequest.NARequest;
import com.hp.ov.activator.mwfm.engine.module.narequest.NAResponse;

import java.util.HashMap;

public class NAGetSnapshot extends AbstractNARequestNode {
	
	private static final String DEVICE_ID_KEY = "device_id";
	private static final String SYNC_KEY = "sync";
	private static final String COMMENT_KEY = "comment";
	
	@Override
	public void init(HashMap config) throws WFConfigException {
		super.init(config);
		checkMandatoryParameters("result_var",DEVICE_ID_KEY);
	}
	
	@Override
	public void nodeEntered() throws WFException {
		super.nodeEntered();
		prepareResultVariable("String");
		HashMap params = new HashMap();
		extractParameters(params, DEVICE_ID_KEY, COMMENT_KEY);
		// boolean parameter
		if (config.containsKey(SYNC_KEY)) {
			// sync is read through Util.getBoolValue instead of extractParameters, so the map gets
			// the value that call returns; when sync is absent, no sync entry is put.
			params.put(SYNC_KEY, Util.getBoolValue(SYNC_KEY,config,context));
		}
		NARequest nar = new NARequest(params, NARequest.NAOperation.GET_SNAPSHOT);
		module.performRequest(nar, context, this, context.getJobId(), context.getWorkflowName(), false);
	}

	@Override
	public void nodeExited() throws WFException {
		super.nodeExited();
		storeResponse(NAResponse.NAResponseType.STRING);
	}

}
