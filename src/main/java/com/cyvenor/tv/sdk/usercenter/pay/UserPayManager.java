/*
 * Process-wide singleton that picks one flavour-specific pay provider from the build flavour and
 * forwards login, pay, QR-code and lifecycle calls to it. With no provider, each call returns
 * false, an empty string or does nothing. It also holds plain session values that callers set and
 * read: ticket, order info, login token, source type and the logged-in flag. A login-result
 * broadcast receiver registered in the constructor forwards status 1 or -1 to the callback given
 * to setLoginCallback. onStart initialises the provider, onStop pauses it, and onDestroy releases
 * it and unregisters the receiver.
 */
package com.cyvenor.tv.sdk.usercenter.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.adapter.userpay.callback.StringCallback;
import com.cyvenor.tv.adapter.userpay.pay.PayBase;
import com.cyvenor.tv.adapter.userpay.pay.PayController;
import com.cyvenor.tv.adapter.userpay.pay.PayListener;
import com.cyvenor.tv.adapter.userpay.pay.PayStatusListener;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.letv.LetvUserInfoManager;
import com.cyvenor.tv.third.common.fun.FunPayProvider;
import com.cyvenor.tv.third.common.userpay.HxPay;
import com.cyvenor.tv.third.common.jimi.JimiPay;
import com.cyvenor.tv.third.common.mi.MiPayProvider;
import com.cyvenor.tv.third.common.oneplus.OnePlusPayProvider;
import com.cyvenor.tv.third.common.sharp.SharpPayProvider;

public class UserPayManager {
    /**
     * Receives login status changes from both the broadcast receiver and setLoginResult. While it
     * is null, those results are dropped.
     */
    private PayStatusListener loginCallback;

    private int sourceType;
    private String ticket;
    private String orderInfo;
    private String loginToken;
    /**
     * Chosen once in the constructor. It stays null for an empty or unmatched flavour, which turns
     * every forwarding method into a no-op with a default result.
     */
    private PayBase provider;

    private UserPayManager() {
        // An empty flavour returns before the receiver is registered. No login broadcasts are then
        // heard, and the unregister in onDestroy hits its caught exception.
        if (StringUtils2.isEmpty(AppUtils.getFlavor())) {
            return;
        }
        // Exact, case-sensitive match on the flavour string. Any other value falls to default,
        // which leaves provider null while the receiver is still registered below.
        switch (AppUtils.getFlavor()) {
            case "SHARP":
                provider = SharpPayProvider.getInstance();
                break;
            case "ONEPLUS":
                provider = OnePlusPayProvider.getInstance();
                break;
            case "HX":
                provider = HxPay.getInstance();
                break;
            case "MI":
                provider = MiPayProvider.getInstance();
                break;
            case "LETV":
                provider = LetvUserInfoManager.getInstance();
                break;
            case "JIMI":
                provider = JimiPay.getInstance();
                break;
            case "FUN":
                provider = FunPayProvider.getInstance();
                break;
            default:
                break;
        }

        // Registered on the application context, so it outlives any activity. It is removed only
        // in onDestroy.
        AppContext.getContext()
                .registerReceiver(receiver, new IntentFilter("com.cyvenor.tv.ott.personal.USER_LOGIN_RESULT"));
    }

    private static volatile UserPayManager instance = null;

    /**
     * The volatile field makes the fully built instance visible to other threads. The lock keeps
     * the constructor, and so the receiver registration, from running twice while the instance is
     * being created.
     */
    public static UserPayManager getInstance() {
        if (instance == null) {
            synchronized (UserPayManager.class) {
                if (instance == null) {
                    instance = new UserPayManager();
                }
            }
        }
        return instance;
    }

    public void onStart() {
        if (provider != null) {
            provider.init();
        }
    }

