/*
 * Asks for one channel's info: the channel id is put into the parameter set built at send time,
 * and the data object of the reply is read into ChannelInfoModel.
 */
package com.cyvenor.tv.live.http.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.adapter.config.api.ApiTypeConstants;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.live.data.model.ChannelInfoModel;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.loft.live.api.callback.ApiCallback;

/**
 * 频道信息: the live API's epg/turnplay/getChannelInfo for a channel id, its data parsed into
 * ChannelInfoModel (its flag, name, activity and assets).
 */
public class ChannelInfoRequest extends MgtvRequestWrapper {

    /**
     * The anonymous parameter wrapper captures the id and reads it only when combineParams runs.
     */
    public ChannelInfoRequest(ApiCallback<ChannelInfoModel> callback, final String channelId) {
        super(callback, new MgtvParameterWrapper() {
            @Override
            public RequestParams combineParams() {
                // The id is put before the base combine, so the returned set holds it together
                // with the wrapper's own entries.
                put("channel_id", channelId);
                return super.combineParams();
            }
        });
    }

    @Override
    public Object parseData(String data) {
        JSONObject body = JSON.parseObject(data);
        // Null when parsing gives no object.
        return body == null ? null : body.getObject("data", ChannelInfoModel.class);
    }

    @Override
    public String getApiName() {
        return "epg/turnplay/getChannelInfo";
    }

    @Override
    public String getApiType() {
        return ApiTypeConstants.API_TYPE_API_ADDR;
    }
}
