/*
 * Polls a WeChat QR login through the WechatPollingNew endpoint and returns a
 * UserWeChatPollingNewBean. It has the same shape as WeChartLoginPollingRequest but a different
 * endpoint name and bean. The base class executes the call and feeds the body to parseData.
 */
package com.cyvenor.tv.sdk.usercenter.system.request.login;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserWeChatPollingNewBean;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * Polls the new WeChat login QR code.
 */
public class WeChatPollingNewRequest extends UserCenterBaseRequest {

    public WeChatPollingNewRequest(NetworkCallback<UserWeChatPollingNewBean> networkCallback, RequestParams params) {
        super(networkCallback, params);
    }

    /**
     * Both the code check and the data lookup read the raw JSON string, so the reply is scanned
     * once for code and once for data.
     */
    @Override
    public UserWeChatPollingNewBean parseData(String json) throws JSONException {
        String code = getJsonString(json, "code");
        Logger.debug("UserCenterBaseRequest", "WeChatPollingNewRequest code=" + code);
        if ("0".equals(code)) {
            String dataJson = getJsonString(json, "data");
            if (!StringUtils2.isStringEmpty(dataJson)) {
                UserWeChatPollingNewBean bean = JSON.parseObject(dataJson, UserWeChatPollingNewBean.class);
                bean.setMgtvUserCenterErrorCode(code);
                return bean;
            }
        }
        // Reached on any code other than "0" or on an empty data field; code and msg are copied
        // onto a new bean.
        return (UserWeChatPollingNewBean) fillErrorBean(new UserWeChatPollingNewBean(), code, getJsonString(json, "msg"));
    }

    @Override
    public String getApiName() {
        return "WechatPollingNew";
    }

    @Override
    public String getApiType() {
        return "nuc_api_addr";
    }
}
