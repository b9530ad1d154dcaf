/*
 * Loads a user's profile by ticket, then the user's VIP data, stores the combined UserInfo and
 * hands it to a UI callback. fetchUserInfo and fetchUserInfoAndNotify both enter
 * fetchUserInfoByTicket. On a "200" reply, that method passes the profile to
 * fetchVipInfoWithRetry, which retries one server code and then calls saveUserInfoAndNotify to
 * persist the user, broadcast the login and deliver the user after a delay. Errors go to
 * notifyError or straight to showErrorMsg. LoginRedirectCallback instances get redirect calls
 * instead of the error or user methods. The static vipRetryCount is shared by every flow, so
 * overlapping fetches count their retries together.
 */
package com.cyvenor.tv.personal.account;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.personal.callback.BaseCallback;
import com.cyvenor.tv.personal.callback.UserCallback;
import com.cyvenor.tv.personal.module.login.LoginCallbacks.LoginRedirectCallback;
import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.common.UserCenter;
import com.cyvenor.tv.sdk.usercenter.common.UserInfo;
import com.cyvenor.tv.sdk.usercenter.database.dao.AllUserInfoDao;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserInfoBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserVipInfoListBean;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetUserInfoByTicketParams;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetUserVipInfoParams;
import com.cyvenor.tv.sdk.usercenter.system.session.UserLoginHelper;

public class UserInfoFetcher {
    /**
     * Content provider target for insertUserInfo. The provider insert replaces the local DAO save
     * when the pay type is 1.
     */
    private static final Uri INSERT_URI = Uri.parse("content://com.cyvenor.tv.userpaycenter.SDK_USERCENTER_PROVIDER/user/sdk_usercenter_insert");

    private static void notifyError(BaseCallback callback, ErrorObject error, UserCenterBaseBean bean, final String errorCode, final String errorMsg) {
        if (callback == null) {
            return;
        }
        // A redirect callback receives the message with the fixed second argument "1" and never
        // sees the error object, the bean or the code.
        if (callback instanceof LoginRedirectCallback) {
            ((LoginRedirectCallback) callback).onRedirect(errorMsg, "1");
        } else {
            callback.showErrorMsg(error, bean, errorCode, errorMsg);
        }
    }

    private static void notifyUserInfo(BaseCallback callback, UserInfo userInfo, boolean releasePayOnNull) {
        if (callback == null) {
            // With no callback there is nobody to notify, so the pay manager is released only when
            // the caller asked for that.
            if (releasePayOnNull)  {
                UserPayManager.getInstance().release();
            }
            return;
        }
        // A callback that is neither a redirect callback nor a user callback receives nothing.
        if (callback instanceof LoginRedirectCallback) {
            ((LoginRedirectCallback) callback).onUserInfoLoaded(userInfo);
        } else if (callback instanceof UserCallback) {
            ((UserCallback) callback).onUserInfoLoaded(userInfo);
        }
    }

    public static void fetchUserInfoAndNotify(String ticket, BaseCallback callback, String from, boolean releasePayOnNull) {
        fetchUserInfoByTicket(ticket, callback, from, true, releasePayOnNull);
    }

