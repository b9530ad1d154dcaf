package com.huawei.iptv.remote.framework;

/**
 * sendInfoToApp reaches this for listed app types, or for any type when none is set.
 */
public interface LiveRoomServerAppListener {
	/**
	 * Receive message from mobile
	 * param string: app name 
     * param string : message type 
	 * param string : message
	 * 
	 */
	public void sendInfoToApp(String appName, String messageType, String message);
	/**
	 * Return info requested by mobile
	 * param string: app name 
     * param string : message 
	 * 
	 */
	public String getInfoFromApp(String appName, String message);
}
