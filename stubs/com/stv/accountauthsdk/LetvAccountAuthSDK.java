/*
 * Stand-in for the LeTV account sign-in SDK (com.stv.accountauthsdk), which no registry serves. A
 * sign-in service is not rebuilt: this device is never a LeTV device and no system account is
 * signed in, so the callers fall back to their not-a-LeTV-device error; no callback is ever made.
 */
package com.stv.accountauthsdk;

import android.content.Context;

import java.util.HashMap;

public class LetvAccountAuthSDK {

    public interface GetAuthCodeCallback {
        void onAuthCodeGot(int code, String authCode);
    }

    public interface GetAccessTokenCallback {
        void onAccessTokenGot(int code, String uid, String accessToken, String refreshToken);
    }

    public interface GetUserInfoCallback {
        void onUserInfoGot(int code, HashMap<String, Object> info);
    }

    private static LetvAccountAuthSDK sInstance;

    public static synchronized LetvAccountAuthSDK getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LetvAccountAuthSDK();
        }
        return sInstance;
    }

    public boolean isLetvDevice() {
        return false;
    }

    public boolean GetSystemAccountState() {
        return false;
    }

    public void GetAuthCode(String appId, String appKey, int type, GetAuthCodeCallback callback) {
    }

    public void GetAccessToken(String appId, String appKey, GetAccessTokenCallback callback, String authCode) {
    }

    public void StartCheckAuthAccount(String appId, String appKey, GetUserInfoCallback callback, String uid) {
    }

    public void GetUserInfo(String appId, String appKey, GetUserInfoCallback callback, String uid,
                            String accessToken, String refreshToken) {
    }
}
