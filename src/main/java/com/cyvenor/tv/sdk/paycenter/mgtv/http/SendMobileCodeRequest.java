/*
 * Asks "client/send_code" to send an SMS code; the answer is read as a PayCenterMobileCodeBean,
 * the type MobileCheckRequest also uses for the check, so both steps hand back the same bean type.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.http;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterMobileCodeBean;

/**
 * Sends an SMS code for a product bound to a mobile number.
 */
public class SendMobileCodeRequest extends PayBaseRequest<PayCenterMobileCodeBean> {

    public SendMobileCodeRequest(NetworkCallback<PayCenterMobileCodeBean> callback, RequestParams params) {
        super(callback, params);
    }

    @Override
    protected Class<PayCenterMobileCodeBean> getBeanClass() {
        return PayCenterMobileCodeBean.class;
    }

    @Override
    public String getApiName() {
        return "client/send_code";
    }
}
