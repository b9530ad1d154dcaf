/*
 * Runs a TV QR-code login: it asks the server for a QR code from one of three sources, gives its
 * image URL to a listener, then polls until the code is scanned or the time limit passes. Each of
 * the three request methods ends in showQrCode, which records the polling code, start time and
 * login type and sends the first poll at once. Later polls come from pollingHandler's timeout
 * listener, which picks the same poll method by loginType. A confirmed scan yields a ticket, which
 * is traded for a user record, then enriched with VIP data, then saved and announced. release
 * nulls pollingHandler, and every poll callback checks it first, so late replies are dropped.
 */
package com.cyvenor.tv.login;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.personal.account.UserInfoFetcher;
import com.cyvenor.tv.personal.account.UserReportUtil;
import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.common.UserCenter;
import com.cyvenor.tv.sdk.usercenter.common.UserInfo;
import com.cyvenor.tv.sdk.usercenter.database.dao.AllUserInfoDao;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserInfoBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserLoginInfoBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserPollingQrcodeBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserQrConnectBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserQrConnectWeChartBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserWeChartPollingQrcodeBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserWeChatPollingNewBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserVipInfoListBean;
import com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserLoginPollingParams;
import com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserQrConnectParams;
import com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserQrWechartConnectParams;
import com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserWeChartLoginPollingParams;
import com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserWeChatPollingNewParams;
import com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserWeChatQrCodeNewParams;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetUserInfoByTicketParams;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetUserVipInfoParams;
import com.cyvenor.tv.sdk.usercenter.system.request.login.WeChatPollingNewRequest;
import com.cyvenor.tv.sdk.usercenter.system.request.login.WeChatQrCodeNewRequest;
import com.cyvenor.tv.sdk.usercenter.system.session.TimeoutHandler;
import com.cyvenor.tv.sdk.usercenter.system.session.UserLoginHelper;
import com.cyvenor.tv.sdk.usercenter.system.session.UserPrefs;

/**
 * Background logic for QR code
 */
public class QrLoginPresenter {

    /**
     * Code returned with the latest QR image (pcode, uid or rcode, depending on the source) and
     * sent with every poll so the server knows which QR code to check.
     */
    private String pollingCode;

    /**
     * Built once from the device id in the constructor; sent with the WeChat QR connect request
     * and with each pollWeChatQrLogin request.
     */
    private String uuid;

    /**
     * One of "1", "2" or "3", set by showQrCode before any poll runs; both showQrCode and the
     * timer listener switch on it, so a timer firing while it is still null would throw on the
     * string switch.
     */
    private String loginType;

    /**
     * Optional listener; every notification checks it for null first, and the QR request success
     * paths return without showing anything when it is unset.
     */
    private UserStateListener callback;

    /**
     * Moment the current QR code was shown; TimeoutHandler.isTimedOut measures the polling window
     * from it, and stopPolling resets it to 0.
     */
    private long startTime;

    /**
     * Schedules each follow-up poll through startTimer; release sets it to null, which poll
     * callbacks treat as a signal to stop.
     */
    private TimeoutHandler pollingHandler;

    /**
     * Retries used by fetchUserVipInfo for error 2040350; it is reset to 0 on success, on final
     * failure and on network error, so each login starts with a fresh count.
     */
    private int retryCount = 0;

    public QrLoginPresenter() {
        // Derives the uuid from the device id here, so every request from this instance carries
        // the same value.
        this.uuid = UserPrefs.buildMacKey(ChannelUtils.getDeviceId());
        pollingHandler = new TimeoutHandler(new TimeoutHandler.TimeoutListener() {
            @Override
            public void onTimeout() {
                // Repeats the poll that matches the active login type whenever the timer fires; an
                // unknown type does nothing, which ends polling quietly.
                switch (loginType) {
                    case "2":
                        pollAccountQrLogin();
                        break;
                    case "1":
                        pollWeChatLogin();
                        break;
                    case "3":
                        pollWeChatQrLogin();
                        break;
                }
            }
        });
    }

    public void setCallback(UserStateListener callback) {
        // Set this before requesting a QR code, because the success handlers return early without
        // a listener and no polling starts.
        this.callback = callback;
    }

    public void release() {
        // Cancels the pending timer before dropping the reference, so no later poll is queued; the
        // instance should not be used to poll after this.
        pollingHandler.cancelTimer();
        pollingHandler = null;
    }

