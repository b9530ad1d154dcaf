package com.cyvenor.tv.video.auth;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.adapter.config.api.ApiTypeConstants;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.video.data.AuthDataBean;
import com.cyvenor.tv.video.data.AuthParameter;

/**
 * 点播鉴权取串 for the brief player: the AAA API's epg5/getVodPlayUrl_v2 with the brief player's
 * parameters. The answer's code and msg stay on the response; its data (play address, formats,
 * DRM, report fields) is parsed into AuthDataBean.
 */
public class AuthRequest extends MgtvRequestWrapper<AuthDataBean> {

    private static final String API_NAME_VOD_AUTH_V2 = "epg5/getVodPlayUrl_v2";

    public AuthRequest(NetworkCallback<AuthDataBean> callback, AuthParameter params) {
        super(callback, params);
    }

    @Override
    public AuthDataBean parseData(String data) {
        JSONObject body = JSON.parseObject(data);
        return body == null ? null : body.getObject("data", AuthDataBean.class);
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
