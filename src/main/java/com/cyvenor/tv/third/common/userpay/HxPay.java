/*
 * Adapts the app's login and payment hooks to the HiTVGameSDK account system. Account lookups go
 * through isBuying: it asks the SDK for sign-on info, extracts a userKey, and reports it to a
 * PayController on the main thread, as event 1 with the key or event 0 with null when there is
 * none. handleLogin, startPay and the activity-restart hook wrap isBuying in adapter controllers.
 * The login paths feed loginInit, which compares the key with the one stored under "getHXUuid",
 * then either passes user info to an attached controller or starts the app's user messenger
 * service. Order uuids and entrust queries for finished payments go through shared preferences and
 * the SDK.
 */
package com.cyvenor.tv.third.common.userpay;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.hisense.hitvgame.sdk.HiTVGameSDK;
import com.hisense.hitvgame.sdk.callback.GameAccountChangeLisenner;
import com.hisense.hitvgame.sdk.callback.GameCallBack;
import com.hisense.hitvgame.sdk.callback.GameQueryEntrustCallBack;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.callback.StringCallback;
import com.cyvenor.tv.adapter.userpay.pay.PayAvailabilityChecker;
import com.cyvenor.tv.adapter.userpay.pay.PayBase;
import com.cyvenor.tv.adapter.userpay.pay.PayController;
import com.cyvenor.tv.adapter.userpay.pay.model.PayDetailInfo;
import com.cyvenor.tv.adapter.userpay.pay.model.PayUserInfo;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.activity.manager.ActivityTracker;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.log.Logger;

import java.util.HashMap;

public class HxPay extends PayBase {
    private static HxPay instance;
    private PayController loginCallback;
    /**
     * Package name cached once; queryEntrustInfo sends it with every entrust query.
     */
    private String packageName;

    private HxPay() {
        checker = new PayAvailabilityChecker();
        packageName = AppUtils.getPackageName(AppContext.getContext());

        // Records of type 0 trigger a fresh account check; refreshUserInfoOnRestart skips the
        // login screen itself.
        ActivityTracker.setActivityRecordListener(new ActivityTracker.OnActivityRecordListener() {
            @Override
            public void onRecord(int type, String name) {
                if (type == 0) {
                    refreshUserInfoOnRestart(name);
                }
            }
        });


        HiTVGameSDK.getInstance().registerAccountChangeListener(new GameAccountChangeLisenner() {
            @Override
            public void logout() {
            }
            @Override
            public void login(String s) {
            }
        });
    }

    /**
     * Lazily creates the single instance on the first call. The constructor registers the SDK and
     * activity listeners, so this first call is when they are set up.
     */
    public static HxPay getInstance() {
        if (instance == null) {
            synchronized (HxPay.class) {
                if (instance == null) {
                    instance = new HxPay();
                }
            }
        }
        return instance;
    }

