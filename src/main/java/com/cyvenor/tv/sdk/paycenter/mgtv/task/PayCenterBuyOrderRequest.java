/*
 * Orders a cashier product at "client/buy" and reads the answer's "data" into PayCenterQrcodeBean.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.task;

import android.support.v4.app.FragmentActivity;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterQrcodeBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.http.PayBaseRequest;

/**
 * Orders a product of the cashier and gets its pay QR code.
 */
public class PayCenterBuyOrderRequest extends PayBaseRequest<PayCenterQrcodeBean> {

    public PayCenterBuyOrderRequest(NetworkCallback<PayCenterQrcodeBean> callback, RequestParams params) {
        super(callback, params);
    }

    /**
     * Does the same as bindActivity but returns this class, so chained calls keep the concrete
     * type; the bound activity becomes the request tag, which ties the request to that activity.
     */
    public PayCenterBuyOrderRequest withActivity(FragmentActivity activity) {
        bindActivity(activity);
        return this;
    }

    @Override
    protected Class<PayCenterQrcodeBean> getBeanClass() {
        return PayCenterQrcodeBean.class;
    }

    @Override
    public String getApiName() {
        return "client/buy";
    }
}
