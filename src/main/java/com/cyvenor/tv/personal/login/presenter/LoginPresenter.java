/*
 * Drives TV login two ways, by a QR code and by username and password, each through
 * UserCenter.loginRelate with async callbacks that update the view and report to UserReportUtil.
 * requestQrCode fetches a code, and onQrCodeReceived shows it, keeps its uid as pollingCode and
 * starts polling. Each poll that is not a final answer rearms pollingHandler, whose timeout calls
 * startPolling again. Polling ends on a login ticket or on expiry; both zero pollingStartTime and
 * clear pending handler messages, while onPause and onResume suspend and continue the loop and
 * onDestroy nulls the handler so late callbacks do nothing.
 */
package com.cyvenor.tv.personal.login.presenter;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.personal.account.UserReportUtil;
import com.cyvenor.tv.personal.callback.BaseCallback;
import com.cyvenor.tv.personal.callback.BasePresenter2;
import com.cyvenor.tv.personal.login.contract.LoginPageContract;
import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.common.UserCenter;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserPollingQrcodeBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserPwdLoginBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserQrConnectBean;
import com.cyvenor.tv.sdk.usercenter.system.session.TimeoutHandler;
import com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserLoginByPwdParams;
import com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserLoginPollingParams;
import com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserQrConnectParams;

/**
 * 扫二维码登录
 */
public class LoginPresenter extends BasePresenter2 implements LoginQrView {

    /**
     * Uid from the last QR response, sent with every polling request and replaced each time a new
     * code arrives.
     */
    private String pollingCode;
    /**
     * 0 means no live QR session. It is set when a code arrives and cleared on expiry or login, and
     * onResume restarts polling only when it is non-zero.
     */
    private long pollingStartTime;
    /**
     * Timer whose timeout re-invokes startPolling; null after onDestroy, and every callback checks
     * it before acting.
     */
    private TimeoutHandler pollingHandler;

