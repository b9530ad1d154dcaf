/*
 * Builds a request whose parameter set adds the activity id at send time and then lets the base
 * wrapper send it. The data object of the response body becomes the model handed to the callback.
 */
package com.cyvenor.tv.live.http.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.adapter.config.api.ApiTypeConstants;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.loft.live.data.ActivityLiveInfoModel;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.loft.live.api.callback.ApiCallback;

/**
 * 活动直播信息: the live API's epg/live/getActivityInfo for an activity id, its data parsed into
 * ActivityLiveInfoModel (the activity and its cameras).
 */
public class ActivityLiveInfoRequest extends MgtvRequestWrapper {

    public ActivityLiveInfoRequest(ApiCallback<ActivityLiveInfoModel> callback, final String activityId) {
        super(callback, new MgtvParameterWrapper() {
            @Override
            public RequestParams combineParams() {
                // The id is added before super.combineParams, so the returned set holds it
                // together with the base wrapper's own parameters.
                put("activity_id", activityId);
                return super.combineParams();
            }
        });
    }

    @Override
    public Object parseData(String data) {
        JSONObject body = JSON.parseObject(data);
        // A body that fastjson parses to null yields null instead of throwing, and a body without
        // a data key also gives null from getObject.
        return body == null ? null : body.getObject("data", ActivityLiveInfoModel.class);
    }

    @Override
    public String getApiName() {
        return "epg/live/getActivityInfo";
    }

    @Override
    public String getApiType() {
        return ApiTypeConstants.API_TYPE_API_ADDR;
    }
}
