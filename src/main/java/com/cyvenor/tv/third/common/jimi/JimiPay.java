/*
 * Connects the app's user and payment flow to an external login service reached through a bound
 * binder, and to a VIP pay SDK. Each login-related entry point does one of two things. If the
 * service is not yet bound, it binds it and records a targetType that onServiceConnected acts on.
 * If it is bound, it calls the service directly. The service answers through loginCallback, and
 * finishLogin turns each answer into a PayUserInfo for the attached or pending PayController, or
 * else into an intent for the app's user messenger service. The last openId is kept in the "JIMI"
 * shared preferences and compared on every login.
 */
package com.cyvenor.tv.third.common.jimi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;

import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.pay.PayBase;
import com.cyvenor.tv.adapter.userpay.pay.PayController;
import com.cyvenor.tv.adapter.userpay.pay.PayListener;
import com.cyvenor.tv.adapter.userpay.pay.model.PayUserInfo;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.NetworkUtils;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.xgimi.paysdk.VipPayListener;
import com.xgimi.paysdk.XgimiPaySdk;
import com.xgimi.paysdk.model.bean.PaymentInfo;
import com.xgimi.user.third.ILoginCallback;
import com.xgimi.user.third.XgimiLogin;

import java.util.Observable;

/**
 * One shared instance serves every caller. Several fields are declared after the methods, but
 * field initializers still run in the constructor, so loginCallback and serviceConnection are set
 * before any method can run.
 */
public class JimiPay extends PayBase {

    private static JimiPay instance;
    private XgimiPaySdk paySdk;
    private PayController payController;
    /**
     * Read only when a pay result arrives, so whichever listener is set at that moment is told,
     * even if it was set after openPage.
     */
    private PayListener payListener;
    /**
     * Controller waiting on a checkPay request. finishLogin answers it once and then drops it, but
     * only when no controller has been attached through attach.
     */
    private PayController pendingPayController;

    private JimiPay() {
    }


    /**
     * Creates the instance lazily on the first call; later calls return the same object.
     */
    public static JimiPay getInstance() {
        if (instance == null) {
            synchronized (JimiPay.class) {
                if (instance == null) {
                    instance = new JimiPay();
                }
            }
        }
        return instance;
    }


    @Override
    public void init() {
        // Builds the observer only once, so repeated init calls register the same object; release
        // nulls it so the next init builds a new one.
        if (userInfoObserver == null) {
            userInfoObserver = new BaseObserver<UserInfo>() {
                @Override
                public void onUpdate(Observable observable, UserInfo userInfo) {
                    handleUserInfo(observable, userInfo);
                }

                public void handleUserInfo(Observable observable, UserInfo userInfo) {
                // update ticket from UserInfo
                String ticket = userInfo != null ? userInfo.getTicket() : "";
                    // A null UserInfo still writes an entry, with an empty ticket.
                    saveTicket(ticket);
                // scene 为 0 时把用户信息回传给 JIMI
                    if (scene == 0) {
                     // Scene 0 means an earlier isSupported(0) is still recorded in the field. A
                     // user change then re-runs isSupported(3), which stores 3 as the scene and
                     // pushes the profile if the user is logged in.
                     isSupported(3);
                    }
                }
            };
        }
        UserPayManager.getInstance().addUserObserver(userInfoObserver);
    }

