package com.cyvenor.tv.sdk.paycenter.callback;

import android.support.v4.app.FragmentActivity;

import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterBaseBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.params.PayCenterBaseParams;

/**
 * Fetches pay information (products, orders, agreement) of one pay system.
 */
public interface ProductFetcher {
    <T extends PayCenterBaseBean> void fetchProductInfo(FragmentActivity activity, ResultCallback<T> callback,
                                                        PayCenterBaseParams params);
}
