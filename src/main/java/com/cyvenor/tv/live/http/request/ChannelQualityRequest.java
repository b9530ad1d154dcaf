/*
 * Fetches a channel's definitions: the id goes into the parameter set as channel_id, and the data
 * object of the reply is read into ChannelQualityModel.
 */
package com.cyvenor.tv.live.http.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.adapter.config.api.ApiTypeConstants;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.loft.live.data.ChannelQualityModel;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.loft.live.api.callback.ApiCallback;

/**
 * 频道清晰度: the live API's epg/live/getChannelQuality for a channel (or camera) id, its data parsed into
 * ChannelQualityModel (the definitions the channel offers).
 */
public class ChannelQualityRequest extends MgtvRequestWrapper {

    /**
     * QualityLoader passes a camera id for an activity live and a channel id otherwise; both are
     * sent under the same channel_id key.
     */
    public ChannelQualityRequest(ApiCallback<ChannelQualityModel> callback, final String channelId) {
        super(callback, new MgtvParameterWrapper() {
            @Override
            public RequestParams combineParams() {
                // The id is added before super.combineParams, so the wrapper's own parameters are
                // merged into the same returned set.
                put("channel_id", channelId);
                return super.combineParams();
            }
        });
    }

    @Override
    public Object parseData(String data) {
        JSONObject body = JSON.parseObject(data);
        // If no object is parsed, the result is null.
        return body == null ? null : body.getObject("data", ChannelQualityModel.class);
    }

    @Override
    public String getApiName() {
        return "epg/live/getChannelQuality";
    }

    @Override
    public String getApiType() {
        return ApiTypeConstants.API_TYPE_API_ADDR;
    }
}
