/*
 * Exchanges a VIP card through the CardExchange endpoint under aaa_vip_api_addr and returns the
 * outcome as a UserCouponBean. It overrides startRequest to send with the POST method through
 * execute. The base class hands the reply to parseData, which builds either a data-filled bean or
 * an error bean.
 */
package com.cyvenor.tv.sdk.usercenter.system.request.userinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserCouponBean;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * Exchanges a VIP card.
 */
public class UserCardExchangeRequest extends UserCenterBaseRequest {

    public UserCardExchangeRequest(NetworkCallback<UserCouponBean> networkCallback, RequestParams params) {
        super(networkCallback, params);
    }

    /**
     * A reply is a success only with code "0" and non-empty data; fastjson then fills the coupon
     * bean from data and the code is copied onto it.
     */
    @Override
    public UserCouponBean parseData(String json) throws JSONException {
        String code = getJsonString(json, "code");
        Logger.debug("UserCenterBaseRequest", "UserCardExchangeRequest code=" + code);
        if ("0".equals(code)) {
            String dataJson = getJsonString(json, "data");
            if (!StringUtils2.isStringEmpty(dataJson)) {
                UserCouponBean bean = JSON.parseObject(dataJson, UserCouponBean.class);
                bean.setMgtvUserCenterErrorCode(code);
                return bean;
            }
        }
        // Otherwise the code and msg go onto a new coupon bean, so callers can show the server's
        // message.
        return (UserCouponBean) fillErrorBean(new UserCouponBean(), code, getJsonString(json, "msg"));
    }

    /**
     * Overrides the base start so the exchange always goes out as POST via execute.
     */
    @Override
    public void startRequest() {
        execute(NetWorkTask.RequestMethod.POST, false);
    }

    @Override
    public String getApiName() {
        return "CardExchange";
    }

    @Override
    public String getApiType() {
        return "aaa_vip_api_addr";
    }
}
