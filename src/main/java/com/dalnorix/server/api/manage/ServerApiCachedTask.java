package com.dalnorix.server.api.manage;

/**
 * A task whose last good answer is kept on the device: when the server can't be reached, the
 * kept answer is used instead and userLocalDataFlag is set, so start-up can tell that it runs on
 * local data.
 */
public abstract class ServerApiCachedTask extends ServerApiTask {
	public static volatile boolean userLocalDataFlag = false;
}
