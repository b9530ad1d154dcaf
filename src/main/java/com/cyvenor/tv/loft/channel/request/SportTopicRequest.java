package com.cyvenor.tv.loft.channel.request;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.loft.channel.data.bean.SportTopicModel;

/**
 * 体育组数据
 */
public class SportTopicRequest
        extends MgtvRequestWrapper<SportTopicModel> {

    /**
     * Accepts any RequestParams, and the callback receives a SportTopicModel.
     */
    public SportTopicRequest(
            NetworkCallback<SportTopicModel> callback,
            RequestParams request) {
        super(callback, request);
    }

    @Override
    public String getApiName() {
        return "tvapp/sport/getSportModuleDatas";
    }

    /**
     * Uses in_ott_api_addr, not the in_ott_proxy_api_addr key that the rec requests use.
     */
    @Override
    public String getApiType() {
        return "in_ott_api_addr";
    }
}
