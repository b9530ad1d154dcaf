/*
 * QR-scan login tab. loadData binds the views and reads the "wechatLogin" argument to choose the
 * icon, the label and loginType. initViews then creates ScanLoginPresenter with that loginType and
 * requests a code, pausing first when this is not the first tab. showQrCode loads the text as an
 * image through ImageLoader2 when the flag is set, and otherwise renders it as a QR code. The
 * timeout overlay and its retry button request a new code, and they adjust the up-navigation of
 * the protocol text.
 */
package com.cyvenor.tv.personal.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.QrCodeImageLoader;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleButton;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.personal.R;
import com.cyvenor.tv.personal.account.UserReportUtil;
import com.cyvenor.tv.personal.login.scan.LoginPageContract;
import com.cyvenor.tv.personal.login.scan.ScanLoginPresenter;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserAgreementParams;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class UserLoginScanQRCodeFragment extends OttPersonalBaseFragment implements View.OnClickListener, LoginPageContract.AccountLoginView {
    private ScaleTextView protocolText;
    private QrCodeImageLoader.QrRequest qrCodeHolder = new QrCodeImageLoader.QrRequest();
    private TextView lineSuffixText;
    private ImageView lineGroupIcon;
    private boolean isWechatLogin = false;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ott_personal_scan_qrcode_fragment, null);
    }

    @Override
    public void initViews() {
        // loginType must already be set by loadData ("4", "1" or "5") before the presenter
        // receives it.
        presenter = new ScanLoginPresenter(this, loginType);
        Bundle bundle = getArguments();
        boolean isFirstTab = bundle != null && bundle.getBoolean("firstTab");
        // The presenter is paused before the request when this is not the first tab; missing
        // arguments also count as not first.
        if (!isFirstTab) {
            ((ScanLoginPresenter) presenter).pause();
        }
        ((ScanLoginPresenter) presenter).requestQrCode();
    }


    @Override
    public void loadData() {
        protocolText = rootView.findViewById(R.id.ott_personal_login_protocol_tv);
        qrCodeHolder.imageView = rootView.findViewById(R.id.ott_personal_login_scan_qrcode_iv);
        timeOutLayout = rootView.findViewById(R.id.ott_personal_login_time_out_rl);
        timeOutButton = rootView.findViewById(R.id.ott_personal_login_time_out_btn);
        lineGroupIcon = rootView.findViewById(R.id.ott_personal_login_line_group_iv);
        lineSuffixText = rootView.findViewById(R.id.ott_personal_login_line_tv_suffix);
        timeOutButton.setNextFocusUpId(R.id.ott_personal_scan_qrcode_login_item);
        protocolText.setOnClickListener(this);
        timeOutButton.setOnClickListener(this);
        ViewHelper2.recycleViews(protocolText, timeOutButton);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments leave the flag false.
            isWechatLogin = bundle.getBoolean("wechatLogin");
        }
        // With the flag set the type is "4". Otherwise the server-side old-style switch picks "1",
        // and without it the type is "5".
        if (isWechatLogin) {
            lineGroupIcon.setImageResource(R.drawable.ott_personal_login_wechat_icon);
            lineSuffixText.setText(getResources().getString(R.string.ott_personal_scan_login_wechat));
            loginType = "4";
        } else if (ServerSideConfigs.isOldLoginStyle()) {
            lineSuffixText.setText(getResources().getString(R.string.ott_personal_scan_login));
            lineGroupIcon.setImageResource(R.drawable.ott_personal_group);
            loginType = "1";
        } else {
            loginType = "5";
            lineGroupIcon.setImageResource(R.drawable.ott_personal_login_third_icon);
            lineSuffixText.setText(getResources().getString(R.string.ott_personal_scan_login));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ott_personal_login_protocol_tv) {
            // Opens the user agreement with null jump parameters.
            TvAppJumper.jump((UserAgreementParams) null);
        } else if (id == R.id.ott_personal_login_time_out_btn) {
            timeOutLayout.setVisibility(View.GONE);
            // With the retry button hidden, pressing up from the protocol text goes back to the
            // tab item.
            protocolText.setNextFocusUpId(R.id.ott_personal_scan_qrcode_login_item);
            // GET QR CODE
            ((ScanLoginPresenter) presenter).requestQrCode();
        }
    }

    @Override
    public void showQrCode(String text) {
        if (isWechatLogin) {
            // With the flag set, the text is passed to the image loader as the image source, with
            // a default drawable for this fragment.
            ImageLoader2.getInstance().loadFragmentImage(this, text, qrCodeHolder.imageView, R.drawable.ott_personal_qrcode_defalut);
        } else {
            QrCodeImageLoader.loadQr(qrCodeHolder, text, new QrCodeImageLoader.Callback() {

                @Override
                public void onSuccess(Bitmap bitmap) {

                }

                @Override
                public void onError(String errorMsg) {
                    Logger.error("UserModule", "SetScanQrCode fail errormsg=" + errorMsg);
                    // A render failure is logged and reported with zero duration and empty codes.
                    UserReportUtil.reportUserEvent("qrcodeinone/getQRCodeInfo", "RenderQRcode", (long) 0, "", "", "");

                }
            });
        }
        qrCodeHolder.imageView.requestLayout();
    }

    @Override
    public void showTimeOutLayout() {
        timeOutLayout.setVisibility(View.VISIBLE);
        // While the overlay is visible, pressing up from the protocol text reaches the retry
        // button.
        protocolText.setNextFocusUpId(R.id.ott_personal_login_time_out_btn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the presenter is already destroyed when the QR load is
        // cancelled.
        QrCodeImageLoader.cancelRequest(qrCodeHolder);
    }

    /**
     * This tab shows no notice for redirect errors; the callback has an empty body.
     */
    @Override
    public void onRedirect(String errorCode, String message) {

    }
}
