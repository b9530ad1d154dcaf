/*
 * Runs the QR login of one login tab. requestQrCode fetches a code, and onQrCodeReceived shows it,
 * records the polling code and start time, and polls once. Every answer that is neither a ticket
 * nor an expiry re-arms pollingHandler, whose timeout calls startPolling again. pollingStartTime
 * is non-zero only while a code is polled: onTicket and onPollingExpired zero it, and onResume
 * restarts the timer only when it is set. onDestroy nulls both view and handler, and every later
 * answer checks them.
 */
package com.cyvenor.tv.personal.presenter.scan;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.personal.account.UserReportUtil;
import com.cyvenor.tv.personal.callback.BasePresenter2;
import com.cyvenor.tv.personal.login.contract.LoginPageContract;
import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.common.UserCenter;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserLoginInfoBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserPollingQrcodeBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserQrConnectBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserQrConnectWeChartBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserWeChartPollingQrcodeBean;
import com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserLoginPollingParams;
import com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserQrConnectParams;
import com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserQrWechartConnectParams;
import com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserWeChartLoginPollingParams;
import com.cyvenor.tv.sdk.usercenter.system.session.TimeoutHandler;

/**
 * 扫码登录：登录方式"4"用微信二维码和微信轮询，其余（"1"/"5"）用客户端扫码的二维码和轮询。
 * Polling is the same chain as LoginPresenter's: each answer that needs another poll arms the
 * timer, and an expired code is handed to the page to refresh.
 */
public class ScanLoginPresenter extends BasePresenter2 implements LoginPageContract.LoginTabPresentable {
    /**
     * Fixed per tab; "4" picks the WeChat requests in both requestQrCode and startPolling.
     */
    private final String loginType;
    /**
     * Taken from the last QR answer (rcode for WeChat, uid otherwise) and sent with every poll.
     */
    private String pollingCode;
    /**
     * Time the current code arrived, from TimeUtils2.getCurrentTime2; 0 means no code is being
     * polled.
     */
    private long pollingStartTime;
    private TimeoutHandler pollingHandler;

    public ScanLoginPresenter(ScanLoginContract.IOttUserScanLoginView view, String loginType) {
        this.view = view;
        this.loginType = loginType;
        // Each timeout sends one poll; the chain goes on only because onPollingAnswer arms the
        // timer again.
        pollingHandler = new TimeoutHandler(new TimeoutHandler.TimeoutListener() {
            @Override
            public void onTimeout() {
                startPolling();
            }
        });
    }

    /**
     * A tab that is not shown first waits paused until it is selected.
     */
    public void prepare() {
        onPause();
    }

    public void pause() {
        onPause();
    }

    @Override
    public void onDestroy() {
        // view is dropped before the handler, so answers still in flight stop at their view
        // checks.
        super.onDestroy();
        if (pollingHandler != null) {
            pollingHandler.removeCallbacksAndMessages(null);
            pollingHandler = null;
        }
    }

    @Override
    public void onResume() {
        if (pollingHandler == null) {
            return;
        }
        pollingHandler.setEnabled(true);
        // Before the first code, or after a ticket or expiry, resuming arms nothing.
        if (pollingStartTime != 0) {
            pollingHandler.startTimer();
        }
    }

    @Override
    public void onPause() {
        if (pollingHandler == null) {
            return;
        }
        pollingHandler.setEnabled(false);
        // Removing all messages drops a poll waiting on the timer; onResume re-arms it while a
        // code is active.
        pollingHandler.removeCallbacksAndMessages(null);
    }

    private boolean isWechat() {
        return "4".equals(loginType);
    }

