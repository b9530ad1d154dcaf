package com.cyvenor.tv.sdk.paycenter.mgtv;

import android.support.v4.app.FragmentActivity;

import com.cyvenor.tv.sdk.paycenter.callback.ProductFetcher;
import com.cyvenor.tv.sdk.paycenter.callback.ResultCallback;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterBaseBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.http.PayBaseRequest;
import com.cyvenor.tv.sdk.paycenter.mgtv.params.PayCenterBaseParams;
import com.cyvenor.tv.sdk.paycenter.mgtv.request.PayRequestFactory;
import com.cyvenor.tv.sdk.paycenter.mgtv.request.PayRequestFactoryImpl;

/**
 * The MGTV pay system's fetcher, which PayCenter loads by name (PayHandlerType): sends the request
 * that PayRequestFactoryImpl makes for the params, bound to the activity.
 */
public class MgtvInfoFetcherImpl implements ProductFetcher {
    private final PayRequestFactory requestFactory = new PayRequestFactoryImpl();

    @Override
    public <T extends PayCenterBaseBean> void fetchProductInfo(FragmentActivity activity, ResultCallback<T> callback,
                                                               PayCenterBaseParams params) {
        PayBaseRequest request = requestFactory.createRequest(callback, params);
        if (request != null) {
            request.bindActivity(activity).execute();
        }
    }
}
