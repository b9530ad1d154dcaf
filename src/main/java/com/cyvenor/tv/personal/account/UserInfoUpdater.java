/*
 * Refreshes the stored user and VIP state, either from the current ticket or by relating the
 * pay-side account to a user-center login, and reports failures as an error dialog on the current
 * activity. refreshUserInfo picks the path. The relate path runs loginRelate2 on the main thread;
 * its ticket feeds fetchUserInfoByTicket, which feeds fetchVipInfo, which saves to AllUserInfoDao.
 * The static fields are shared across calls: active and the two pending values defer a login jump
 * until setActive(true), and retryCount limits how often a failed profile fetch restarts the
 * relate path. Nothing is returned to callers; results show up only as the stored user, a login
 * jump or a dialog.
 */
package com.cyvenor.tv.personal.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.pay.PayController;
import com.cyvenor.tv.adapter.userpay.pay.model.PayDetailInfo;
import com.cyvenor.tv.adapter.userpay.pay.model.PayUserInfo;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.manager.BaseActivity;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.lib.util.ErrorDialogUtils2;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserLoginJumpParams;
import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.common.UserCenter;
import com.cyvenor.tv.sdk.usercenter.common.UserInfo;
import com.cyvenor.tv.sdk.usercenter.database.dao.AllUserInfoDao;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.FactoryUserLoginBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserInfoBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserVipInfoListBean;
import com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserFactoryLoginParams;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetUserInfoByTicketParams;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetUserVipInfoParams;

/**
 * Refreshes the user info and VIP state, either by ticket or through the factory account login.
 */
public class UserInfoUpdater {

    /**
     * While this is false, a login jump requested by the server is stored in the pending fields
     * instead of being run.
     */
    private static boolean active = true;
    private static String pendingAccessToken;
    private static String pendingOtherUserId;
    /**
     * Counts restarts after non-"200" profile replies. It is shared by all callers and reset only
     * by a "200" reply.
     */
    private static int retryCount;

    public static void setActive(boolean active) {
        UserInfoUpdater.active = active;
        // run a login jump that was deferred while inactive
        if (active && !StringUtils2.isStringEmpty(pendingAccessToken) && !StringUtils2.isStringEmpty(pendingOtherUserId)) {
            // Both pending values must be non-empty. They are cleared after the jump, so a later
            // setActive(true) does not jump again.
            jumpToLogin(pendingAccessToken, pendingOtherUserId);
            pendingAccessToken = "";
            pendingOtherUserId = "";
        }
    }

    private static void jumpToLogin(String accessToken, String otherUserId) {
        UserLoginJumpParams params = new UserLoginJumpParams();
        params.setAccessToken(accessToken);
        params.setOtherUserId(otherUserId);
        // Asks the login screen to refresh the bound user as well as log in with the given
        // account.
        params.setRefreshBindUser(true);
        TvAppJumper.jumpToUserLogin(params);
    }

    public static void refreshUserInfo(final JumpParams2 params, final String accessToken, final String tag, final boolean fromJump, final PayUserInfo payUserInfo) {
        // When the call does not come from a jump, the ticket the pay manager holds is reused and
        // the relate login is skipped.
        if (!fromJump) {
            fetchUserInfoByTicket(UserPayManager.getInstance().getTicket(), tag);
            return;
        }
        if (payUserInfo != null) {
            // A pay account supplied by the caller avoids another tryPay round trip.
            postLoginRelate(payUserInfo.getLoginAccount(), payUserInfo.getUuid(), tag,  payUserInfo.getAvatar());
            return;
        }
        com.cyvenor.tv.sdk.usercenter.pay.UserPayManager.getInstance().tryPay(new PayController() {
            @Override
            public void setUserInfo(PayUserInfo payUserInfo) {
                // A null account from tryPay ends the refresh silently, with no dialog and no
                // report.
                if(payUserInfo == null){
                    return;
                }
                postLoginRelate(payUserInfo.getLoginAccount(), payUserInfo.getUuid(), tag,  payUserInfo.getAvatar());
            }

            @Override
            public void notifyProduct(PayDetailInfo defaultProductInfo, String errorCode, String errorMsg) {
                // A pay-side failure shows its code and message and also reports the product
                // details that came with it.
                showErrorOnUiThread(errorCode, errorMsg);
                ErrorReporter.getInstance().reportPayResult(defaultProductInfo);
            }
        }, AppContext.getContext());
    }

