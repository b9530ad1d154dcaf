/*
 * Serves as the pay and login backend for one device account system: it keeps the account uid and
 * access token, saved under the "letv" shared preferences, and gets or checks them through
 * LetvAccountAuthSDK's async callbacks, which post their results to a PayController on the main
 * thread. checkPay either checks the stored uid (checkUserInfo) or starts a fresh login
 * (gotoUserLogin), which runs auth code, then access token, then user info. handleLogin wraps
 * checkPay so that the user found goes to startUserService. Payment runs as openPage
 * (LetvPayHelper fetches order info), then doPay (launches payment with that bean), then
 * onActivityResult, which reports the status to the PayListener. init must run first to register
 * the observer that clears the stargazer cache on login or logout; release removes it.
 */
package com.cyvenor.tv.letv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.letv.tracker2.agnes.Agnes;
import com.letv.tracker2.enums.Area;
import com.letv.tracker2.enums.HwType;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.pay.PayBase;
import com.cyvenor.tv.adapter.userpay.pay.PayController;
import com.cyvenor.tv.adapter.userpay.pay.PayListener;
import com.cyvenor.tv.adapter.userpay.pay.model.PayParams;
import com.cyvenor.tv.adapter.userpay.pay.model.PayUserInfo;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.letv.http.LetvPayLauncher;
import com.cyvenor.tv.letv.http.bean.LetvPayBean;
import com.cyvenor.tv.letv.http.bean.LetvReportBurrowBean;
import com.stv.accountauthsdk.LetvAccountAuthSDK;

import java.util.HashMap;
import java.util.Observable;

public class LetvUserInfoManager extends PayBase {
    /**
     * Created lazily by getInstance; every caller shares this one object's uid, token, callbacks
     * and report data.
     */
    private static LetvUserInfoManager instance;
    private String accessToken;
    private String reportKey;
    private LetvReportBurrowBean reportBurrowBean;
    private BaseObserver<UserInfo> mUserInfoObserver;
    private UserInfo mUserInfo;

    private String letvUid;
    private final String accessTokenKey = "access_token";
    private final String refreshTokenKey = "refresh_token";
    private PayController loginCallback;
    private LetvPayHelper payBeanHolder;
    private PayListener payCallback;

