/*
 * Fetches the VIP entries for one place from client/dynamic_entry_new under aaa_vip_api_addr,
 * returning a VipDynamicEntryNewBeanWrapper. Its endpoint and parsing are the same as
 * GetVipDynamicEntryNewRequest. The base class sends the call and invokes parseData.
 */
package com.cyvenor.tv.sdk.usercenter.system.request.userinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBeanWrapper;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * Gets the VIP entries of one place.
 */
public class VipDynamicEntryNewRequest extends UserCenterBaseRequest {

    public VipDynamicEntryNewRequest(NetworkCallback<VipDynamicEntryNewBeanWrapper> networkCallback, RequestParams params) {
        super(networkCallback, params);
    }

    /**
     * On code "0" the entire reply, not its data field, is mapped onto the wrapper, so its fields
     * match top-level keys; data being empty is not checked.
     */
    @Override
    public VipDynamicEntryNewBeanWrapper parseData(String json) throws JSONException {
        String code = getJsonString(json, "code");
        Logger.debug("UserCenterBaseRequest", "VipDynamicEntryNewRequest code=" + code);
        if ("0".equals(code)) {
            VipDynamicEntryNewBeanWrapper bean = JSON.parseObject(json, VipDynamicEntryNewBeanWrapper.class);
            bean.setMgtvUserCenterErrorCode(code);
            return bean;
        }
        // Any other code returns an empty wrapper with the code and msg.
        return (VipDynamicEntryNewBeanWrapper) fillErrorBean(new VipDynamicEntryNewBeanWrapper(), code, getJsonString(json, "msg"));
    }

    @Override
    public String getApiName() {
        return "client/dynamic_entry_new";
    }

    @Override
    public String getApiType() {
        return "aaa_vip_api_addr";
    }
}
