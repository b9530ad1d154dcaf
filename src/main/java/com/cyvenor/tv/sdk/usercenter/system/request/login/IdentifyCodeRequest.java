package com.cyvenor.tv.sdk.usercenter.system.request.login;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.IdentifyCodeBean;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * 请求短信验证码
 */
public class IdentifyCodeRequest extends UserCenterBaseRequest {

    public IdentifyCodeRequest(NetworkCallback<IdentifyCodeBean> networkCallback, RequestParams requestParams) {
        super(networkCallback, requestParams);
    }

    @Override
    public IdentifyCodeBean parseData(String json) throws JSONException {
        IdentifyCodeBean identifyCodeBean = parseIdentifyCode(json);
        return identifyCodeBean;
    }

    /*请求短信验证码*/
    public IdentifyCodeBean parseIdentifyCode(String data) throws JSONException {
        String code= getJsonString(data, "code");
        Logger.debug("UserCenterBaseRequest", "UserIdentifyCodeRequest code=" + code + "_--_response=" + data);
        // Success needs code "200" and non-empty "data". A 200 with empty data still falls through
        // to an error bean whose code is "200".
        if ("200".equals(code)){
            String dataJson = getJsonString(data, "data");
            if (!StringUtils2.isStringEmpty(dataJson)){
                // The outer code is copied onto the parsed bean, so callers check one field on
                // both paths.
                IdentifyCodeBean identifyCodeBean= JSON.parseObject(dataJson,IdentifyCodeBean.class);
                identifyCodeBean.setMgtvUserCenterErrorCode(code);
                return identifyCodeBean;
            }
        }
        // If "code" is missing, the error bean carries a null code.
        IdentifyCodeBean bean = (IdentifyCodeBean) fillErrorBean(new IdentifyCodeBean(), code, getJsonString(data, "msg"));
        return bean;
    }

    @Override
    public void startRequest() {
        // Sent as POST instead of the base default.
        execute(NetWorkTask.RequestMethod.POST,false);
    }

    @Override
    public String getApiName() {
        return "GetMobileCode";
    }

    @Override
    public String getApiType() {
        return "nuc_api_addr";
    }
}
