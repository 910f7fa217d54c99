/*
 * Builds and submits a policy-deletion request from the node configuration. init rejects a
 * configuration that names neither or both of policy_id and policy_name, so exactly one of them
 * identifies the policy. nodeEntered gathers that identifier into a parameter map and hands a
 * DELETE_POLICY request to the module, and nodeExited stores the outcome as an OK response.
 */
package com.hp.ov.activator.mwfm.component.builtin.narequest;

import com.hp.ov.activator.mwfm.component.Util;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.module.narequest.NARequest;
import com.hp.ov.activator.mwfm.engine.module.narequest.NAResponse;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.HashMap;

public class NADeletePolicy extends AbstractNARequestNode {

	private static final String POLICY_ID_KEY = "policy_id";
	private static final String POLICY_NAME_KEY = "policy_name";

	@Override
	public void init(HashMap config) throws WFConfigException {
		super.init(config);
		// Both-missing and both-present are separate errors, 2906 and 2907; a config with only
		// policy_name passes both checks.
		if (!config.containsKey(POLICY_ID_KEY) && !config.containsKey(POLICY_NAME_KEY)) {
			throw new WFConfigException(MessageFormat.format(
					MsgHandler.getString("2906", "Missing mandatory parameter ''{0}''/''{1}''."),
					new Object[] {POLICY_ID_KEY,POLICY_NAME_KEY}));
		}
		if (config.containsKey(POLICY_ID_KEY) && config.containsKey(POLICY_NAME_KEY)) {
			throw new WFConfigException(MessageFormat.format(
					MsgHandler.getString("2907", "Parameters ''{0}'' and ''{1}'' are mutually exclusive."),
					new Object[] {POLICY_ID_KEY,POLICY_NAME_KEY}));
		}
	}

	@Override
	public void nodeEntered() throws WFException {
		super.nodeEntered();
		HashMap params = new HashMap();
		extractParameters(params, POLICY_NAME_KEY);
		// policy_id is read through Util.getIntValue, and its long result is narrowed to int and
		// boxed as an Integer, while policy_name is handled by extractParameters above.
		if (config.containsKey(POLICY_ID_KEY)) {
			long pid = Util.getIntValue(POLICY_ID_KEY, config, context);
			params.put(POLICY_ID_KEY, new Integer((int)pid));
		}
		NARequest nar = new NARequest(params, NARequest.NAOperation.DELETE_POLICY);
		module.performRequest(nar, context, this, context.getJobId(), context.getWorkflowName(), false);
	}
	
	@Override
	public void nodeExited() throws WFException {
		super.nodeExited();
		storeResponse(NAResponse.NAResponseType.OK);
	}

}
