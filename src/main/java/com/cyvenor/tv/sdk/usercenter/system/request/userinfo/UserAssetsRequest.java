package com.cyvenor.tv.sdk.usercenter.system.request.userinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserAssetsBean;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * 会员资产信息请求
 */
public class UserAssetsRequest extends UserCenterBaseRequest {

    public UserAssetsRequest(NetworkCallback<UserAssetsBean> networkCallback, RequestParams params) {
        super(networkCallback, params);
    }

    @Override
    public UserAssetsBean parseData(String json) throws JSONException {
        UserAssetsBean userAssetsBean = parseUserAssets(json);
        return userAssetsBean;
    }

    public UserAssetsBean parseUserAssets(String response) throws JSONException {
        // This service marks success with "errno" equal to "0", not a "code" of "200".
        String code = getJsonString(response, "errno");
        if ("0".equals(code)) {
            String dataJson = getJsonString(response, "data");
            if (!StringUtils2.isStringEmpty(dataJson)) {
                UserAssetsBean bean = JSON.parseObject(dataJson, UserAssetsBean.class);
                bean.setMgtvUserCenterErrorCode(code);
                return bean;
            }
        }
        // On failure, "ret" is kept on the bean alongside the errno and "msg". A missing errno
        // leaves the error code null.
        UserAssetsBean bean = new UserAssetsBean();
        bean.setRet(getJsonString(response, "ret"));
        return (UserAssetsBean) fillErrorBean(bean, code, getJsonString(response, "msg"));
    }


    /**
     * No startRequest override, so this request uses the base execute().
     */
    @Override
    public String getApiName() {
        return "api/v1/act/assets/overview";
    }

    @Override
    public String getApiType() {
        return "aaa_vipact_api_addr";
    }

}
