package com.dalnorix.server.api.manage;

/**
 * Listener of a server API request whose answer is parsed into one result of type T.
 */
public interface ServerApiCallBack<T> {
	void onSuccess(ServerApiTaskInfo taskInfo, T result);

	void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);
}
