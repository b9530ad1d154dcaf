/*
 * Checks an SMS code at "client/check_code" under the inherited "pay_api_addr" API type; the
 * answer's "data" is read as a PayCenterMobileCodeBean, the type SendMobileCodeRequest also reads.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.http;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterMobileCodeBean;

/**
 * Checks an SMS code.
 */
public class MobileCheckRequest extends PayBaseRequest<PayCenterMobileCodeBean> {

    public MobileCheckRequest(NetworkCallback<PayCenterMobileCodeBean> callback, RequestParams params) {
        super(callback, params);
    }

    @Override
    protected Class<PayCenterMobileCodeBean> getBeanClass() {
        return PayCenterMobileCodeBean.class;
    }

    @Override
    public String getApiName() {
        return "client/check_code";
    }
}
