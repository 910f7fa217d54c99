/*
 * Sends a GET or POST through a named ExternalRequestModule and turns the later outcome into job
 * variables. nodeEntered checks the request type and the module, builds an HTTPRequestDefinition
 * and passes it to performRequest with this node as the waiter. The module reports back through
 * httpRequestCompleted or notifyResponse, which store the result, or through notifyException,
 * which stores the failure. nodeExited then reads those fields. init only checks that parameters
 * exist; the POST body is checked when the node runs.
 */
package com.hp.ov.activator.mwfm.component.builtin;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfm.component.builtin.http.HTTPRequestDefinition;
import com.hp.ov.activator.mwfm.component.builtin.http.HTTPRequestResult;
import com.hp.ov.activator.mwfm.engine.module.externalrequest.ExternalRequestModule;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.HashMap;

public class HTTPRequest extends WFProcessNode implements RequestWaiter {
	private static final String REQUEST_TYPE = "request_type";

	private static final String RESULT = "response";

	private static final String MODULE = "module";

	private static final String COOKIE_RESULT = "return_cookie";

	private static final String REQUEST = "request";

	private static final String POST = "POST";
	
	private static final String GET = "GET";

	/**
	 * This field and exception stay null until a callback runs; nodeExited throws when both are
	 * still null.
	 */
	private HTTPRequestResult httpRequestResult;

	private String res;

	private WFException exception;

	/**
	 * Called to initialize the node with configuration parameters.
	 * 
	 * @param params
	 *            the configuration parameter
	 * @throws WFConfigException
	 *             if a required parameter is missing or invalid.
	 */
	public void init(HashMap params) throws WFConfigException {
		super.init(params);
		if (!params.containsKey(REQUEST_TYPE))
			throw new WFConfigException(MessageFormat.format(MsgHandler
					.getString("290", "Missing parameter: {0}"), REQUEST_TYPE));
		if (!params.containsKey(RESULT))
			throw new WFConfigException(MessageFormat.format(MsgHandler
					.getString("290", "Missing parameter: {0}"), RESULT));
		res = (String) params.get(RESULT);
		if (res == null)
			throw new WFConfigException(MessageFormat.format(MsgHandler
					.getString("290", "Missing parameter: {0}"), RESULT));
		if (res.startsWith("constant:")) {
			throw new WFConfigException(MessageFormat.format(MsgHandler
					.getString("2295",
							"The parameter {0} cannot be a constant"), RESULT));
		}
		if (!params.containsKey(MODULE))
			throw new WFConfigException(MessageFormat.format(MsgHandler
					.getString("290", "Missing parameter: {0}"), MODULE));
	}

	/**
	 * Called to execute logic within the node.
	 * 
	 * @throws WFException
	 *             if there is a failure in node execution.
	 */
	public void nodeEntered() throws WFException {
		String requestType = getStringValue(REQUEST_TYPE);
		// The check ignores case, so get is accepted and later stored as GET in the definition.
		// Any other value, for example PUT, is rejected before the module is looked up.
		if (requestType.equalsIgnoreCase(GET) || 
			requestType.equalsIgnoreCase(POST)) {
			// requestType is ok, continue
		} else {
			throw new WFException(MessageFormat.format(MsgHandler
					.getString("2308",
							"The {0} specified {1} is not valid. It can only be {2} or {3} "),
					REQUEST_TYPE, requestType, GET, POST));
		}
		String moduleName = getStringValue(MODULE);
		// An unknown module name yields null here and is reported with the name before any request
		// is built.
		ExternalRequestModule externalRequestModule = (ExternalRequestModule) context
				.getModule(moduleName);
		if (externalRequestModule == null) {
			throw new WFException(MessageFormat.format(
					"There is not a module configured with the name \"{0}\"",
					moduleName));
		}
		
		String request=null;
		if (requestType.equalsIgnoreCase(POST)) {
			// The request parameter is required only for POST, so its presence is checked against
			// the config at run time, once the request type's value has been read.
			if (!config.containsKey(REQUEST))
				throw new WFException(MessageFormat.format(MsgHandler
						.getString("2309",
								"{0} must be specified if {1} is {2}"), REQUEST,
						REQUEST_TYPE, POST));
			request = getStringValue(REQUEST);
		}

		HTTPRequestDefinition httpRequestDefinition = new HTTPRequestDefinition();

		httpRequestDefinition.setJobId(String.valueOf(context.getJobId()));
		httpRequestDefinition.setWorkflowName(context.getWorkflowName());
		if (requestType.equalsIgnoreCase(GET)) {
			httpRequestDefinition.setRequestType(GET);
		} else if (requestType.equalsIgnoreCase(POST)) {
			httpRequestDefinition.setRequestType(POST);
			httpRequestDefinition.setRequest(request);
		}
		// The same return_cookie parameter gives, through getStringValue, the cookie sent with the
		// request, and in nodeExited it names the variable that receives the returned cookie.
		String cookieStr = (String) config.get(COOKIE_RESULT);
		if (cookieStr != null)
			httpRequestDefinition.setCookie(getStringValue(COOKIE_RESULT));

		// The last argument is true only for POST.
		externalRequestModule.performRequest(httpRequestDefinition, context,
				this, context.getJobId(), context.getWorkflowName(),
				requestType.equalsIgnoreCase(POST));
	}

	public void httpRequestCompleted(HTTPRequestResult httpRequestResult) {
		this.httpRequestResult = httpRequestResult;
	}
	
	/**
	 * Get result.
	 * 
	 * @throws WFException
	 *             if there is a failure in node execution.
	 */
	public void nodeExited() throws WFException {
		// No callback has run, so the node fails instead of writing a null response.
		if (httpRequestResult == null && exception == null) {
			throw new WFException(
					MsgHandler
							.getString(
									"2870",
									"Response is null :: The reason being one of the users interacted with this job, before completion of the HTTP request! "));
		}
		// Write the result
		if (httpRequestResult != null) {
			// A result and an exception can both be present. In that case the variables are
			// written first, and the exception is still logged and thrown with return value 1.
			context.setAttribute(res, httpRequestResult.getResult());
			String cookieStr = (String) config.get(COOKIE_RESULT);
			if (cookieStr != null)
				context.setAttribute(cookieStr, httpRequestResult
						.getCookieValue());

			setReturnValue(0);
		}
		if (exception != null) {
			context
					.logError(MessageFormat
							.format(
									MsgHandler
											.getString("2871",
													"Error during http request : {0}"),
									exception));
			setReturnValue(1);
			throw exception;
		}
	}

	/**
	 * Called when the request failed with an exception.
	 * 
	 * @param exception
	 *            the exception raised by the request
	 */
	public void notifyException(WFException exception) {
		this.exception = exception;
	}

	/**
	 * Called when a response to the request was received.
	 * 
	 * @param response
	 *            the request result
	 */
	public void notifyResponse(Object response) {
		// Has the same effect as httpRequestCompleted; whichever of the two runs last decides the
		// stored result.
		httpRequestResult = (HTTPRequestResult) response;
	}
}
