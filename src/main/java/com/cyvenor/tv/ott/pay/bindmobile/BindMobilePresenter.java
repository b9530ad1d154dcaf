/*
 * Runs the bind-mobile flow for a callback view. checkBindMobile fetches a bind URL, and a
 * TimeoutHandler then repeatedly calls checkBindStatus until the server reports the mobile bound
 * or TimeoutHandler.isTimedOut says the window since bindStartTime has passed. Once it is bound,
 * the stored user is reloaded by ticket, its related mobile is saved locally and the view is told
 * the bind is complete. Success callbacks return early after release has nulled the view or timer,
 * so answers that arrive after the page closes are dropped.
 */
package com.cyvenor.tv.ott.pay.bindmobile;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.ott.pay.util.PayErrorHandler;
import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.common.UserCenter;
import com.cyvenor.tv.sdk.usercenter.common.UserInfo;
import com.cyvenor.tv.sdk.usercenter.database.dao.AllUserInfoDao;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserInfoBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.CheckBindMobileBean;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.CheckBindMobileParams;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetUserInfoByTicketParams;
import com.cyvenor.tv.sdk.usercenter.system.session.TimeoutHandler;

public class BindMobilePresenter {
    private final String pageCode = "1";

    /**
     * Calls checkBindStatus on each timeout; it is started when the bind URL arrives and restarted
     * after every unbound poll.
     */
    private TimeoutHandler pollTimer;
    /**
     * Start of the current polling window, taken when the bind URL arrives and reset to 0 on
     * timeout.
     */
    private long bindStartTime;
    private BindMobileView.Callback view;

    public BindMobilePresenter(BindMobileView.Callback callback) {
        this.view = callback;
        pollTimer = new TimeoutHandler(new TimeoutHandler.TimeoutListener() {
            @Override
            public void onTimeout() {
                checkBindStatus();
            }
        });
    }

    /**
     * Must be called when the page closes: it cancels pending polls and drops the view, which the
     * callbacks test so that late responses are ignored.
     */
    public void release() {
        if (pollTimer != null) {
            pollTimer.cancelTimer();
            pollTimer = null;
        }

        if (view != null) {
            view = null;
        }
    }

    /**
     * 获取绑定手机号地址,成功后开始轮询绑定状态.
     */
    public void checkBindMobile() {
        CheckBindMobileParams bindMobileParams = new CheckBindMobileParams.Builder().build();
        UserCenter.getInstance().fetchUserRelateInfo(new ResultCallback<CheckBindMobileBean>() {
            @Override
            public void onSuccess(CheckBindMobileBean checkBindMobileBean) {
                // Both are null after release, so a response that arrives after the page closed is
                // ignored.
                if (view == null || pollTimer == null) {
                    return;
                }

                if ("0".equals(checkBindMobileBean.getMgtvUserCenterErrorCode())) {
                    view.onBindUrl(checkBindMobileBean.getBind_url());
                    // Clears any queued poll so that a repeated call starts one fresh polling
                    // window instead of two.
                    pollTimer.removeCallbacksAndMessages(null);
                    bindStartTime = TimeUtils2.getCurrentTime2();
                    pollTimer.startTimer();
                    return;
                }

                // These two codes show a message with fallback code "9" and start no polling.
                if ("2040341".equals(checkBindMobileBean.getMgtvUserCenterErrorCode())
                        || "2040342".equals(checkBindMobileBean.getMgtvUserCenterErrorCode())) {
                    view.showErrorMessage(checkBindMobileBean.getMgtvUserCenterErrorMsg(), "9");
                    return;
                }
                // 程序到这儿说明接口有数据，只不过接口请求报错了
                reportServerError(checkBindMobileBean, null);
                // Any other code is reported and then shown to the user with the server's own code
                // and message.
                view.onError(null, checkBindMobileBean, checkBindMobileBean.getMgtvUserCenterErrorCode(),
                        checkBindMobileBean.getMgtvUserCenterErrorMsg());
            }

            @Override
            public void onError(ErrorObject errorObject, String code) {
                // Reported before the view check, so a network failure is recorded even after
                // release.
                PayErrorHandler.reportError(errorObject, "BM");
                // 展示网络错误
                if (view != null) {
                    // The error type is mapped to a report code for display, and the callback's
                    // code is passed as the message.
                    view.onError(errorObject, null, ReportCodes.getReportCode(errorObject.getErrorType()), code);
                }
            }
        }, bindMobileParams);
    }

