/*
 * Loads the cashier's pages and products from "client/products" by mapping the answer's "data"
 * object onto PayInfoBean; with no "data", parseData returns an empty PayInfoBean that still holds
 * the answer's code and msg.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.http;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayInfoBean;

/**
 * The cashier's pages and products.
 */
public class PayProductsRequest extends PayBaseRequest<PayInfoBean> {

    public PayProductsRequest(NetworkCallback<PayInfoBean> callback, RequestParams params) {
        super(callback, params);
    }

    @Override
    protected Class<PayInfoBean> getBeanClass() {
        return PayInfoBean.class;
    }

    @Override
    public String getApiName() {
        return "client/products";
    }
}
