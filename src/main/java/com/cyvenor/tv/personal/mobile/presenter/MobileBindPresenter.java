/*
 * Runs mobile binding as a polling loop. requestBindUrl fetches a bind URL, gives it to the view,
 * records bindStartTime and starts countdownTimer. Each timeout runs checkBindStatus, which stops
 * on a bound result and refreshes the stored mobile. Otherwise it calls pollBindResult, which
 * restarts the timer until TimeoutHandler.isTimedOut reports the deadline passed, then tells the
 * view. onDestroy nulls the timer so that callbacks checking it ignore late responses.
 */
package com.cyvenor.tv.personal.mobile.presenter;

import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.personal.callback.BaseCallback;
import com.cyvenor.tv.personal.callback.BasePresenter2;
import com.cyvenor.tv.personal.account.ErrorReporter;
import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.common.UserCenter;
import com.cyvenor.tv.sdk.usercenter.common.UserInfo;
import com.cyvenor.tv.sdk.usercenter.database.dao.AllUserInfoDao;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserInfoBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.CheckBindMobileBean;
import com.cyvenor.tv.sdk.usercenter.system.session.TimeoutHandler;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.CheckBindMobileParams;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetUserInfoByTicketParams;

public class MobileBindPresenter extends BasePresenter2 {
    private final String bindType = "1";
    /**
     * Null after onDestroy; several callbacks test it to see whether the presenter is still
     * active.
     */
    private TimeoutHandler countdownTimer;
    /**
     * Set when the bind URL arrives and checked against the deadline on each poll; reset to 0 on
     * timeout.
     */
    private long bindStartTime;

