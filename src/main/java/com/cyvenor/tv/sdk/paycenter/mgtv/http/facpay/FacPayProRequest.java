/*
 * Fetches the vendor pay products from "facpay/products" into a FacPayProListBean; fastjson fills
 * its product_list entries as FacPayProItemBean objects because that bean declares the list's
 * element type.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.http.facpay;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.facpay.FacPayProListBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.http.PayBaseRequest;

/**
 * The vendor pay products.
 */
public class FacPayProRequest extends PayBaseRequest<FacPayProListBean> {

    public FacPayProRequest(NetworkCallback<FacPayProListBean> callback, RequestParams params) {
        super(callback, params);
    }

    @Override
    protected Class<FacPayProListBean> getBeanClass() {
        return FacPayProListBean.class;
    }

    @Override
    public String getApiName() {
        return "facpay/products";
    }
}
