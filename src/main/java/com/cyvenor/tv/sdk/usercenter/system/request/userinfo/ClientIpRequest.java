/*
 * Asks GetClientIp for the client's address as the server sees it and returns a ClientInfoBean.
 * The base class executes the request and hands the reply to parseData; this class adds the
 * endpoint name and the nuc_api_addr key.
 */
package com.cyvenor.tv.sdk.usercenter.system.request.userinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.ClientInfoBean;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * Gets the client's address as the server sees it.
 */
public class ClientIpRequest extends UserCenterBaseRequest {

    public ClientIpRequest(NetworkCallback<ClientInfoBean> networkCallback, RequestParams params) {
        super(networkCallback, params);
    }

    /**
     * Success needs both code "0" and a non-empty data field; the bean is then built from data and
     * stamped with the code.
     */
    @Override
    public ClientInfoBean parseData(String json) throws JSONException {
        String code = getJsonString(json, "code");
        Logger.debug("UserCenterBaseRequest", "ClientIpRequest code=" + code);
        if ("0".equals(code)) {
            String dataJson = getJsonString(json, "data");
            if (!StringUtils2.isStringEmpty(dataJson)) {
                ClientInfoBean bean = JSON.parseObject(dataJson, ClientInfoBean.class);
                bean.setMgtvUserCenterErrorCode(code);
                return bean;
            }
        }
        // Example: a reply with code "0" and no data still ends here, giving an error bean with
        // code "0" and the msg value.
        return (ClientInfoBean) fillErrorBean(new ClientInfoBean(), code, getJsonString(json, "msg"));
    }

    @Override
    public String getApiName() {
        return "GetClientIp";
    }

    @Override
    public String getApiType() {
        return "nuc_api_addr";
    }
}
