package com.cyvenor.tv.sdk.usercenter.system.request.userinfo;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicPopBeanWrapper;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * Reads the pop payload; success is marked by "errno" equal to "0".
 */
public class VipDynamicPopRequest extends UserCenterBaseRequest {

    public VipDynamicPopRequest(NetworkCallback<VipDynamicPopBeanWrapper> networkCallback, RequestParams params) {
        super(networkCallback, params);
    }

    @Override
    public VipDynamicPopBeanWrapper parseData(String json) {
        VipDynamicPopBeanWrapper vipDynamicPopBean = parseVipDynamicPop(json);
        return vipDynamicPopBean;
    }

    public VipDynamicPopBeanWrapper parseVipDynamicPop(String data) {
        // The full response is logged at info level.
        Logger.info("UserCenterBaseRequest","response = " + data);
        String code = getJsonString(data, "errno");
        if ("0".equals(code)) {
            String dataJson = getJsonString(data, "data");
            if (!StringUtils2.isStringEmpty(dataJson)) {
                VipDynamicPopBeanWrapper vipDynamicPopBeanWrapper = JSON.parseObject(dataJson, VipDynamicPopBeanWrapper.class);
                vipDynamicPopBeanWrapper.setMgtvUserCenterErrorCode(code);
                return vipDynamicPopBeanWrapper;
            }
        }
        // A missing errno leaves the code null, and a missing "msg" becomes "".
        return (VipDynamicPopBeanWrapper) fillErrorBean(new VipDynamicPopBeanWrapper(), code, getJsonString(data, "msg"));
    }

    @Override
    public String getApiName() {
        return "inottpay/client/vip/pop";
    }

    @Override
    public String getApiType() {
        return "in_ott_pay_addr";
    }

}
