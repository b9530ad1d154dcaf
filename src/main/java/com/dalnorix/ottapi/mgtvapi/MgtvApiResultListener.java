package com.dalnorix.ottapi.mgtvapi;

/**
 * Listener of one API request. The answer arrives on the main thread, or on the SDK's worker
 * thread for a listener made with onMainThread false.
 */
public class MgtvApiResultListener {
	private final boolean onMainThread;

	public MgtvApiResultListener() {
		this(true);
	}

	public MgtvApiResultListener(boolean onMainThread) {
		this.onMainThread = onMainThread;
	}

	public boolean isOnMainThread() {
		return onMainThread;
	}

	/** changed: the answer differs from the last answer of the same request. */
	public void onSuccess(String data, boolean changed, ApiCollectInfo apiCollectInfo) {
	}

	public void onError(int errNo, String errMsg, String data, ApiCollectInfo apiCollectInfo) {
	}

	/** A failure known only by its HTTP side; handed on to the four-argument form. */
	public void onError(int code, String msg, int httpCode, String data, String requestUrl) {
		ApiCollectInfo info = new ApiCollectInfo();
		info.errorCode = code;
		info.httpCode = httpCode;
		info.requestUrl = requestUrl;
		info.url = requestUrl;
		info.appendErrorMsg(msg);
		onError(code, msg, data, info);
	}
}
