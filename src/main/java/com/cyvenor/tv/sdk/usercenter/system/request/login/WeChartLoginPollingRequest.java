/*
 * Polls the state of a WeChat login QR code through the WechatPolling endpoint and maps each reply
 * into a UserWeChartPollingQrcodeBean. The base class runs the call and hands the body to
 * parseData; this class only supplies parsing, the endpoint name and the nuc_api_addr key.
 */
package com.cyvenor.tv.sdk.usercenter.system.request.login;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserWeChartPollingQrcodeBean;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * Polls the WeChat login QR code.
 */
public class WeChartLoginPollingRequest extends UserCenterBaseRequest {

    public WeChartLoginPollingRequest(NetworkCallback<UserWeChartPollingQrcodeBean> networkCallback, RequestParams params) {
        super(networkCallback, params);
    }

    /**
     * The data object is read only when code is exactly "0" and data is non-empty, so callers get
     * either a populated bean or an error bean, never null.
     */
    @Override
    public UserWeChartPollingQrcodeBean parseData(String json) throws JSONException {
        String code = getJsonString(json, "code");
        Logger.debug("UserCenterBaseRequest", "WeChartLoginPollingRequest code=" + code);
        if ("0".equals(code)) {
            String dataJson = getJsonString(json, "data");
            if (!StringUtils2.isStringEmpty(dataJson)) {
                UserWeChartPollingQrcodeBean bean = JSON.parseObject(dataJson, UserWeChartPollingQrcodeBean.class);
                bean.setMgtvUserCenterErrorCode(code);
                return bean;
            }
        }
        // Example: code "1" gives a new bean whose error fields hold "1" and the reply's msg.
        return (UserWeChartPollingQrcodeBean) fillErrorBean(new UserWeChartPollingQrcodeBean(), code, getJsonString(json, "msg"));
    }

    @Override
    public String getApiName() {
        return "WechatPolling";
    }

    @Override
    public String getApiType() {
        return "nuc_api_addr";
    }
}