    /**
     * Requests a WeChat-linked QR code with the device uuid; on success it shows the code as login
     * type "3", with the bean's pcode as the polling code.
     */
    public void requestWeChatQrCode() {
        final long requestTime = System.currentTimeMillis();
        UserCenter.getInstance().loginRelate(new ResultCallback<UserQrConnectWeChartBean>() {
            @Override
            public void onSuccess(UserQrConnectWeChartBean bean) {
                if (null == callback) {
                    return;
                }
                // This endpoint reports success as error code "0", unlike the account QR endpoint,
                // which uses "200".
                if ("0".equals(bean.getMgtvUserCenterErrorCode())) {
                    showQrCode(bean.getUrl(), bean.getPcode(), "3");
                } else {
                    UserReportUtil.reportServerErrorObject(bean, "O");
                    Logger.error("UserModule", "getLoginScanQrCode fail error code=" + bean.getMgtvUserCenterErrorCode() + "--error msg=" + bean.getMgtvUserCenterErrorMsg());
                    if (callback != null) {
                        callback.onUserLogout();
                    }
                }
                // Reports elapsed time with status "200" because the HTTP call itself succeeded;
                // the server code is reported separately, so a business failure is still visible.
                UserReportUtil.reportUserEvent("QrConnect", "EnterThirdLogin",
                        System.currentTimeMillis()-requestTime, "200", bean.getMgtvUserCenterErrorCode(),
                        "101");
            }

            // Transport failures report the real HTTP status code with an empty server code and
            // tell the listener the user is logged out.
            @Override
            public void onError(ErrorObject errorObject, String message) {
                UserReportUtil.reportErrorObject(errorObject, "O");
                UserReportUtil.reportUserEvent("QrConnect", "EnterThirdLogin",
                        System.currentTimeMillis()-requestTime, errorObject.getStatusCode() + "", "", "101");
                if (callback != null) {
                    callback.onUserLogout();
                }
            }
        }, new UserQrWechartConnectParams.Builder()
                .uuid(uuid)
                .build());
    }

    /**
     * Requests an account QR code; on server code "200" it shows the picture URL as login type "2"
     * and polls with the returned uid.
     */
    public void requestAccountQrCode() {
        final long requestTime = System.currentTimeMillis();
        UserCenter.getInstance().loginRelate(new ResultCallback<UserQrConnectBean>() {
            @Override
            public void onSuccess(UserQrConnectBean bean) {
                if (null == callback) {
                    return;
                }
                if ("200".equals(bean.getMgtvUserCenterErrorCode())) {
                    showQrCode(bean.getPicUrl(), bean.getUid(), "2");
                } else {
                    UserReportUtil.reportServerErrorObject(bean, "O");
                    Logger.error("UserModule", "getLoginAccountQrCode fail error code=" + bean.getMgtvUserCenterErrorCode() + "--error msg=" + bean.getMgtvUserCenterErrorMsg());
                    if (callback != null) {
                        callback.onUserLogout();
                    }
                }
                UserReportUtil.reportUserEvent("QrConnect", "GetLoginURL",
                        System.currentTimeMillis()-requestTime, "200", bean.getMgtvUserCenterErrorCode(),
                        "1");
            }

            @Override
            public void onError(ErrorObject errorObject, String message) {
                UserReportUtil.reportErrorObject(errorObject, "O");
                UserReportUtil.reportUserEvent("QrConnect", "GetLoginURL",
                        System.currentTimeMillis()-requestTime, errorObject.getStatusCode() + "", "", "1");
                if (callback != null) {
                    callback.onUserLogout();
                }
            }
        }, new UserQrConnectParams.Builder().build());
    }

    /**
     * Requests the newer WeChat QR code through WeChatQrCodeNewRequest; success needs both data
     * and response code "0", and the code is shown as login type "1", with rcode as the polling
     * code.
     */
    public void requestWeChatQrCodeNew() {
        new WeChatQrCodeNewRequest(new NetworkCallback<UserQrConnectWeChartBean>() {
            @Override
            public void onSuccess(NetworkResponse<UserQrConnectWeChartBean> response) {
                if (null == callback) {
                    return;
                }
                if (response.getData() != null && "0".equals(response.getCode())) {
                    showQrCode(response.getData().getUrl(), response.getData().getRcode(),
                            "1");
                } else {
                    // This branch also runs when the data is null, so the reporter may receive
                    // null; only the log line below is guarded against it.
                    UserReportUtil.reportServerErrorObject(response.getData(), "Login_Guide");
                    if (response.getData() != null) {
                        Logger.error("UserModule", "getWeChatQrCodeNew fail error code=" + response.getData().getMgtvUserCenterErrorCode() + "--error msg=" + response.getData().getMgtvUserCenterErrorMsg());
                    }
                    if (callback != null) {
                        callback.onUserLogout();
                    }
                }
            }

            @Override
            public void onFailure(ErrorObject error, String errorMsg) {
                // Network failure here is logged and reported but, unlike the other two request
                // methods, records no usage event.
                Logger.info("LoginGuidePresenter", "in wx fail");
                UserReportUtil.reportErrorObject(error, "Login_Guide");
                if (callback != null) {
                    callback.onUserLogout();
                }
            }
        }, new UserWeChatQrCodeNewParams()).execute();
    }

