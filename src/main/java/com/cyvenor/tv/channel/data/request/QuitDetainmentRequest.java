/*
 * Requests the data for the exit retention dialog, typed as RecommendModel and sent to the same
 * address type key as the other requests. Only the API name differs from GlobalOutHangRequest, and
 * parsing stays with MgtvRequestWrapper.
 */
package com.cyvenor.tv.channel.data.request;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.loft.channel.data.bean.RecommendModel;

/**
 * 退出挽留弹窗请求
 **/

public class QuitDetainmentRequest extends MgtvRequestWrapper<RecommendModel> {
    public QuitDetainmentRequest(NetworkCallback<RecommendModel> callback, RequestParams params) {
        super(callback, params);
    }

    @Override
    public String getApiName() {
        return "inott/cooperate/extend/quitDetainment";
    }

    @Override
    public String getApiType() {
        return "in_ott_api_addr";
    }
}
