package com.cyvenor.tv.shortvideo.net.request;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.shortvideo.data.constant.HttpConstant;
import com.cyvenor.tv.shortvideo.data.model.VideoTitBitsModel;

/**
 * The titbits (related clips) of one part, on the same API module as the video and play lists.
 */
public class TitBitsListRequest extends MgtvRequestWrapper {

    public TitBitsListRequest(NetworkCallback callback, RequestParams params) {
        super(callback, params);
    }

    @Override
    public Object parseData(String response) {
        return JSON.parseObject(response, VideoTitBitsModel.class);
    }

    @Override
    public String getApiName() {
        return HttpConstant.API_NAME_TITBITS_LIST;
    }

    @Override
    public String getApiType() {
        return "odin_vod_v2_api_addr";
    }
}
