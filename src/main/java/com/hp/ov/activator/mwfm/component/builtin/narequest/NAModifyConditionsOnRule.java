/*
 * Replaces conditions on a named rule of a policy. init requires rule_name and both condition
 * lists, and exactly one of policy_id or policy_name. nodeEntered gathers the scalar parameters,
 * then checks that both condition values are String arrays of equal length with no repeats
 * reported by NAUtil.checkDuplicates, and only then submits a MODIFY_CONDITIONS_ON_RULE request.
 * Any failed check throws WFException, so no request is sent; nodeExited stores an OK response.
 */
package com.hp.ov.activator.mwfm.component.builtin.narequest;

import com.hp.ov.activator.mwfm.component.Util;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.module.narequest.NARequest;
import com.hp.ov.activator.mwfm.engine.module.narequest.NAResponse;
import com.hp.ov.activator.mwfm.engine.module.narequest.NAUtil;
import com.hp.ov.activator.mwfm.engine.module.narequest.ParameterKeys;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

public class NAModifyConditionsOnRule extends AbstractNARequestNode {

	private static final String POLICY_ID_KEY = "policy_id";
	private static final String POLICY_NAME_KEY = "policy_name";
	protected static final String RULE_NAME_KEY = "rule_name";
	protected static final String OLD_CONDITIONS_KEY = ParameterKeys.OLD_CONDITIONS_KEY;
	protected static final String NEW_CONDITIONS_KEY = ParameterKeys.NEW_CONDITIONS_KEY;
	protected static final String REGEXP_KEY = "regexp";
	protected static final String EVALUATION_LOGIC_KEY = "evaluation_logic";

	@Override
	public void init(HashMap config) throws WFConfigException {
		super.init(config);
		checkMandatoryParameters(RULE_NAME_KEY,OLD_CONDITIONS_KEY,NEW_CONDITIONS_KEY);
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
		extractParameters(params, POLICY_NAME_KEY, RULE_NAME_KEY, EVALUATION_LOGIC_KEY);
		// regexp is extracted as a Boolean, while evaluation_logic goes in with the plain string
		// parameters above.
		extractTypedParameter(params, REGEXP_KEY, "Boolean");
		if (config.containsKey(POLICY_ID_KEY)) {
			long pid = Util.getIntValue(POLICY_ID_KEY, config, context);
			params.put(POLICY_ID_KEY, new Integer((int)pid));
		}
		String[]oldCondArr;
		try {
			// A value that is not a String[] fails the cast and is reported as 2908, naming the
			// old-conditions key.
			oldCondArr = (String[])getVariableOrConstant(NAModifyConditionsOnRule.OLD_CONDITIONS_KEY);
			params.put(NAModifyConditionsOnRule.OLD_CONDITIONS_KEY, oldCondArr);
		} catch (ClassCastException e) {
			throw new WFException(MessageFormat.format(
					MsgHandler.getString("2908", "Attribute ''{0}'' must be a String array."),
					new Object[] {NAModifyConditionsOnRule.OLD_CONDITIONS_KEY}));
		}
		try {
			// The length check sits inside the try, but its 2911 WFException is not a
			// ClassCastException, so it passes through the catch unchanged; for example, 2 old
			// conditions and 1 new one fail here.
			int oldSize = oldCondArr.length;
			String[]newCondArr = (String[])getVariableOrConstant(NAModifyConditionsOnRule.NEW_CONDITIONS_KEY);
			if (oldSize != newCondArr.length) {
				throw new WFException(MsgHandler.getString("2911", "The number of old and new conditions does not match."));
			}
			params.put(NAModifyConditionsOnRule.NEW_CONDITIONS_KEY, newCondArr);
		} catch (ClassCastException e) {
			throw new WFException(MessageFormat.format(
					MsgHandler.getString("2908", "Attribute ''{0}'' must be a String array."),
					new Object[] {NAModifyConditionsOnRule.NEW_CONDITIONS_KEY}));
		}
		// Both arrays are fetched again from getVariableOrConstant rather than reusing oldCondArr
		// and newCondArr. Any non-empty set returned aborts with 2912, which shows the set's
		// toString, for example [a].
		Set duplicates = NAUtil.checkDuplicates(Arrays.asList((String[])getVariableOrConstant(NAModifyConditionsOnRule.OLD_CONDITIONS_KEY)), 
				Arrays.asList((String[])getVariableOrConstant(NAModifyConditionsOnRule.NEW_CONDITIONS_KEY)));
		if (duplicates.size() > 0) {
			throw new WFException(MessageFormat.format(
					MsgHandler.getString("2912","Found repeated conditions ''{0}'' "),
					new Object[] {duplicates.toString()}));
		}
		// Reached only when every check above has passed.
		NARequest nar = new NARequest(params, NARequest.NAOperation.MODIFY_CONDITIONS_ON_RULE);
		module.performRequest(nar, context, this, context.getJobId(), context.getWorkflowName(), false);
	}
	
	@Override
	public void nodeExited() throws WFException {
		super.nodeExited();
		storeResponse(NAResponse.NAResponseType.OK);
	}

}
