package com.cyvenor.tv.sdk.usercenter.system.request.login;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserPollingQrcodeBean;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * mgtv qr连接轮询状态请求
 */
public class UserPollingRequest extends UserCenterBaseRequest {
    /**
     * Key of the login ticket inside the "data" object.
     */
    private final String ticketKey = "ticket";

    public UserPollingRequest(NetworkCallback<UserPollingQrcodeBean> networkCallback, RequestParams requestParams) {
        super(networkCallback, requestParams);
    }

    @Override
    public UserPollingQrcodeBean parseData(String json) throws JSONException {
        UserPollingQrcodeBean userPollingQrcodeBean = parsePolling(json);
        return userPollingQrcodeBean;
    }

    /*mgtv qr连接轮询状态*/
    public UserPollingQrcodeBean parsePolling(String data) throws JSONException {
        String code = getJsonString(data, "code");
        // the response carries the login ticket, so it is not logged
        Logger.debug("UserCenterBaseRequest", "UserLoginPollingRequest code=" + code);

        // Success needs outer code "200" and non-empty "data". Anything else returns an error bean
        // with the outer code and "msg".
        if ("200".equals(code)) {
            String dataJson = getJsonString(data, "data");
            if (!StringUtils2.isStringEmpty(dataJson)) {
                UserPollingQrcodeBean bean = new UserPollingQrcodeBean();
                JSONObject jsonObject = JSON.parseObject(dataJson);
                // If "data" does not parse to an object, the bean carries only the outer code,
                // with null status and ticket.
                if (null != jsonObject) {
                    // The inner "code" is the polling status. It is separate from the outer
                    // response code set on the bean below.
                    String statusCode = jsonObject.getString("code");
                    String ticket = jsonObject.getString(ticketKey);
                    bean.setStatusCode(statusCode);
                    bean.setTicket(ticket);
                }
                bean.setMgtvUserCenterErrorCode(code);
                return bean;
            }
        }
        return (UserPollingQrcodeBean) fillErrorBean(new UserPollingQrcodeBean(), code, getJsonString(data, "msg"));
    }

    @Override
    public void startRequest() {
        // Sent as POST instead of the base default.
        execute(NetWorkTask.RequestMethod.POST,false);
    }

    @Override
    public String getApiName() {
        return "Polling";
    }

    @Override
    public String getApiType() {
        return "nuc_api_addr";
    }

}
