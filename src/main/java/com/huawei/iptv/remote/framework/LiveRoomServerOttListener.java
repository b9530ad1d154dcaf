/*
 * Receives OTT-type messages and answers OTT-type queries routed by LiveRoomServerImpl.
 */
package com.huawei.iptv.remote.framework;

public interface LiveRoomServerOttListener {
    String getInfoFromOTT(String appData);
    void sendInfoToOTT(String messageType, String appData);
}
