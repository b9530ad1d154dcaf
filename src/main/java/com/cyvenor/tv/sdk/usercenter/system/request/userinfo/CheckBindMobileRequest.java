/*
 * Asks GetCheckBindMobile… the CheckBindMobile endpoint whether the user has a bound mobile
 * number, returning a CheckBindMobileBean. The base class runs the call and passes the body to
 * parseData, which chooses between a data-filled bean and an error bean.
 */
package com.cyvenor.tv.sdk.usercenter.system.request.userinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.CheckBindMobileBean;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * Asks whether the user has bound a mobile number.
 */
public class CheckBindMobileRequest extends UserCenterBaseRequest {

    public CheckBindMobileRequest(NetworkCallback<CheckBindMobileBean> networkCallback, RequestParams params) {
        super(networkCallback, params);
    }

    /**
     * On code "0" with non-empty data, fastjson maps data onto the bean and the code is set on it;
     * any fields in data that the bean lacks are ignored.
     */
    @Override
    public CheckBindMobileBean parseData(String json) throws JSONException {
        String code = getJsonString(json, "code");
        Logger.debug("UserCenterBaseRequest", "CheckBindMobileRequest code=" + code);
        if ("0".equals(code)) {
            String dataJson = getJsonString(json, "data");
            if (!StringUtils2.isStringEmpty(dataJson)) {
                CheckBindMobileBean bean = JSON.parseObject(dataJson, CheckBindMobileBean.class);
                bean.setMgtvUserCenterErrorCode(code);
                return bean;
            }
        }
        // Otherwise a new bean carries the reply's code and msg, so a caller never receives null.
        return (CheckBindMobileBean) fillErrorBean(new CheckBindMobileBean(), code, getJsonString(json, "msg"));
    }

    @Override
    public String getApiName() {
        return "CheckBindMobile";
    }

    @Override
    public String getApiType() {
        return "nuc_api_addr";
    }
}