    /**
     * Tells the listener to show the QR image first, then stores the polling state that the poll
     * methods and the timeout check read.
     */
    private void showQrCode(String url, String pollingCode, String loginType) {
        Logger.info("LoginGuidePresenter","in set Qr code"+url);
        if (null != callback) {
            callback.onUserEvent(url, loginType);
        }
        this.pollingCode = pollingCode;
        // Restarting the clock here gives each new QR code its own full timeout window, even if an
        // earlier code expired.
        this.startTime = TimeUtils2.getCurrentTime2();
        this.loginType = loginType;
        // Sends the first poll immediately; only later polls wait for the timer.
        switch (loginType) {
            case "2":
                pollAccountQrLogin();
                break;
            case "1":
                pollWeChatLogin();
                break;
            case "3":
                pollWeChatQrLogin();
                break;
        }
    }

    /**
     * polling query QR code login
     */
    private void pollWeChatLogin() {
        // Polls the newer WeChat endpoint; the user counts as logged in only when the response
        // code is "0", data is present and isLogined is "1".
        new WeChatPollingNewRequest(new NetworkCallback<UserWeChatPollingNewBean>() {
            @Override
            public void onSuccess(NetworkResponse<UserWeChatPollingNewBean> response) {
                if (null == pollingHandler) {
                    return;
                }
                if ("0".equals(response.getCode()) && response.getData() != null) {
                    UserWeChatPollingNewBean bean = response.getData();
                    if (bean != null && "1".equals(bean.getIsLogined())) {
                        UserLoginInfoBean loginInfoBean = bean.getLoginInfo();
                        // The ticket is passed on as is; fetchUserInfoByTicket returns silently
                        // when it is empty.
                        String ticket = loginInfoBean.getTicket();
                        fetchUserInfoByTicket(ticket);
                        // Clears any queued timer after handing off the ticket, so no further poll
                        // runs for this code.
                        pollingHandler.removeCallbacksAndMessages(null);
                    } else {
                        // Not logged in yet: keeps polling until the window from startTime runs
                        // out, then reports the code as expired.
                        if (TimeoutHandler.isTimedOut(startTime)) {
                            stopPolling();
                        } else {
                            pollingHandler.startTimer();
                        }
                    }
                } else {
                    if (TimeoutHandler.isTimedOut(startTime)) {
                        stopPolling();
                    } else {
                        pollingHandler.startTimer();
                    }
                }
            }

            // Network errors are retried until the timeout and reported only once the window has
            // passed; with no listener set, polling simply stops.
            @Override
            public void onFailure(ErrorObject error, String errorMsg) {
                if (null == pollingHandler ) {
                    return;
                }
                if(null == callback){
                    return;
                }
                if (TimeoutHandler.isTimedOut(startTime)) {
                    UserReportUtil.reportErrorObject(error, "O");
                    stopPolling();
                } else {
                    pollingHandler.startTimer();
                }
            }
        }, new UserWeChatPollingNewParams(pollingCode)).execute();
    }

