/*
 * Asks the server which film-library channel a packet id belongs to, with the id supplied by
 * RSChannelIdByPktIdParameter. The answer's "data" object becomes an RSChannelIdByPktBean for the
 * callback.
 */
package com.cyvenor.tv.jump.http;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;

/**
 * Looks up the film-library channel of a packet id (the answer's "data" object).
 */
public class RSChannelIdByPktIdRequest extends MgtvRequestWrapper<RSChannelIdByPktBean> {

    public RSChannelIdByPktIdRequest(NetworkCallback<RSChannelIdByPktBean> callback, RSChannelIdByPktIdParameter params) {
        super(callback, params);
    }

    @Override
    public String getApiName() {
        return "epg5/getVRSChannelIdByPacketId";
    }

    @Override
    public String getApiType() {
        return "liveapi_api_addr";
    }

    @Override
    public RSChannelIdByPktBean parseData(String data) {
        // Only "data" is read; fastjson gives null when that key is missing or null.
        return JSON.parseObject(data).getObject("data", RSChannelIdByPktBean.class);
    }
}
