package com.cyvenor.tv.loft.channel.request;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.loft.channel.data.bean.Rec3ResponseBean;
import com.cyvenor.tv.loft.channel.net.params.ChannelRec3Params;

/**
 * Typed request whose callback receives a Rec3ResponseBean.
 */
public class ChannelRec3Request
        extends MgtvRequestWrapper<Rec3ResponseBean> {

    public ChannelRec3Request(
            NetworkCallback<Rec3ResponseBean> callback,
            ChannelRec3Params request) {
        super(callback, request);
        // Connect and read timeouts share the server-side rec response time, the same as in
        // ChannelRec2Request.
        setConnectTimeOutMS(
                ServerSideConfigs.getRecResponseTime());
        setReadTimeOutMS(ServerSideConfigs.getRecResponseTime());
    }

    @Override
    public String getApiName() {
        return "putin/getPoolDatas";
    }

    @Override
    public String getApiType() {
        return "in_ott_proxy_api_addr";
    }
}