    /**
     * The callback must implement MobileBindView.MobileBindViewCallback, since every result is
     * cast to it.
     */
    public MobileBindPresenter(BaseCallback callback) {
        view = callback;
        // Each timeout triggers one status check, and that check's result decides whether the
        // timer starts again.
        countdownTimer = new TimeoutHandler(new TimeoutHandler.TimeoutListener() {
            @Override
            public void onTimeout() {
                checkBindStatus();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling and nulling the timer stops further polls and makes the timer null checks in
        // pending callbacks return early.
        if (countdownTimer != null) {
            countdownTimer.cancelTimer();
            countdownTimer = null;
        }
    }

    public void requestBindUrl() {
        UserCenter.getInstance().fetchUserRelateInfo(new ResultCallback<CheckBindMobileBean>() {
            @Override
            public void onSuccess(CheckBindMobileBean result) {
                if (view == null || countdownTimer == null) {
                    return;
                }
                if ("0".equals(result.getMgtvUserCenterErrorCode())) {
                    ((MobileBindView.MobileBindViewCallback) view).onBindUrl(result.getBind_url());
                    // Pending timeouts are cleared before restarting, so a repeated request leaves
                    // one polling chain whose deadline starts from now.
                    countdownTimer.removeCallbacksAndMessages(null);
                    bindStartTime = TimeUtils2.getCurrentTime2();
                    countdownTimer.startTimer();
                } else if ("2040341".equals(result.getMgtvUserCenterErrorCode()) || "2040342".equals(result.getMgtvUserCenterErrorCode())) {
                    ((MobileBindView.MobileBindViewCallback) view).onBindError(result.getMgtvUserCenterErrorMsg(), "");
                } else {
                    // Other failure codes are reported and shown; no timer starts, so no polling
                    // happens.
                    ErrorReporter.reportServerErrorObject(result, "BM");
                    view.showErrorMsg(null, result, result.getMgtvUserCenterErrorCode(), result.getMgtvUserCenterErrorMsg());
                }
            }

            @Override
            public void onError(ErrorObject errorObject, String errorMsg) {
                ErrorReporter.reportErrorObject(errorObject, "BM");
                if (view != null) {
                    view.showErrorMsg(errorObject, null, ReportCodes.getReportCode(errorObject.getErrorType()), errorMsg);
                }
            }
        }, new CheckBindMobileParams.Builder().build());
    }

    /**
     * 检查是否已绑定
     */
    private void checkBindStatus() {
        UserCenter.getInstance().fetchUserRelateInfo(new ResultCallback<CheckBindMobileBean>() {
            @Override
            public void onSuccess(CheckBindMobileBean result) {
                // Both guards matter: after onDestroy the timer is null, and pollBindResult would
                // otherwise dereference it.
                if (view == null || countdownTimer == null) {
                    return;
                }
                if ("0".equals(result.getMgtvUserCenterErrorCode())) {
                    // Only is_bind "1" ends polling; any other value, including null, keeps
                    // polling until the deadline.
                    if ("1".equals(result.getIs_bind())) {
                        //已经绑定上，mobile
                        countdownTimer.removeCallbacksAndMessages(null);
                        refreshRelateMobile();
                    } else {
                        //尚未绑定上
                        pollBindResult();
                    }
                } else {
                    // A failure code does not end the loop; it is reported and handled like a
                    // not-yet-bound answer.
                    ErrorReporter.reportServerErrorObject(result, "BM");
                    pollBindResult();
                }
            }

            @Override
            public void onError(ErrorObject errorObject, String errorMsg) {
                // Network errors go through pollBindResult, so they count against the same deadline.
                if (view != null && countdownTimer != null) {
                    ErrorReporter.reportErrorObject(errorObject, "BM");
                    pollBindResult();
                }
            }
        }, new CheckBindMobileParams.Builder().build());
    }

    /**
     * 拿手机号绑定的手机号
     */
    private void refreshRelateMobile() {
        // The stored user supplies the ticket; if no user is stored the flow ends without telling
        // the view, because polling has already stopped.
        final UserInfo userInfo = AllUserInfoDao.getInstance().queryUserInfo();
        if (userInfo == null) {
            return;
        }
        UserCenter.getInstance().fetchUserRelateInfo(new ResultCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean result) {
                // The timer is not checked here, since polling stopped before this request was
                // sent.
                if (view == null) {
                    return;
                }
                // This lookup counts "200" as success, unlike the bind-status calls, which use
                // "0".
                if ("200".equals(result.getMgtvUserCenterErrorCode())) {
                    String mobile = result.getRelateMobile();
                    // Falls back to the plain mobile when the related one is empty; e.g. an empty
                    // related mobile and mobile "m1" stores "m1".
                    if (StringUtils2.isStringEmpty(mobile)) {
                        mobile = result.getMobile();
                    }
                    userInfo.setRelateMobile(mobile);
                    // The user is written back first, so the store already holds the new value
                    // when onMobileUpdated runs.
                    AllUserInfoDao.getInstance().saveUserInfo(userInfo);
                    ((MobileBindView.MobileBindViewCallback) view).onMobileUpdated();
                } else {
                    ErrorReporter.reportServerErrorObject(result, "BM");
                    view.showErrorMsg(null, result, result.getMgtvUserCenterErrorCode(), result.getMgtvUserCenterErrorMsg());
                }
            }

            @Override
            public void onError(ErrorObject errorObject, String errorMsg) {
                ErrorReporter.reportErrorObject(errorObject, "BM");
                if (view != null) {
                    view.showErrorMsg(errorObject, null, ReportCodes.getReportCode(errorObject.getErrorType()), errorMsg);
                }
            }
        }, new GetUserInfoByTicketParams.Builder().ticket(userInfo.getTicket()).build());
    }

    /**
     * 结果不为已绑定时，持续轮询绑定状态
     */
    private void pollBindResult() {
        // Callers reach this only with a non-null timer and view, so neither is checked again
        // here.
        if (TimeoutHandler.isTimedOut(bindStartTime)) {
            countdownTimer.removeCallbacksAndMessages(null);
            // With the start time cleared, a new deadline is set only by another successful
            // requestBindUrl.
            bindStartTime = 0L;
            ((MobileBindView.MobileBindViewCallback) view).onBindTimeout();
        } else {
            // Not yet timed out, so the next check is scheduled; the deadline stays tied to
            // bindStartTime, not to this call.
            countdownTimer.startTimer();
        }
    }
}
