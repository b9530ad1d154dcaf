/*
 * Callback interface for user login, logout, profile changes, user events, errors and QR code
 * expiry.
 */
package com.cyvenor.tv.login;

import com.cyvenor.tv.sdk.usercenter.common.UserInfo;

public interface UserStateListener {
    void onUserLogin();

    void onUserInfoChanged(UserInfo userInfo);

    void onUserEvent(String event, String iconUrl);

    void onUserLogout();

    void onUserError(String errorCode, String errorMsg);

    void onQrCodeExpired();
}
