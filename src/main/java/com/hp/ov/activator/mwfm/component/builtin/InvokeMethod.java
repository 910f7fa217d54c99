package com.hp.ov.activator.mwfm.component.builtin;

import com.hp.ov.activator.mwfm.component.Util;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfm.component.builtin.method.MethodInvoker;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * Invokes a method of the class named by the bean parameter through a
 * MethodInvoker.  If a variable is configured, the result is stored in it.
 * On failure the invoker is rolled back; it is always closed afterwards.
 */
public class InvokeMethod extends WFProcessNode
{
	public static final String METHOD = "method";
	public static final String ARG = "arg";
	public static final String VARIABLE = "variable";
	public static final String FIND_BY_PK = "findByPrimaryKey";

	private String bean;
	private String varName;

	/**
	 * Called to initialize the node with configuration parameters.
	 * 
	 * @param configParam	the configuration parameter
	 */
	public void init(HashMap configParam) throws WFConfigException
	{
		super.init(configParam);

		bean = (String)configParam.get("bean");
		if (bean == null)
			throw new WFConfigException(MessageFormat.format(MsgHandler.getString("290", "Missing parameter: {0}"), "bean"));

		varName = (String)configParam.get(VARIABLE);
		// "variable" is optional. When it is given it is written at run time, so a constant is
		// rejected.
		if (varName != null && varName.startsWith("constant:")) {
			throw new WFConfigException(MessageFormat.format("The parameter '{0}' for InvokeMethod cannot be a constant", VARIABLE));
		}
	}

	/**
	 * Called to execute logic within the node.
	 * 
	 * @throws WFException if there is a failure in node execution.
	 */
	public void nodeEntered() throws WFException
	{
		String methodName = getStringValue(METHOD, FIND_BY_PK);

		context.logDebug2(MessageFormat.format("InvokeMethod: {0}.{1}", bean, methodName));

		MethodInvoker invoker = new MethodInvoker(config, context, bean, methodName);

		try {
			// invoke can throw WFException or RuntimeException; both paths roll back.
			Object result = invoker.invoke();

			if (varName != null)
				context.setAttribute(varName, invoker.convertToCasePacket(result, varName));

			setReturnValue(0);

		} catch (WFException e) {
			setReturnValue(1);
			// The failure text stays on the node for the workflow to read.
			setReturnText( "" + e );

			context.logError(MessageFormat.format(MsgHandler.getString("3485", "InvokeMethod failed: {0}"), Util.getStackTrace(e)));

			invoker.rollback();

			throw e;
		} catch (RuntimeException e) {
			invoker.rollback();
			throw e;
		} finally {
			// close runs on every exit, after any rollback.
			invoker.close();
		}
	}
}
