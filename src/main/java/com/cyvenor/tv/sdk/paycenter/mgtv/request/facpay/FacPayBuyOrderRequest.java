/*
 * Orders a vendor pay product at "facpay/buy" and reads the answer into FacPayBuyOrderBean, which
 * holds the order id and other_pay_data; with no "data" both are null, while code and msg are
 * still set.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.request.facpay;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.facpay.FacPayBuyOrderBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.http.PayBaseRequest;

/**
 * Orders a vendor pay product.
 */
public class FacPayBuyOrderRequest extends PayBaseRequest<FacPayBuyOrderBean> {

    public FacPayBuyOrderRequest(NetworkCallback<FacPayBuyOrderBean> callback, RequestParams params) {
        super(callback, params);
    }

    @Override
    protected Class<FacPayBuyOrderBean> getBeanClass() {
        return FacPayBuyOrderBean.class;
    }

    @Override
    public String getApiName() {
        return "facpay/buy";
    }
}
