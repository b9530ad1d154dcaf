package com.dalnorix.server.api.manage;

/**
 * Why a request failed: the HTTP status (0 when no answer came) and its reason, or the parse
 * failure of an answer that came.
 */
public class ServerApiCommonError {
	public static final int TYPE_HTTP = 0;
	public static final int TYPE_PARSE = 1;

	private final int errorType;
	private final int httpCode;
	private final String httpReason;
	private final String url;

	public ServerApiCommonError(int errorType, int httpCode, String httpReason, String url) {
		this.errorType = errorType;
		this.httpCode = httpCode;
		this.httpReason = httpReason;
		this.url = url;
	}

	public int getErrorType() {
		return errorType;
	}

	public int getHttpCode() {
		return httpCode;
	}

	public String getHttpReason() {
		return httpReason;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return "ServerApiCommonError [type=" + errorType + ", httpCode=" + httpCode + ", reason=" + httpReason + ", url=" + url + "]";
	}
}
