/*
 * Receives IPTV-type messages and answers IPTV-type queries routed by LiveRoomServerImpl.
 */
package com.huawei.iptv.remote.framework;

public interface LiveRoomServerIptvListener {
    public String getInfoFromIptv(String appData);
    public void sendInfoToIptv(String messageType, String appData);
}
