/*
 * Fetches the user agreement from GetAgreement and maps the reply into a UserAgreementBean. The
 * base class sends the request and calls parseData; getApiType places it under nuc_api_addr, like
 * the login requests in this set.
 */
package com.cyvenor.tv.sdk.usercenter.system.request.userinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserAgreementBean;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * Gets the user agreement.
 */
public class AgreementRequest extends UserCenterBaseRequest {

    public AgreementRequest(NetworkCallback<UserAgreementBean> networkCallback, RequestParams params) {
        super(networkCallback, params);
    }

    /**
     * A reply succeeds only when code is "0" and data is present; data is then deserialised into
     * the bean, which also keeps the code.
     */
    @Override
    public UserAgreementBean parseData(String json) throws JSONException {
        String code = getJsonString(json, "code");
        Logger.debug("UserCenterBaseRequest", "AgreementRequest code=" + code);
        if ("0".equals(code)) {
            String dataJson = getJsonString(json, "data");
            if (!StringUtils2.isStringEmpty(dataJson)) {
                UserAgreementBean bean = JSON.parseObject(dataJson, UserAgreementBean.class);
                bean.setMgtvUserCenterErrorCode(code);
                return bean;
            }
        }
        // Non-zero codes, and a "0" reply whose data is empty, produce an error bean built from
        // code and msg.
        return (UserAgreementBean) fillErrorBean(new UserAgreementBean(), code, getJsonString(json, "msg"));
    }

    @Override
    public String getApiName() {
        return "GetAgreement";
    }

    @Override
    public String getApiType() {
        return "nuc_api_addr";
    }
}
