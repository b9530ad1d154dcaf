/*
 * Wraps one user-center SDK LoginPayTask in a shared instance, so that login state, user details,
 * login and payment are all read for APP_ID. Each SDK callback is logged and passed on to the
 * caller's ThirdLoginManager listener, and a null listener is skipped.
 */
package com.dalnorix.hunan.tcl;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.ralsadex.usercenter.sdk.ILoginListener;
import com.ralsadex.usercenter.sdk.IPayListener;
import com.ralsadex.usercenter.sdk.LoginPayTask;
import com.ralsadex.usercenter.sdk.TradeInfo;
import com.ralsadex.usercenter.sdk.UserInfo;

public class TclLogin {

    private static final String APP_ID = "YOUR_TCL_APP_ID";
    public static final String TCL_CHANNEL_CODE = "YOUR_TCL_CHANNEL_CODE";
    private static final String TAG = TclLogin.class.getSimpleName();
    /**
     * Created on the first getInstance call and reused after that; the constructor is public, so
     * other instances can still be built.
     */
    private static TclLogin _instance = null;
    private LoginPayTask loginPayTask = null;

    public TclLogin() {
        // The SDK task is given the application context rather than an activity's context.
        loginPayTask = new LoginPayTask(App.getAppContext());
    }

    public static TclLogin getInstance() {
        if (_instance == null) {
            _instance = new TclLogin();
        }
        return _instance;
    }

    public boolean isUserLogin() {
        // Asks the SDK for the login state of APP_ID on every call; nothing is cached here.
        return loginPayTask != null ? loginPayTask.isUserLogin(APP_ID).get_user_logIn() : false;
    }

    public UserInfo getUserDetail() {
        return loginPayTask != null ? loginPayTask.getUserDetail(APP_ID) : null;
    }

    /**
     * 启动TCL登录
     */
    public void startLogin(final ThirdLoginManager.ILoginSysListener lsr) {
        if (loginPayTask != null) {
            // The false argument goes to the SDK unchanged. Success and failure map to the
            // listener's onSuccess and onError, and the UserInfo is only logged.
            loginPayTask.userLogin(APP_ID, false, new ILoginListener() {
                @Override
                public void onLoginSuccess(UserInfo userInfo) {
                    Logger.i(TAG, "onLoginSuccess:" + userInfo.toString());
                    if (lsr != null) {
                        lsr.onSuccess();
                    }
                }

                @Override
                public void onLoginFail() {
                    Logger.i(TAG, "onLoginFail!");
                    if (lsr != null) {
                        lsr.onError();
                    }
                }
            });
        }
    }

    /**
     * 启动TCL支付
     */
    public void userPay(final TradeInfo info, final ThirdLoginManager.IPayMgtvListener lsr, final String orderid) {
        if (loginPayTask != null) {
            // QR code events are only logged. On success the listener gets the orderid passed in
            // by the caller, not a value from the SDK; a trade failure drops its message and calls
            // onError.
            loginPayTask.userPay(new IPayListener() {
                @Override
                public void onQRCodeSuccess(String s) {

                    Logger.i(TAG, "onQRCodeSuccess!");

                }

                @Override
                public void onQRCodeFail(String s) {
                    Logger.i(TAG, "onQRCodeFail!");

                }

                @Override
                public void onTradeSuccess() {
                    Logger.e(TAG, "onTradeSuccess!");
                    if(lsr != null){
                        lsr.onSuccess(orderid);
                    }
                }

                @Override
                public void onTradeFail(String s) {
                    Logger.e(TAG, "onTradeFail!");
                    if(lsr != null){
                        lsr.onError();
                    }
                }
            }, info, getUserDetail());

        }

    }
}