    @Override
    public void release() {
        // The base cleanup runs before the SDK is unregistered and exited; any SDK exception is
        // only printed.
        super.release();
        Logger.info("HXUserInfoManager", "release()");
        try {
            HiTVGameSDK.getInstance().unregisterAccountChangeListener();//取消账户监听
            HiTVGameSDK.getInstance().exit();//SDK退出
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init() {
        super.init();
        //SDK初始化
        //AppContext.getContext() 建议使用全局的Context
        Logger.info("HXUserInfoManager", "init()");
        // The cast requires AppContext.getContext() to be the Application object, otherwise init
        // throws ClassCastException.
        HiTVGameSDK.getInstance().init((Application) AppContext.getContext(), "YOUR_APP_ID", "YOUR_APP_SECRET");
    }

    @Override
    public boolean checkPay(final PayController controller, Context context) {
        Logger.info("HXUserInfoManager", "begin fetchFacLoginParams--" + TimeUtils2.getCurrentTime2());
        // 调用 getSignonInfo 获取会员登录信息
        try {
            // Only failures are reported to the controller here. A successful sign-on reply is
            // logged and nothing is sent to the controller.
            HiTVGameSDK.getInstance().getSignonInfo(new GameCallBack() {
                @Override
                public void onSuccess(String paramlist) {
                    String info = "onSuccess---" + paramlist;
                    Logger.info("HXUserInfoManager", info);
                }

                @Override
                public void onFailure(int code, String msg) {
                    final String errorCode = code + "";
                    final String errorMsg = "fetchFacLoginParams errorCode=" + code + "--errorMsg=" + msg;
                    callbackError(controller, errorCode, errorMsg);
                    Logger.info("HXUserInfoManager", errorMsg + "--" + TimeUtils2.getCurrentTime2());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // The error is posted so that, like the SDK failure path, the controller hears it on
            // the main thread.
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    callbackError(controller, "0010106", "fetchFacLoginParams Exception--");
                    Logger.info("HXUserInfoManager", "fetchFacLoginParams Exception--" + TimeUtils2.getCurrentTime2());
                }
            });
        }
        // True only means the request was started.
        return true;
    }

    @Override
    public boolean isBuying(final PayController controller, Context context) {
        Logger.info("HXUserInfoManager", "begin getSignonInfo--" + System.currentTimeMillis());
        // 调用 getSignonInfo 获取会员登录信息
        try {
            HiTVGameSDK.getInstance().getSignonInfo(new GameCallBack() {
                @Override
                public void onSuccess(String paramlist) {
                    String info = "onSuccess---" + paramlist;
                    Logger.info("HXUserInfoManager", info);
                    // For example, '{"data":{"userKey":"k1"}}' yields "k1", and the controller
                    // gets event 1 with uuid and login account both "k1".
                    String uuid = getUuid(paramlist);
                    if (!StringUtils2.isEmpty(uuid)) {
                        Logger.info("HXUserInfoManager", "save uuid for login");
                        final PayUserInfo userInfo = new PayUserInfo();
                        userInfo.setUuid(uuid);
                        userInfo.setLoginAccount(uuid);
                        // Posted so the controller is always updated on the main thread, whatever
                        // thread the SDK answers on.
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                controller.updateUserInfo(1, userInfo);
                            }
                        });
                    } else {
                        notifyEmptyUserInfo(controller);
                    }

                }

                @Override
                public void onFailure(int code, String msg) {
                    String info = "code=" + code + "msg=" + msg;
                    Logger.info("HXUserInfoManager", info + TimeUtils2.getCurrentTime2());
                    notifyEmptyUserInfo(controller);
                }

                /**
                 * 解析用户信息
                 */
                private String getUuid(String paramlist) {
                    // The "data" field is read as text and parsed again, so it works whether the
                    // SDK nests it as an object or as a JSON string. Any parse exception is caught
                    // and leaves the uuid empty, which callers treat as no user.
                    if (StringUtils2.isEmpty(paramlist)) {
                        return "";
                    }
                    String uuid = "";
                    try {
                        JSONObject jsStr = JSONObject.parseObject(paramlist);
                        JSONObject jsData = JSONObject.parseObject(jsStr.getString("data"));
                        uuid = jsData.getString("userKey");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return uuid;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A thrown SDK call ends the same way as an SDK failure: event 0 and a cleared stored
            // uuid.
            notifyEmptyUserInfo(controller);
        }
        return true;
    }

    private void notifyEmptyUserInfo(final PayController controller) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Event 0 with null is the "no signed-in user" signal every adapter controller in
                // this class checks for.
                controller.updateUserInfo(0, null);
                // Clearing the stored uuid makes the next sign-in compare as a new account in
                // isSameUuid.
                SharedPreferenceUtils2.put("HX", "getHXUuid", "");
            }
        });
    }

    @Override
    public boolean startPay(final PayController payController, Context context, final JumpParams2 jumpParams, final String target) {
        Logger.info("HXUserInfoManager", "onUserInfoExpired target=" + target);
        // The stored uuid is cleared whatever the outcome. With no signed-in user the caller shows
        // its dialog for the jump target; otherwise it resets.
        isBuying(new PayController() {
            @Override
            public void updateUserInfo(int eventType, PayUserInfo userInfo) {
                if (payController == null) {
                    return;
                }
                SharedPreferenceUtils2.put("HX", "getHXUuid", "");
                if (eventType == 0) {
                    payController.showDialog(jumpParams, target);
                } else {
                    payController.reset();
                }
            }
        }, AppContext.getContext());
        return true;
    }

    @Override
    public boolean handleLogin(Context context, final boolean isInit) {
        Logger.info("HXUserInfoManager", "refreshFacUserInfo()  isInit=" + isInit);
        // A null context returns true without starting any lookup.
        if (context == null) {
            return true;
        }
        isBuying(new PayController() {
            @Override
            public void updateUserInfo(int eventType, PayUserInfo userInfo) {
                // A signed-in result passes the key on; anything else takes the logout branch of
                // loginInit, keeping the caller's isInit.
                if (eventType != 0 && userInfo != null) {
                    loginInit(true, userInfo.getUuid(), isInit, userInfo);
                } else {
                    loginInit(false, "", isInit, userInfo);
                }
            }
        }, context);
        return true;
    }

    private void loginInit(boolean isBuying, String uuid, boolean isInit, PayUserInfo userInfo) {
        Logger.info("HXUserInfoManager", "loginInit() isLogin=" + isBuying + " isFromInit=" + isInit);
        String packageName = AppUtils.getPackageName(AppContext.getContext());
        Intent userService = new Intent(packageName + ".personal.service.USER_MESSENGER_SERVICE");
        userService.setPackage(packageName);
        if (isBuying) {
            boolean isSameHXUuid = false;
            // Must run before the put below, which would otherwise make every comparison match. It
            // counts as the same user only if the key matches and the app is already logged in.
            if (isSameUuid(uuid) && UserPayManager.getInstance().isLoggedIn()) {
                isSameHXUuid = true;
            }
            SharedPreferenceUtils2.put("HX", "getHXUuid", uuid);
            // Outside init, an unchanged, logged-in user needs nothing. For example, stored "k1",
            // new "k1", logged in and isInit false returns here; with isInit true it goes on, with
            // isNeedFacLogin false.
            if (!isInit && isSameHXUuid) {
                return;
            }
            if (loginCallback != null) {
                Logger.info("HXUserInfoManager", "loginCallBack is not null");
                // Passes the info on only when both uuid and login account are non-empty;
                // otherwise the controller receives null.
                userInfo = (userInfo == null || !StringUtils2.isEmpty(userInfo.getUuid()) && !StringUtils2.isEmpty(userInfo.getLoginAccount()))
                        ? userInfo : null;
                loginCallback.setUserInfo(userInfo);
                return;
            } else {
                Logger.info("HXUserInfoManager", "loginCallBack is null");
                userService.putExtra("isNeedFacLogin", !isSameHXUuid);
                userService.putExtra("KEY_USERSERVICE", 780);
                userService.putExtra("fac_userinfo ", userInfo);
            }
        } else {
            // Logout also forgets the last order uuid recorded by notifyMessage.
            SharedPreferenceUtils2.put("HX", "getHXUuid", "");
            SharedPreferenceUtils2.put("HX", "getHXPayOrderUuid", "");
            userService.putExtra("KEY_USERSERVICE", 777);
            if (loginCallback != null) {
                Logger.info("HXUserInfoManager", "loginCallBack is not null");
                loginCallback.setUserInfo(null);
                return;
            }
        }
        // Reached only when no controller is attached, so the user messenger service gets the
        // login (780) or logout (777) request instead.
        AppContext.getContext().startService(userService);
    }

    private boolean isSameUuid(String uuid) {
        String oldUuid = SharedPreferenceUtils2.getString2("HX", "getHXUuid", "");
        // The text form is used only in the log line below.
        String isTheSameHXUuid = uuid.equals(oldUuid) + "";
        Logger.info("isTheSameHXUuid=" + isTheSameHXUuid);
        return uuid.equals(oldUuid);
    }

    @Override
    public void dispatchResult(String otherPayData, StringCallback callback) {
        // An empty payload skips the SDK and answers "" at once; a null callback is simply not
        // called.
        if (!StringUtils2.isEmpty(otherPayData)) {
            queryEntrustInfo(otherPayData, callback);
        } else {
            if (callback != null) {
                Logger.error("HXUserInfoManager", "otherPayData is null");
                callback.onResult("");
            }
        }
    }

    /**
     * productNo is a JSON string whose "productNo" field is read, not the bare number. The
     * callback gets the SDK result on success and "" on failure.
     */
    private void queryEntrustInfo(String productNo, final StringCallback stringCallback) {
        // The text must parse as JSON; nothing here catches a parse exception, so it reaches
        // dispatchResult's caller.
        JSONObject jsonObject = JSONObject.parseObject(productNo);
        HashMap<String, String> map = new HashMap<>();
        map.put("productNo", jsonObject.getString("productNo"));
        // The token is read from the "otherToken" preference under "HX" and is "" when nothing was
        // stored there.
        map.put("accessToken", SharedPreferenceUtils2.getString2("HX", "otherToken", ""));
        map.put("packageName", packageName);
        map.put("productCode", "HIAPP");
        map.put("relationFlag", "0");
        String info = "param productNo=" + map.get("productNo") + ", packageName=" + map.get("packageName");
        Logger.info("HXUserInfoManager", info);
        HiTVGameSDK.getInstance().getEntrustInfo(map, new GameQueryEntrustCallBack() {
            @Override
            public void onSuccess(String param1) {
                Logger.info("HXUserInfoManager", "onSuccess: param1=" + param1 + "--" + TimeUtils2.getCurrentTime2());
                if (stringCallback != null) {
                    stringCallback.onResult(param1);
                }
            }

            @Override
            public void onFailure(int i, String param1) {
                String info = "code=" + i + "---param1" + param1;
                Logger.info("HXUserInfoManager", info + TimeUtils2.getCurrentTime2());
                if (stringCallback != null) {
                    stringCallback.onResult("");
                }
            }
        });
    }

    @Override
    public void notifyMessage(String orderUuid) {
        // Remembered so getPayType can return it later; loginInit's logout branch clears it.
        SharedPreferenceUtils2.put("HX", "getHXPayOrderUuid", orderUuid);
    }

    @Override
    public String getPayType() {
        String orderUuid = SharedPreferenceUtils2.getString2("HX", "getHXPayOrderUuid", "");
        return orderUuid;
    }

    @Override
    public void attach(PayController loginCallback) {
        // While a controller is attached, loginInit hands results to it instead of starting the
        // user messenger service.
        this.loginCallback = loginCallback;
    }

    @Override
    public void detach(PayController loginCallback) {
        // Clears whatever controller is attached, whatever argument is passed.
        this.loginCallback = null;
    }

    private void callbackError(final PayController payController, String errorCode, final String errorMsg) {
        if (payController == null) {
            return;
        }
        Logger.error("HXUserInfoManager", "onErrorCallBack errorCode=" + errorCode + "--errorMsg=" + errorMsg);
        // The error code becomes the detail's product name and the message its product type.
        final PayDetailInfo buyInfo = PayDetailBuilder.createPayDetail(errorCode, errorMsg);
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                payController.notifyProduct(buyInfo, "2010210", errorMsg);
            }
        });
    }

    /**
     * 主动刷新用户信息
     */
    private void refreshUserInfoOnRestart(final String activityName) {
        // Returning from the login screen is skipped, so it does not start its own lookup.
        if ("UserLoginActivity".equals(activityName)) {
            return;
        }
        Logger.info("HXUserInfoManager", "refreshUserInfoOnRestart activityName=" + activityName);
        Context context = AppContext.getContext();
        isBuying(new PayController() {
            @Override
            public void updateUserInfo(int eventType, PayUserInfo userInfo) {
                if (eventType != 0 && userInfo != null) {
                    // A signed-in user is handled as if from init, so even an unchanged uuid is
                    // passed on again. A logout runs with isInit false.
                    loginInit(true, userInfo.getUuid(), true, userInfo);
                } else {
                    loginInit(false, "", false, userInfo);
                }
            }
        }, context);
    }

}
