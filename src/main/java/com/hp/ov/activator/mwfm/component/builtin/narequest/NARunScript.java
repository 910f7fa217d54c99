/*
 * Runs an inline script on one device and stores the STRING output in result_var. result_var,
 * device_id and script are mandatory, mode and comment are optional plain values, and sync and
 * nowait are extracted as Booleans. A RUN_SCRIPT request is then handed to the module, and
 * nodeExited stores the response.
 */
package com.hp.ov.activator.mwfm.component.builtin.narequest;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.module.narequest.NARequest;
import com.hp.ov.activator.mwfm.engine.module.narequest.NAResponse;

import java.util.HashMap;

public class NARunScript extends AbstractNARequestNode {
	
	private static final String DEVICE_ID_KEY = "device_id";
	private static final String MODE_KEY = "mode";
	private static final String SCRIPT_KEY = "script";
	private static final String SYNC_KEY = "sync";
	private static final String NOWAIT_KEY = "nowait";
	private static final String COMMENT_KEY = "comment";
	
	@Override
	public void init(HashMap config) throws WFConfigException {
		super.init(config);
		checkMandatoryParameters("result_var",DEVICE_ID_KEY,SCRIPT_KEY);
	}
	
	@Override
	public void nodeEntered() throws WFException {
		super.nodeEntered();
		prepareResultVariable("String");
		HashMap params = new HashMap();
		// The script text is passed under script. Unlike the nodes that run a named script, this
		// node has no variables map to check.
		extractParameters(params, DEVICE_ID_KEY, MODE_KEY, SCRIPT_KEY, COMMENT_KEY);
		// boolean parameter
		extractTypedParameter(params, SYNC_KEY, "Boolean");
		extractTypedParameter(params, NOWAIT_KEY, "Boolean");
		NARequest nar = new NARequest(params, NARequest.NAOperation.RUN_SCRIPT);
		module.performRequest(nar, context, this, context.getJobId(), context.getWorkflowName(), false);
	}

	@Override
	public void nodeExited() throws WFException {
		super.nodeExited();
		storeResponse(NAResponse.NAResponseType.STRING);
	}

}
