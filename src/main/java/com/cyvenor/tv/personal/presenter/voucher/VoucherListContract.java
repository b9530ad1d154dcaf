/*
 * Declares the callback through which the voucher presenter hands a successfully loaded voucher
 * list to its view.
 */
package com.cyvenor.tv.personal.presenter.voucher;

import com.cyvenor.tv.personal.callback.BaseCallback;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserVoucherListBean;

/**
 * 优惠券列表
 */
public interface VoucherListContract {
    interface Callback extends BaseCallback {
        void onVoucherListLoaded(UserVoucherListBean voucherListBean);
    }
}
