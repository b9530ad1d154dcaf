package com.cyvenor.tv.sdk.usercenter.system.request.login;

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
 * 根据验证码登录请求
 */
public class UserLoginByIdentifyCodeRequest extends UserCenterBaseRequest {

    public UserLoginByIdentifyCodeRequest(NetworkCallback<UserInfoBean> networkCallback, RequestParams requestParams) {
        super(networkCallback, requestParams);
    }

    @Override
    public UserInfoBean parseData(String json) throws JSONException {
        UserInfoBean userInfoBean = parseUserLoginByIdentifyCode(json);
        return userInfoBean;
    }

    /*根据验证码登录*/
    public UserInfoBean parseUserLoginByIdentifyCode(String data) throws JSONException {
        String code= getJsonString(data, "code");
        Logger.debug("UserCenterBaseRequest", "UserLoginByIdentifyCodeRequest code=" + code);
        // Success needs code "200" and non-empty "data". Otherwise an error bean is built, which
        // may itself carry "200" when data is empty.
        if ("200".equals(code)){
            String dataJson = getJsonString(data, "data");
            if (!StringUtils2.isStringEmpty(dataJson)){
                UserInfoBean infoBean= JSON.parseObject(dataJson,UserInfoBean.class);
                // The outer code is copied onto the bean, so success and failure are told apart by
                // one field.
                infoBean.setMgtvUserCenterErrorCode(code);
                return infoBean;
            }
        }
        // The message comes from "msg"; a missing one becomes "".
        UserInfoBean bean = (UserInfoBean) fillErrorBean(new UserInfoBean(), code, getJsonString(data, "msg"));
        return bean;
    }

    @Override
    public void startRequest() {
        // Sent as POST instead of the base default.
        execute(NetWorkTask.RequestMethod.POST,false);
    }

    @Override
    public String getApiName() {
        return "MobileCodeLogin";
    }

    @Override
    public String getApiType() {
        return "nuc_api_addr";
    }
}
