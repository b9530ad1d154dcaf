/*
 * Runs a one-shot account sync at startup and reports a single Boolean result through a
 * StartTaskCallback. start() asks tryPay for a pay-side account, loginWithFacAccount exchanges
 * that account for a user-center login, and fetchVipInfo loads VIP data for the new user and
 * stores it. Every failure and the final save call finish. The volatile finished flag is shared by
 * the network callbacks and an optional timeout handler, and while a callback is set only the
 * first call to finish delivers a result, so late replies are dropped. Call release when the
 * result is no longer wanted, so that neither the timeout nor a pending post reaches the callback.
 */
package com.cyvenor.tv.personal.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.pay.PayController;
import com.cyvenor.tv.adapter.userpay.pay.model.PayDetailInfo;
import com.cyvenor.tv.adapter.userpay.pay.model.PayUserInfo;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.lib.network.StartTaskCallback;
import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.common.UserCenter;
import com.cyvenor.tv.sdk.usercenter.common.UserInfo;
import com.cyvenor.tv.sdk.usercenter.database.dao.AllUserInfoDao;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.FactoryUserLoginBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserInfoBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserVipInfoListBean;
import com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserFactoryLoginParams;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetUserVipInfoParams;

public class StartupUserInfoLoader {
    public static boolean enabled;
    private Handler timeoutHandler;
    /**
     * Timeout in milliseconds: 2000 when FlavorUtil's flavor check passes, otherwise -1, which
     * both the constructor and start() treat as no timeout.
     */
    private static final int timeoutMillis = !FlavorUtil.isOnePlusFlavor() ? -1 : 2000;

    public static void setEnabled(boolean en) {
        StartupUserInfoLoader.enabled = en;
    }

    public static boolean isEnabled() {
        return StartupUserInfoLoader.enabled;
    }

    private StartTaskCallback<Boolean> callback;
    /**
     * Set by finish and read from network callbacks on other threads, hence volatile; it is
     * checked before each further step, so work stops after a timeout or an error.
     */
    private volatile boolean finished;

