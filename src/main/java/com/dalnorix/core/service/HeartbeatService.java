/*
 * Holds error, heartbeat and startup report methods, none taking arguments.
 */
package com.dalnorix.core.service;

public class HeartbeatService {
	/**错误上报*/
	public void errorQuest(){
	}

	/**心跳上报*/
	public void heartbeatQuest(){
	}

	/**启动上报*/
	public void startQuest(){
	}
}
