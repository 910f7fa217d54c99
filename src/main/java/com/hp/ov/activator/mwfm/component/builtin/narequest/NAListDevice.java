/*
 * Queries devices filtered by any of group_name, id, hostname and ip, optionally capped by
 * limitcount, and stores a MAPS response in result_var, the only mandatory parameter. nodeEntered
 * prepares the result variable as Object, gathers the filters and the typed limit into one map,
 * and submits a LIST_DEVICE request; nodeExited stores the reply.
 */
package com.hp.ov.activator.mwfm.component.builtin.narequest;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.module.narequest.NARequest;
import com.hp.ov.activator.mwfm.engine.module.narequest.NAResponse;

import java.util.HashMap;

public class NAListDevice extends AbstractNARequestNode {
	
	private static final String GROUP_NAME_KEY = "group_name";
	private static final String ID_KEY = "id";
	private static final String HOSTNAME_KEY = "hostname";
	private static final String IP_KEY = "ip";
	private static final String LIMITCOUNT_KEY = "limitcount";
	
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
		extractParameters(params, GROUP_NAME_KEY, ID_KEY, HOSTNAME_KEY, IP_KEY);
		// limitcount alone is extracted with the Integer type name; the other filters go through
		// extractParameters with no type given.
		extractTypedParameter(params, LIMITCOUNT_KEY, "Integer");
		NARequest nar = new NARequest(params, NARequest.NAOperation.LIST_DEVICE);
		module.performRequest(nar, context, this, context.getJobId(), context.getWorkflowName(), false);
	}

	@Override
	public void nodeExited() throws WFException {
		super.nodeExited();
		storeResponse(NAResponse.NAResponseType.MAPS);
	}

}
