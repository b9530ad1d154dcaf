/*
 * Requests the channel list and turns the raw response into a ChannelTitleBean. parseData,
 * overridden from the wrapper, logs the whole response at debug level and parses it with fastjson.
 * The API name and type strings select the endpoint.
 */
package com.cyvenor.tv.channel.data.request;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.channel.data.bean.ChannelTitleBean;
import com.cyvenor.tv.channel.data.params.ChannelTitleParams;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;

/**
 * 频道列表请求
 */

public class ChannelTitleRequest extends MgtvRequestWrapper {
    public ChannelTitleRequest(NetworkCallback<ChannelTitleBean> callback, ChannelTitleParams params) {
        super(callback, params);
    }

    @Override
    public Object parseData(String data) {
        return parseChannelTitle(data);
    }

    /**
     * Malformed JSON makes fastjson throw instead of returning null.
     */
    public ChannelTitleBean parseChannelTitle(String response) {
        Logger.d("ChannelTitleTask", "response = " + response);
        return JSON.parseObject(response, ChannelTitleBean.class);
    }

    @Override
    public String getApiName() {
        return "tvapp/channel/getChannels";
    }

    @Override
    public String getApiType() {
        return "in_ott_api_addr";
    }
}
