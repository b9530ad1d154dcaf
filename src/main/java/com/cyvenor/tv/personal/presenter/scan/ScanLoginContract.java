/*
 * ScanLoginPresenter calls these to show a new QR code, report its expiry and deliver the ticket.
 */
package com.cyvenor.tv.personal.presenter.scan;

import com.cyvenor.tv.personal.callback.BaseCallback;

/**
 * 扫码登录契约：页面显示二维码、提示过期，扫码确认后拿到ticket
 */
public interface ScanLoginContract {

    interface IOttUserScanLoginView extends BaseCallback {
        void showQrCode(String url);

        void onQrCodeExpired();

        void onLoginSuccess(String ticket);
    }
}
