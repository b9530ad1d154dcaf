package com.dalnorix.server.api.manage;

import com.dalnorix.httpapi.core.SCResponse;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One request of the server API: its address, how it is sent, and how its answer is handed on.
 * The engine sends it and calls perform() on the main thread with the answer. An answer younger
 * than the cache life is served again from memory.
 */
public abstract class ServerApiTask {
	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
	public static final int METHOD_GET = 0;
	public static final int METHOD_POST = 1;

	private final int taskId = NEXT_ID.getAndIncrement();
	private long cacheLife = 0;

	public int getTaskId() {
		return taskId;
	}

	public void setCacheLife(long millis) {
		this.cacheLife = millis;
	}

	public long getCacheLife() {
		return cacheLife;
	}

	/** 0 sends a GET, 1 a POST of getPostBody(). */
	public int getRequestMethod() {
		return METHOD_GET;
	}

	public HttpEntity getPostBody() {
		return null;
	}

	public List<Header> getReqHeaders() {
		return null;
	}

	public abstract String getUrl();

	public abstract String getTaskName();

	public abstract void perform(SCResponse response);
}
