package com.dalnorix.server.api.manage;

import com.dalnorix.httpapi.core.SCResponse;

/**
 * What a listener learns about the request that answered it.
 */
public class ServerApiTaskInfo {
	private final int taskId;
	private final SCResponse response;

	public ServerApiTaskInfo(int taskId, SCResponse response) {
		this.taskId = taskId;
		this.response = response;
	}

	public int getTaskId() {
		return taskId;
	}

	public String getTaskName() {
		return response == null ? null : response.getTaskName();
	}

	public String getHttpRequestUrl() {
		return response == null ? null : response.getUrl();
	}

	public String getHttpReqHostName() {
		return response == null ? null : response.getHostName();
	}

	/** The server's date of the answer (its Date header). */
	public String getServerDate() {
		return response == null ? null : response.getServerDate();
	}

	@Override
	public String toString() {
		return "ServerApiTaskInfo [taskId=" + taskId + ", name=" + getTaskName() + ", url=" + getHttpRequestUrl() + "]";
	}
}
