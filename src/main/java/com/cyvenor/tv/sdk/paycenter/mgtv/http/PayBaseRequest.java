package com.cyvenor.tv.sdk.paycenter.mgtv.http;

import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterBaseBean;

/**
 * Base of the pay centre requests: the answer's "code" and "msg" go on the bean, which is read
 * from its "data" object (an empty bean when there is none). A bound activity tags the request,
 * so that it ends with the activity.
 */
public abstract class PayBaseRequest<T extends PayCenterBaseBean> extends MgtvRequestWrapper<T> {
    private FragmentActivity mActivity;

    public PayBaseRequest(NetworkCallback<T> callback, RequestParams params) {
        super(callback, params);
    }

    protected abstract Class<T> getBeanClass();

    @Override
    public T parseData(String json) {
        JSONObject root = JSON.parseObject(json);
        T bean = null;
        if (root != null) {
            JSONObject data = root.getJSONObject("data");
            if (data != null) {
                bean = data.toJavaObject(getBeanClass());
            }
        }
        if (bean == null) {
            try {
                bean = getBeanClass().newInstance();
            } catch (Exception e) {
                return null;
            }
        }
        if (root != null) {
            bean.setMgtvPayCenterErrorCode(root.getString("code"));
            bean.setMgtvPayCenterErrorMsg(root.getString("msg"));
        }
        return bean;
    }

    public PayBaseRequest<T> bindActivity(FragmentActivity activity) {
        mActivity = activity;
        return this;
    }

    @Override
    public Object getRequestTag() {
        return mActivity != null ? mActivity : super.getRequestTag();
    }

    @Override
    public String getApiType() {
        return "pay_api_addr";
    }
}
