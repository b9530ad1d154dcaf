/*
 * Posts the bind check and turns the reply into a FacCheckBindBean. parseData needs both code "0"
 * and a non-empty data field to parse a bean from that field; every other reply goes to
 * fillErrorBean with a new bean, the reply's code and its msg.
 */
package com.cyvenor.tv.sdk.usercenter.system.request.login;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.FacCheckBindBean;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * Asks whether a vendor account is bound.
 */
public class FacCheckBindRequest extends UserCenterBaseRequest {

    public FacCheckBindRequest(NetworkCallback<FacCheckBindBean> networkCallback, RequestParams params) {
        super(networkCallback, params);
    }

    /**
     * Writing the literal first keeps a missing code (null) on the error path instead of throwing.
     */
    @Override
    public FacCheckBindBean parseData(String json) throws JSONException {
        String code = getJsonString(json, "code");
        Logger.debug("UserCenterBaseRequest", "FacCheckBindRequest code=" + code);
        if ("0".equals(code)) {
            String dataJson = getJsonString(json, "data");
            // With code "0" but empty data, control falls through to fillErrorBean with code "0"
            // and whatever msg the reply has.
            if (!StringUtils2.isStringEmpty(dataJson)) {
                FacCheckBindBean bean = JSON.parseObject(dataJson, FacCheckBindBean.class);
                bean.setMgtvUserCenterErrorCode(code);
                return bean;
            }
        }
        return (FacCheckBindBean) fillErrorBean(new FacCheckBindBean(), code, getJsonString(json, "msg"));
    }

    @Override
    public void startRequest() {
        execute(NetWorkTask.RequestMethod.POST, false);
    }

    @Override
    public String getApiName() {
        return "FacCheckBind";
    }

    @Override
    public String getApiType() {
        return "nuc_api_addr";
    }
}
