/*
 * Restores and reports the user's login session. checkAndLoadLogin is the entry point: after a
 * one-shot gate it tries silent auto-login, and if that fails it picks a ticket and hands it to
 * loadUserInfoByTicket. The ticket comes from a content provider on one flavor, and otherwise from
 * the stored user or the web token. loadUserInfoByTicket validates the ticket, saves the user
 * through the DAO and refreshes VIP data in loadVipInfo. initStarcoreToken fills the web token and
 * must run before checkAndLoadLogin for that token to be used. The other static methods package
 * results for other processes through a Messenger or a broadcast, and format money and highlighted
 * text.
 */
package com.cyvenor.tv.sdk.usercenter.system.session;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.sdk.usercenter.auth.AutoLoginManager;
import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.common.UserCenter;
import com.cyvenor.tv.sdk.usercenter.common.UserInfo;
import com.cyvenor.tv.sdk.usercenter.database.dao.AllUserInfoDao;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.FacCheckBindBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserInfoBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UseTicketBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserVipInfoListBean;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetUserInfoByTicketParams;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetUserVipInfoParams;
import com.cyvenor.tv.third.common.provider.ProviderContract;

import java.math.BigDecimal;

/**
 * 用户登录相关的工具类
 */
public class UserLoginHelper {

    public interface LoginStateListener {
        /**
         * 检查登录状态的结果，是否需要重新登录
         *
         * @param needLogin true表示需要重新登录
         */
        void onLoginResult(boolean needLogin);
    }

    /**
     * One-shot gate: checkAndLoadLogin clears it on its first full pass, so later calls return at
     * once until setCheckEnabled(true) reopens it.
     */
    private static boolean checkEnabled = true;

    public static int retryLimit = 5;

    public static int requestTimeoutMs = 20000;

    public static void setCheckEnabled(boolean value) {
        checkEnabled = value;
    }

    /**
     * Writes the same home activity into two system properties. Only the exact role "children"
     * selects the child loading activity; any other value, including null, selects the regular
     * home activity.
     */
    public static void setHomeActivityForRole(String role) {
        // 客户端控制角色跳转activity代码
        if ("children".equals(role)) {
            ChannelUtils.setSystemProperty("persist.sys.device.homeactivity", "com.cyvenor.tv.child.activity.RoleLoadingActivity");
            ChannelUtils.setSystemProperty("persist.mgtv.device.homeactivity", "com.cyvenor.tv.child.activity.RoleLoadingActivity");
        } else {
            ChannelUtils.setSystemProperty("persist.sys.device.homeactivity", "com.cyvenor.mui.home.HomeActivity");
            ChannelUtils.setSystemProperty("persist.mgtv.device.homeactivity", "com.cyvenor.mui.home.HomeActivity");
        }
    }


