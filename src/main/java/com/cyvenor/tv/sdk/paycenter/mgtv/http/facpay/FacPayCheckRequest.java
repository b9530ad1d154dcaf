/*
 * Asks "facpay/check" whether vendor pay is open and maps the answer's "data" onto
 * FacPayCheckBean; it keeps the inherited getApiType, so it goes to the same "pay_api_addr" API
 * type as the other pay requests here.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.http.facpay;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.facpay.FacPayCheckBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.http.PayBaseRequest;

/**
 * Asks whether vendor pay is open for a video.
 */
public class FacPayCheckRequest extends PayBaseRequest<FacPayCheckBean> {

    public FacPayCheckRequest(NetworkCallback<FacPayCheckBean> callback, RequestParams params) {
        super(callback, params);
    }

    @Override
    protected Class<FacPayCheckBean> getBeanClass() {
        return FacPayCheckBean.class;
    }

    @Override
    public String getApiName() {
        return "facpay/check";
    }
}
