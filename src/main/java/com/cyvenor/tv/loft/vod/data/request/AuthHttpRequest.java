package com.cyvenor.tv.loft.vod.data.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.adapter.config.api.ApiTypeConstants;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.loft.vod.data.model.auth.AuthDataModel;
import com.cyvenor.tv.loft.vod.data.params.AuthParams;

/**
 * 点播鉴权取串: the AAA API's epg5/getVodPlayUrl_v2. The answer's errno and msg stay on the
 * response; its data (play address, preview, key frames, DRM) is parsed into AuthDataModel.
 */
public class AuthHttpRequest extends MgtvRequestWrapper<AuthDataModel> {

    private static final String API_NAME_VOD_AUTH_V2 = "epg5/getVodPlayUrl_v2";

    public AuthHttpRequest(NetworkCallback<AuthDataModel> callback, AuthParams params) {
        super(callback, params);
    }

    @Override
    public AuthDataModel parseData(String data) {
        JSONObject body = JSON.parseObject(data);
        return body == null ? null : body.getObject("data", AuthDataModel.class);
    }

    @Override
    public String getApiName() {
        return API_NAME_VOD_AUTH_V2;
    }

    @Override
    public String getApiType() {
        return ApiTypeConstants.API_TYPE_AAA;
    }
}
