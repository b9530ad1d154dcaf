/*
 * Fetches the user's VIP state from GetVipInfo under aaa_vip_api_addr and returns a
 * UserVipInfoListBean. The base class performs the request and calls parseData with the reply
 * body, which yields either a data-filled bean or an error bean.
 */
package com.cyvenor.tv.sdk.usercenter.system.request.userinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserVipInfoListBean;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * Gets the user's VIP state.
 */
public class UserVipInfoRequest extends UserCenterBaseRequest {

    public UserVipInfoRequest(NetworkCallback<UserVipInfoListBean> networkCallback, RequestParams params) {
        super(networkCallback, params);
    }

    /**
     * Code "0" with non-empty data yields a bean built from data; the code is set on it, so the
     * bean alone shows whether the call succeeded.
     */
    @Override
    public UserVipInfoListBean parseData(String json) throws JSONException {
        String code = getJsonString(json, "code");
        Logger.debug("UserCenterBaseRequest", "UserVipInfoRequest code=" + code);
        if ("0".equals(code)) {
            String dataJson = getJsonString(json, "data");
            if (!StringUtils2.isStringEmpty(dataJson)) {
                UserVipInfoListBean bean = JSON.parseObject(dataJson, UserVipInfoListBean.class);
                bean.setMgtvUserCenterErrorCode(code);
                return bean;
            }
        }
        // Other codes, and a "0" reply without data, return a new bean carrying code and msg.
        return (UserVipInfoListBean) fillErrorBean(new UserVipInfoListBean(), code, getJsonString(json, "msg"));
    }

    @Override
    public String getApiName() {
        return "GetVipInfo";
    }

    @Override
    public String getApiType() {
        return "aaa_vip_api_addr";
    }
}
