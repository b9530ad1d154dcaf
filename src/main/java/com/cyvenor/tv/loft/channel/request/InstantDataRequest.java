package com.cyvenor.tv.loft.channel.request;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.loft.channel.data.bean.InstantServerData;
import com.cyvenor.tv.loft.channel.net.params.InstantDataParams;

/**
 * The callback receives InstantServerData. It shares in_ott_proxy_api_addr with the rec requests
 * but sets no timeouts of its own.
 */
public class InstantDataRequest extends MgtvRequestWrapper<InstantServerData> {

    public InstantDataRequest(
            NetworkCallback<InstantServerData> callback, InstantDataParams request) {
        super(callback, request);

    }

    @Override
    public String getApiName() {
        return "sv/topic/turnvideo";
    }

    @Override
    public String getApiType() {
        return "in_ott_proxy_api_addr";
    }
}
