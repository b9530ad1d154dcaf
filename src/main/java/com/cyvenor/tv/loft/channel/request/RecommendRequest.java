package com.cyvenor.tv.loft.channel.request;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.loft.channel.data.bean.RecommendModel;

/**
 * Accepts any RequestParams, and the callback receives a RecommendModel; it sets no timeouts of
 * its own.
 */
public class RecommendRequest extends MgtvRequestWrapper<RecommendModel> {

    public RecommendRequest(
            NetworkCallback<RecommendModel> callback,
            RequestParams request) {
        super(callback, request);
    }

    @Override
    public String getApiName() {
        return "inott/cooperate/extend/activityEnter";
    }

    @Override
    public String getApiType() {
        return "in_ott_api_addr";
    }
}
