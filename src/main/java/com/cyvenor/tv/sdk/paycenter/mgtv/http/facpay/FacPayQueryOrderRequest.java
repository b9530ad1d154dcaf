/*
 * Queries "facpay/query" for the state of a vendor pay order and reads it into
 * FacPayQureyOrderBean, whose status reads FINISH once paid; when "data" is absent the status is
 * null, which is not FINISH.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.http.facpay;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.facpay.FacPayQureyOrderBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.http.PayBaseRequest;

/**
 * The state of a vendor pay order.
 */
public class FacPayQueryOrderRequest extends PayBaseRequest<FacPayQureyOrderBean> {

    public FacPayQueryOrderRequest(NetworkCallback<FacPayQureyOrderBean> callback, RequestParams params) {
        super(callback, params);
    }

    @Override
    protected Class<FacPayQureyOrderBean> getBeanClass() {
        return FacPayQureyOrderBean.class;
    }

    @Override
    public String getApiName() {
        return "facpay/query";
    }
}
