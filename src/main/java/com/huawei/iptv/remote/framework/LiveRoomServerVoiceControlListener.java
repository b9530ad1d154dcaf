/*
 * Receives messages that LiveRoomServerImpl routes for the voice_control type.
 */
package com.huawei.iptv.remote.framework;

public interface LiveRoomServerVoiceControlListener {
    public void sendInfoToVoiceControl(String messageType, String appData);
}
