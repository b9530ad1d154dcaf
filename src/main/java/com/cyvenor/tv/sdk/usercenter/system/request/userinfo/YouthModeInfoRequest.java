package com.cyvenor.tv.sdk.usercenter.system.request.userinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserYouthModeInfo;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * 获取青少年模式信息（是否设置密码）
 */
public class YouthModeInfoRequest extends UserCenterBaseRequest {

    public YouthModeInfoRequest(NetworkCallback<UserYouthModeInfo> networkCallback, RequestParams requestParams) {
        super(networkCallback, requestParams);
    }

    @Override
    public UserYouthModeInfo parseData(String json) throws JSONException {
        UserYouthModeInfo youthModeInfo = parseYouthModeInfo(json);
        return youthModeInfo;
    }

    /*获取青少年模式信息(是否设置了密码）*/
    public UserYouthModeInfo parseYouthModeInfo(String data) throws JSONException {
        String code = getJsonString(data, "code");
        Logger.debug("UserCenterBaseRequest", "UserIdentifyCodeRequest code=" + code + "_--_response=" + data);
        // Success needs code "200" and non-empty "data". A 200 with empty data returns an error
        // bean still coded "200".
        if ("200".equals(code)) {
            String dataJson = getJsonString(data, "data");
            if (!StringUtils2.isStringEmpty(dataJson)) {
                UserYouthModeInfo identifyCodeBean = JSON.parseObject(dataJson, UserYouthModeInfo.class);
                // The outer code is copied onto the parsed bean for a single success check.
                identifyCodeBean.setMgtvUserCenterErrorCode(code);
                return identifyCodeBean;
            }
        }
        // A missing "msg" becomes "".
        UserYouthModeInfo bean = (UserYouthModeInfo) fillErrorBean(new UserYouthModeInfo(), code, getJsonString(data, "msg"));
        return bean;
    }

    /**
     * No startRequest override, so this request uses the base execute().
     */
    @Override
    public String getApiName() {
        return "CheckYouthPwdSet";
    }

    @Override
    public String getApiType() {
        return "nuc_api_addr";
    }
}
