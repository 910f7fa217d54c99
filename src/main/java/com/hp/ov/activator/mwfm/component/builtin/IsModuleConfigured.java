package com.hp.ov.activator.mwfm.component.builtin;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFRule;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * Returns true if a module has been configured
 */
public class IsModuleConfigured extends WFRule
{
	private static final String MODULE = "module";

	/**
	 * Called to initialize the node with configuration parameters.
	 * 
	 * @param configParam	the configuration parameter
	 */
	public void init(HashMap configParam) throws WFConfigException
	{
		super.init(configParam);

		if (!configParam.containsKey(MODULE))
			throw new WFConfigException(MessageFormat.format(MsgHandler.getString("290", "Missing parameter: {0}"), MODULE));
	}

	/**
	 * Called to invoke the java code of the rule.
	 * @throws WFException if there is a failure in rule evaluation.
	 */
	public boolean eval() throws WFException
	{
		// The module name is resolved at evaluation time, so it may come from a job variable.
		String module = getStringValue(MODULE);
		Object obj = context.getModule(module);
		// This is true only if the context has a module registered under that name.
		if (obj != null)
			return true;
		else
			return false;
	}
}
