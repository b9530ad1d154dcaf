/*
 * Lazily creates one shared instance whose constructor resolves the payment handler type for a
 * fixed system code and loads that type's product fetcher by reflection. fetchPayInfo then hands
 * each request, with its activity, params and callback, to that fetcher.
 */
package com.cyvenor.tv.sdk.paycenter.core;

import android.support.v4.app.FragmentActivity;

import com.cyvenor.tv.sdk.paycenter.callback.ProductFetcher;
import com.cyvenor.tv.sdk.paycenter.callback.ResultCallback;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterBaseBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.params.PayCenterBaseParams;

/**
 * 说明：单例入口类。
 */

public final class PayCenter {

    /**
     * Must equal a system code known to PayHandlerType, or init finds no type and leaves the
     * fetcher null.
     */
    private final String mPaySystem = "MGTV";
    private static PayCenter mInstance;

    private ProductFetcher mProductFetchImpl;

    private void init() {
        PayHandlerType payHandlerType = null;
        try {
            // 得到不同类型支付实现处理类
            payHandlerType = PayHandlerType.fromSystemCode(mPaySystem);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        if (payHandlerType == null) {
            return;
        }

        switch (payHandlerType) {
            case MGTV_PAY:
                try {
                    // The named class needs a public no-argument constructor and must implement
                    // ProductFetcher; a missing class, failed construction or failed cast is
                    // caught and logged, leaving the fetcher null.
                    mProductFetchImpl = (ProductFetcher) Class.forName(payHandlerType.getFetcherClassName()).newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 获取单例
     */
    public static PayCenter getInstance() {
        // The outer check skips locking once created; the inner check stops two threads that both
        // saw null from each building an instance.
        if (mInstance == null) {
            synchronized (PayCenter.class) {
                if (mInstance == null) {
                    mInstance = new PayCenter();
                }
            }
        }
        return mInstance;
    }

    private PayCenter() {
        init();
    }

    /**
     *fetchPayInfo方法
     *
     * @Description :  请求支付信息
     * @param fragmentActivity : Activity
     * @param params :  参数
     * @param callback :  回调
     */
    public <T extends PayCenterBaseBean> void fetchPayInfo(FragmentActivity fragmentActivity, PayCenterBaseParams params, ResultCallback<T> callback) {
        // With no fetcher the request is dropped and the callback is never invoked, neither for
        // success nor for error.
        if (mProductFetchImpl != null) {
            mProductFetchImpl.fetchProductInfo(fragmentActivity, callback, params);
        }
    }
}
