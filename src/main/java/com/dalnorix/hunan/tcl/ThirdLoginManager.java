/*
 * Links the system account to the app's own account and buys products through it. login first
 * makes sure the system account is signed in through TclLogin. It then sends that account's
 * details to the third-party login API and stores the returned user in GlobalLogic. pay orders a
 * product on the server, turns the order message that comes back into a TradeInfo and hands it to
 * TclLogin. The factory field is set once in the constructor and gates these flows, while mgtvlsr
 * and payLsr keep the caller's callbacks across the asynchronous steps.
 */
package com.dalnorix.hunan.tcl;

import android.text.TextUtils;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.AAAOrderInfo;
import com.dalnorix.core.domain.UserCenterInfo;
import com.dalnorix.core.domain.UserCenterLogin;
import com.dalnorix.core.domain.UserInfo;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.domain.UploadMediaDataTask;
import com.dalnorix.sccms.api.SccmsApiAAABuyProductTask;
import com.dalnorix.sccms.api.SccmsApiAAAGetUserInfoTask;
import com.dalnorix.sccms.api.SccmsApiAAAThirdPartLoginTask;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.ralsadex.usercenter.sdk.TradeInfo;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdLoginManager {
    private static final String TAG = ThirdLoginManager.class.getSimpleName();

    public static final String TCL_FACTORY = "tcl";

    private static ThirdLoginManager _instance = null;

    public interface ILoginSysListener {
        void onSuccess();     //系统登录完成

        void onError();     //系统登录取消
    }

    /**
     * onStart fires just before the server login request, whether or not a system login ran first.
     */
    public interface ILoginMgtvListener {
        void onStart();

        void onSuccess();     //芒果账号登录完成

        void onError();          //芒果账号登录取消
    }

    /**
     * onStart fires only once an order exists and its TradeInfo is being built, not when pay is
     * called; onSuccess receives the order id.
     */
    public interface IPayMgtvListener {
        void onStart();

        void onSuccess(String msg);     //支付完成

        void onError();          //支付失败
    }

    /**
     * Rebuilt from the SDK's current user details on every getLoginParam call.
     */
    private ThirdUserInfo userInfo = null;
    /**
     * Replaced on each login call, so callbacks from overlapping logins go to the latest caller.
     */
    private ILoginMgtvListener mgtvlsr = null;
    /**
     * Set by pay only when a channel was chosen.
     */
    private IPayMgtvListener payLsr = null;
    private String factory = null;

    /**
     * Passed to TclLogin.startLogin, so a successful system login goes on into the server login
     * and a failed one ends the whole login with onError.
     */
    private ILoginSysListener syslsr = new ILoginSysListener() {

        @Override
        public void onSuccess() {
            Logger.i(TAG, "ILoginSysListener onSuccess!");
            loginMgtv();
        }

        @Override
        public void onError() {
            Logger.i(TAG, "ILoginSysListener onError!");
            onLoginMgtvFail();
        }
    };


    public ThirdLoginManager() {
        // factory gets a value only when this device check passes. Otherwise it stays null, and
        // login, pay and isUserLogin do nothing or return false.
        if (DeviceInfo.isTCL_NOLICENCE_ALLBILL()) {
            factory = TCL_FACTORY;
        }
    }

    public static ThirdLoginManager getInstance() {
        if (_instance == null) {
            _instance = new ThirdLoginManager();
        }
        return _instance;
    }

    /**
     * Returns an empty object unless factory is TCL_FACTORY and the SDK user has a non-empty
     * huan_id; a JSONException keeps whatever fields were already put.
     */
    private JSONObject getLoginParam() {
        JSONObject param = new JSONObject();
        if (!TextUtils.isEmpty(factory)) {
            Logger.i(TAG, "getLoginParam--->in");
            if (TCL_FACTORY.equals(factory)) {
                userInfo = new ThirdUserInfo(TclLogin.getInstance().getUserDetail());
                if (userInfo.info != null && !TextUtils.isEmpty(userInfo.info.get_huan_id())) {
                    try {
                        param.putOpt("invoker", "itvsdk");
                        param.putOpt("huan_id", userInfo.info.get_huan_id());
                        // A null token or account is replaced by a fixed string, so these keys are
                        // always present. A null nickname or headurl is left out, because putOpt
                        // ignores null values.
                        param.putOpt("user_token", userInfo.info.get_user_token() == null ? "ttt" : userInfo.info.get_user_token());
                        param.putOpt("login_account", userInfo.info.get_login_account() == null ? "tttt" : userInfo.info.get_login_account());
                        param.putOpt("user_nickname", userInfo.info.get_user_nickname());
                        param.putOpt("headurl", userInfo.info.get_headurl());
                        param.putOpt("uip", GlobalEnv.getInstance().getAAANetIp());
                        param.putOpt("mac", DeviceInfo.getMac());
                        param.putOpt("version", DeviceInfo.getMGTVVersion());
                        param.putOpt("license", GlobalEnv.getInstance().getAAALicense());
                        Logger.i(TAG, "getLoginParam--->param ready");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return param;
    }

    public boolean isUserLogin() {
        // Returns false on any device where factory was not set, without asking the SDK.
        return (!TextUtils.isEmpty(factory) && TCL_FACTORY.equals(factory)) ? TclLogin.getInstance().isUserLogin() : false;
    }

    private void loginSys() {
        if (!TextUtils.isEmpty(factory)) {
            Logger.i(TAG, "loginSys-->in");
            if (factory.equals(TCL_FACTORY)) {
                // syslsr sends the result back into loginMgtv or onLoginMgtvFail.
                TclLogin.getInstance().startLogin(syslsr);
            }
        }
    }

    private void loginMgtv() {
        if (!TextUtils.isEmpty(factory)) {
            Logger.i(TAG, "loginMgtv-->in");
            if (mgtvlsr != null) {
                mgtvlsr.onStart();
            }
            // The parameters are built when the request is made, so an SDK user with no huan_id
            // still sends an empty object.
            ServerApiManager.i().APIAAAThirdPartLogin(factory, getLoginParam(), new SccmsApiAAAThirdPartLoginTask.ISccmsApiAAAThirdPartLoginTaskListener() {
                @Override
                public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
                    Logger.e(TAG, "APIAAAThirdPartLogin-->error");
                    onLoginMgtvFail();
                }

                @Override
                public void onSuccess(ServerApiTaskInfo taskInfo, UserCenterLogin result) {
                    Logger.d(TAG, "APIAAAThirdPartLogin-->success");
                    // Success needs a non-empty uid here and a non-empty ticket below; the ticket
                    // becomes web_token.
                    if (result != null && !TextUtils.isEmpty(result.uid)) {
                        com.dalnorix.core.domain.UserInfo userInfo = new com.dalnorix.core.domain.UserInfo();
                        userInfo.loginMode = "thirdPart";
                        //解析
                        userInfo.user_id = result.uid;
                        userInfo.expires_in = result.expire;
                        userInfo.name = result.nickname;
                        userInfo.account = result.loginaccount;
                        userInfo.state = result.state;
                        userInfo.mobile = result.mobile;
                        userInfo.status = result.status;
                        userInfo.web_token = result.ticket;
                        userInfo.rtype = result.rtype;
                        userInfo.avatar = result.avatar;
                        userInfo.wechat_type = result.wechat_type;
                        userInfo.email = result.email;
                        userInfo.tcl_account = result.tcl_account;
                        if (!TextUtils.isEmpty(result.ticket)) {
                            Logger.d(TAG, "loginMgtv login success! " + result.tcl_account);
                            onLoginMgtvSuccess(userInfo);
                        } else {
                            Logger.i(TAG, "loginMgtv login fail " + result.toString());
                            onLoginMgtvFail();
                        }
                    } else {
                        onLoginMgtvFail();
                    }
                }
            });
        }
    }

    /**
     * Example: if the SDK already reports a signed-in user, the call goes straight to loginMgtv;
     * otherwise loginSys starts the SDK login and syslsr carries on. With no factory the listener
     * is stored but never called.
     */
    public void login(ILoginMgtvListener lsr) {
        mgtvlsr = lsr;
        if (!TextUtils.isEmpty(factory)) {
            if (isUserLogin()) {
                loginMgtv();
            } else {
                loginSys();
            }
        }
    }

    private void onLoginMgtvSuccess(com.dalnorix.core.domain.UserInfo userInfo) {
        Logger.i(TAG, "onLoginMgtvSuccess mgtvlsr=" + mgtvlsr);
        // The user is stored globally before the listener hears of success. getUserInfo then runs
        // with the web token read from GlobalLogic.
        GlobalLogic.getInstance().userLogin(userInfo);
        Logger.i(TAG, "mgtvlsr=" + mgtvlsr);
        if (mgtvlsr != null) {
            mgtvlsr.onSuccess();
        }
        getUserInfo();
        UploadMediaDataTask task = new UploadMediaDataTask();
        task.executeSync();

    }

    private void onLoginMgtvFail() {
        if (mgtvlsr != null) {
            mgtvlsr.onError();
        }
    }

    private void onPaySuccess(AAAOrderInfo orderInfo) {
        Logger.i(TAG, "onPaySuccess-->in");
        if (payLsr != null) {
            payLsr.onStart();
        }
        // factory is not null here, because pay only goes on when it found a channel from factory.
        if (factory.equals(TCL_FACTORY)) {
            TradeInfo info = new TradeInfo();
            // orderMsg is read as a URL-encoded query string. optString gives an empty string for
            // a missing key, and optInt gives total_amount as 0 when it is absent or not numeric.
            JSONObject jo = getMsg(orderInfo.orderMsg);
            if (jo != null) {
                info.setmerchant_code(jo.optString("merchant_code"));
                info.setout_trade_no(jo.optString("out_trade_no"));
                info.setorder_time(jo.optString("order_time"));
                info.setcurrency(jo.optString("currency"));
                info.setproduct_name(jo.optString("product_name"));
                info.setproduct_id(jo.optString("product_id"));
                info.setproduct_desc(jo.optString("product_desc"));
                info.settotal_amount(jo.optInt("total_amount"));
                info.setnotify_url(jo.optString("notify_url"));
                info.setapp_pkgname(App.getAppContext().getPackageName());
                // With no out_trade_no the payment is not started, and payLsr gets no further
                // callback after onStart.
                if (!TextUtils.isEmpty(info.getout_trade_no())) {
                    Logger.i(TAG, "onPaySuccess-->userPay" + info.toString());
                    TclLogin.getInstance().userPay(info, payLsr, orderInfo.orderId);
                }
            }
        }
    }

    /**
     * Example: "a=1&b=&c" gives {"a":"1","b":"","c":""}. split drops the empty trailing part of
     * "b=", so b and c each have one element and get an empty value. A pair that starts with = is
     * skipped because its key is empty, and for "a=x=y" only "x" is kept.
     */
    private JSONObject getMsg(String url) {
        JSONObject object = new JSONObject();
        // The whole string is decoded before it is split, so an encoded & or = inside a value also
        // acts as a separator.
        String[] msgList = URLDecoder.decode(url).split("&");
        try {
            String[] keyValue;
            for (int i = 0; i < msgList.length; i++) {
                keyValue = msgList[i].split("=");
                if (!TextUtils.isEmpty(keyValue[0])) {
                    object.put(keyValue[0], keyValue.length == 1 ? "" : keyValue[1]);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i(TAG, "getMsg：" + object.toString());

        return object;
    }

    private void onPayFail() {
        if (payLsr != null) {
            payLsr.onError();
        }
    }

    /**
     * Returns true only when it has just logged the app user out. That needs the app to be logged
     * in, factory to be TCL_FACTORY, and one of these: no signed-in system user, no SDK details,
     * or an SDK login account that differs, ignoring case, from the stored tcl_account. Example:
     * tcl_account "A" against system account "a" keeps the session.
     */
    public boolean checkLogin() {
        Logger.i(TAG, "checkLogin-->in" + factory);
        boolean ret = false;
        if (!GlobalLogic.getInstance().isUserLogined()) {
            Logger.i(TAG, "checkLogin-->app未登录");
        } else if (TCL_FACTORY.equals(factory)) {
            if (isUserLogin()) {
                Logger.i(TAG, "系统已登录-->in");
                if (TclLogin.getInstance().getUserDetail() == null) {
                    doLogout();
                    ret = true;
                } else {
                    String account = TclLogin.getInstance().getUserDetail().get_login_account();
                    // An empty system account, or no stored app user, skips the comparison and
                    // keeps the session.
                    if (!TextUtils.isEmpty(account)) {
                        if (GlobalLogic.getInstance().getUserInfo() != null && !account.equalsIgnoreCase(GlobalLogic.getInstance().getUserInfo().tcl_account)) {
                            Logger.i(TAG, "系统和app登录账号不一致");
                            doLogout();
                            ret = true;
                        }
                    }
                }
            } else {
                Logger.i(TAG, "系统未登录doLogout-->in");
                doLogout();
                ret = true;
            }
        }
        return ret;
    }

    private void doLogout() {
        Logger.d(TAG, " doLogout in");
        GlobalLogic.getInstance().userLogout();
    }

    public void pay(int product_id, final IPayMgtvListener iPayListener) {
        String channel = "";
        // Only TCL_FACTORY yields a channel; with any other factory nothing is requested and the
        // listener is never called.
        if (factory == TCL_FACTORY) {
            channel = TclLogin.TCL_CHANNEL_CODE;
        }
        if (!TextUtils.isEmpty(channel)) {
            payLsr = iPayListener;
            // The order request uses the license and the web token stored at login.
            ServerApiManager.i().APIAAABuyProduct(GlobalEnv.getInstance().getAAALicense(), GlobalLogic.getInstance().getWebToken(), 1, product_id, channel, new SccmsApiAAABuyProductTask.ISccmsApiAAABuyProductTaskListener() {
                @Override
                public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
                    onPayFail();
                }

                @Override
                public void onSuccess(ServerApiTaskInfo taskInfo, AAAOrderInfo result) {
                    if (result == null) {
                        onPayFail();
                    } else {
                        // Token status is checked on every non-null response, before the order id
                        // decides success.
                        GlobalLogic.getInstance().checkTokenStatus(result.err, result.status);
                        Logger.d(TAG, "APIAAABuyProduct success");
                        if (!TextUtils.isEmpty(result.orderId)) {
                            onPaySuccess(result);
                        } else {
                            Logger.e(TAG, "APIAAABuyProduct fail orderId is null");
                            onPayFail();
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取用户中心信息
     */
    private void getUserInfo() {
        // Errors are only logged, because the login has already been reported as successful by
        // this point.
        ServerApiManager.i().ApiAAAGetUserInfo(GlobalLogic.getInstance().getWebToken(), 1, GlobalEnv.getInstance().getAAALicense(), new SccmsApiAAAGetUserInfoTask.ISccmsApiGetUserCenterInfoTaskListener() {
            @Override
            public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
                Logger.e(TAG, "ApiAAAGetUserInfo error!!");
            }

            @Override
            public void onSuccess(ServerApiTaskInfo taskInfo, UserCenterInfo result) {
                Logger.e(TAG, "ApiAAAGetUserInfo success!!");
                com.dalnorix.core.domain.UserInfo info = GlobalLogic.getInstance().getUserInfo();
                if (info == null) {
                    info = new com.dalnorix.core.domain.UserInfo();
                }
                if (info != null) {
                    // VIP and balance fields are copied only when status ends with "0000", but
                    // saveUserInfo runs either way.
                    if (result.status.endsWith("0000")) {
                        info.vip_id = "" + result.vipId;
                        info.vip_end_date = result.vipEndDate;
                        info.vip_power = result.viPower;
                        info.vip_days = String.valueOf(result.vipEndDays);
                        info.balance = String.valueOf(result.balance);
                    }
                }
                GlobalLogic.getInstance().saveUserInfo();
            }
        });
    }
}