    /**
     * polling query QR code login
     */
    private void pollAccountQrLogin() {
        // Polls the account QR endpoint; a scan counts as confirmed only when the server code is
        // "200", the status code is "201" and a ticket is present.
        final long requestTime = System.currentTimeMillis();
        UserCenter.getInstance().loginRelate(new ResultCallback<UserPollingQrcodeBean>() {
            @Override
            public void onSuccess(UserPollingQrcodeBean bean) {
                if (null == pollingHandler) {
                    return;
                }
                if ("200".equals(bean.getMgtvUserCenterErrorCode())) {
                    if ("201".equals(bean.getStatusCode()) && !StringUtils2.isEmpty(bean.getTicket())) {
                        String ticket = bean.getTicket();
                        fetchUserInfoByTicket(ticket);
                        pollingHandler.removeCallbacksAndMessages(null);
                        // Logs the time from this poll request to the confirmed login, not the
                        // time since the QR code was shown.
                        UserReportUtil.reportUserEvent("Polling", "DoLogin",
                                System.currentTimeMillis() - requestTime, "200",
                                bean.getMgtvUserCenterErrorCode(), "1");
                    } else {
                        if (TimeoutHandler.isTimedOut(startTime)) {
                            stopPolling();
                        } else {
                            pollingHandler.startTimer();
                        }
                    }
                } else {
                    // Server code "10045" stops polling at once, whatever time is left; any other
                    // server error is retried until the timeout.
                    if ("10045".equals(bean.getMgtvUserCenterErrorCode()) ||
                            TimeoutHandler.isTimedOut(startTime)) {
                        stopPolling();
                    } else {
                        pollingHandler.startTimer();
                    }
                }
            }

            @Override
            public void onError(ErrorObject errorObject, String message) {
                // Drops the reply after release or when no listener is set; otherwise it retries
                // or expires like the success path.
                if (null == pollingHandler || null == callback) {
                    return;
                }
                if (TimeoutHandler.isTimedOut(startTime)) {
                    UserReportUtil.reportErrorObject(errorObject, "O");
                    stopPolling();
                } else {
                    pollingHandler.startTimer();
                }
            }
        }, new UserLoginPollingParams.Builder()
                .pollingCode(pollingCode)
                .build());
    }

    /**
     * polling query QR code login
     */
    private void pollWeChatQrLogin() {
        // Polls the WeChat QR endpoint with both the uuid and the polling code; login is confirmed
        // when the server code is "0" and the login info has isLogined "1".
        final long requestTime = System.currentTimeMillis();
        UserCenter.getInstance().loginRelate(new ResultCallback<UserWeChartPollingQrcodeBean>() {
            @Override
            public void onSuccess(UserWeChartPollingQrcodeBean bean) {
                if (null == pollingHandler) {
                    return;
                }
                if ("0".equals(bean.getMgtvUserCenterErrorCode())) {
                    UserLoginInfoBean loginInfoBean = bean.getLoginInfo();
                    // A missing login info object is treated as "not yet scanned" and keeps
                    // polling.
                    if (loginInfoBean != null &&
                            "1".equals(loginInfoBean.getIsLogined())) {
                        String ticket = loginInfoBean.getTicket();
                        fetchUserInfoByTicket(ticket);
                        pollingHandler.removeCallbacksAndMessages(null);
                        UserReportUtil.reportUserEvent("qrcodeinone/pollingQrcode",
                                "DoLogin",
                                System.currentTimeMillis()-requestTime, "200",
                                bean.getMgtvUserCenterErrorCode(), "101");
                    } else {
                        if (TimeoutHandler.isTimedOut(startTime)) {
                            stopPolling();
                        } else {
                            pollingHandler.startTimer();
                        }
                    }
                } else {
                    // Server code "2040503" ends polling at once; other server errors keep polling
                    // until the time window closes.
                    if ("2040503".equals(bean.getMgtvUserCenterErrorCode()) ||
                            TimeoutHandler.isTimedOut(startTime)) {
                        stopPolling();
                    } else {
                        pollingHandler.startTimer();
                    }
                }
            }

            @Override
            public void onError(ErrorObject errorObject, String message) {
                if (null == pollingHandler || null == callback) {
                    return;
                }
                if (TimeoutHandler.isTimedOut(startTime)) {
                    UserReportUtil.reportErrorObject(errorObject, "O");
                    stopPolling();
                } else {
                    pollingHandler.startTimer();
                }
            }
        }, new UserWeChartLoginPollingParams.Builder()
                .uuid(uuid)
                .pollingCode(pollingCode)
                .build());
    }

