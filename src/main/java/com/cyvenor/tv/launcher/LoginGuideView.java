/*
 * Shows the start-up login guide. setLoginGuideData loads the guide's background and asks a
 * QrLoginPresenter for a QR code of the given type. The presenter answers through
 * UserStateListener: onUserEvent draws the code from its url, and onQrCodeExpired requests a new
 * code of the same type. A login, a change of user info, a logout or an error ends the guide.
 * Ending the guide releases the presenter and then calls OnGuideBackCallback. Back ends the guide
 * the same way.
 */
package com.cyvenor.tv.launcher;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.R;
import com.cyvenor.tv.base.core.QrCodeImageLoader;
import com.cyvenor.tv.login.QrLoginPresenter;
import com.cyvenor.tv.login.UserStateListener;
import com.cyvenor.tv.sdk.usercenter.common.UserInfo;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBean;

/**
 * The login guide shown at start: the guide's background and a login QR code of the guide's type
 * ("1" WeChat, "2" account, "3" WeChat connect). Back, a login or a failed code ends it.
 */
public class LoginGuideView extends FrameLayout implements UserStateListener {

    public interface OnGuideBackCallback {
        void onGuideBack();
    }

    private final ImageView background;
    private final ImageView qrCode;
    /**
     * Created with the view, wired to this listener in the constructor, and released in
     * finishGuide.
     */
    private final QrLoginPresenter presenter = new QrLoginPresenter();
    private OnGuideBackCallback callback;
    private String qrcodeType;

    public LoginGuideView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.launcher_login_guide, this, true);
        background = findViewById(R.id.launcher_login_guide_bg);
        qrCode = findViewById(R.id.launcher_login_guide_qrcode);
        presenter.setCallback(this);
    }

    public void setOnGuideBackCallback(OnGuideBackCallback callback) {
        this.callback = callback;
    }

    /**
     * data must not be null. Calling this again reloads the background and requests a new code
     * using the new type.
     */
    public void setLoginGuideData(VipDynamicEntryNewBean data) {
        ImageLoader2.getInstance().loadImage(getContext(), data.getImgBgUrl(), background);
        qrcodeType = data.getQrcodeType();
        requestQrCode();
    }

    private void requestQrCode() {
        // The comparisons use equals on the literal, so a null type does not throw. Null or any
        // value other than "1" or "2" takes the final branch.
        if ("1".equals(qrcodeType)) {
            presenter.requestWeChatQrCodeNew();
        } else if ("2".equals(qrcodeType)) {
            presenter.requestAccountQrCode();
        } else {
            presenter.requestWeChatQrCode();
        }
    }

    /**
     * Releases the presenter first, then notifies. If no callback was set, ending the guide only
     * releases the presenter.
     */
    private void finishGuide() {
        presenter.release();
        if (callback != null) {
            callback.onGuideBack();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both down and up, so it never reaches the parent. The guide ends
        // only on the up event, once per press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                finishGuide();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onUserEvent(String url, String loginType) {
        // The url from the presenter is rendered into the QR image view, and no completion
        // callback is requested.
        QrCodeImageLoader.QrRequest request = new QrCodeImageLoader.QrRequest();
        request.imageView = qrCode;
        QrCodeImageLoader.loadQrNoCallback(request, url);
    }

    @Override
    public void onUserLogin() {
        finishGuide();
    }

    @Override
    public void onUserInfoChanged(UserInfo userInfo) {
        finishGuide();
    }

    @Override
    public void onUserLogout() {
        finishGuide();
    }

    @Override
    public void onUserError(String errorCode, String errorMsg) {
        finishGuide();
    }

    @Override
    public void onQrCodeExpired() {
        // Requests the same kind of code again, because qrcodeType is kept from setLoginGuideData.
        requestQrCode();
    }
}
