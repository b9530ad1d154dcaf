package com.cyvenor.tv.sdk.usercenter.system.request.login;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserQrConnectBean;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * mgtv qr连接请求
 */
public class QrConnectRequest extends UserCenterBaseRequest {

    public QrConnectRequest(NetworkCallback<UserQrConnectBean> networkCallback, RequestParams requestParams) {
        super(networkCallback, requestParams);
    }

    @Override
    public UserQrConnectBean parseData(String json) throws JSONException {
        UserQrConnectBean userQrConnectBean = parseQrConnect(json);
        return userQrConnectBean;
    }

    /*mgtv qr连接*/
    public UserQrConnectBean parseQrConnect(String data) throws JSONException {
        String code = getJsonString(data, "code");
        Logger.debug("UserCenterBaseRequest", "UserQrConnectRequest code=" + code + "--response=" + data);
        // Success needs code "200" and non-empty "data". A 200 with empty data yields an error
        // bean still coded "200".
        if ("200".equals(code)) {
            String dataJson = getJsonString(data, "data");
            if (!StringUtils2.isStringEmpty(dataJson)) {
                UserQrConnectBean bean = JSON.parseObject(dataJson, UserQrConnectBean.class);
                // The outer code is copied onto the parsed bean, so callers test one field on
                // either path.
                bean.setMgtvUserCenterErrorCode(code);
                return bean;
            }
        }
        // A missing "msg" becomes "".
        return (UserQrConnectBean) fillErrorBean(new UserQrConnectBean(), code, getJsonString(data, "msg"));
    }

    @Override
    public void startRequest() {
        // Sent as POST instead of the base default.
        execute(NetWorkTask.RequestMethod.POST,false);
    }

    @Override
    public String getApiName() {
        return "QrConnect";
    }

    @Override
    public String getApiType() {
        return "nuc_api_addr";
    }

}
