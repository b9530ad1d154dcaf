/*
 * Groups the coupon view contract: the error and login-check callbacks plus delivery of a
 * successful exchange result.
 */
package com.cyvenor.tv.personal.coupon.presenter;

import com.cyvenor.tv.personal.callback.ExtendedCallback;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserCouponBean;

public interface CouponCallback {

    interface CouponView extends ExtendedCallback {
        void onCouponLoaded(UserCouponBean data);
    }
}
