/*
 * Drives the QR-code login panel. It adapts the labels, icons and QR image size to the login type,
 * creates a scan-login presenter, and shows a loading overlay while the code is fetched. The
 * presenter calls back through showQrCode() and onQrCodeExpired(). The first loads the image and
 * hides the overlay; the second shows an expired message with a focused refresh button that asks
 * for a new code. Views and scaled sizes are looked up in onFinishInflate(), so startLogin() must
 * come after inflation. release() cancels the pending QR load before the base class releases.
 */
package com.cyvenor.tv.personal.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.lib.tv.imageloader.callback.ResultCallback;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.QrCodeImageLoader;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.personal.R;
import com.cyvenor.tv.personal.presenter.scan.ScanLoginContract;
import com.cyvenor.tv.personal.presenter.scan.ScanLoginPresenter;
import com.cyvenor.tv.personal.account.ErrorReporter;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class OttUserScanLoginView extends OttBaseLoginView implements ScanLoginContract.IOttUserScanLoginView {

    private String wechatLabel;
    private String scanLoginLabel;
    private int qrcodeWidth;
    private int qrcodeRadius;
    private String loginType;

    /**
     * Holds the QR ImageView and is handed to QrCodeImageLoader both to load and to cancel.
     */
    private QrCodeImageLoader.QrRequest qrCodeHolder = new QrCodeImageLoader.QrRequest();
    private TextView suffixText;
    private ImageView wechatIcon;
    private ImageView sharingIcons;

    private View shadowLayout;
    private ProgressBar loadingIcon;
    private TextView expiredText;
    private Button refreshButton;

    public OttUserScanLoginView(Context context) {
        super(context);
    }

    public OttUserScanLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OttUserScanLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Labels and scaled sizes are read here, before startLogin() can use them.
        initResources();
        qrCodeHolder.imageView = findViewById(R.id.ott_user_login_scan_qrcode_img);
        suffixText = findViewById(R.id.ott_user_login_scan_qrcode_text_suffix);
        wechatIcon = findViewById(R.id.ott_user_login_scan_qrcode_icon_wechat);
        sharingIcons = findViewById(R.id.ott_user_login_scan_qrcode_icon_wechat_qq_weibo);
        shadowLayout = findViewById(R.id.ott_user_login_scan_shadow_layout);
        expiredText = findViewById(R.id.ott_user_login_scan_expired_tv);
        refreshButton = findViewById(R.id.ott_user_login_scan_refresh_btn);
        loadingIcon = findViewById(R.id.ott_user_login_scan_loading_icon);
        // 过期按钮监听
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until startLogin() has created a ScanLoginPresenter. A refresh
                // skips prepare() and only asks for a fresh code.
                if (presenter instanceof ScanLoginPresenter) {
                    ((ScanLoginPresenter) presenter).requestQrCode();
                    showLoading();
                }
            }
        });
    }

    private void initResources() {
        Resources res = getResources();
        wechatLabel = res.getString(R.string.ott_personal_scan_login_wechat);
        scanLoginLabel = res.getString(R.string.ott_personal_scan_login);
        qrcodeWidth = ViewHelper2.getScaledDimen(getContext(), R.dimen.ott_user_login_scan_view_width);
        qrcodeRadius = ViewHelper2.getScaledDimen(getContext(), R.dimen.ott_user_login_scan_view_radius);
    }

    public void startLogin(String type, boolean isRetry) {
        // An empty or null type leaves the view and any current presenter untouched.
        if (StringUtils2.isStringEmpty(type)) {
            return;
        }
        loginType = type;
        // There are three layouts. Type "4" shows a square image with the WeChat label and no
        // sharing icons. The server's old style shows both icon groups with the WeChat label.
        // Otherwise only the sharing icons show, with the generic scan label.
        if (isQrLoginStyle()) {
            sharingIcons.setVisibility(View.GONE);
            wechatIcon.setVisibility(View.VISIBLE);
            suffixText.setText(wechatLabel);
            RelativeLayout.LayoutParams qrcodeLayoutParams = (RelativeLayout.LayoutParams) qrCodeHolder.imageView
                    .getLayoutParams();
            // The params are changed in place and no layout is requested here; showQrCode()
            // requests one once an image is set.
            qrcodeLayoutParams.height = qrcodeLayoutParams.width = qrcodeWidth;
            qrcodeLayoutParams.topMargin = qrcodeRadius;
            qrCodeHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else if (ServerSideConfigs.isOldLoginStyle()) {
            sharingIcons.setVisibility(View.VISIBLE);
            wechatIcon.setVisibility(View.VISIBLE);
            suffixText.setText(wechatLabel);
        } else {
            sharingIcons.setVisibility(View.VISIBLE);
            wechatIcon.setVisibility(View.GONE);
            suffixText.setText(scanLoginLabel);
        }

        // Each call replaces any earlier presenter. prepare() runs only on a first attempt, not on
        // a retry.
        presenter = new ScanLoginPresenter(this, this.loginType);
        if (!isRetry) {
            ((ScanLoginPresenter) presenter).prepare();
        }
        ((ScanLoginPresenter) presenter).requestQrCode();
        showLoading();
    }

    /**
     * 显示loading图片
     */
    private void showLoading() {
        shadowLayout.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.VISIBLE);
        expiredText.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
    }

    /**
     * 显示过期状态
     */
    private void showExpiredState() {
        shadowLayout.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.GONE);
        expiredText.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
        // isShown() is true only when the button and all its ancestors are visible, so focus is
        // not taken while the login view is hidden.
        if (refreshButton.isShown()) {
            refreshButton.requestFocus();
        }
    }

    private void hideAllStates() {
        shadowLayout.setVisibility(View.GONE);
        loadingIcon.setVisibility(View.GONE);
        expiredText.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
    }

    private boolean isQrLoginStyle() {
        return "4".equals(loginType);
    }

    @Override
    public void showQrCode(String url) {
        // For type "4" the url is loaded as an ordinary image; for every other type it goes
        // through QrCodeImageLoader with the holder.
        if (isQrLoginStyle()) {
            ImageLoader2.getInstance().loadBitmapIntoView(getContext(), url, qrCodeHolder.imageView, new ResultCallback<Bitmap>() {
                @Override
                public void onResult(Bitmap result) {
                    // The overlay stays up until this image result arrives.
                    hideAllStates();
                }
            });
        } else {
            QrCodeImageLoader.loadQr(qrCodeHolder, url, new QrCodeImageLoader.Callback() {
                @Override
                public void onError(String errormsg) {
                    // On failure the overlay is still removed, and then the failure is logged and
                    // reported with zero and empty extra fields.
                    hideAllStates();
                    Logger.log("UserModule", "SetScanQrCode fail errormsg=" + errormsg);
                    ErrorReporter.report("qrcodeinone/getQRCodeInfo", "RenderQRcode", 0L, "", "", "");
                }

                @Override
                public void onSuccess(Bitmap bm) {
                    hideAllStates();
                }
            });
        }
        // Re-lays out the image view, which picks up the size and margin set in startLogin() for
        // type "4".
        qrCodeHolder.imageView.requestLayout();
    }

    @Override
    public void onQrCodeExpired() {
        showExpiredState();
    }

    @Override
    public void release() {
        // Cancels the load held in qrCodeHolder before the base class releases.
        QrCodeImageLoader.cancelRequest(qrCodeHolder);
        super.release();
    }
}
