package com.cyvenor.tv.loft.channel.request;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.loft.channel.data.bean.ChannelRecDataModel;
import com.cyvenor.tv.loft.channel.net.params.ChannelRecParams;

/**
 * Typed request whose callback receives a ChannelRecDataModel.
 */
public class ChannelRecRequest extends MgtvRequestWrapper<ChannelRecDataModel> {

    public ChannelRecRequest(
            NetworkCallback<ChannelRecDataModel> callback,
            ChannelRecParams request) {
        super(callback, request);
        // Unlike the Rec2 and Rec3 requests, both timeouts here come from the config check time,
        // not the rec response time.
        setConnectTimeOutMS(
                ServerSideConfigs.getConfigCheckTime());
        setReadTimeOutMS(ServerSideConfigs.getConfigCheckTime());
    }

    @Override
    public String getApiName() {
        return "putin/rc/module/list";
    }

    @Override
    public String getApiType() {
        return "in_ott_proxy_api_addr";
    }
}
