package com.cyvenor.tv.loft.channel.request;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.loft.channel.data.bean.ChannelRec2DataModel;
import com.cyvenor.tv.loft.channel.net.params.ChannelRec2Params;

/**
 * Typed request whose callback receives a ChannelRec2DataModel.
 */
public class ChannelRec2Request extends MgtvRequestWrapper<ChannelRec2DataModel> {

    public ChannelRec2Request(
            NetworkCallback<ChannelRec2DataModel> callback,
            ChannelRec2Params request) {
        super(callback, request);
        // Connect and read timeouts both come from the server-side rec response time, so changing
        // that config changes both.
        setConnectTimeOutMS(
                ServerSideConfigs.getRecResponseTime());
        setReadTimeOutMS(ServerSideConfigs.getRecResponseTime());
    }

    @Override
    public String getApiName() {
        return "putin/rc/module/list/datas";
    }

    @Override
    public String getApiType() {
        return "in_ott_proxy_api_addr";
    }
}
