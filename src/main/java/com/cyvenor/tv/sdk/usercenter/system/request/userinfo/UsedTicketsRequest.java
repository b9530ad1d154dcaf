/*
 * Fetches the tickets the user has already used from GetUsedTickets and returns a
 * UserTicketsListBean, the same type as RemainTicketsRequest. The base class performs the call and
 * feeds the body to parseData; the address key is aaa_vip_api_addr.
 */
package com.cyvenor.tv.sdk.usercenter.system.request.userinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserTicketsListBean;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * Gets the user's used tickets.
 */
public class UsedTicketsRequest extends UserCenterBaseRequest {

    public UsedTicketsRequest(NetworkCallback<UserTicketsListBean> networkCallback, RequestParams params) {
        super(networkCallback, params);
    }

    /**
     * Code "0" plus a non-empty data field yields a list bean built from data and tagged with the
     * code.
     */
    @Override
    public UserTicketsListBean parseData(String json) throws JSONException {
        String code = getJsonString(json, "code");
        Logger.debug("UserCenterBaseRequest", "UsedTicketsRequest code=" + code);
        if ("0".equals(code)) {
            String dataJson = getJsonString(json, "data");
            if (!StringUtils2.isStringEmpty(dataJson)) {
                UserTicketsListBean bean = JSON.parseObject(dataJson, UserTicketsListBean.class);
                bean.setMgtvUserCenterErrorCode(code);
                return bean;
            }
        }
        // Every other reply, including "0" with empty data, becomes an empty list bean holding the
        // code and msg.
        return (UserTicketsListBean) fillErrorBean(new UserTicketsListBean(), code, getJsonString(json, "msg"));
    }

    @Override
    public String getApiName() {
        return "GetUsedTickets";
    }

    @Override
    public String getApiType() {
        return "aaa_vip_api_addr";
    }
}
