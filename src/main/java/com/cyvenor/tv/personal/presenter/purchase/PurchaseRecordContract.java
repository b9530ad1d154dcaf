/*
 * PurchaseRecordPresenter uses this to hand one loaded page of the user's orders to the
 * purchase-record page.
 */
package com.cyvenor.tv.personal.presenter.purchase;

import com.cyvenor.tv.personal.callback.BaseCallback;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserOrderListBean;

/**
 * 已购买记录，按页加载
 */
public interface PurchaseRecordContract {
    interface Callback extends BaseCallback {
        void onOrderListLoaded(UserOrderListBean orderListBean);
    }
}
