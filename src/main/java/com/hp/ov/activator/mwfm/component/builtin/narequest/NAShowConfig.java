/*
 * Fetches one configuration by id and stores the STRING reply in result_var, with mask as an
 * optional Boolean flag. result_var and id are required at init. nodeEntered prepares the result
 * variable as String and submits a SHOW_CONFIG request.
 */
package com.hp.ov.activator.mwfm.component.builtin.narequest;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.module.narequest.NARequest;
import com.hp.ov.activator.mwfm.engine.module.narequest.NAResponse;

import java.util.HashMap;

public class NAShowConfig extends AbstractNARequestNode {
	
	private static final String ID_KEY = "id"; 
	private static final String MASK_KEY = "mask";
	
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
		// id is extracted with an explicit String type here, whereas NAShowDiagnostic passes its
		// id through extractParameters.
		extractTypedParameter(params, ID_KEY, "String");
		extractTypedParameter(params, MASK_KEY, "Boolean");
		NARequest nar = new NARequest(params, NARequest.NAOperation.SHOW_CONFIG);
		module.performRequest(nar, context, this, context.getJobId(), context.getWorkflowName(), false);
	}

	@Override
	public void nodeExited() throws WFException {
		super.nodeExited();
		storeResponse(NAResponse.NAResponseType.STRING);
	}

}