    @Override
    public void release() {
        if (userInfoObserver != null) {
            UserPayManager.getInstance().removeUserObserver(userInfoObserver);
            userInfoObserver = null;
        }
        // Unbinds only when a binder was obtained. Nulling loginService makes the next login call
        // bind again.
        if (loginService != null) {
            try {
                AppContext.getContext().unbindService(serviceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            loginService = null;
        }
        loginCallback = null;
        pendingPayController = null;
        serviceConnection = null;
    }

    @Override
    public boolean checkPay(final PayController payController, Context context) {
        // Stored before any async work, so finishLogin can hand the result to this controller even
        // when the service first has to be bound.
        this.pendingPayController = payController;
        if (loginService == null) {
            bindLoginService(2);
        } else {
            try {
                // Recorded so that, if onServiceConnected runs again after a reconnect, it repeats
                // the parameter fetch.
                targetType = 2;
                loginService.getLoginParams();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed remote call answers the controller at once with an empty product notice
                // instead of a login result.
                if (payController != null)
                    payController.notifyProduct(null, null, null);
            }
        }
        // True only means the request was started; the outcome arrives later through finishLogin
        // or notifyProduct.
        return true;
    }

    private void saveTicket(String ticket) {
        try {
            ContentResolver resolver = AppContext.getContext().getContentResolver();
            ContentValues values = new ContentValues();
            values.put("ticket", ticket);
            // Writes the ticket to the provider at CONTENT_URI; a failed insert is only printed
            // and the user update continues.
            resolver.insert(CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean openPage(Activity activity, String fromWhere) {
        // The ticket comes from UserPayManager, so it reflects the account the app holds, not the
        // external service.
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setTicket(UserPayManager.getInstance().getTicket());
        paymentInfo.setDeviceid(ServerSideConfigs.getDeviceId());
        paymentInfo.setMac(ChannelUtils.getMacAddress());
        paymentInfo.setUip(NetworkUtils.getLocalIp());
        paymentInfo.setVersion(ServerSideConfigs.getAppVerName());
        // The SDK is created lazily and is destroyed by removePayListener, so the next openPage
        // builds a fresh one.
        if (paySdk == null) {
            paySdk = XgimiPaySdk.getInstance(AppContext.getContext());
        }
        paySdk.launchVipPage(paymentInfo, new VipPayListener() {
            @Override
            public void onPaySuccess() {
                /*vip开通成功*/
                Logger.info("JimiUserInfoManager", "PAY_TYPE_JIMI onPaySuccess");
                if (payListener != null) {
                    payListener.onPaySuccess();
                }

            }

            @Override
            public void onPayFail(String hint) {
                /*vip开通失败*/
                Logger.info("JimiUserInfoManager", "PAY_TYPE_JIMI onPayFail");
                if (payListener != null) {
                    payListener.onPayFail(hint);
                }
            }
        });
        // True only means the page was launched; success or failure comes later through
        // payListener.
        return true;
    }


    @Override
    public void setPayListener(PayListener listener) {
        this.payListener = listener;
    }

    @Override
    public void removePayListener(PayListener listener) {
        if (paySdk != null) {
            paySdk.onDestroy();
            paySdk = null;
        }
        payListener = null;
    }


    @Override
    public boolean handleLogin(Context context, boolean showDialog) {
        // Returns false without contacting the service only when the user is not verified.
        // Otherwise the params fetch starts and its answer goes to finishLogin.
        if (!UserPayManager.getInstance().isVerified())
            return false;

        if (loginService == null) {
            bindLoginService(2);
        } else {
            try {
                targetType = 2;
                loginService.getLoginParams();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public boolean isAvailable(Context context) {
        // Either route ends in the service's login screen: binding with target 1 makes
        // onServiceConnected call toLogin. The return value does not reflect availability.
        if (loginService == null) {
            bindLoginService(1);
        } else {
            try {
                loginService.toLogin();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void attach(PayController loginCallback) {
        // An attached controller takes priority over pendingPayController in finishLogin and is
        // not cleared after use.
        this.payController = loginCallback;
    }

    @Override
    public void detach(PayController loginCallback) {
        this.payController = null;
    }

    @Override
    public boolean isSupported(int scene) {
        // The scene is stored first because a fresh bind pushes the profile later in
        // onServiceConnected, reading it from this field.
        this.scene = scene;
        if (loginService == null) {
            bindLoginService(3);
        } else {
            try {
                // When the user is not logged in, nothing is sent and the scene stays recorded, so
                // the observer can retry on a later user change.
                if (UserPayManager.getInstance().isLoggedIn()) {
                    // 登录成功，把用户信息回传给 JIMI
                    loginService.setMgtvUserInfo(buildUserInfoJson(scene));
                    // Reset only after a direct push. The onServiceConnected path leaves the scene
                    // as it was.
                    this.scene = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public String getPayTag() {
        // Returns the openId saved by finishLogin, or "" before any login or after a logout.
        String openId = SharedPreferenceUtils2.getString2("JIMI", "getJimiUserParams", "");
        return openId;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }


    /**
     * 绑定 JIMI 登录服务，连接后按 target 执行对应操作
     */
    private void bindLoginService(int target) {
        // Setting the package makes the service intent explicit, which Android requires for
        // bindService.
        Intent intent = new Intent();
        intent.setPackage("com.xgimi.user");
        intent.setAction("com.xgimi.user.THIRD_LOGIN");
        // Must be set before binding, since onServiceConnected reads it asynchronously to choose
        // the call to make.
        targetType = target;
        AppContext.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void onLoginCallback(int type, String params, boolean isError) {
        switch (type) {
            case 1000:
            // Codes 1000 and 1001 count as logged in. Any other code, from onSuccess or onError,
            // is handled as a logout with empty params.
            case 1001:
                finishLogin(true, params);
                break;
            default:
                finishLogin(false, "");
                break;
        }
    }

    private void finishLogin(boolean isLogin, String params) {
        String packageName = AppUtils.getPackageName(AppContext.getContext());
        // The intent for the app's own user messenger service is started only when no controller
        // took the result.
        Intent userService = new Intent(packageName + ".personal.service.USER_MESSENGER_SERVICE");
        userService.setPackage(packageName);
        if (isLogin) {
            boolean isSameOpenId = false;
            String openId = "";
            PayUserInfo userInfo = null;
            try {
                // A parse failure is caught below and leaves userInfo null, which the controllers
                // then receive as-is.
                JSONObject json = JSONObject.parseObject(params);
                openId = json.getString("openId");
                // A reply without an openId is treated exactly like a logout: the stored id is
                // cleared and controllers get null.
                if (StringUtils2.isEmpty(openId)) {
                    finishLogin(false, "");
                    return;
                }
                // Compared before saving. For example, stored "a" and incoming "b" give
                // isSameOpenId false, "b" is saved, and isNeedFacLogin is later true.
                isSameOpenId = isSameOpenId(openId);
                if (!isSameOpenId) {
                    SharedPreferenceUtils2.put("JIMI", "getJimiUserParams", openId);
                }
                userInfo = new PayUserInfo();
                userInfo.setUuid(openId);
                // The access token is carried in the loginAccount field, while the openId is the
                // uuid.
                userInfo.setLoginAccount(json.getString("accessToken"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The attached controller wins. The pending one is served only when nothing is
            // attached and is cleared after one answer.
            if (payController != null) {
                payController.setUserInfo(userInfo);
                return;
            } else if (pendingPayController != null) {
                pendingPayController.setUserInfo(userInfo);
                pendingPayController = null;
                return;
            }
            // Extra names and service codes 780 (login) and 777 (logout) are what the user
            // messenger service reads.
            userService.putExtra("isNeedFacLogin", !isSameOpenId);
            userService.putExtra("KEY_USERSERVICE", 780);
            userService.putExtra("facLoginParams", userInfo);
        } else {
            // Clears the stored openId, so the next login always counts as a new account.
            SharedPreferenceUtils2.put("JIMI", "getJimiUserParams", "");
            userService.putExtra("KEY_USERSERVICE", 777);
            if (payController != null) {
                payController.setUserInfo(null);
                return;
            } else if (pendingPayController != null) {
                pendingPayController.setUserInfo(null);
                pendingPayController = null;
                return;
            }
        }
        // Reached only when neither controller was present to take the result.
        AppContext.getContext().startService(userService);
    }

    private boolean isSameOpenId(String openId) {
        // The stored value defaults to "", so an empty openId would match an empty store;
        // finishLogin rejects empty ids first.
        return openId.equals(SharedPreferenceUtils2.getString2("JIMI", "getJimiUserParams", ""));
    }


    private String buildUserInfoJson(int type) {
        // Returns "" if building fails. For scene 3 the text is
        // {"userNickName":…,"userHeadUrl":…,"scene":3}.
        String json = "";
        try {
            JSONObject object = new JSONObject();
            object.put("userNickName", UserPayManager.getInstance().getNickName());
            object.put("userHeadUrl", UserPayManager.getInstance().getAvatar());
            object.put("scene", Integer.valueOf(type));
            json = object.toJSONString();
            Logger.info("JimiUserInfoManager", "getUserInfoJson json=" + json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    private XgimiLogin loginService;
    /**
     * Both callbacks go to onLoginCallback; onError passes empty params.
     */
    private ILoginCallback loginCallback = new ILoginCallback.Stub() {
        @Override
        public void onSuccess(int errCode, String params) {
            Logger.info("JimiUserInfoManager", "jimiLoginCallback onSuccess code=" + errCode);
            onLoginCallback(errCode, params, false);
        }

        @Override
        public void onError(int errCode) {
            Logger.info("JimiUserInfoManager", "jimiLoginCallback onError code=" + errCode);
            onLoginCallback(errCode, "", true);
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.info("JimiUserInfoManager", "onServiceConnected target=" + targetType);
            // Stored first so later calls take the direct path instead of binding again.
            loginService = XgimiLogin.Stub.asInterface(service);
            try {
                loginService.setCallback(loginCallback);
                // Dispatches on the target recorded by the last bindLoginService or
                // checkPay/handleLogin call: 1 opens login, 2 fetches params, 3 pushes the
                // profile.
                switch (targetType) {
                    case 1:
                        loginService.toLogin();
                        break;
                    case 2:
                        loginService.getLoginParams();
                        break;
                    case 3:
                        if (UserPayManager.getInstance().isLoggedIn()) {
                            // 登录成功，把用户信息回传给 JIMI
                            loginService.setMgtvUserInfo(buildUserInfoJson(scene));
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect the next login call binds again.
            loginService = null;
            Logger.info("JimiUserInfoManager", "onServiceDisconnected");
        }
    };

    /**
     * Provider that saveTicket writes the current ticket to.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.cyvenor.ott.xgimi.provider/");
    /**
     * -1 until a bind or fetch records 1, 2 or 3.
     */
    private int targetType = -1;
    /**
     * -1 when no profile push is pending; otherwise the scene passed to isSupported.
     */
    private int scene = -1;

    // JIMI 登录service的action
    private final String loginAction = "com.xgimi.user.THIRD_LOGIN";
    private final String loginPackage = "com.xgimi.user";

    private final String platform = "JIMI";
    private final String paramsKey = "getJimiUserParams";
    private final String openIdKey = "openId";
    private final String accessTokenKey = "accessToken";
    private final String ticketKey = "ticket";

    // 用于标识 JIMI 业务类型
    private final int targetLogin = 1;
    private final int targetGetParams = 2;
    private final int targetUserInfo = 3;

    private final int loginSuccessCode = 1000;
    private final int loginSuccessCodeAlt = 1001;

    private final String sceneKey = "scene";

    private BaseObserver<UserInfo> userInfoObserver;
}