    // 轮询检测是否已绑定手机号
    private void checkBindStatus() {
        CheckBindMobileParams bindMobileParams = new CheckBindMobileParams.Builder().build();
        UserCenter.getInstance().fetchUserRelateInfo(new ResultCallback<CheckBindMobileBean>() {
            @Override
            public void onSuccess(CheckBindMobileBean checkBindMobileBean) {
                // Same guard as in checkBindMobile; a release between polls ends the loop here.
                if (view == null || pollTimer == null) {
                    return;
                }

                if ("0".equals(checkBindMobileBean.getMgtvUserCenterErrorCode())) {
                    // is_bind "1" means bound, so polling stops and the user info is refreshed;
                    // any other value polls again until the window closes.
                    if (("1").equals(checkBindMobileBean.getIs_bind())) {
                        pollTimer.removeCallbacksAndMessages(null);
                        syncRelateMobile();
                    } else {
                        handleBindPoll();
                    }
                } else {
                    // A server error does not end polling: it is reported, and the loop continues
                    // under the same timeout.
                    reportServerError(checkBindMobileBean, null);
                    handleBindPoll();
                }
            }

            @Override
            public void onError(ErrorObject errorObject, String s) {
                // Network failures also go through the timeout check in handleBindPoll.
                if (view != null && pollTimer != null) {
                    // Unlike in checkBindMobile, the report is skipped after release because the
                    // guard wraps it too.
                    PayErrorHandler.reportError(errorObject, "BM");
                    handleBindPoll();
                }
            }
        }, bindMobileParams);
    }

    // 更新用户信息
    private void syncRelateMobile() {
        // 获取数据库里当前用户
        final UserInfo userInfo = AllUserInfoDao.getInstance().queryUserInfo();
        // Without a stored user there is no ticket to query, so the flow stops and the view gets
        // neither completion nor error.
        if (userInfo == null) {
            return;
        }

        GetUserInfoByTicketParams getUserInfoByTicketParams = new GetUserInfoByTicketParams.Builder()
                .ticket(userInfo.getTicket()).build();
        UserCenter.getInstance().fetchUserRelateInfo(new ResultCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                // 此处判空避免退出页面后,接口对于结果的回调导致view引用报错
                if (view == null) {
                    return;
                }

                // This request counts "200" as success, while the bind check counts "0".
                if ("200".equals(userInfoBean.getMgtvUserCenterErrorCode())) {
                    // 更新数据库中当前用户的手机号,若关联手机号为空,则使用接口返回的手机号
                    String bindMobile = userInfoBean.getRelateMobile();
                    if (StringUtils2.isEmpty(bindMobile)) {
                        bindMobile = userInfoBean.getMobile();
                    }
                    // The record read above is updated in place and then saved back.
                    userInfo.setRelateMobile(bindMobile);
                    AllUserInfoDao.getInstance().saveUserInfo(userInfo);
                    view.onBindComplete();
                    return;
                }
                // 绑定手机号界面的接口报错逻辑
                // 程序到这儿说明接口有数据，只不过接口请求报错了
                reportServerError(userInfoBean, null);
                view.onError(null, userInfoBean, userInfoBean.getMgtvUserCenterErrorCode(),
                        userInfoBean.getMgtvUserCenterErrorMsg());
            }

            @Override
            public void onError(ErrorObject errorObject, String code) {
                PayErrorHandler.reportError(errorObject, "BM");
                // 展示网络错误
                if (view != null) {
                    view.onError(errorObject, null, ReportCodes.getReportCode(errorObject.getErrorType()), code);
                }
            }
        }, getUserInfoByTicketParams);

    }

    private void handleBindPoll() {
        // On timeout, pending polls are dropped, bindStartTime returns to 0 and the view is told;
        // otherwise the timer is armed for another checkBindStatus.
        if (TimeoutHandler.isTimedOut(bindStartTime)) {
            pollTimer.removeCallbacksAndMessages(null);
            bindStartTime = 0;
            view.onBindTimeout();
        } else {
            pollTimer.startTimer();
        }
    }

    // 上报服务器错误，userCenter专用
    private void reportServerError(UserCenterBaseBean bean, String referingPageId) {
        // A null bean produces no report.
        if (bean == null) {
            return;
        }
        Logger.d("HXBindMobilePresenter", "reportServerErrorObject-pageName-" + referingPageId + "-" + bean.getReportRequestUrl());
        ServerErrorObject.Builder2 errorObjectBuilder = new ServerErrorObject.Builder2();
        errorObjectBuilder.errorMessage(bean.getMgtvUserCenterErrorMsg());
        errorObjectBuilder.requestUrl(bean.getReportRequestUrl());
        errorObjectBuilder.serverCode(bean.getMgtvUserCenterErrorCode());
        errorObjectBuilder.traceId(bean.getReportTraceId());
        // Every user-center server error sent from here carries this fixed code, while the
        // server's own code goes in serverCode.
        errorObjectBuilder.errorCode("2010204");
        errorObjectBuilder.requestParam(bean.getBaseParameter());
        errorObjectBuilder.response(bean.getResponse());
        // Every caller here passes null for referingPageId, so these reports carry no page id.
        ErrorReporter.getInstance().reportNetworkError(referingPageId, null, errorObjectBuilder.build());
    }
}
