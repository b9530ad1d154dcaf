/*
 * Requests a WeChat login QR code and turns the JSON reply into a UserQrConnectWeChartBean. The
 * base class sends the call and passes the response body to parseData, while getApiName and
 * getApiType give the endpoint name and its address key.
 */
package com.cyvenor.tv.sdk.usercenter.system.request.login;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserQrConnectWeChartBean;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * Gets the WeChat login QR code.
 */
public class QrWechartConnectRequest extends UserCenterBaseRequest {

    public QrWechartConnectRequest(NetworkCallback<UserQrConnectWeChartBean> networkCallback, RequestParams params) {
        super(networkCallback, params);
    }

    /**
     * The reply counts as a success only when code is "0" and data is non-empty; fastjson then
     * maps data onto the bean and tags it with that code.
     */
    @Override
    public UserQrConnectWeChartBean parseData(String json) throws JSONException {
        String code = getJsonString(json, "code");
        Logger.debug("UserCenterBaseRequest", "QrWechartConnectRequest code=" + code);
        if ("0".equals(code)) {
            String dataJson = getJsonString(json, "data");
            if (!StringUtils2.isStringEmpty(dataJson)) {
                UserQrConnectWeChartBean bean = JSON.parseObject(dataJson, UserQrConnectWeChartBean.class);
                bean.setMgtvUserCenterErrorCode(code);
                return bean;
            }
        }
        // Any other reply falls through to here, including code "0" with empty data, and gives a
        // fresh bean filled with the code and the msg text.
        return (UserQrConnectWeChartBean) fillErrorBean(new UserQrConnectWeChartBean(), code, getJsonString(json, "msg"));
    }

    @Override
    public String getApiName() {
        return "GetWechatQrcode";
    }

    @Override
    public String getApiType() {
        return "nuc_api_addr";
    }
}
