package com.dalnorix.ottapi.mgtvapi;

/**
 * What one API request left behind for reports and error pages: the API, the address asked,
 * the server, the HTTP status and the error, if any.
 */
public class ApiCollectInfo {
	public String apiName;
	public String url;
	public String requestUrl;
	public String host;
	public String serverIp;
	public int httpCode;
	public int errorCode;
	public String errorMsg = "";

	public ApiCollectInfo appendErrorMsg(String msg) {
		errorMsg = errorMsg == null || errorMsg.length() == 0 ? msg : errorMsg + "; " + msg;
		return this;
	}

	@Override
	public String toString() {
		return "ApiCollectInfo [apiName=" + apiName + ", url=" + url + ", host=" + host + ", serverIp=" + serverIp
				+ ", httpCode=" + httpCode + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg + "]";
	}
}
