/*
 * Posts the bind or unbind call and turns the reply into a UserCenterBaseBean. parseData reads the
 * reply's code, and only code "0" yields a bean parsed from the whole reply; any other code goes
 * to fillErrorBean with a new bean, that code and the reply's msg.
 */
package com.cyvenor.tv.sdk.usercenter.system.request.login;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * Binds or unbinds a vendor account.
 */
public class FacBindRequest extends UserCenterBaseRequest {

    public FacBindRequest(NetworkCallback<UserCenterBaseBean> networkCallback, RequestParams params) {
        super(networkCallback, params);
    }

    /**
     * Parses the entire reply rather than a data field. A null code also takes the error path,
     * since the literal is the receiver of equals. Example: code "3" with msg "x" leads to
     * fillErrorBean(new UserCenterBaseBean(), "3", "x").
     */
    @Override
    public UserCenterBaseBean parseData(String json) throws JSONException {
        String code = getJsonString(json, "code");
        Logger.debug("UserCenterBaseRequest", "FacBindRequest code=" + code);
        if ("0".equals(code)) {
            UserCenterBaseBean bean = JSON.parseObject(json, UserCenterBaseBean.class);
            bean.setMgtvUserCenterErrorCode(code);
            return bean;
        }
        return (UserCenterBaseBean) fillErrorBean(new UserCenterBaseBean(), code, getJsonString(json, "msg"));
    }

    /**
     * Sends as POST through the base class's execute.
     */
    @Override
    public void startRequest() {
        execute(NetWorkTask.RequestMethod.POST, false);
    }

    @Override
    public String getApiName() {
        return "FacBind";
    }

    @Override
    public String getApiType() {
        return "nuc_api_addr";
    }
}
