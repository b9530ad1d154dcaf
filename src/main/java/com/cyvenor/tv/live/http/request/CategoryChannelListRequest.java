/*
 * Wraps the call for the category and channel list: the parameters come ready-made from the
 * caller, and the data object of the reply is read into the list model.
 */
package com.cyvenor.tv.live.http.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.adapter.config.api.ApiTypeConstants;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.live.data.model.CategoryChannelListModel;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.loft.live.api.callback.ApiCallback;

/**
 * 分类频道列表: the live API's epg/turnplay/getLiveAssetCategoryList, its data parsed into CategoryChannelListModel.
 */
public class CategoryChannelListRequest extends MgtvRequestWrapper {

    public CategoryChannelListRequest(ApiCallback<CategoryChannelListModel> callback, RequestParams params) {
        // CategoryListTask passes a fresh CategoryChannelListParameter here, built with nothing
        // from its player data.
        super(callback, params);
    }

    @Override
    public Object parseData(String data) {
        JSONObject body = JSON.parseObject(data);
        // A null parse result is guarded, so the callback receives null instead of an exception.
        return body == null ? null : body.getObject("data", CategoryChannelListModel.class);
    }

    @Override
    public String getApiName() {
        return "epg/turnplay/getLiveAssetCategoryList";
    }

    @Override
    public String getApiType() {
        return ApiTypeConstants.API_TYPE_API_ADDR;
    }
}