    public StartupUserInfoLoader(StartTaskCallback<Boolean> callback) {
        this.callback = callback;
        if (timeoutMillis > 0) {
            // The no-argument Handler binds to the Looper of the thread that constructs this
            // object, so that thread needs a Looper, and the timeout message is handled there.
            timeoutHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Logger.i("FacUserInfoStartTools", "handleMessage--timeout");
                    // Expiry reports true, the same value as a completed login, so the startup
                    // flow goes on without waiting further.
                    finish(true);
                }
            };
        }
    }

    public void release() {
        if (timeoutHandler != null) {
            // Drops a pending timeout. Nulling the callback afterwards makes finish, and any
            // runnable it has already posted, skip delivery.
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        this.callback = null;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void start() {
        // A logged-in user in the flavor that has the timeout skips the sync and gets false at
        // once, without arming the timeout.
        if (UserPayManager.getInstance().isLoggedIn() && FlavorUtil.isOnePlusFlavor()) {
            finish(false);
            return;
        }
        // With timeoutMillis at 2000, the empty message arrives after two seconds and calls
        // finish(true), unless finish has already removed it.
        if (timeoutHandler != null && timeoutMillis > 0) {
            //设置超时
            timeoutHandler.sendEmptyMessageDelayed(0, timeoutMillis);
        }
        // Captured before the asynchronous calls, so loginWithFacAccount can compare the pay
        // account with the user known at start.
        final String userId = UserPayManager.getInstance().getUuid();
        com.cyvenor.tv.sdk.usercenter.pay.UserPayManager.getInstance().tryPay(new PayController() {
            @Override
            public void setUserInfo(PayUserInfo payUserInfo) {
                // A result that arrives after the timeout, or after another path has finished, is
                // ignored.
                if (!isFinished()) {
                    loginWithFacAccount(payUserInfo, userId);
                }
            }

            @Override
            public void notifyProduct(PayDetailInfo detailInfo, String code, String desc) {
                finish(false);
                Logger.e("FacUserInfoStartTools", "fetchFacLoginUser onError errorMsg=" + desc + "--errorCode=" + code);
            }
        }, AppContext.getContext());
    }

    private void loginWithFacAccount(PayUserInfo facUserInfoBean, final String userId) {
        // The pay account is usable if either its uuid or its login account is non-empty. A null
        // bean, or one with both fields empty, ends with false.
        if (facUserInfoBean == null || (StringUtils2.isStringEmpty(facUserInfoBean.getUuid()) && StringUtils2.isStringEmpty(facUserInfoBean.getLoginAccount()))) {
            finish(false);
            Logger.e("FacUserInfoStartTools", "fetFacUserInfo facUserInfoBean is null or facaccount is not login");
            return;
        }
        // The same logged-in uuid as at start means the account has not changed, so the stored
        // user is kept and no login request is made.
        if (UserPayManager.getInstance().isLoggedIn() && !StringUtils2.isStringEmpty(userId)
                && userId.equals(facUserInfoBean.getUuid())) {
            finish(false);
            Logger.i("FacUserInfoStartTools","facaccount is not changed");
            return;
        }
        // Stored users are cleared before the relate login, so a failure after this point leaves
        // no local user.
        AllUserInfoDao.getInstance().deleteAll(true);
        // The request maps the pay account's login account to the access token, its uuid to the
        // other user id, and its avatar to the third-party field.
        UserCenter.getInstance().loginRelate(new ResultCallback<FactoryUserLoginBean>() {
            @Override
            public void onSuccess(FactoryUserLoginBean obj) {
                // Success is error code "0" here. Any other code ends with false and a
                // server-error report.
                if ("0".equals(obj.getMgtvUserCenterErrorCode())) {
                    if (!isFinished()) {
                        com.cyvenor.tv.sdk.usercenter.pay.UserPayManager.getInstance().submitQrCode(obj.getOther_user_id());
                        if (null != obj.getUserinfo()) {
                            // The ticket comes on the outer bean. It must be copied into the user
                            // info because fetchVipInfo builds its request from
                            // userInfo.getTicket().
                            obj.getUserinfo().setTicket(obj.getTicket());
                        }
                        fetchVipInfo(obj.getUserinfo());
                    }
                } else {
                    finish(false);
                    UserReportUtil.reportServerErrorObject(obj, "");
                    Logger.e("FacUserInfoStartTools", "fetFacUserInfo onFaliure--obj.getMgtvUserCenterErrorCode()=" + obj.getMgtvUserCenterErrorCode());
                }
            }

            @Override
            public void onError(ErrorObject error, String msg) {
                finish(false);
                UserReportUtil.reportErrorObject(error, "");
                Logger.e("FacUserInfoStartTools", "fetFacUserInfo onFaliure");
            }
        }, new UserFactoryLoginParams.Builder().accessToken(facUserInfoBean.getLoginAccount()).otherUserId(facUserInfoBean.getUuid()).thirdParty(facUserInfoBean.getAvatar()).build());
    }

    private void fetchVipInfo(final UserInfoBean userInfo) {
        if (userInfo == null) {
            finish(false);
            Logger.e("FacUserInfoStartTools","fetchUserVipInfo userInfo is null");
            return;
        }
        UserCenter.getInstance().fetchUserRelateInfo(new ResultCallback<UserVipInfoListBean>() {
            @Override
            public void onSuccess(UserVipInfoListBean obj) {
                if ("0".equals(obj.getMgtvUserCenterErrorCode())) {
                    if (!isFinished()) {
                        // The stored record is rebuilt from the login bean and then overlaid with
                        // the VIP fields before a single save. Trial VIPs are serialized to JSON
                        // with fastjson only when the list is non-empty.
                        UserInfo info = AllUserInfoDao.getInstance().updateFromBean(userInfo);
                        if (obj.getTrialVips() != null && obj.getTrialVips().size() > 0) {
                            info.setTryVipInfo(
                                    JSON.toJSONString(obj.getTrialVips()));
                        }
                        info.setVipTag(obj.getVipId());
                        info.setEndData(obj.getVipEndDate());
                        AllUserInfoDao.getInstance().saveUserInfo(info);
                        finish(true);
                    }
                } else {
                    finish(false);
                    UserReportUtil.reportServerErrorObject(obj, "");
                    Logger.e("FacUserInfoStartTools","fetchUserVipInfo onFaliure--" + obj.getMgtvUserCenterErrorCode());
                }
            }

            @Override
            public void onError(ErrorObject error, String msg) {
                finish(false);
                UserReportUtil.reportErrorObject(error, "");
                Logger.e("FacUserInfoStartTools","fetchUserVipInfo onFaliure");
            }
        }, new GetUserVipInfoParams.Builder().uuid(userInfo.getUuid()).ticket(userInfo.getTicket()).build());
    }

    /**
     * Synchronized so the timeout and the network callbacks cannot both pass the finished check.
     * The timeout is always cancelled, but a result is delivered only when a callback is set and
     * none was sent before.
     */
    private synchronized void finish(boolean loginFinish) {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        if (callback != null && !finished) {
            finished = true;
            final NetworkResponse<Boolean> response = new NetworkResponse<>();
            response.setResult(loginFinish);

            // Delivery always happens on the main thread. It runs directly when already there;
            // otherwise it is posted, and the callback is checked again because release may clear
            // it before the post runs.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                callback.onSuccess(response);
            } else {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                });
            }
        }
    }

}
