/*
 * Spends a ticket through the UseTicket endpoint under aaa_vip_api_addr and returns a
 * UseTicketBean. Unlike the read requests, it overrides startRequest to send with the POST method
 * through execute. The base class then passes the reply to parseData, which chooses between a
 * data-filled bean and an error bean.
 */
package com.cyvenor.tv.sdk.usercenter.system.request.userinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UseTicketBean;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * Uses a ticket on a video.
 */
public class UseTicketRequest extends UserCenterBaseRequest {

    public UseTicketRequest(NetworkCallback<UseTicketBean> networkCallback, RequestParams params) {
        super(networkCallback, params);
    }

    /**
     * Success needs code "0" and a non-empty data object; the bean is filled from data and keeps
     * the code.
     */
    @Override
    public UseTicketBean parseData(String json) throws JSONException {
        String code = getJsonString(json, "code");
        Logger.debug("UserCenterBaseRequest", "UseTicketRequest code=" + code);
        if ("0".equals(code)) {
            String dataJson = getJsonString(json, "data");
            if (!StringUtils2.isStringEmpty(dataJson)) {
                UseTicketBean bean = JSON.parseObject(dataJson, UseTicketBean.class);
                bean.setMgtvUserCenterErrorCode(code);
                return bean;
            }
        }
        // Any other reply gives an empty bean with the code and msg.
        return (UseTicketBean) fillErrorBean(new UseTicketBean(), code, getJsonString(json, "msg"));
    }

    /**
     * Replaces the base class's start, so this request is always issued by calling execute with
     * POST.
     */
    @Override
    public void startRequest() {
        execute(NetWorkTask.RequestMethod.POST, false);
    }

    @Override
    public String getApiName() {
        return "UseTicket";
    }

    @Override
    public String getApiType() {
        return "aaa_vip_api_addr";
    }
}
