package com.dalnorix.httpapi.core;

/**
 * One answer of the HTTP API engine: the request it answers, the HTTP status and the body. A
 * request that got no answer at all has the status 0 and the reason of the failure.
 */
public class SCResponse {
	private final String url;
	private final String hostName;
	private final int httpCode;
	private final String httpReason;
	private final byte[] contents;
	private final String taskName;
	/** The server's Date header; null when the answer did not come from the server. */
	private String serverDate;

	public SCResponse(String taskName, String url, int httpCode, String httpReason, byte[] contents) {
		this.taskName = taskName;
		this.url = url;
		String host = null;
		try {
			host = url == null ? null : new java.net.URL(url).getHost();
		} catch (java.net.MalformedURLException e) {
			// no host to report
		}
		this.hostName = host;
		this.httpCode = httpCode;
		this.httpReason = httpReason;
		this.contents = contents;
	}

	public String getTaskName() {
		return taskName;
	}

	public String getUrl() {
		return url;
	}

	public String getHostName() {
		return hostName;
	}

	public int getHttpCode() {
		return httpCode;
	}

	public String getHttpReason() {
		return httpReason;
	}

	public byte[] getContents() {
		return contents;
	}

	public String getServerDate() {
		return serverDate;
	}

	public void setServerDate(String serverDate) {
		this.serverDate = serverDate;
	}
}