    public LoginPresenter(BaseCallback view) {
        this.view = view;
        // The listener calls back into this presenter, so each startTimer leads to another
        // loginRelate request until pending messages are removed.
        pollingHandler = new TimeoutHandler(new TimeoutHandler.TimeoutListener() {
            @Override
            public void onTimeout() {
                startPolling();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(pollingHandler != null){
            // Drops any pending timeout so no poll fires after destruction; nulling the field also
            // makes in-flight callbacks skip their work.
            pollingHandler.removeCallbacksAndMessages(null);
            pollingHandler = null;
        }
    }

    /**
     * Polls the login state of the current QR code.
     */
    private void startPolling() {
        // Captured per request, so the login report carries this poll's round-trip time rather
        // than the time since the code was shown.
        final long startTime = System.currentTimeMillis();
        UserCenter.getInstance().loginRelate(new ResultCallback<UserPollingQrcodeBean>() {
            @Override
            public void onSuccess(UserPollingQrcodeBean result) {
                // Skips results that arrive once the handler or the view is gone.
                if (view != null && pollingHandler != null) {
                    if ("200".equals(result.getMgtvUserCenterErrorCode())) {
                        // Only status "201" with a non-empty ticket counts as a finished login;
                        // any other status under "200" means keep waiting, so the timer is
                        // rearmed.
                        if ("201".equals(result.getStatusCode()) && !StringUtils2.isEmpty(result.getTicket())) {
                            // Zeroed before notifying the view, so a later onResume will not
                            // restart polling for a used code.
                            pollingStartTime = 0;
                            ((LoginPageContract.AccountLoginView) view).onLoginSuccess(result.getTicket());
                            pollingHandler.removeCallbacksAndMessages(null);
                            UserReportUtil.reportUserEvent("Polling", "DoLogin",
                                    System.currentTimeMillis() - startTime, "200", result.getMgtvUserCenterErrorCode(), "1");
                        } else {
                            pollingHandler.startTimer();
                        }
                    } else if ("10045".equals(result.getMgtvUserCenterErrorCode())) {
                        // Code "10045" ends the session through onPollingExpired instead of
                        // rearming the timer.
                        onPollingExpired();
                    } else {
                        pollingHandler.startTimer();
                    }
                }
            }

            @Override
            public void onError(ErrorObject errObj, String msg) {
                if (pollingHandler != null && view != null) {
                    // Transport errors retry until TimeoutHandler.isTimedOut says the session
                    // started in onQrCodeReceived is over; then the code is treated as expired.
                    if (TimeoutHandler.isTimedOut(pollingStartTime)) {
                        //轮询过期的情况上报ErrorObject
                        UserReportUtil.reportErrorObject(errObj, "O");
                        onPollingExpired();
                    } else {
                        pollingHandler.startTimer();
                    }
                }
            }
        }, new UserLoginPollingParams.Builder()
                .pollingCode(pollingCode).build());

    }

    /**
     * Shared end of a QR session: clears the live-session marker, tells the view the code expired,
     * and cancels pending polls.
     */
    private void onPollingExpired() {
        pollingStartTime = 0;
        ((LoginPageContract.AccountLoginView) view).onQrCodeExpired();
        pollingHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        if (pollingHandler == null) {
            return;
        }
        // Re-enabled before the session check, so the handler is enabled whether or not polling
        // restarts.
        pollingHandler.setEnabled(true);
        //不在届期状况
        if (pollingStartTime == 0) {
            return;
        }
        // A live code left by onPause is polled again; pollingStartTime is kept across the pause,
        // so the expiry check still counts from when the code arrived.
        pollingHandler.startTimer();
    }

    @Override
    public void onPause() {
        if (pollingHandler == null) {
            return;
        }
        // Disables and clears the timer but keeps pollingStartTime and pollingCode, which is what
        // lets onResume continue the same session.
        pollingHandler.setEnabled(false);
        pollingHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Asks for a fresh QR code; on "200" the picture URL is shown and polling starts with the
     * returned uid, otherwise the failure is reported and logged, and either way one GetLoginURL
     * event with the elapsed time is reported.
     */
    public void requestQrCode() {
        final long startTime = System.currentTimeMillis();
        UserCenter.getInstance().loginRelate(new ResultCallback<UserQrConnectBean>() {

            @Override
            public void onSuccess(UserQrConnectBean result) {
                if (view != null) {
                    if ("200".equals(result.getMgtvUserCenterErrorCode())) {
                        onQrCodeReceived(result.getPicUrl(), result.getUid());
                    } else {
                        UserReportUtil.reportServerErrorObject(result, "O");
                        Logger.e("UserModule", "getLoginAccountQrCode fail errorcode=" + result.getMgtvUserCenterErrorCode() + "--errormsg=" + result.getMgtvUserCenterErrorMsg());
                    }
                    UserReportUtil.reportUserEvent("QrConnect", "GetLoginURL",
                            System.currentTimeMillis() - startTime, "200", result.getMgtvUserCenterErrorCode(), "1");
                }
            }

            @Override
            public void onError(ErrorObject errObj, String msg) {
                UserReportUtil.reportErrorObject(errObj, "O");
                UserReportUtil.reportUserEvent("QrConnect", "GetLoginURL",
                        System.currentTimeMillis() - startTime, errObj.getStatusCode() + "", "", "1");
            }
        }, new UserQrConnectParams.Builder().build());
    }

    /**
     * pollingCode and pollingStartTime must be set before startPolling, since its request and its
     * error-path expiry check read them.
     */
    private void onQrCodeReceived(String url, String uid) {
        ((LoginPageContract.AccountLoginView) view).showQrCode(url);
        pollingCode = uid;
        pollingStartTime = TimeUtils2.getCurrentTime2();
        startPolling();
    }

    /**
     * Password login succeeds on code "0", not the "200" the QR calls check; failures go to
     * onLoginError with the response message, falling back to the user-center message when that is
     * empty, and transport errors go to showErrorMsg with a report code from the error type.
     */
    public void loginByPassword(String userName, String password) {
        final long startTime = System.currentTimeMillis();
        UserCenter.getInstance().loginRelate(new ResultCallback<UserPwdLoginBean>() {
            @Override
            public void onSuccess(UserPwdLoginBean result) {
                if (view != null) {
                    if ("0".equals(result.getMgtvUserCenterErrorCode())) {
                        ((LoginPageContract.AccountLoginView) view).onLoginSuccess(result.getTicket());
                    } else {//登录失败
                        String errorMsg = result.getMsg();
                        if (StringUtils2.isEmpty(errorMsg)) {
                            errorMsg = result.getMgtvUserCenterErrorMsg();
                        }
                        ((LoginPageContract.AccountLoginView) view).onLoginError(result.getMgtvUserCenterErrorCode(), errorMsg);
                        Logger.e("UserModule", "loginByPwd fail errorcode=" + result.getMgtvUserCenterErrorCode() + "--errormsg=" + result.getMgtvUserCenterErrorMsg());
                    }
                    // Reported for both outcomes, with "200" as the transport status and the
                    // user-center code telling success from failure.
                    UserReportUtil.reportUserEvent("Login", "DoLogin", System.currentTimeMillis() - startTime,
                            "200", result.getMgtvUserCenterErrorCode(), "1");
                }
            }

            @Override
            public void onError(ErrorObject errObj, String msg) {
                UserReportUtil.reportErrorObject(errObj, "O");
                UserReportUtil.reportUserEvent("Login", "DoLogin",
                        System.currentTimeMillis() - startTime, errObj.getStatusCode() + "", "", "1");
                if (view != null) {
                    view.showErrorMsg(errObj, null,
                            ReportCodes.getReportCode(errObj.getErrorType()), msg);
                }
            }
        }, new UserLoginByPwdParams.Builder()
                .userName(userName).password(password).build());
    }

}
