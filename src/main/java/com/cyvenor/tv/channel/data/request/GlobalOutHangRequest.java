/*
 * Requests global recommendation data typed as RecommendModel. It supplies only the API name and
 * the address type key; parseData is not overridden, so sending and parsing stay with
 * MgtvRequestWrapper.
 */
package com.cyvenor.tv.channel.data.request;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.loft.channel.data.bean.RecommendModel;

/**
 * 全局推荐数据请求
 **/

public class GlobalOutHangRequest extends MgtvRequestWrapper<RecommendModel> {
    public GlobalOutHangRequest(NetworkCallback<RecommendModel> callback, RequestParams params) {
        super(callback, params);
    }

    @Override
    public String getApiName() {
        return "inott/cooperate/extend/globalOutHang";
    }

    @Override
    public String getApiType() {
        return "in_ott_api_addr";
    }
}
