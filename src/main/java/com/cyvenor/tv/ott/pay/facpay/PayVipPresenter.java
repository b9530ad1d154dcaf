package com.cyvenor.tv.ott.pay.facpay;

import android.support.v4.app.FragmentActivity;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.ott.pay.presenter.PayView;
import com.cyvenor.tv.sdk.paycenter.callback.ResultCallback;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterPollingBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.params.PayCenterPollingQrcodeParams;
import com.cyvenor.tv.sdk.paycenter.mgtv.request.PayRequestManager;

/**
 * The presenter of a box whose own pay app opens the VIP (source type 3): the order's pay data
 * goes to that app, and when the page comes back the order is asked once whether it was paid.
 */
public class PayVipPresenter extends PayQrcodePresenter {
    private boolean orderCheckCanceled;

    public PayVipPresenter(PayView view, String pageName) {
        super(view, pageName);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    /**
     * Asks the pay centre once about the current order and ends the view's pay flow with whether it
     * is still unpaid; an order that was never made, or a failed question, counts as unpaid.
     */
    public void checkOrderStatus(final PayContract.PayView payView) {
        orderCheckCanceled = false;
        if (pcode == null || pcode.isEmpty()) {
            payView.setLoading(true);
            return;
        }
        PayRequestManager.getInstance().fetchPollingQrcode((FragmentActivity) payView,
                new PayCenterPollingQrcodeParams.Builder().pcode(pcode).build(),
                new ResultCallback<PayCenterPollingBean>() {
                    @Override
                    public void onSuccess(PayCenterPollingBean pollingBean) {
                        if (orderCheckCanceled || payView.isActivityFinishing()) {
                            return;
                        }
                        boolean paid = pollingBean != null && "0".equals(pollingBean.getMgtvPayCenterErrorCode())
                                && pollingBean.getBuyInfo() != null && "1".equals(pollingBean.getBuyInfo().getBuyStatus());
                        payView.setLoading(!paid);
                    }

                    @Override
                    public void onError(ErrorObject errorObject, String msg) {
                        if (!orderCheckCanceled && !payView.isActivityFinishing()) {
                            payView.setLoading(true);
                        }
                    }
                });
    }

    /**
     * Drops the answer of a running order check, e.g. when the pay app reports the result itself.
     */
    public void cancelOrderCheck() {
        orderCheckCanceled = true;
    }
}
