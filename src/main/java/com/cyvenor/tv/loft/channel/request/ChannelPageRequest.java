package com.cyvenor.tv.loft.channel.request;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.loft.channel.data.bean.ChannelPageBean;
import com.cyvenor.tv.loft.channel.net.params.ChannelPageParams;

/**
 * 频道页请求
 */
public class ChannelPageRequest extends MgtvRequestWrapper {

    /**
     * Overrides the base parse hook, so the body is mapped onto a ChannelPageBean with fastjson.
     */
    @Override
    public Object parseData(String response) {
        return parseChannelPage(response);
    }

    public ChannelPageRequest(
            NetworkCallback<ChannelPageBean> callback, ChannelPageParams request) {
        super(callback, request);
    }

    /**
     * Logs the full response body at debug level before mapping it.
     */
    public ChannelPageBean parseChannelPage(String response) {
        Logger.d("ChannelPageTaskextends", "response = " + response);
        return JSON.parseObject(response, ChannelPageBean.class);
    }

    @Override
    public String getApiName() {
        return "channel/index";
    }

    @Override
    public String getApiType() {
        return "odin_channel_api_addr";
    }
}
