/*
 * Stand-in for the Hisense game-account and pay SDK (com.hisense.hitvgame.sdk), which no registry
 * serves, written from HxPay's calls. Sign-in and billing are not rebuilt: there is no account
 * here, so every query fails and nothing is paid.
 */
package com.hisense.hitvgame.sdk;

import android.app.Application;

import com.hisense.hitvgame.sdk.callback.GameAccountChangeLisenner;
import com.hisense.hitvgame.sdk.callback.GameCallBack;
import com.hisense.hitvgame.sdk.callback.GameQueryEntrustCallBack;

import java.util.Map;

public class HiTVGameSDK {

    private static final int NO_ACCOUNT = -1;
    private static HiTVGameSDK instance;

    private GameAccountChangeLisenner accountListener;

    public static synchronized HiTVGameSDK getInstance() {
        if (instance == null) {
            instance = new HiTVGameSDK();
        }
        return instance;
    }

    public void init(Application application, String appId, String appSecret) {
    }

    public void registerAccountChangeListener(GameAccountChangeLisenner listener) {
        accountListener = listener;
    }

    public void unregisterAccountChangeListener() {
        accountListener = null;
    }

    public void exit() {
    }

    public void getSignonInfo(GameCallBack callBack) {
        if (callBack != null) {
            callBack.onFailure(NO_ACCOUNT, "no account service");
        }
    }

    public void getEntrustInfo(Map<String, String> params, GameQueryEntrustCallBack callBack) {
        if (callBack != null) {
            callBack.onFailure(NO_ACCOUNT, "no account service");
        }
    }
}
