/*
 * Requests the channel tag list from pianku/getChannelTags and parses the response's "data" object
 * into a ChannelTagBean, the type its callback is declared with.
 */
package com.cyvenor.tv.pianku.http.task;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.pianku.http.bean.ChannelTagBean;

/**
 * 频道标签列表请求
 */
public class ChannelTagTask extends MgtvRequestWrapper {
    public ChannelTagTask(NetworkCallback<ChannelTagBean> callback, RequestParams params) {
        super(callback, params);
    }

    @Override
    public Object parseData(String data) {
        // A body without a "data" key yields null, while text that is not a JSON object makes
        // fastjson throw.
        return JSON.parseObject(data).getObject("data", ChannelTagBean.class);
    }

    @Override
    public String getApiName() {
        return "pianku/getChannelTags";
    }

    @Override
    public String getApiType() {
        return "pianku_api_addr";
    }
}
