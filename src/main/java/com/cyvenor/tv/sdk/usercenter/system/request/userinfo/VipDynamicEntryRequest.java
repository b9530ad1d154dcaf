package com.cyvenor.tv.sdk.usercenter.system.request.userinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryBean;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * Reads the dynamic entry payload; the result is reported under "status".
 */
public class VipDynamicEntryRequest extends UserCenterBaseRequest {

    public VipDynamicEntryRequest(NetworkCallback<VipDynamicEntryBean> networkCallback, RequestParams params) {
        super(networkCallback, params);
    }

    @Override
    public VipDynamicEntryBean parseData(String json) throws JSONException {
        VipDynamicEntryBean vipDynamicEntryBean = parseVipDynamicEntry(json);
        return vipDynamicEntryBean;
    }

    public VipDynamicEntryBean parseVipDynamicEntry(String data) throws JSONException {
        String code = getJsonString(data, "status");
        // Success needs "200" and non-empty "data". Otherwise an error bean gets the status and
        // "msg".
        if ("200".equals(code)) {
            String dataJson = getJsonString(data, "data");
            if (!StringUtils2.isStringEmpty(dataJson)) {
                VipDynamicEntryBean vipDynamicEntryBean = JSON.parseObject(dataJson, VipDynamicEntryBean.class);
                vipDynamicEntryBean.setMgtvUserCenterErrorCode(code);
                return vipDynamicEntryBean;
            }
        }
        return (VipDynamicEntryBean) fillErrorBean(new VipDynamicEntryBean(), code, getJsonString(data, "msg"));
    }

    /**
     * No startRequest override, so this request uses the base execute().
     */
    @Override
    public String getApiName() {
        return "client/dynamic_entry";
    }

    @Override
    public String getApiType() {
        return "aaa_vip_api_addr";
    }

}
