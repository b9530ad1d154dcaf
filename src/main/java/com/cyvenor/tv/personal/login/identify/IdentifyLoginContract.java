/*
 * PhoneIdentifyPresenter calls these to start or end the page's resend countdown, pass on failures
 * and deliver the login ticket.
 */
package com.cyvenor.tv.personal.login.identify;

import com.cyvenor.tv.personal.callback.BaseCallback;

/**
 * 手机验证码登录契约：验证码已发送时开始倒计时，请求失败时显示错误，登录成功拿到ticket
 */
public interface IdentifyLoginContract {

    interface IdentifyLoginView extends BaseCallback {
        void startCountDown();

        void onCountDownFinished();

        void onRequestFailed(String code, String msg);

        void onLoginSuccess(String ticket);
    }
}
