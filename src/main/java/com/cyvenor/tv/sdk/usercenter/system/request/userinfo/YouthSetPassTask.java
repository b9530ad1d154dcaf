/*
 * Sets the youth mode password through SetYouthPwd under nuc_api_addr and returns a
 * UserYouthModeSettingInfo, the same type as the change and verify tasks. It overrides
 * startRequest to send with the POST method through execute. The base class then passes the reply
 * to parseData.
 */
package com.cyvenor.tv.sdk.usercenter.system.request.userinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserYouthModeSettingInfo;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * Sets the youth mode password.
 */
public class YouthSetPassTask extends UserCenterBaseRequest {

    public YouthSetPassTask(NetworkCallback<UserYouthModeSettingInfo> networkCallback, RequestParams params) {
        super(networkCallback, params);
    }

    /**
     * Success is code "200" with a non-empty data field, unlike the "0" used by most requests
     * here; data then fills the bean, which keeps the code.
     */
    @Override
    public UserYouthModeSettingInfo parseData(String json) throws JSONException {
        String code = getJsonString(json, "code");
        Logger.debug("UserCenterBaseRequest", "YouthSetPassTask code=" + code);
        if ("200".equals(code)) {
            String dataJson = getJsonString(json, "data");
            if (!StringUtils2.isStringEmpty(dataJson)) {
                UserYouthModeSettingInfo bean = JSON.parseObject(dataJson, UserYouthModeSettingInfo.class);
                bean.setMgtvUserCenterErrorCode(code);
                return bean;
            }
        }
        // Any other code, or "200" without data, gives an empty settings bean carrying code and
        // msg.
        return (UserYouthModeSettingInfo) fillErrorBean(new UserYouthModeSettingInfo(), code, getJsonString(json, "msg"));
    }

    /**
     * Overrides startRequest so the new password is always sent with POST through execute.
     */
    @Override
    public void startRequest() {
        execute(NetWorkTask.RequestMethod.POST, false);
    }

    @Override
    public String getApiName() {
        return "SetYouthPwd";
    }

    @Override
    public String getApiType() {
        return "nuc_api_addr";
    }
}