    /**
     * Get user information
     */
    private void fetchUserInfoByTicket(String ticket) {
        // An empty ticket returns with no listener event, and since the caller has already cleared
        // the timer, the login flow ends there.
        if (StringUtils2.isEmpty(ticket)) {
            return;
        }
        UserCenter.getInstance().fetchUserRelateInfo(new ResultCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean bean) {
                // On code "200" the bean is turned into a stored UserInfo record, which the VIP
                // fetch then fills in before it is saved.
                if ("200".equals(bean.getMgtvUserCenterErrorCode())) {
                    UserInfo userInfo = AllUserInfoDao.getInstance().updateFromBean(bean);
                    fetchUserVipInfo(userInfo);
                } else {
                    UserReportUtil.reportServerErrorObject(bean, "Login_Guide");
                    if (callback != null) {
                        callback.onUserError(bean.getMgtvUserCenterErrorCode(),
                                bean.getMgtvUserCenterErrorMsg());
                    }
                    Logger.error("UserModule", "GetUserInfoUtil getUserInfo fail error code=" + bean.getMgtvUserCenterErrorCode() + "--error msg=" + bean.getMgtvUserCenterErrorMsg());
                }
            }

            @Override
            public void onError(ErrorObject errorObject, String message) {
                UserReportUtil.reportErrorObject(errorObject, "Login_Guide");
                if (callback != null) {
                    // Transport errors are turned into a report code from the error type before
                    // they reach the listener, so the listener sees the same code family as server
                    // errors.
                    callback.onUserError(ReportCodes.getReportCode(errorObject.getErrorType()), message);
                }
            }
        }, new GetUserInfoByTicketParams.Builder()
                .ticket(ticket)
                .build());
    }

    /**
     * Get VIP information
     */
    private void fetchUserVipInfo(final UserInfo userInfo) {
        // Fetches VIP data with the user's uuid and ticket; success is code "0", and the result is
        // written onto the same UserInfo object before saving.
        UserCenter.getInstance().fetchUserRelateInfo(new ResultCallback<UserVipInfoListBean>() {
            @Override
            public void onSuccess(UserVipInfoListBean bean) {
                if ("0".equals(bean.getMgtvUserCenterErrorCode())) {
                    retryCount = 0;
                    // Trial VIPs are stored as a JSON string only when the list is non-empty, so
                    // an empty list leaves any existing value in place.
                    if (bean.getTrialVips() != null && bean.getTrialVips().size() > 0) {
                        userInfo.setTryVipInfo(JSON.toJSONString(bean.getTrialVips()));
                    }
                    userInfo.setVipTag(bean.getVipId());
                    userInfo.setEndData(bean.getVipEndDate());
                    saveUserInfo(userInfo);
                } else {
                    // Code 2040350 is retried while retryCount is below 3, for example counts 0, 1
                    // and 2 lead to requests two, three and four; a fourth 2040350 falls through
                    // to the error path, so there are at most four requests in all.
                    if ("2040350".equals(bean.getMgtvUserCenterErrorCode()) &&
                            retryCount < 3) {
                        retryCount++;
                        fetchUserVipInfo(userInfo);
                    } else {
                        retryCount = 0;
                        UserReportUtil.reportServerErrorObject(bean, "Login_Guide");
                        // Prefers the bean's own msg for the listener and log, and falls back to
                        // the user-center error message when that is empty.
                        String errorMsg = bean.getMsg();
                        if (StringUtils2.isEmpty(errorMsg)) {
                            errorMsg = bean.getMgtvUserCenterErrorMsg();
                        }
                        if (callback != null) {
                            callback.onUserError(bean.getMgtvUserCenterErrorCode(), errorMsg);
                        }
                        Logger.error("UserModule", "GetUserInfoUtil getUserVipInfo fail error code=" + bean.getMgtvUserCenterErrorCode() + "--error msg=" + errorMsg);
                    }
                }
            }

            @Override
            public void onError(ErrorObject errorObject, String message) {
                // A transport error ends the retry chain, so the count is reset for the next
                // login.
                retryCount = 0;
                UserReportUtil.reportErrorObject(errorObject, "Login_Guide");
                if (callback != null) {
                    callback.onUserError(ReportCodes.getReportCode(errorObject.getErrorType()), message);
                }
            }
        }, new GetUserVipInfoParams.Builder()
                .uuid(userInfo.getUuid())
                .ticket(userInfo.getTicket())
                .build());
    }

    /**
     * Storage of user information
     */
    private void saveUserInfo(final UserInfo userInfo) {
        // The store depends on the pay type: type 1 goes through UserInfoFetcher, and every other
        // value goes to AllUserInfoDao.
        if (UserPayManager.getInstance().getPayType() == 1) {
            UserInfoFetcher.insertUserInfo(userInfo);
        } else {
            AllUserInfoDao.getInstance().saveUserInfo(userInfo);
        }
        // Broadcasts the login to the rest of the app before the listener is told, so other
        // receivers see the change first.
        UserLoginHelper.sendLoginBroadcast(AppContext.getContext(), userInfo);
        // The listener is notified 200 ms later on the main handler, so UI updates happen on the
        // main thread after the save and the broadcast have been issued.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onUserInfoChanged(userInfo);
                }
            }
        }, 200);
    }

    /**
     * Used only for expiry, both by timeout and by the two stop codes: it clears the start time,
     * tells the listener the code has expired and removes any queued poll.
     */
    private void stopPolling() {
        startTime = 0;
        if (null != callback) {
            callback.onQrCodeExpired();
        }
        pollingHandler.removeCallbacksAndMessages(null);
    }
}
