package com.hp.ov.activator.mwfm.component.builtin.http;

/**
 * The answer to an HTTPRequestDefinition: the response body and the cookie the server set.
 */
public class HTTPRequestResult {
	private final String result;

	private final String cookieValue;

	public HTTPRequestResult(String result, String cookieValue) {
		this.result = result;
		this.cookieValue = cookieValue;
	}

	/**
	 * The response body.
	 */
	public String getResult() {
		return result;
	}

	/**
	 * The Set-Cookie header of the response, or null if the server sent none.
	 */
	public String getCookieValue() {
		return cookieValue;
	}

	public String toString() {
		return result;
	}
}
