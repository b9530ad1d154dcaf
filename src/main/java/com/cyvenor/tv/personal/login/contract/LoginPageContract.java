/*
 * Holds the login page's interfaces: one lets a tab's presenter pause and resume with the tab, the
 * other takes QR, expiry and login results.
 */
package com.cyvenor.tv.personal.login.contract;

import com.cyvenor.tv.personal.callback.BaseCallback;

/**
 * 登录页契约：登录Tab的presenter随Tab切换暂停、恢复；扫码/账号登录页接收二维码、过期、登录结果
 */
public interface LoginPageContract {

    interface LoginTabPresentable {
        void onPause();

        void onResume();
    }

    interface AccountLoginView extends BaseCallback {
        void showQrCode(String url);

        void onQrCodeExpired();

        void onLoginSuccess(String ticket);

        void onLoginError(String code, String errMsg);
    }
}
