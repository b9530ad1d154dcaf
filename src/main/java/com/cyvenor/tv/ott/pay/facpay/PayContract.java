package com.cyvenor.tv.ott.pay.facpay;

import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterQrcodeBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayProPageItemBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBean;

import java.util.List;

/**
 * Factory-pay presenters cast their view to PayContract.PayView, so a view used with them must
 * implement it.
 */
public interface PayContract {

    interface PayView extends com.cyvenor.tv.ott.pay.presenter.PayView {
        void showPageItems(List<PayProPageItemBean> items);

        /**
         * Ends the user refresh after a payment (PayUserSync) or an order check: true while the
         * order still waits (a VIP bought on the pay-for-VIP page loads the products again), false
         * once it is paid.
         */
        void setLoading(boolean showLoading);

        void hideLoading();

        void showMessage(String key, int message);

        void showQrcode(String url, PayCenterQrcodeBean qrcodeBean);

        void showTips(String tips);

        void showVipEntry(VipDynamicEntryNewBean beans);

        /**
         * Requested after a known error code, until the third failed check.
         */
        void retryLogin();

        void showLoginFailed();

        /**
         * Creates the selected product's order again, for a new pay code.
         */
        void refreshQrcode();
    }
}