    public void onDestroy() {
        if (provider != null) {
            provider.release();
        }
        // Android throws IllegalArgumentException when the receiver is not registered, as after an
        // empty-flavour construction or a second onDestroy. The exception is caught and printed.
        try {
            AppContext.getContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void onStop() {
        if (provider != null) {
            provider.onPause();
        }
    }

    /**
     * False without a provider; otherwise the provider decides for each pay type.
     */
    public boolean isPayTypeSupported(int type) {
        if (provider != null) {
            return provider.isSupported(type);
        }
        return false;
    }

    public boolean isLoggedIn(){
        return loggedIn;
    }
    /**
     * With an enabled provider that has a checker, asks the checker whether login is required.
     * Otherwise it falls back to the provider's isAvailable. No provider gives false.
     */
    public boolean tryLogin(Context context){
        if (provider == null) {
            return false;
        }
        if(provider.isEnabled() && provider.getChecker() != null){
            return provider.getChecker().isLoginRequired(context);
        }else{
            return provider.isAvailable(context);
        }
    }

    /**
     * Branches the same way as tryLogin, but returns the checker's isPayable or the provider's
     * canPay.
     */
    public boolean tryLogout(Context context){
        if (provider == null) {
            return false;
        }
        if(provider.isEnabled() && provider.getChecker() != null){
            return provider.getChecker().isPayable(context);
        }else{
            return provider.canPay(context);
        }
    }

    public boolean tryPay(PayController controller, Context context){
        if (provider != null) {
            return provider.checkPay(controller, context);
        }
        return false;
    }

    /**
     * force is passed straight to the provider's handleLogin.
     */
    public boolean tryLoginSilently(Context context, boolean force){
        if (provider != null) {
            return provider.handleLogin(context, force);
        }
        return false;
    }

    public String getOrderInfo(){
        return orderInfo;
    }

    public boolean tryPayWithCallback(PayController controller, Context context, JumpParams2 jump, String payId){
        if (provider != null) {
            return provider.startPay(controller, context, jump, payId);
        }
        return false;
    }

    /**
     * Hands a login result to the login callback, as the login result broadcast does (1 success, -1 failure).
     */
    public void setLoginResult(int result) {
        if (loginCallback != null) {
            loginCallback.onStatusChanged(result);
        }
    }

    public void setLoggedIn(boolean l) {
        loggedIn = l;
    }

    public void setSourceType(int s) {
        sourceType = s;
    }

    public void setOrderInfo(String n){
        orderInfo = n;
    }

    public void setTicket(String t) {
        ticket = t;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getTicket() {
        return ticket;
    }

    /**
     * Returns the provider's pay type string, or an empty string when there is no provider.
     */
    public String getPayUrl() {
        if (provider != null) {
            return provider.getPayType();
        }
        return "";
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String token) {
        loginToken = token;
    }

    /**
     * Always "unknown", whatever the flavour or provider.
     */
    public String getChannelName() {
        return "unknown";
    }

    /**
     * Lets the provider resolve the key through its callback. If the provider answers with an
     * empty result, or there is no provider, the key itself is parsed as JSON and its qrcode field
     * is returned. For example, a key of {"qrcode":"abc"} with no provider yields "abc". With a
     * null callback the provider is still called, but nothing is delivered.
     */
    public void fetchQrCode(String key, final StringCallback callback) {
        if (provider != null) {
            provider.dispatchResult(key, new StringCallback() {
                @Override
                public void onResult(String result) {
                    if (callback != null) {
                        if (StringUtils2.isEmpty(result)) {
                            callback.onResult(parseQrCode(key));
                        } else {
                            callback.onResult(result);
                        }
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onResult(parseQrCode(key));
            }
        }
    }

    public void submitQrCode(String key) {
        if (provider != null) {
            provider.notifyMessage(key);
        }
    }

    /**
     * Empty input or a parse failure gives an empty string. A JSON object without the qrcode field
     * gives the null that fastjson's getString returns for an absent key.
     */
    private String parseQrCode(String json) {
        if (StringUtils2.isEmpty(json)) {
            return "";
        }
        try {
            JSONObject jsonObject = JSONObject.parseObject(json);
            String qrcode = jsonObject.getString("qrcode");
            return qrcode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public boolean tryLoginFromActivity(Activity activity, String url) {
        if (provider != null) {
            return provider.openPage(activity, url);
        }
        return false;
    }

    /**
     * Whether the flavour's factory account login is in use (a pay provider is set and enabled).
     */
    public boolean isFacLoginEnabled() {
        return provider != null && provider.isEnabled();
    }

    /**
     * Hands an order's other-pay data to the flavour's own pay page.
     */
    public boolean payWithOtherData(Activity activity, String otherPayData) {
        if (provider != null) {
            return provider.doPay(activity, otherPayData);
        }
        return false;
    }

    /**
     * Uses the three-argument doPay overload, while payWithOtherData uses the two-argument one.
     */
    public boolean tryPayFromActivity(Activity activity, PayController controller, String session) {
        if (provider != null) {
            return provider.doPay(activity, controller, session);
        }
        return false;
    }

    /**
     * Forwards to the provider's setPayListener. With no provider the listener is dropped without
     * notice.
     */
    public void addObserver(PayListener listener) {
        if (provider != null) {
            provider.setPayListener(listener);
        }
    }

    public void removeObserver(PayListener listener) {
        if (provider != null) {
            provider.removePayListener(listener);
        }
    }

    /**
     * Lets the provider handle results of activities it started. The hosting activity has to
     * forward its own onActivityResult here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (provider != null) {
            provider.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setLoginCallback(PayStatusListener callback) {
        loginCallback = callback;
    }

    /**
     * Returns the provider's pay tag, or an empty string when there is no provider.
     */
    public String getRoleUuidOrTag() {
        if (provider != null) {
            return provider.getPayTag();
        }
        return "";
    }

    /**
     * Changed only through setLoggedIn; the receiver and the provider calls here never update it.
     * It holds the value a caller last stored and is false by default.
     */
    private boolean loggedIn;

    /**
     * Reads the isUserLoginSuc extra with a default of 0. Only 1 and -1 are forwarded, so a
     * missing extra or any other value is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.cyvenor.tv.ott.personal.USER_LOGIN_RESULT".equalsIgnoreCase(intent.getAction())) {
                int logined = intent.getIntExtra("isUserLoginSuc", 0);
                if (logined == 1) {
                    if (loginCallback != null) {
                        loginCallback.onStatusChanged(1);
                    }
                } else if (logined == -1) {
                    if (loginCallback != null) {
                        loginCallback.onStatusChanged(-1);
                    }
                }
            }
        }
    };

    /**
     * Only in the flavour that FlavorUtil identifies, passes both strings to that flavour's
     * user-info manager for parsing; in other flavours it does nothing.
     */
    public void syncLetvData(String s, String s2) {
        if (FlavorUtil.isLetvFlavor()) {
            LetvUserInfoManager.getInstance().parseReportData(s, s2);
        }
    }

    /**
     * Attaches a pay controller to the provider; removeCallback detaches it again. With no
     * provider both calls are no-ops.
     */
    public void addCallback(PayController callback) {
        if (provider != null) {
            provider.attach(callback);
        }
    }

    public void removeCallback(PayController callback) {
        if (provider != null) {
            provider.detach(callback);
        }
    }
}
