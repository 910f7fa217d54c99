/*
 * Fetches one diagnostic by id and stores the STRING reply in result_var. Both result_var and id
 * must be configured. nodeEntered prepares the result variable as String, puts id into the
 * parameter map and submits a SHOW_DIAGNOSTIC request to the module, and nodeExited stores the
 * response.
 */
package com.hp.ov.activator.mwfm.component.builtin.narequest;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.module.narequest.NARequest;
import com.hp.ov.activator.mwfm.engine.module.narequest.NAResponse;

import java.util.HashMap;

public class NAShowDiagnostic extends AbstractNARequestNode {
	
	private static final String ID_KEY = "id"; 
	
	@Override
	public void init(HashMap config) throws WFConfigException {
		super.init(config);
		checkMandatoryParameters("result_var",ID_KEY);
	}
	
	@Override
	public void nodeEntered() throws WFException {
		super.nodeEntered();
		prepareResultVariable("String");
		HashMap params = new HashMap();
		extractParameters(params, ID_KEY);
		NARequest nar = new NARequest(params, NARequest.NAOperation.SHOW_DIAGNOSTIC);
		module.performRequest(nar, context, this, context.getJobId(), context.getWorkflowName(), false);
	}

	@Override
	public void nodeExited() throws WFException {
		super.nodeExited();
		storeResponse(NAResponse.NAResponseType.STRING);
	}

}