    private static void saveUserInfoAndNotify(final UserInfo userInfo, final BaseCallback callback, boolean releasePayOnNull) {
        // Pay type 1 writes through the content provider; any other type writes to AllUserInfoDao.
        // The login broadcast is sent in both cases.
        if (UserPayManager.getInstance().getPayType() == 1) {
            insertUserInfo(userInfo);
        } else {
            AllUserInfoDao.getInstance().saveUserInfo(userInfo);
        }
        UserLoginHelper.sendLoginBroadcast(AppContext.getContext(), userInfo);
        // The callback is notified 200 ms later on the main handler, after the save and the
        // broadcast have been issued.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyUserInfo(callback, userInfo, releasePayOnNull);
            }
        }, 200);
    }

    public static void insertUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        try {
            // The column keys here must match what the provider at INSERT_URI expects. Any
            // exception from the resolver is caught and printed, so callers see no failure.
            ContentResolver cr = AppContext.getContext().getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("uuid", userInfo.getUuid());
            contentValues.put("loginaccount", userInfo.getLoginAccount());
            contentValues.put("firsttime", userInfo.getFirstTime());
            contentValues.put("wechatype", userInfo.getWechatType());
            contentValues.put("logintype", userInfo.getLoginType());
            contentValues.put("relatemobile", userInfo.getRelateMobile());
            contentValues.put("nickname", userInfo.getNickName());
            contentValues.put("logintime", userInfo.getLoginTime());
            contentValues.put("loginouttime", userInfo.getLoginOutTime());
            contentValues.put("currentuser", userInfo.getCurrentUser());
            contentValues.put("viptag", userInfo.getVipTag());
            contentValues.put("enddata", userInfo.getEndData());
            contentValues.put("rtype", userInfo.getRtype());
            contentValues.put("avatar", userInfo.getAvatar());
            contentValues.put("email", userInfo.getEmail());
            contentValues.put("ticket", userInfo.getTicket());
            cr.insert(INSERT_URI, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void fetchUserInfoByTicket(String ticket, final BaseCallback callback,
                                              final String from, final boolean withVip, final boolean releasePayOnNull) {
        // An empty ticket returns without touching the callback, so the caller gets neither a user
        // nor an error.
        if (StringUtils2.isStringEmpty(ticket)) {
            return;
        }
        UserCenter.getInstance().fetchUserRelateInfo(new ResultCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean obj) {
                // The profile call signals success with "200", while the VIP call that follows
                // uses "0".
                if ("200".equals(obj.getMgtvUserCenterErrorCode())) {
                    UserInfo userInfo = AllUserInfoDao.getInstance().updateFromBean(obj);
                    fetchVipInfoWithRetry(userInfo, callback, from, withVip, releasePayOnNull);
                } else {
                    UserReportUtil.reportServerErrorObject(obj, from);
                    notifyError(callback, null, obj, obj.getMgtvUserCenterErrorCode(), obj.getMgtvUserCenterErrorMsg());
                    Logger.e("UserModule", "GetUserInfoUtil getUserInfo fail errorcode="
                            + obj.getMgtvUserCenterErrorCode() + "--errormsg=" + obj.getMgtvUserCenterErrorMsg());
                }
            }

            @Override
            public void onError(ErrorObject error, String msg) {
                UserReportUtil.reportErrorObject(error, from);
                if (callback != null) {
                    // Network failures bypass notifyError, so a redirect callback gets
                    // showErrorMsg here rather than onRedirect.
                    callback.showErrorMsg(error, null, ReportCodes.getReportCode(error.getErrorType()), msg);
                }
            }
        }, new GetUserInfoByTicketParams.Builder().ticket(ticket).build());
    }

    public static void fetchUserInfo(String ticket, final BaseCallback callback, final String from) {
        fetchUserInfoByTicket(ticket, callback, from, false, false);
    }

    /**
     * Shared by all flows. Reset on success, on final server failure and on onError.
     */
    private static int vipRetryCount = 0;

    private static void fetchVipInfoWithRetry(final UserInfo userInfo, final BaseCallback callback,
                                              final String from, final boolean withVip, final boolean releasePayOnNull) {
        UserCenter.getInstance().fetchUserRelateInfo(new ResultCallback<UserVipInfoListBean>() {
            @Override
            public void onSuccess(UserVipInfoListBean obj) {
                // Success clears the shared counter and overlays the VIP fields on the same
                // UserInfo before it is saved.
                if ("0".equals(obj.getMgtvUserCenterErrorCode())) {
                    vipRetryCount = 0;
                    if (obj.getTrialVips() != null && obj.getTrialVips().size() > 0) {
                        userInfo.setTryVipInfo(JSON.toJSONString(obj.getTrialVips()));
                    }
                    userInfo.setVipTag(obj.getVipId());
                    userInfo.setEndData(obj.getVipEndDate());
                    saveUserInfoAndNotify(userInfo, callback, releasePayOnNull);
                } else if ("2040350".equals(obj.getMgtvUserCenterErrorCode()) && vipRetryCount < 3) {
                    // retry this error code up to three times
                    vipRetryCount++;
                    // The count is checked before it is incremented, so it goes from 0 to 3 over
                    // three retries. A fourth "2040350" reply falls to the error branch, which
                    // makes four requests in all.
                    fetchVipInfoWithRetry(userInfo, callback, from, withVip, releasePayOnNull);
                } else {
                    vipRetryCount = 0;
                    UserReportUtil.reportServerErrorObject(obj, from);
                    // The bean's own message is preferred, with the user-center message as the
                    // fallback when it is empty.
                    String errorMsg = obj.getMsg();
                    if (StringUtils2.isStringEmpty(errorMsg)) {
                        errorMsg = obj.getMgtvUserCenterErrorMsg();
                    }
                    notifyError(callback, null, obj, obj.getMgtvUserCenterErrorCode(), errorMsg);
                    Logger.e("UserModule", "GetUserInfoUtil getUserVipInfo fail errorcode=" + obj.getMgtvUserCenterErrorCode()
                            + "--errormsg=" + errorMsg);
                }
            }

            @Override
            public void onError(ErrorObject error, String msg) {
                // A transport error ends the chain, so the counter is cleared for the next flow.
                vipRetryCount = 0;
                UserReportUtil.reportErrorObject(error, from);
                if (callback != null) {
                    callback.showErrorMsg(error, null, ReportCodes.getReportCode(error.getErrorType()), msg);
                }
            }
        }, new GetUserVipInfoParams.Builder().uuid(userInfo.getUuid()).ticket(userInfo.getTicket()).build());
    }

}
