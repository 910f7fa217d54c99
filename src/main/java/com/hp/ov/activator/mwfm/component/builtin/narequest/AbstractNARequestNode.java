package com.hp.ov.activator.mwfm.component.builtin.narequest;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfm.component.builtin.RequestWaiter;
import com.hp.ov.activator.mwfm.engine.module.narequest.NARequestModule;
import com.hp.ov.activator.mwfm.engine.module.narequest.NAResponse;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * Base of the NA request nodes. nodeEntered finds the NARequestModule configured as "na_request",
 * to which the subclass then hands its NARequest. The module answers through notifyResponse or
 * notifyException before it wakes the job; nodeExited then rethrows a failure, and the subclass
 * stores the response in the variable that result_var names through storeResponse.
 */
public abstract class AbstractNARequestNode extends WFProcessNode implements RequestWaiter {

	/** The module name that WFManagerImp uses as well. */
	private static final String MODULE_NAME = "na_request";
	private static final String RESULT_VAR_KEY = "result_var";

	protected NARequestModule module;

	private NAResponse response;
	private WFException exception;

	@Override
	public void nodeEntered() throws WFException {
		response = null;
		exception = null;
		module = (NARequestModule) context.getModule(MODULE_NAME);
		if (module == null) {
			throw new WFException(MessageFormat.format(MsgHandler.getString("2750",
					"Cannot instantiate the module with the name - {0}"), MODULE_NAME));
		}
	}

	/**
	 * Rethrows the failure the module reported, with return value 1. Subclasses call this before
	 * storeResponse.
	 */
	@Override
	public void nodeExited() throws WFException {
		if (exception != null) {
			context.logError(MessageFormat.format(MsgHandler.getString("2900",
					"Error during NA request : {0}"), exception));
			setReturnValue(1);
			throw exception;
		}
	}

	public void notifyException(WFException e) {
		this.exception = e;
	}

	public void notifyResponse(Object response) {
		this.response = (NAResponse) response;
	}

	/**
	 * Throws when a key is not configured.
	 */
	protected void checkMandatoryParameters(String... keys) throws WFConfigException {
		for (String key : keys) {
			if (!config.containsKey(key)) {
				throw new WFConfigException(MessageFormat.format(MsgHandler.getString("290",
						"Missing parameter: {0}"), key));
			}
		}
	}

	/**
	 * Puts the value of each configured key, a constant or a variable's value, into params under
	 * the same key. Keys not configured or whose variable is null are left out.
	 */
	protected void extractParameters(HashMap params, String... keys) throws WFException {
		for (String key : keys) {
			Object value = getVariableOrConstant(key);
			if (value != null) {
				params.put(key, value);
			}
		}
	}

	/**
	 * Like extractParameters for one key, converting the value to type: "Integer", "Boolean" or
	 * "String".
	 */
	protected void extractTypedParameter(HashMap params, String key, String type) throws WFException {
		Object value = getVariableOrConstant(key);
		if (value == null) {
			return;
		}
		if ("Integer".equals(type)) {
			params.put(key, Integer.valueOf((int) getLongValue(key)));
		} else if ("Boolean".equals(type)) {
			params.put(key, Boolean.valueOf(getBoolValue(key, false)));
		} else {
			params.put(key, value.toString());
		}
	}

	/**
	 * Checks, before the request is sent, that the variable named by result_var is of the type the
	 * response will be stored as.
	 */
	protected void prepareResultVariable(String type) throws WFException {
		String variable = (String) config.get(RESULT_VAR_KEY);
		String variableType = context.getAttributeType(variable);
		if (!type.equals(variableType)) {
			throw new WFException(MessageFormat.format(MsgHandler.getString("312",
					"Expected Type  {0}  for case packet variable  {1}  but was type  {2} ."),
					type, variable, variableType));
		}
	}

	/**
	 * Stores the module's response, which must be of the given type, in the variable named by
	 * result_var; an OK response carries nothing to store.
	 */
	protected void storeResponse(NAResponse.NAResponseType type) throws WFException {
		if (response == null) {
			throw new WFException(MsgHandler.getString("2901",
					"No response from the NA request: the job left the module's queue before the request completed."));
		}
		if (response.getType() != type) {
			throw new WFException(MessageFormat.format(MsgHandler.getString("2902",
					"The NA request returned a response of type {0} instead of {1}."), response.getType(), type));
		}
		if (type != NAResponse.NAResponseType.OK) {
			context.setAttribute((String) config.get(RESULT_VAR_KEY), response.getResponse());
		}
		setReturnValue(0);
	}
}
