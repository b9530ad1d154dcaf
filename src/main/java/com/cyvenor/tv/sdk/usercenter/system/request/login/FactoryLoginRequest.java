/*
 * Posts the vendor login and maps the reply to a FactoryUserLoginBean. A bean is parsed from the
 * data field only when code is "0" and data is non-empty; otherwise a new bean, the code and the
 * msg go to fillErrorBean.
 */
package com.cyvenor.tv.sdk.usercenter.system.request.login;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.FactoryUserLoginBean;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * Logs in with a vendor account.
 */
public class FactoryLoginRequest extends UserCenterBaseRequest {

    public FactoryLoginRequest(NetworkCallback<FactoryUserLoginBean> networkCallback, RequestParams params) {
        super(networkCallback, params);
    }

    @Override
    public FactoryUserLoginBean parseData(String json) throws JSONException {
        String code = getJsonString(json, "code");
        Logger.debug("UserCenterBaseRequest", "FactoryLoginRequest code=" + code);
        // Example: {"code":"0","data":{...}} parses data and stamps code "0" on the bean;
        // {"code":"7","msg":"m"} goes to fillErrorBean with "7" and "m".
        if ("0".equals(code)) {
            String dataJson = getJsonString(json, "data");
            // A code "0" reply without data still ends on the error path, so code "0" alone does
            // not mean parsed data.
            if (!StringUtils2.isStringEmpty(dataJson)) {
                FactoryUserLoginBean bean = JSON.parseObject(dataJson, FactoryUserLoginBean.class);
                bean.setMgtvUserCenterErrorCode(code);
                return bean;
            }
        }
        return (FactoryUserLoginBean) fillErrorBean(new FactoryUserLoginBean(), code, getJsonString(json, "msg"));
    }

    @Override
    public void startRequest() {
        execute(NetWorkTask.RequestMethod.POST, false);
    }

    @Override
    public String getApiName() {
        return "FactoryLogin";
    }

    @Override
    public String getApiType() {
        return "nuc_api_addr";
    }
}