    /**
     * 通过Messenger发送coupon信息回调
     */
    public static void sendTicketResult(Messenger mMessenger, UseTicketBean useTicketBean, String errorCode, String errorMsg, String feedbackRequestUrl) {
        if (mMessenger == null) return;
        Message m = Message.obtain();
        Bundle bundle = new Bundle();
        // Receivers must read these keys by their exact spelling, including "useTikectRequestUrl".
        // couponId is added only when a ticket bean exists, and the message's what field stays at
        // its default.
        bundle.putString("RESULT_CODE", errorCode);
        bundle.putString("ERROR_MSG", errorMsg);
        bundle.putString("useTikectRequestUrl", feedbackRequestUrl);
        if (useTicketBean != null) {
            bundle.putString("couponId", useTicketBean.getCouponId());
        }
        m.setData(bundle);
        try {
            // If the remote side is gone, the RemoteException is logged and the result is dropped,
            // and callers get no signal.
            mMessenger.send(m);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过Messenger发送 faceBId绑定信息回调
     */
    public static void sendFacBindResult(Messenger mMessenger, FacCheckBindBean facCheckBindBean, String errorCode, String errorMsg) {
        if (mMessenger == null) return;
        Message m = Message.obtain();
        Bundle bundleFacBindResult = new Bundle();
        bundleFacBindResult.putString("RESULT_CODE", errorCode);
        bundleFacBindResult.putString("ERROR_MSG", errorMsg);
        // Without a bean the facBindResult key is absent, so the receiver sees only the code and
        // the message.
        if (facCheckBindBean != null) {
            //{"userNickName":"测试","exist":"1","userHeadUrl":"xxx.jpg"}
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userNickName", facCheckBindBean.getNickname());
                jsonObject.put("exist", facCheckBindBean.getExist());
                jsonObject.put("userHeadUrl", facCheckBindBean.getAvatar());
                // The three bean fields travel as one JSON string rather than as separate bundle
                // entries.
                bundleFacBindResult.putString("facBindResult", jsonObject.toJSONString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        m.setData(bundleFacBindResult);
        try {
            mMessenger.send(m);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过Messenger发送 uuid信息回调
     */
    public static void sendFacUuidResult(Messenger mMessenger, String uuid, String errorCode, String errorMsg) {
        if (mMessenger == null) return;
        Message m = Message.obtain();
        Bundle facBindBundle = new Bundle();
        facBindBundle.putString("RESULT_CODE", errorCode);
        facBindBundle.putString("ERROR_MSG", errorMsg);
        facBindBundle.putString("facUuid", uuid);
        m.setData(facBindBundle);
        try {
            mMessenger.send(m);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送登录结果广播
     */
    public static void sendLoginBroadcast(Context context, UserInfo userinfo) {
        if (context == null) {
            return;
        }
        Logger.d("UserInfoChangeUtil", "sendUserLoginBroadcast--" + System.currentTimeMillis());
        Intent intent = new Intent("com.cyvenor.tv.ott.personal.USER_LOGIN_RESULT");
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // isUserLoginSuc is 1, with the user's fields as extras, on success, and -1 with no extras
        // when userinfo is null.
        if (userinfo != null) {
            intent.putExtra("isUserLoginSuc", 1);
            Bundle bundle = new Bundle();
            bundle.putString("uuid", userinfo.getUuid());
            bundle.putString("ticket", userinfo.getTicket());
            bundle.putString("viptag", userinfo.getVipTag());
            bundle.putString("enddata", userinfo.getEndData());
            bundle.putString("nickname", userinfo.getNickName());
            bundle.putString("avatar", userinfo.getAvatar());
            bundle.putString("relatemobile", userinfo.getRelateMobile());
            intent.putExtras(bundle);

        } else {
            intent.putExtra("isUserLoginSuc", -1);
        }
        context.sendBroadcast(intent);
    }


    public static void loadUserInfoByTicket(String ticket, final LoginStateListener listener) {
        // An empty ticket returns without calling the listener, so callers must not wait on it.
        if (StringUtils2.isEmpty(ticket)) {
            return;
        }
        UserCenter.getInstance().fetchUserRelateInfo(new ResultCallback<UserInfoBean>() {

            @Override
            public void onSuccess(UserInfoBean userInfo) {
                // Only server code "200" means the ticket is valid. The listener hears needLogin
                // false before the bean is written to the local database and VIP data is
                // requested.
                if ("200".equals(userInfo.getMgtvUserCenterErrorCode())) { //登录成功
                    if (listener != null) {
                        listener.onLoginResult(false);
                    }
                    UserInfo localUserInfo = AllUserInfoDao.getInstance().updateFromBean(userInfo);
                    loadVipInfo(localUserInfo);
                } else {
                    // Any other server code, or a network error below, means the user must log in
                    // again.
                    if (listener != null) { //登录失败
                        listener.onLoginResult(true);
                    }
                }
            }

            @Override
            public void onError(ErrorObject error, String errorMessage) {
                if (listener != null) { //登录接口异常
                    listener.onLoginResult(true);
                }
            }
        }, new GetUserInfoByTicketParams.Builder().ticket(ticket).build());
    }

    /**
     * Copies the bean's server message, code, trace id, request URL, parameters and response into
     * a ServerErrorObject, with errCode as the client-side code. A null bean gives null.
     */
    public static ServerErrorObject buildServerError(UserCenterBaseBean baseBean, String errCode) {
        if (baseBean == null) {
            return null;
        }
        ServerErrorObject.Builder2 builder = new ServerErrorObject.Builder2();
        builder.errorMessage(baseBean.getMgtvUserCenterErrorMsg());
        builder.requestUrl(baseBean.getReportRequestUrl());
        builder.serverCode(baseBean.getMgtvUserCenterErrorCode());
        builder.traceId(baseBean.getReportTraceId());
        builder.errorCode(errCode);
        builder.requestParam(baseBean.getBaseParameter());
        builder.response(baseBean.getResponse());
        return builder.build();
    }


    private static void loadVipInfo(final UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }

        UserCenter.getInstance().fetchUserRelateInfo(new ResultCallback<UserVipInfoListBean>() {

            @Override
            public void onSuccess(UserVipInfoListBean result) {
                // Only code "0" updates the record. Trial VIP info is overwritten only when the
                // list is non-empty, so an empty list keeps the stored value, while the VIP tag
                // and end date are replaced before saving.
                if ("0".equals(result.getMgtvUserCenterErrorCode())) {
                    if (result.getTrialVips() != null && result.getTrialVips().size() > 0) {
                        userInfo.setTryVipInfo(JSON.toJSONString(result.getTrialVips()));
                    }
                    userInfo.setVipTag(result.getVipId());
                    userInfo.setEndData(result.getVipEndDate());
                    AllUserInfoDao.getInstance().saveUserInfo(userInfo);
                }
            }

            // Failures are ignored, so the user stays saved without refreshed VIP data.
            @Override
            public void onError(ErrorObject error, String errorMessage) {
            }

        }, new GetUserVipInfoParams.Builder().uuid(userInfo.getUuid()).ticket(userInfo.getTicket()).build());
    }

    private static int mode;

    /**
     * Fallback ticket filled by initStarcoreToken and consumed once by checkAndLoadLogin.
     */
    private static String webToken;

    public static void initStarcoreToken() {
        // The flag is persisted as 1 before the token is read, so the web token is read only on
        // the first call with no stored flag. On every later run this returns early and webToken
        // stays null.
        int utilsTag = SharedPreferenceUtils2.getInt2(null, "getStarcoreUserInfo", -1);
        if (utilsTag == 1) {
            return;
        }
        SharedPreferenceUtils2.put(null, "getStarcoreUserInfo", 1);
        webToken = UserPrefs.getPref("web_token", "");
    }

    public static void checkAndLoadLogin(final LoginStateListener listener) {
        if (!checkEnabled) {
            return;
        }
        // Pay type 1 skips the check without closing the gate, so a later call can still run it.
        if (UserPayManager.getInstance().getPayType() == 1) {
            return;
        }
        checkEnabled = false;
        // Everything below runs only when silent auto-login reports that it did not log in.
        if (!AutoLoginManager.getInstance().tryLoginSilently(AppContext.getContext(), true)) {
            if (FlavorUtil.isJimiFlavor()) {
                // On this flavor the ticket comes only from the content provider. An empty ticket
                // releases the pay manager state and nothing is loaded.
                String cpToken = queryLoginTicket();
                if (StringUtils2.isEmpty(cpToken)) {
                    UserPayManager.getInstance().release();
                } else {
                    loadUserInfoByTicket(cpToken, listener);
                }
                return;
            }
            String token;
            UserInfo userInfo = AllUserInfoDao.getInstance().queryUserInfo();
            // A stored user's ticket takes priority; the web token is used only when no user is
            // stored.
            if (userInfo != null) {
                token = userInfo.getTicket();
            } else {
                token = webToken;
            }
            if (!StringUtils2.isEmpty(token)) {
                loadUserInfoByTicket(token, listener);
            }
            // The web token is cleared whether or not it was used, so it is tried at most once per
            // process.
            if (!StringUtils2.isEmpty(webToken)) {
                webToken = null;
            }
        }
    }

    //同星系设备，查询入库的有效票据
    private static String queryLoginTicket() {
        String relateStartCoreToken = "";
        try {
            Uri uri = ProviderContract.TICKET_URI;
            ContentResolver cr = AppContext.getContext().getContentResolver();
            // The ticket is read through getType on the ticket URI rather than through a query;
            // any exception leaves the empty string.
            relateStartCoreToken = cr.getType(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return relateStartCoreToken;
    }

    /**
     * 以元为单位
     *
     * @param fen 金额，单位为分
     * @return 以元为单位的金额字符串
     */
    public static String formatCents(int fen) {
        BigDecimal v1 = new BigDecimal(fen);
        BigDecimal v2 = new BigDecimal(100);
        // Divides by 100 to two places with half-up rounding, then drops the fraction when it is
        // whole: 1500 gives "15", 1550 gives "15.5" and 1505 gives "15.05".
        double yuan = v1.divide(v2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
        if (Math.round(yuan) - yuan == 0) {
            return String.valueOf((long) yuan);
        } else {
            return String.valueOf(yuan);
        }
    }

    /**
     * 为文本的指定区间设置前景色，区间不合法时原样返回
     *
     * @param content 文本
     * @param start   起始位置（包含）
     * @param end     结束位置（不包含）
     * @return 设置后的文本
     */
    public static Spannable highlightRange(String content, int start, int end, int color) {
        Spannable spannable = new SpannableString(content);
        if (StringUtils2.isEmpty(content)) {
            return spannable;
        }
        // start must be non-negative and less than end, and end no greater than the length. For
        // "abcdef" with 1 and 3 only "bc" is colored, while an empty range or an out-of-bounds end
        // returns the text uncolored.
        if (start < 0 || start >= end || end > content.length()) {
            return spannable;
        }
        spannable.setSpan(new ForegroundColorSpan(color), start, end, 0);
        return spannable;
    }
}
