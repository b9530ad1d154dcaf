package com.cyvenor.tv.ott.pay.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenor.tv.base.core.QrCodeImageLoader;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.ott.pay.R;
import com.cyvenor.tv.ott.pay.bindmobile.BindMobilePresenter;
import com.cyvenor.tv.ott.pay.bindmobile.BindMobileView;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;

/**
 * After a payment by an account without a mobile number (HX flavor): asks the user to bind one,
 * showing the user centre's bind address as a QR code (BindMobilePresenter), and closes once the
 * mobile is bound.
 */
public class BindMobileDialog extends Dialog implements BindMobileView.Callback {
    private final QrCodeImageLoader.QrRequest qrCodeHolder = new QrCodeImageLoader.QrRequest();
    private final TextView tipView;
    private final BindMobilePresenter presenter;

    public BindMobileDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.ott_pay_bind_mobile_dialog);
        qrCodeHolder.imageView = (ImageView) findViewById(R.id.ott_pay_bind_mobile_qrcode_iv);
        tipView = (TextView) findViewById(R.id.ott_pay_bind_mobile_tip_tv);
        tipView.setText(R.string.ott_pay_bind_mobile_tips);
        presenter = new BindMobilePresenter(this);
    }

    @Override
    public void show() {
        super.show();
        presenter.checkBindMobile();
    }

    @Override
    public void dismiss() {
        presenter.release();
        QrCodeImageLoader.cancelRequest(qrCodeHolder);
        super.dismiss();
    }

    @Override
    public void onBindUrl(String bindUrl) {
        QrCodeImageLoader.loadQrNoCallback(qrCodeHolder, bindUrl);
        // The code is drawn at the next layout, at the view's size.
        qrCodeHolder.imageView.requestLayout();
    }

    @Override
    public void onBindComplete() {
        dismiss();
    }

    @Override
    public void onError(ErrorObject errorObject, UserCenterBaseBean bean, String errorNum, String errorMsg) {
        tipView.setText(errorMsg);
    }

    @Override
    public void showErrorMessage(String value, String defaultCode) {
        tipView.setText(value);
    }

    @Override
    public void onBindTimeout() {
        tipView.setText(R.string.ott_personal_mobile_bind_timeout);
    }
}