    /**
     * The second null check inside the lock keeps two threads that both saw null from each
     * building an instance.
     */
    public static LetvUserInfoManager getInstance() {
        if (instance == null) {
            synchronized (LetvUserInfoManager.class) {
                if (instance == null) {
                    instance = new LetvUserInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Restores the saved uid and token, with "" meaning nothing is stored; checkPay treats an
     * empty uid as not logged in.
     */
    private LetvUserInfoManager() {
        letvUid = SharedPreferenceUtils2.getString2("letv", "letvUuid", "");
        accessToken = SharedPreferenceUtils2.getString2("letv", "letvAccessToken", "");
        payBeanHolder = new LetvPayHelper();
    }

    @Override
    public void release() {
        super.release();
        // Drops the observer added in init. Until init runs again, login changes no longer
        // clear the stargazer cache.
        UserPayManager.getInstance().removeUserObserver(mUserInfoObserver);
        mUserInfoObserver = null;
    }

    @Override
    public void onPause() {
        // Drops the key and bean set by parseReportData, so report data does not survive a pause.
        reportKey = "";
        reportBurrowBean = null;
    }

    public String getLetvUid() {
        return letvUid;
    }

    public String getReportKey() {
        return reportKey;
    }

    public LetvReportBurrowBean getReportBurrowBean() {
        return reportBurrowBean;
    }

    /**
     * A null key is kept as "". If parsing throws, the bean becomes null so it never pairs with
     * the new key.
     */
    public void parseReportData(String reportData, String key) {
        reportKey = key;
        if (reportKey == null) {
            reportKey = "";
        }
        try {
            reportBurrowBean = JSON.parseObject(reportData, LetvReportBurrowBean.class);
        } catch (Exception e1) {
            reportBurrowBean = null;
            e1.printStackTrace();
        }
    }

    @Override
    public void init() {
        super.init();
        // The tracker is given the application context before anything else in init runs.
        Agnes.getInstance(HwType.TV_LETV, Area.CN).setContext(AppContext.getContext());
        String appVerName = ServerSideConfigs.getAppVerName();
        if (!StringUtils2.isEmpty(appVerName)) {
            // Tracker logging is turned on only when the version name contains "Debug" or
            // "Pre_Release", and only if a config exists.
            if (appVerName.contains("Debug") || appVerName.contains("Pre_Release")) {
                if (Agnes.getInstance().getConfig() != null) {
                    Agnes.getInstance().getConfig().enableLog();
                }
            }
        }
        mUserInfoObserver = new BaseObserver<UserInfo>() {
            @Override
            public void onUpdate(Observable arg0, UserInfo arg1) {
                handleUserInfo(arg0, arg1);
            }

            public void handleUserInfo(Observable arg0, UserInfo arg1) {
                // The cache is cleared only when the login state flips between none and some user.
                // Going from user A straight to user B leaves the cache as it is.
                if ((mUserInfo == null && arg1 != null) || (mUserInfo != null && arg1 == null)) {
                    LetvStargazerManager.getInstance().clearCache();
                }
                mUserInfo = arg1;
            }
        };
        UserPayManager.getInstance().addUserObserver(mUserInfoObserver);
    }

    /**
     * Resets the uid in memory and both saved values. The accessToken field in memory is left
     * unchanged.
     */
    private void clearLetvInfo() {
        Logger.i("LetvUserInfoManager", "==clearLetvInfo==");
        letvUid = "";
        SharedPreferenceUtils2.put("letv", "letvUuid", "");
        SharedPreferenceUtils2.put("letv", "letvAccessToken", "");
    }

    @Override
    public boolean checkPay(final PayController payController, Context context) {
        if (context == null) {
            return true;
        }
        final Context finalContext = context;
        // 系统账号已登录、设备支持且本地有uid时校验账号，否则重新登录
        if (LetvAccountAuthSDK.getInstance(context).GetSystemAccountState()
                && LetvAccountAuthSDK.getInstance(context).isLetvDevice() && !StringUtils2.isEmpty(letvUid)) {
            checkUserInfo(payController, finalContext);
        } else {
            gotoUserLogin(finalContext, payController);
        }
        return true;
    }

    /**
     * 通过uid检查用户信息
     */
    private void checkUserInfo(final PayController payController, final Context context) {
        if (context == null) {
            return;
        }
        Logger.i("LetvUserInfoManager", "begin checkUserInfo--" + TimeUtils2.getCurrentTime2());
        LetvAccountAuthSDK
                .getInstance(context)
                .StartCheckAuthAccount(ServerSideConfigs.getOtherAppId(), ServerSideConfigs.getOtherAppKey(),
                        new LetvAccountAuthSDK.GetUserInfoCallback() {
                            @Override
                            public void onUserInfoGot(int code, HashMap<String, Object> arg1) {
                                Logger.i("LetvUserInfoManager", "onUserInfoGot errorCode=" + code);
                                if (code == 0) {
                                    if (arg1 != null) {
                                        // Missing map entries give a null uid or token; only the
                                        // refresh token is defaulted to "".
                                        letvUid = (String)arg1.get("letv_uid");
                                        accessToken = (String)arg1.get(accessTokenKey);
                                        String refreshToken = (String)arg1.get(refreshTokenKey);
                                        if (refreshToken == null) {
                                            refreshToken = "";
                                        }
                                        final PayUserInfo payUserInfo = new PayUserInfo();
                                        payUserInfo.setLoginAccount(accessToken);
                                        payUserInfo.setUuid(letvUid);
                                        // Passes the fresh uid and tokens back to the SDK; nothing
                                        // here reads a result from this call.
                                        LetvAccountAuthSDK.getInstance(context).GetUserInfo(
                                                ServerSideConfigs.getOtherAppId(),
                                                ServerSideConfigs.getOtherAppKey(), null, letvUid, accessToken,
                                                refreshToken);
                                        // setUserInfo runs on the main thread before the new uid
                                        // and token are saved, so a receiver that reads the stored
                                        // uid still sees the previous value.
                                        MainHandler.getInstance().post(new Runnable() {

                                            @Override
                                            public void run() {
                                                if (null != payController) {
                                                    payController.setUserInfo(payUserInfo);
                                                }
                                                SharedPreferenceUtils2.put("letv", "letvUuid", letvUid);
                                                SharedPreferenceUtils2.put("letv", "letvAccessToken", accessToken);
                                                Logger.i("LetvUserInfoManager", "checkUserInfo onSuccess--"
                                                        + TimeUtils2.getCurrentTime2());
                                            }
                                        });
                                    }
                                } else if (code == Integer.valueOf("20105")
                                        || code == Integer.valueOf("20102")
                                        || code == Integer.valueOf("20109")) {
                                    // 这些错误码下重新登录
                                    clearLetvInfo();
                                    gotoUserLogin(context, payController);
                                } else {
                                    clearLetvInfo();
                                    notifyErrorCallback(payController, String.valueOf(code));
                                }
                            }
                        }, letvUid);
    }

    @Override
    public boolean startPay(PayController payController, Context context, JumpParams2 params, String target) {
        if (context == null) {
            return true;
        }
        Logger.i("LetvUserInfoManager", "onUserInfoExpired target=" + target);
        // 若处于登陆状态
        if (LetvAccountAuthSDK.getInstance(context).GetSystemAccountState()) {
            payController.reset();
        } else {
            payController.showDialog(params, target);
        }
        return true;
    }

    @Override
    public boolean handleLogin(final Context context, final boolean refresh) {
        if (context == null) {
            return true;
        }
        Logger.i("LetvUserInfoManager",
                "=== refreshFacUserInfo====" + LetvAccountAuthSDK.getInstance(context).GetSystemAccountState());
        if (LetvAccountAuthSDK.getInstance(context).GetSystemAccountState()) {
            checkPay(new PayController() {
                @Override
                public void setUserInfo(final PayUserInfo payUserInfo) {
                    if (payUserInfo != null) {
                        Logger.i("LetvUserInfoManager", "===refreshFacUserInfo==fetchParamSuccess==uid=="
                                + payUserInfo.getUuid());
                        startUserService(true, payUserInfo, refresh);
                    }
                    LetvStargazerManager.getInstance().clearCache();
                }
            }, context);
        } else {
            startUserService(false, null, refresh);
        }
        return true;
    }

    /**
     * 处理支付返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 201 is handled. "OK" calls onPayResult; "FAILT" and "NONETWORK" call
        // onPayError with 1; "CANCEL" calls it with 2; any other status, including null, calls
        // nothing.
        PayParams result = new PayParams(null, null);
        switch (requestCode) {
        case 201: {
            if (data != null) {
                String orderNo = data.getStringExtra("content");
                String errorCode = data.getStringExtra("ePayStatus");
                Logger.i("LetvUserInfoManager", "==listenerPayResult==content==" + orderNo + "==ePayStatus=="
                        + errorCode);
                result.setOrderNo(orderNo);
                // A null status becomes "" because a switch on a null String throws
                // NullPointerException.
                switch (errorCode == null ? "" : errorCode) {
                case "OK":
                    if (payCallback != null) {
                        payCallback.onPayResult(result);
                    }
                    break;
                case "FAILT":
                    result.setChecked(true);
                    if (payCallback != null) {
                        payCallback.onPayError(result, 1);
                    }
                    break;
                case "CANCEL":
                    result.setChecked(true);
                    if (payCallback != null) {
                        payCallback.onPayError(result, 2);
                    }
                    break;
                case "NONETWORK":
                    result.setChecked(true);
                    if (payCallback != null) {
                        payCallback.onPayError(result, 1);
                    }
                    break;
                }
            } else {
                // With no result Intent the error is reported with 2 and no order number.
                if (payCallback != null) {
                    result.setChecked(true);
                    payCallback.onPayError(result, 2);
                }
            }
            break;
        }
        }
    }

    @Override
    public boolean doPay(Activity activity, String mOrderNo) {
        LetvPayBean letvPayBean = payBeanHolder.getPayBean();
        if (letvPayBean == null) {
            Logger.w("LetvUserInfoManager", "gotoCpPayActivity letvPayBean is null");
            return true;
        }
        // The order number is attached to the held bean before the pay page is launched with it.
        letvPayBean.setOtherPayData(mOrderNo);
        LetvPayLauncher.gotoLetvPay(activity, letvPayBean);
        return true;
    }

    /**
     * 启动userservice，进行uid与账号关联
     * 
     * @param isNllege 用户是否登录
     * @param payUserInfo 用户登录信息
     * @param isNeedFacLogin 为false时已登录的结果不做处理
     */
    private void startUserService(boolean isNllege, PayUserInfo payUserInfo, boolean isNeedFacLogin) {
        String packageName = AppUtils.getPackageName(AppContext.getContext());
        Intent intent = new Intent(packageName + ".personal.service.USER_MESSENGER_SERVICE");// 用隐式Intent来启动远程Service
        intent.setPackage(packageName);
        if (isNllege) {
            if (!isNeedFacLogin) {
                return;
            }
            if (loginCallback != null) {
                loginCallback.setUserInfo(payUserInfo);
                return;
            }
            String currentUuid = SharedPreferenceUtils2.getString2("letv", "letvUuid", "");
            boolean flag = false;
            if (payUserInfo != null && !StringUtils2.isEmpty(payUserInfo.getUuid())) {
                flag = true;
            }
            // flag guards against a null payUserInfo before getUuid is called. Example: uid "a1",
            // stored "a1" and UserPayManager logged in gives false; a stored "" gives true.
            isNeedFacLogin = !(flag && payUserInfo.getUuid().equals(currentUuid) && UserPayManager.getInstance()
                    .isLoggedIn());
            intent.putExtra("isNeedFacLogin", isNeedFacLogin);
            intent.putExtra("KEY_USERSERVICE", 780);
            intent.putExtra("facLoginParams", payUserInfo);
        } else {
            intent.putExtra("KEY_USERSERVICE", 777);
        }
        AppContext.getContext().startService(intent);
    }

    @Override
    public boolean canPay(Context context) {
        return gotoUserLogin(context, loginCallback);
    }
    /**
     * Any exception from the SDK is printed and swallowed. A device the SDK does not recognise
     * gets error "201099" through notifyErrorCallback.
     */
    private boolean gotoUserLogin(Context context, PayController payController) {
        Logger.i("LetvUserInfoManager", "===begin gotoUserLogin====");
        try {
            LetvAccountAuthSDK sdk = LetvAccountAuthSDK.getInstance(context);
            if (sdk.isLetvDevice()) {
                // 该回调函数接口定义了返回码为0的异步回调代码
                AuthCodeCallbackHandler callback = new AuthCodeCallbackHandler(payController);
                LetvAccountAuthSDK.getInstance(context).GetAuthCode(ServerSideConfigs.getOtherAppId(),
                        ServerSideConfigs.getOtherAppKey(), 1, callback);
            } else {
                notifyErrorCallback(payController, "201099");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return true;
    }

    @Override
    public String getPayType() {
        // Returns the current uid, which is "" after clearLetvInfo.
        return letvUid;
    }

    @Override
    public boolean openPage(Activity activity, PayController payController, String url) {
        // Fills payBeanHolder, which doPay later reads.
        payBeanHolder.fetchPayOrderInfo(activity, payController, url);
        return true;
    }

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public void attach(PayController payController) {
        // There is one slot: attaching replaces the previous controller, and detach clears it
        // whatever argument is passed.
        this.loginCallback = payController;
    }

    @Override
    public void detach(PayController payController) {
        loginCallback = null;
    }

    @Override
    public void setPayListener(PayListener payListener) {
        // One listener at a time; removePayListener clears it without comparing the argument.
        payCallback = payListener;
    }

    @Override
    public void removePayListener(PayListener payListener) {
        payCallback = null;
    }

    /**
     * Does nothing for a null controller. Otherwise it builds the request and message from
     * errorCode through LetvPayUtils and delivers them on the main thread.
     */
    private void notifyErrorCallback(final PayController payController, final String errorCode) {
        if (null == payController) {
            return;
        }
        Logger.i("LetvUserInfoManager", "onErrorCallBack errorCode=" + errorCode);
        MainHandler.getInstance().post(new Runnable() {

            @Override
            public void run() {
                payController.notifyProduct(LetvPayUtils.createPayRequest(errorCode), errorCode,
                        LetvPayUtils.getErrorMessage(errorCode));
            }
        });
    }

    /**
     * First step of a fresh login. On code 0 it passes the auth code arg1 to GetAccessToken with
     * the next handler; any other code is reported as an error.
     */
    private class AuthCodeCallbackHandler implements LetvAccountAuthSDK.GetAuthCodeCallback {
        private PayController payController;

        public AuthCodeCallbackHandler(PayController payController) {
            this.payController = payController;
        }

        @Override
        public void onAuthCodeGot(int code, String arg1) {
            Logger.i("LetvUserInfoManager", "LetvAuthCodeCallback onAuthCodeGot errorCode=" + code + "--cdoe=" + code);
            if (code == 0) {
                LetvAccountAuthSDK.getInstance(AppContext.getContext()).GetAccessToken(
                        ServerSideConfigs.getOtherAppId(), ServerSideConfigs.getOtherAppKey(),
                        new AccessTokenCallbackHandler(payController), arg1);
            } else {
                notifyErrorCallback(payController, String.valueOf(code));
            }
            // The controller is released after the first callback. A repeat call passes null on,
            // and notifyErrorCallback ignores null.
            payController = null;
        }
    }

    private class AccessTokenCallbackHandler implements LetvAccountAuthSDK.GetAccessTokenCallback {
        private PayController payController;

        public AccessTokenCallbackHandler(PayController payController) {
            this.payController = payController;
        }

        @Override
        public void onAccessTokenGot(final int code, final String sUid, String arg2, String arg3) {
            LetvAccountAuthSDK.getInstance(AppContext.getContext()).GetUserInfo(ServerSideConfigs.getOtherAppId(),
                    ServerSideConfigs.getOtherAppKey(), null, sUid, arg2, arg3);
            letvUid = sUid;
            accessToken = arg2;
            final PayUserInfo payUserInfo = new PayUserInfo();
            payUserInfo.setLoginAccount(accessToken);
            payUserInfo.setUuid(letvUid);
            Logger.i("LetvUserInfoManager", "==onAccessTokenGot===errorCode==" + code + "=sUid====" + sUid);
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (payController != null) {
                        if(StringUtils2.isEmpty(letvUid)){
                            payController.setUserInfo(null);
                        }else{
                            payController.setUserInfo(payUserInfo);
                        }
                    }
                    // Only the uid is saved here; the access token stays in memory.
                    SharedPreferenceUtils2.put("letv", "letvUuid", letvUid);
                    // Cleared after delivery, so a second posted run cannot report to the same
                    // controller.
                    payController = null;
                }
            });
        }
    }

    @Override
    public boolean isEnabled(){
        return false;
    }
}
