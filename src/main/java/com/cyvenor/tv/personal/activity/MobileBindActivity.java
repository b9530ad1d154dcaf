package com.cyvenor.tv.personal.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenor.tv.base.core.QrCodeImageLoader;
import com.cyvenor.tv.personal.R;
import com.cyvenor.tv.personal.mobile.presenter.MobileBindPresenter;
import com.cyvenor.tv.personal.mobile.presenter.MobileBindView;
import com.cyvenor.tv.sdk.usercenter.system.session.PhoneBindPrompt;

/**
 * 绑定手机号页面 (route user/bindphone): shows the user centre's bind address as a QR code and
 * waits for the bind through MobileBindPresenter. The home opens it once a day for a signed-in
 * user without a mobile number (PhoneBindPrompt), the login page after a login with target "9".
 */
public class MobileBindActivity extends OttPersonalBaseActivity implements MobileBindView.MobileBindViewCallback {

    private final QrCodeImageLoader.QrRequest qrCodeHolder = new QrCodeImageLoader.QrRequest();
    private TextView tipView;

    @Override
    protected int getLayoutId() {
        return R.layout.ott_personal_mobile_bind_activity;
    }

    @Override
    protected void initViews() {
        qrCodeHolder.imageView = (ImageView) findViewById(R.id.ott_personal_mobile_bind_qrcode_iv);
        tipView = (TextView) findViewById(R.id.ott_personal_mobile_bind_tip_tv);
    }

    @Override
    protected void loadData() {
        pageType = "BM";
        // Without a signed-in user the login page opens, and comes back here after the login.
        fetchUserInfo("9");
        if (null == userInfo) {
            return;
        }
        presenter = new MobileBindPresenter(this);
        ((MobileBindPresenter) presenter).requestBindUrl();
    }

    @Override
    public void onBindUrl(String url) {
        // The prompt has been shown: the home asks again on another day.
        PhoneBindPrompt.markPromptShownToday();
        tipView.setText(R.string.ott_personal_mobile_bind_tip);
        QrCodeImageLoader.loadQrNoCallback(qrCodeHolder, url);
        // The code is drawn at the next layout, at the view's size.
        qrCodeHolder.imageView.requestLayout();
    }

    @Override
    public void onBindError(String errMsg, String empty) {
        tipView.setText(errMsg);
    }

    @Override
    public void onBindTimeout() {
        tipView.setText(R.string.ott_personal_mobile_bind_timeout);
    }

    @Override
    public void onMobileUpdated() {
        finish();
    }

    @Override
    public void finish() {
        QrCodeImageLoader.cancelRequest(qrCodeHolder);
        super.finish();
    }
}
