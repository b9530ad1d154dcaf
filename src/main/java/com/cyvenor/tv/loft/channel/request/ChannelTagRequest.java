package com.cyvenor.tv.loft.channel.request;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.loft.channel.data.bean.ChannelTagBean;
import com.cyvenor.tv.loft.channel.net.params.ChannelTagParams;

public class ChannelTagRequest extends MgtvRequestWrapper {

    /**
     * The class is raw-typed, so the ChannelTagBean built here travels as a plain Object.
     */
    @Override
    public Object parseData(String response) {
        return parseChannelTags(response);
    }

    public ChannelTagRequest(
            NetworkCallback<ChannelTagBean> callback, ChannelTagParams request) {
        super(callback, request);
    }

    /**
     * Logs the full response body at debug level, then maps it onto ChannelTagBean with fastjson.
     */
    public ChannelTagBean parseChannelTags(String response) {
        Logger.d("ChannelTagTask", "parseData response : " + response);

        return JSON.parseObject(response, ChannelTagBean.class);
    }

    @Override
    public String getApiName() {
        return "rider/channel-tag";
    }

    @Override
    public String getApiType() {
        return "pianku_api_addr";
    }
}
