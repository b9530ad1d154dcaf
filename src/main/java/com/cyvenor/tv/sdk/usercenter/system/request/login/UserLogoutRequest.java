package com.cyvenor.tv.sdk.usercenter.system.request.login;

import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * Logout result holding only the response code and message.
 */
public class UserLogoutRequest extends UserCenterBaseRequest {

    public UserLogoutRequest(NetworkCallback<UserCenterBaseBean> networkCallback, RequestParams params) {
        super(networkCallback, params);
    }

    @Override
    public UserCenterBaseBean parseData(String json) throws JSONException {
        UserCenterBaseBean resultBean = parseLogout(json);
        return resultBean;
    }

    /**
     * No success check is made here. The raw code and message are copied onto a fresh bean, and
     * the caller decides the outcome. Unlike the error path elsewhere, a missing "msg" stays null.
     */
    public UserCenterBaseBean parseLogout(String response) throws JSONException {
        Logger.debug("UserCenterBaseRequest", "UserLoginOutRequest response=" + response);
        String code = getJsonString(response, "code");
        String msg = getJsonString(response, "msg");
        UserCenterBaseBean resultBean = new UserCenterBaseBean();
        resultBean.setMgtvUserCenterErrorCode(code);
        resultBean.setMgtvUserCenterErrorMsg(msg);
        return resultBean;
    }

    @Override
    public void startRequest() {
        // Sent as POST instead of the base default.
        execute(NetWorkTask.RequestMethod.POST,false);
    }

    @Override
    public String getApiName() {
        return "Logout";
    }

    @Override
    public String getApiType() {
        return "nuc_api_addr";
    }

}
