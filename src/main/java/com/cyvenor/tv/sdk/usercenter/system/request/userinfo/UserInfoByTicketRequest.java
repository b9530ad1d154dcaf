package com.cyvenor.tv.sdk.usercenter.system.request.userinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserInfoBean;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * 获取用户信息（详情）
 */
public class UserInfoByTicketRequest extends UserCenterBaseRequest {

    public UserInfoByTicketRequest(NetworkCallback<UserInfoBean> networkCallback, RequestParams requestParams) {
        super(networkCallback, requestParams);
    }

    @Override
    public UserInfoBean parseData(String json) throws JSONException {
        UserInfoBean userInfoBean = parseUserInfoByTicket(json);
        return userInfoBean;
    }

    /*根据ticket获取用户信息*/
    public UserInfoBean parseUserInfoByTicket(String data) throws JSONException {
        String code = getJsonString(data, "code");
        Logger.debug("UserCenterBaseRequest", "GetUserInfoByTicketRequest code=" + code);
        // Success needs code "200" and non-empty "data". A 200 with empty data still returns an
        // error bean carrying "200".
        if ("200".equals(code)) {
            String dataJson = getJsonString(data, "data");
            if (!StringUtils2.isStringEmpty(dataJson)) {
                UserInfoBean infoBean = JSON.parseObject(dataJson, UserInfoBean.class);
                // The outer code is copied onto the bean, so callers read success and failure from
                // one field.
                infoBean.setMgtvUserCenterErrorCode(code);
                return infoBean;
            }
        }
        // A missing "msg" becomes "".
        return (UserInfoBean) fillErrorBean(new UserInfoBean(), code, getJsonString(data, "msg"));
    }

    @Override
    public void startRequest() {
        // Sent as POST instead of the base default.
        execute(NetWorkTask.RequestMethod.POST,false);
    }

    @Override
    public String getApiName() {
        return "GetUserInfo";
    }

    @Override
    public String getApiType() {
        return "nuc_api_addr";
    }

}
