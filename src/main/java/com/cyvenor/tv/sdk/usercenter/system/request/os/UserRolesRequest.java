/*
 * Fetches the user's roles from GetUserRoles and returns them as a UserRoleBean. The base class
 * performs the request and calls parseData with the reply; this class supplies the endpoint name
 * and the nuc_api_addr key.
 */
package com.cyvenor.tv.sdk.usercenter.system.request.os;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserRoleBean;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * Gets the user's roles.
 */
public class UserRolesRequest extends UserCenterBaseRequest {

    public UserRolesRequest(NetworkCallback<UserRoleBean> networkCallback, RequestParams params) {
        super(networkCallback, params);
    }

    /**
     * Only code "0" with a non-empty data object is treated as success; fastjson fills the bean
     * from data and the code is copied onto it.
     */
    @Override
    public UserRoleBean parseData(String json) throws JSONException {
        String code = getJsonString(json, "code");
        Logger.debug("UserCenterBaseRequest", "UserRolesRequest code=" + code);
        if ("0".equals(code)) {
            String dataJson = getJsonString(json, "data");
            if (!StringUtils2.isStringEmpty(dataJson)) {
                UserRoleBean bean = JSON.parseObject(dataJson, UserRoleBean.class);
                bean.setMgtvUserCenterErrorCode(code);
                return bean;
            }
        }
        // Every other case ends here with an empty bean carrying the code and msg from the reply.
        return (UserRoleBean) fillErrorBean(new UserRoleBean(), code, getJsonString(json, "msg"));
    }

    @Override
    public String getApiName() {
        return "GetUserRoles";
    }

    @Override
    public String getApiType() {
        return "nuc_api_addr";
    }
}