    private static void postLoginRelate(final String accessToken,
                                        final String otherUserId, final String tag, final String apv) {
        // loginRelate2 is always started on the main thread, either directly or through a post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loginRelate2(accessToken, otherUserId, tag, apv);
        } else {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    loginRelate2(accessToken, otherUserId, tag, apv);
                }
            });
        }
    }

    private static void loginRelate2(final String accessToken, final String otherUserId, final String tag, String apv) {
        // The login account, the uuid and the apv value become the access token, the other user id
        // and the third-party field of the relate request.
        UserCenter.getInstance().loginRelate(new ResultCallback<FactoryUserLoginBean>() {
            @Override
            public void onSuccess(FactoryUserLoginBean obj) {
                if ("0".equals(obj.getMgtvUserCenterErrorCode())) {
                    // On "0", the server's other user id is submitted and the returned ticket
                    // starts the profile fetch.
                    com.cyvenor.tv.sdk.usercenter.pay.UserPayManager.getInstance().submitQrCode(obj.getOther_user_id());
                    fetchUserInfoByTicket(obj.getTicket(), tag);
                } else {
                    // Code "2040732" sends the user to the login screen with the same account
                    // instead of showing a dialog. With no current activity the request is
                    // dropped, and while inactive it is saved for setActive(true).
                    if ("2040732".equals(obj.getMgtvUserCenterErrorCode())) {
                        if (BaseActivity.currentActivity() == null) {
                            return;
                        }
                        if (!active) {
                            pendingAccessToken = accessToken;
                            pendingOtherUserId = otherUserId;
                            return;
                        }
                        jumpToLogin(accessToken, otherUserId);
                    } else {
                        UserReportUtil.reportServerErrorObject(obj, tag);
                        showErrorOnUiThread(obj.getMgtvUserCenterErrorCode(),
                                obj.getMgtvUserCenterErrorMsg());
                    }
                }
            }

            @Override
            public void onError(ErrorObject error, String msg) {
                Logger.e("FacUpdateUserInfoUtil",
                        "refreshUserInfoInUiThread onFaliure msg=" + msg);
                UserReportUtil.reportErrorObject(error, tag);
                showErrorOnUiThread(ReportCodes.getReportCode(error.getErrorType()), msg);
            }
        }, new UserFactoryLoginParams.Builder().accessToken(accessToken).otherUserId(otherUserId).thirdParty(apv).build());
    }

    private static void fetchUserInfoByTicket(String ticket, final String tag) {
        UserCenter.getInstance().fetchUserRelateInfo(new ResultCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean obj) {
                if ("200".equals(obj.getMgtvUserCenterErrorCode())) {
                    retryCount = 0;
                    // The profile bean becomes the UserInfo that fetchVipInfo overlays and saves.
                    UserInfo userInfo = AllUserInfoDao.getInstance().updateFromBean(obj);
                    fetchVipInfo(userInfo, tag);
                } else {
                    // A non-"200" reply restarts the whole relate path through refreshUserInfo,
                    // with fromJump true and no account, so tryPay is asked again and the restart
                    // carries an empty tag. With retryCount at 0, 1 and 2 there are three
                    // restarts, and the fourth failure shows the dialog. Because the counter is
                    // not reset here, later failures go straight to the dialog until a "200" reply
                    // arrives.
                    if (retryCount < 3) {
                        retryCount++;
                        refreshUserInfo(new JumpParams2(), "", "", true, null);
                    } else {
                        UserReportUtil.reportServerErrorObject(obj, tag);
                        showErrorOnUiThread(obj.getMgtvUserCenterErrorCode(),
                                obj.getMgtvUserCenterErrorMsg());
                    }
                }
            }

            @Override
            public void onError(ErrorObject error, String msg) {
                UserReportUtil.reportErrorObject(error, tag);
                // Transport errors are not retried; they go straight to the dialog.
                showErrorOnUiThread(ReportCodes.getReportCode(error.getErrorType()), msg);
            }
        }, new GetUserInfoByTicketParams.Builder().ticket(ticket).build());
    }

    private static void fetchVipInfo(final UserInfo userInfo, final String tag) {
        UserCenter.getInstance().fetchUserRelateInfo(new ResultCallback<UserVipInfoListBean>() {
            @Override
            public void onSuccess(UserVipInfoListBean obj) {
                if ("0".equals(obj.getMgtvUserCenterErrorCode())) {
                    com.cyvenor.tv.sdk.usercenter.pay.UserPayManager.getInstance().isPayTypeSupported(0);
                    if (obj.getTrialVips() != null && obj.getTrialVips().size() > 0) {
                        userInfo.setTryVipInfo(
                                JSON.toJSONString(obj.getTrialVips()));
                    }
                    userInfo.setVipTag(obj.getVipId());
                    userInfo.setEndData(obj.getVipEndDate());
                    // Success only saves to AllUserInfoDao; no broadcast or callback follows from
                    // here.
                    AllUserInfoDao.getInstance().saveUserInfo(userInfo);
                } else {
                    UserReportUtil.reportServerErrorObject(obj, tag);
                    // The bean's own message is preferred, with the user-center message as the
                    // fallback when it is empty.
                    String errorMsg = obj.getMsg();
                    if (StringUtils2.isStringEmpty(errorMsg)) {
                        errorMsg = obj.getMgtvUserCenterErrorMsg();
                    }
                    showErrorOnUiThread(obj.getMgtvUserCenterErrorCode(), errorMsg);
                }
            }

            @Override
            public void onError(ErrorObject error, String msg) {
                UserReportUtil.reportErrorObject(error, tag);
                showErrorOnUiThread(ReportCodes.getReportCode(error.getErrorType()), msg);
            }
        }, new GetUserVipInfoParams.Builder().uuid(userInfo.getUuid()).ticket(userInfo.getTicket()).build());
    }

    private static void showErrorOnUiThread(final String errorCode, final String errorMsg) {
        // The dialog must be shown on the main thread, so calls from other threads post through
        // MainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showErrorDialog(errorCode, errorMsg);
        } else {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    showErrorDialog(errorCode, errorMsg);
                }
            });
        }
    }

    public static void showErrorDialog(String errorCode, String errorMsg) {
        Activity activity = BaseActivity.currentActivity();
        // With no current activity, or one that is finishing, nothing is shown and nothing is
        // logged.
        if (activity != null && !activity.isFinishing()) {
            Logger.e("FacUpdateUserInfoUtil",
                    "showErrorDialog errorCode=" + errorCode + "--errorMsg" + errorMsg);
            // Cancel and a positive click do nothing; only the negative button leaves, through
            // jumpFromErrorDialog.
            ErrorDialogUtils2.showErrorDialog(activity, errorMsg, errorCode,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    }, new TipsDialog.ButtonClickListener() {
                        @Override
                        public void onPositiveClick() {
                        }

                        @Override
                        public void onNegativeClick() {
                            TvAppJumper.jumpFromErrorDialog(null);
                        }
                    });
        }
    }
}
