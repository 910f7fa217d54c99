package com.hp.ov.activator.mwfm.component.builtin.http;

/**
 * An HTTP request of a job, as the HTTPRequest node hands it to an HTTP request module: GET or
 * POST, the body of a POST, and the cookie to send. The target url belongs to the module.
 */
public class HTTPRequestDefinition {
	private String jobId;

	private String workflowName;

	private String requestType;

	private String request;

	private String cookie;

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getWorkflowName() {
		return workflowName;
	}

	public void setWorkflowName(String workflowName) {
		this.workflowName = workflowName;
	}

	/**
	 * GET or POST.
	 */
	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	/**
	 * The body of a POST; null for a GET.
	 */
	public String getRequest() {
		return request;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	/**
	 * The value of the Cookie header, or null to send none.
	 */
	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String toString() {
		return requestType + " request of job " + jobId + " (" + workflowName + ")";
	}
}
