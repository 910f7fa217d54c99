/*
 * Runs a named command script on one device and stores the STRING result in result_var.
 * result_var, device_id and name are mandatory. nodeEntered gathers device_id, name, variables and
 * comment, adds sync, linebyline and nowait as Booleans, and requires variables, when present, to
 * be a Map. It then submits a RUN_COMMAND_SCRIPT request, whose response nodeExited stores.
 */
package com.hp.ov.activator.mwfm.component.builtin.narequest;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.module.narequest.NARequest;
import com.hp.ov.activator.mwfm.engine.module.narequest.NAResponse;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class NARunCommandScript extends AbstractNARequestNode {
	
	private static final String DEVICE_ID_KEY = "device_id";
	private static final String NAME_KEY = "name";
	private static final String VARIABLES_KEY = "variables";
	private static final String LINEBYLINE_KEY = "linebyline";
	private static final String SYNC_KEY = "sync";
	private static final String NOWAIT_KEY = "nowait";
	private static final String COMMENT_KEY = "comment";
	
	@Override
	public void init(HashMap config) throws WFConfigException {
		super.init(config);
		checkMandatoryParameters("result_var",DEVICE_ID_KEY,NAME_KEY);
	}
	
	@Override
	public void nodeEntered() throws WFException {
		super.nodeEntered();
		prepareResultVariable("String");
		HashMap params = new HashMap();
		extractParameters(params, DEVICE_ID_KEY, NAME_KEY, VARIABLES_KEY, COMMENT_KEY);
		// boolean parameter
		extractTypedParameter(params, SYNC_KEY, "Boolean");
		// linebyline is the one flag this node adds over NARunAdvancedScript, and it is typed the
		// same way as sync and nowait.
		extractTypedParameter(params, LINEBYLINE_KEY, "Boolean");
		extractTypedParameter(params, NOWAIT_KEY, "Boolean");
		// map parameter
		if (params.containsKey(VARIABLES_KEY) && !(params.get(VARIABLES_KEY) instanceof Map)) {
			// A non-Map variables value throws 2913 here, so the request is never built; an absent
			// entry passes.
			throw new WFException(MessageFormat.format(
					MsgHandler.getString("2913", "Attribute ''{0}'' must be a Map."),
					new Object[] {VARIABLES_KEY}));
		}
		NARequest nar = new NARequest(params, NARequest.NAOperation.RUN_COMMAND_SCRIPT);
		module.performRequest(nar, context, this, context.getJobId(), context.getWorkflowName(), false);
	}

	@Override
	public void nodeExited() throws WFException {
		super.nodeExited();
		storeResponse(NAResponse.NAResponseType.STRING);
	}

}
