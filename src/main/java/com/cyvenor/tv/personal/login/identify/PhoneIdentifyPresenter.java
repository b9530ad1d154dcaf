/*
 * Runs the two user-centre requests of the SMS-code login: requestCode asks for a code for a
 * mobile, and loginByCode trades the mobile and code for a ticket. Both take only "200" as
 * success. Both report other codes and network failures under page "O". Both drop answers once
 * view is released. The presenter keeps no state between the two calls.
 */
package com.cyvenor.tv.personal.login.identify;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.personal.account.UserReportUtil;
import com.cyvenor.tv.personal.callback.BasePresenter2;
import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.common.UserCenter;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.IdentifyCodeBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserInfoBean;
import com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserIdentifyCodeParams;
import com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserLoginByIdentifyCodeParams;

/**
 * 手机验证码登录：请求短信验证码，再用验证码登录
 */
public class PhoneIdentifyPresenter extends BasePresenter2 {

    public PhoneIdentifyPresenter(IdentifyLoginContract.IdentifyLoginView view) {
        this.view = view;
    }

    public void requestCode(String mobile) {
        UserCenter.getInstance().loginRelate(new ResultCallback<IdentifyCodeBean>() {
            @Override
            public void onSuccess(IdentifyCodeBean result) {
                if (view == null) {
                    return;
                }
                // The countdown starts only once the server answers "200", not when the request is
                // sent.
                if ("200".equals(result.getMgtvUserCenterErrorCode())) {
                    ((IdentifyLoginContract.IdentifyLoginView) view).startCountDown();
                } else {
                    // The countdown is ended before the failure is shown; the network-error path
                    // below keeps the same order.
                    UserReportUtil.reportServerErrorObject(result, "O");
                    ((IdentifyLoginContract.IdentifyLoginView) view).onCountDownFinished();
                    ((IdentifyLoginContract.IdentifyLoginView) view).onRequestFailed(result.getMgtvUserCenterErrorCode(), result.getMgtvUserCenterErrorMsg());
                }
            }

            @Override
            public void onError(ErrorObject errorObject, String errorMsg) {
                // The report goes out even after release; only the page calls are guarded.
                UserReportUtil.reportErrorObject(errorObject, "O");
                if (view != null) {
                    ((IdentifyLoginContract.IdentifyLoginView) view).onCountDownFinished();
                    // A network failure here goes through the generic showErrorMsg with a
                    // ReportCodes code, while server failures use onRequestFailed.
                    view.showErrorMsg(errorObject, null, ReportCodes.getReportCode(errorObject.getErrorType()), errorMsg);
                }
            }
        }, new UserIdentifyCodeParams.Builder().mobile(mobile).build());
    }

    public void loginByCode(String mobile, String code) {
        UserCenter.getInstance().loginRelate(new ResultCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean result) {
                if (view == null) {
                    return;
                }
                // The ticket is handed on unchanged; the presenter does not keep it.
                if ("200".equals(result.getMgtvUserCenterErrorCode())) {
                    ((IdentifyLoginContract.IdentifyLoginView) view).onLoginSuccess(result.getTicket());
                } else {
                    UserReportUtil.reportServerErrorObject(result, "O");
                    ((IdentifyLoginContract.IdentifyLoginView) view).onRequestFailed(result.getMgtvUserCenterErrorCode(), result.getMgtvUserCenterErrorMsg());
                }
            }

            @Override
            public void onError(ErrorObject errorObject, String errorMsg) {
                UserReportUtil.reportErrorObject(errorObject, "O");
                // Unlike requestCode, a network failure here reaches the page through
                // onRequestFailed and leaves the countdown alone.
                if (view != null) {
                    ((IdentifyLoginContract.IdentifyLoginView) view).onRequestFailed(ReportCodes.getReportCode(errorObject.getErrorType()), errorMsg);
                }
            }
        }, new UserLoginByIdentifyCodeParams.Builder().mobile(mobile).mobileCode(code).build());
    }
}
