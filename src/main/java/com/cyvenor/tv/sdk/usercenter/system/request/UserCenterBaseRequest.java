package com.cyvenor.tv.sdk.usercenter.system.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;

/**
 * request基类
 */
public abstract class UserCenterBaseRequest<T extends UserCenterBaseBean>
        extends MgtvRequestWrapper<T> {
    /**
     * Root object of the first parsed response. It is kept for the life of this request, so every
     * key lookup after the first reuses the same parse.
     */
    protected JSONObject responseJson;

    public UserCenterBaseRequest(NetworkCallback<T> networkCallback, RequestParams params) {
        super(networkCallback, params);
    }

    /**
     * Only the first call parses. Later calls read the cached root and ignore the response
     * argument. Returns null when parsing yields no object. A nested object comes back as JSON
     * text, which callers parse again.
     */
    protected String getJsonString(String response, String key) throws JSONException {
        if (responseJson == null) {
            responseJson = JSON.parseObject(response);
        }
        if (null != responseJson) {
            String value = responseJson.getString(key);
            return value;
        }
        return null;
    }

    /**
     * A null bean becomes a plain UserCenterBaseBean. A null message becomes "", so the error
     * message is never null.
     */
    protected T fillErrorBean(T bean, String code, String msg) {
        if (bean == null) {
            bean = (T) new UserCenterBaseBean();
        }
        bean.setMgtvUserCenterErrorCode(code);
        if (msg == null) {
            msg = "";
        }
        bean.setMgtvUserCenterErrorMsg(msg);
        Logger.error("UserCenterBaseRequest", "getErrorBean code=" + code + "---errorMsg=" + msg);
        return bean;
    }

    /**
     * Default send path. Most subclasses override this to send as POST.
     */
    public void startRequest() {
        execute();
    }

}
