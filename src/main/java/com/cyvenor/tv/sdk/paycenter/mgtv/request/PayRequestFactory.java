package com.cyvenor.tv.sdk.paycenter.mgtv.request;

import com.cyvenor.tv.sdk.paycenter.callback.ResultCallback;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterBaseBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.http.PayBaseRequest;
import com.cyvenor.tv.sdk.paycenter.mgtv.params.PayCenterBaseParams;

/**
 * Makes the pay request that matches a params class; null when none does.
 */
public interface PayRequestFactory {
    <T extends PayCenterBaseBean> PayBaseRequest createRequest(ResultCallback<T> callback, PayCenterBaseParams params);
}
