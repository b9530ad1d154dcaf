/*
 * One poll of a pay QR code at "client/polling"; the answer's "data" is read as a
 * PayCenterPollingBean, and an answer without it still yields a bean holding its code and msg.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.http;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterPollingBean;

/**
 * Polls a pay QR code.
 */
public class PollingQrcodeRequest extends PayBaseRequest<PayCenterPollingBean> {

    public PollingQrcodeRequest(NetworkCallback<PayCenterPollingBean> callback, RequestParams params) {
        super(callback, params);
    }

    @Override
    protected Class<PayCenterPollingBean> getBeanClass() {
        return PayCenterPollingBean.class;
    }

    @Override
    public String getApiName() {
        return "client/polling";
    }
}
