/*
 * Builds the request parameters for looking up a packet's channel: one key, packet_id.
 */
package com.cyvenor.tv.jump.http;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

public class RSChannelIdByPktIdParameter extends MgtvParameterWrapper {
    private final String packetId;

    public RSChannelIdByPktIdParameter(String packetId) {
        this.packetId = packetId;
    }

    @Override
    public RequestParams combineParams() {
        // A null id is sent as an empty string, so the key is always present; the parent's
        // combineParams then adds its own parameters.
        put("packet_id", packetId == null ? "" : packetId);
        return super.combineParams();
    }
}
