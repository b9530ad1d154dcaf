/*
 * Fetches the agreement from "client/agreement" as the plain PayCenterBaseBean, so only what that
 * base type holds is kept, including the code and msg that parseData sets.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.http;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterBaseBean;

/**
 * The pay agreement.
 */
public class PayAgreementRequest extends PayBaseRequest<PayCenterBaseBean> {

    public PayAgreementRequest(NetworkCallback<PayCenterBaseBean> callback, RequestParams params) {
        super(callback, params);
    }

    @Override
    protected Class<PayCenterBaseBean> getBeanClass() {
        return PayCenterBaseBean.class;
    }

    @Override
    public String getApiName() {
        return "client/agreement";
    }
}