    public void requestQrCode() {
        if (isWechat()) {
            UserCenter.getInstance().loginRelate(new ResultCallback<UserQrConnectWeChartBean>() {
                @Override
                public void onSuccess(UserQrConnectWeChartBean result) {
                    if (view == null) {
                        return;
                    }
                    // The two QR requests differ in their success code ("0" for WeChat, "200"
                    // otherwise) and in the fields that carry the URL and the polling code.
                    if ("0".equals(result.getMgtvUserCenterErrorCode())) {
                        onQrCodeReceived(result.getUrl(), result.getRcode());
                    } else {
                        // A failed QR request is only reported: the page gets no callback, and no
                        // polling starts.
                        UserReportUtil.reportServerErrorObject(result, "O");
                    }
                }

                @Override
                public void onError(ErrorObject errObj, String msg) {
                    UserReportUtil.reportErrorObject(errObj, "O");
                }
            }, new UserQrWechartConnectParams.Builder().build());
        } else {
            UserCenter.getInstance().loginRelate(new ResultCallback<UserQrConnectBean>() {
                @Override
                public void onSuccess(UserQrConnectBean result) {
                    if (view == null) {
                        return;
                    }
                    if ("200".equals(result.getMgtvUserCenterErrorCode())) {
                        onQrCodeReceived(result.getPicUrl(), result.getUid());
                    } else {
                        UserReportUtil.reportServerErrorObject(result, "O");
                    }
                }

                @Override
                public void onError(ErrorObject errObj, String msg) {
                    UserReportUtil.reportErrorObject(errObj, "O");
                }
            }, new UserQrConnectParams.Builder().build());
        }
    }

    private void onQrCodeReceived(String url, String code) {
        ((ScanLoginContract.IOttUserScanLoginView) view).showQrCode(url);
        // These are set before the first poll because startPolling sends pollingCode and the
        // expiry check reads pollingStartTime.
        pollingCode = code;
        pollingStartTime = TimeUtils2.getCurrentTime2();
        startPolling();
    }

    private void startPolling() {
        if (isWechat()) {
            UserCenter.getInstance().loginRelate(new ResultCallback<UserWeChartPollingQrcodeBean>() {
                @Override
                public void onSuccess(UserWeChartPollingQrcodeBean result) {
                    UserLoginInfoBean info = result.getLoginInfo();
                    // Login counts only with code "0", a loginInfo, isLogined "1" and a non-empty
                    // ticket. Every other answer, server errors included, leads to another poll or
                    // to expiry by time.
                    if ("0".equals(result.getMgtvUserCenterErrorCode()) && info != null
                            && "1".equals(info.getIsLogined()) && !StringUtils2.isEmpty(info.getTicket())) {
                        onTicket(info.getTicket());
                    } else {
                        onPollingAnswer();
                    }
                }

                @Override
                public void onError(ErrorObject errObj, String msg) {
                    onPollingAnswer();
                }
            }, new UserWeChartLoginPollingParams.Builder().pollingCode(pollingCode).build());
        } else {
            UserCenter.getInstance().loginRelate(new ResultCallback<UserPollingQrcodeBean>() {
                @Override
                public void onSuccess(UserPollingQrcodeBean result) {
                    // Login needs "200" with status "201" and a ticket. "10045" ends polling as
                    // expired at once, without waiting for the time limit.
                    if ("200".equals(result.getMgtvUserCenterErrorCode()) && "201".equals(result.getStatusCode())
                            && !StringUtils2.isEmpty(result.getTicket())) {
                        onTicket(result.getTicket());
                    } else if ("10045".equals(result.getMgtvUserCenterErrorCode())) {
                        onPollingExpired();
                    } else {
                        onPollingAnswer();
                    }
                }

                @Override
                public void onError(ErrorObject errObj, String msg) {
                    // A network failure does not stop polling; it counts like any answer without a
                    // ticket.
                    onPollingAnswer();
                }
            }, new UserLoginPollingParams.Builder().pollingCode(pollingCode).build());
        }
    }

    private void onTicket(String ticket) {
        // After release this is ignored, so a late answer cannot reach a destroyed page.
        if (view != null && pollingHandler != null) {
            // Zeroing the start time keeps onResume from restarting polling after the login.
            pollingStartTime = 0;
            pollingHandler.removeCallbacksAndMessages(null);
            ((ScanLoginContract.IOttUserScanLoginView) view).onLoginSuccess(ticket);
        }
    }

    /**
     * Another poll until the code's time is up.
     */
    private void onPollingAnswer() {
        if (view == null || pollingHandler == null) {
            return;
        }
        // Expiry is measured from the time the code arrived; TimeoutHandler.isTimedOut decides the
        // limit.
        if (TimeoutHandler.isTimedOut(pollingStartTime)) {
            onPollingExpired();
        } else {
            pollingHandler.startTimer();
        }
    }

    private void onPollingExpired() {
        if (view == null || pollingHandler == null) {
            return;
        }
        pollingStartTime = 0;
        // Pending polls are dropped before the page is told, so no old poll runs after the expiry.
        pollingHandler.removeCallbacksAndMessages(null);
        ((ScanLoginContract.IOttUserScanLoginView) view).onQrCodeExpired();
    }
}
