/*
 * Runs the vendor-account login as up to three user-centre requests. bindUserInfo logs in with the
 * vendor account; on "2040732" the page gets the token and id back so it can later call bindUser.
 * bindUser checks the binding and, only when no other user holds the account, goes on to
 * requestBind for the stored signed-in user. Every answer is dropped once the presenter is
 * released. Failures are reported under page "O" and shown through showErrorMsg.
 */
package com.cyvenor.tv.personal.login.facbind;

import com.cyvenor.tv.adapter.userpay.pay.model.PayUserInfo;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.personal.account.UserReportUtil;
import com.cyvenor.tv.personal.callback.BasePresenter2;
import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.common.UserCenter;
import com.cyvenor.tv.sdk.usercenter.common.UserInfo;
import com.cyvenor.tv.sdk.usercenter.database.dao.AllUserInfoDao;
import com.cyvenor.tv.sdk.usercenter.pay.UserPayManager;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.FacCheckBindBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.FactoryUserLoginBean;
import com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserFacBindParams;
import com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserFacCheckBindParams;
import com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserFactoryLoginParams;

/**
 * 融合账号登录与绑定。厂商账号信息：loginAccount 为 access token，uuid 为厂商用户id，avatar 为第三方标识。
 */
public class FacBindPresenter extends BasePresenter2 {

    public FacBindPresenter(FacBindContract.Callback callback) {
        view = callback;
    }

    /**
     * 用厂商账号登录；未绑定用户（2040732）时需登录后绑定
     */
    public void bindUserInfo(final PayUserInfo payUserInfo) {
        // A null account sends no request, and the page gets no callback at all.
        if (payUserInfo == null) {
            return;
        }
        // Both values are captured by the anonymous callback, which hands them back through
        // onFacRebindRequired.
        final String accessToken = payUserInfo.getLoginAccount();
        final String otherUserId = payUserInfo.getUuid();
        UserCenter.getInstance().loginRelate(new ResultCallback<FactoryUserLoginBean>() {
            @Override
            public void onSuccess(FactoryUserLoginBean result) {
                // onDestroy nulls view, so an answer that arrives after release is ignored.
                if (view == null) {
                    return;
                }
                if ("0".equals(result.getMgtvUserCenterErrorCode())) {
                    // The answer's other user id goes to UserPayManager before the page fetches
                    // the user by the returned ticket.
                    UserPayManager.getInstance().submitQrCode(result.getOther_user_id());
                    ((FacBindContract.Callback) view).onFacUserFetch(result.getTicket());
                } else if ("2040732".equals(result.getMgtvUserCenterErrorCode())) {
                    ((FacBindContract.Callback) view).onFacRebindRequired(otherUserId, accessToken);
                } else {
                    // Any code other than "0" and "2040732" ends here as a server error, with no
                    // rebind offered.
                    showServerError(result);
                }
            }

            @Override
            public void onError(ErrorObject errorObject, String errorMsg) {
                showError(errorObject, errorMsg);
            }
        }, new UserFactoryLoginParams.Builder().accessToken(accessToken).otherUserId(otherUserId)
                .thirdParty(payUserInfo.getAvatar()).build());
    }

    /**
     * 把厂商账号绑定到已登录的用户；厂商账号已绑定其他用户时不再绑定
     */
    public void bindUser(final String otherUserId, final String accessToken) {
        UserCenter.getInstance().loginRelate(new ResultCallback<FacCheckBindBean>() {
            @Override
            public void onSuccess(FacCheckBindBean result) {
                if (view == null) {
                    return;
                }
                // The error code is tested before the exist flag, so a failed check never leads to
                // a bind, whatever exist holds.
                if (!"0".equals(result.getMgtvUserCenterErrorCode())) {
                    showServerError(result);
                } else if ("1".equals(result.getExist())) {
                    ((FacBindContract.Callback) view).onFacUserAlreadyBound(otherUserId, accessToken);
                } else {
                    // Only a successful check whose exist is not "1" (for example "0" or null)
                    // goes on to the bind request.
                    requestBind(otherUserId, accessToken);
                }
            }

            @Override
            public void onError(ErrorObject errorObject, String errorMsg) {
                showError(errorObject, errorMsg);
            }
        }, new UserFacCheckBindParams.Builder().accessToken(accessToken).otherUserId(otherUserId).build());
    }

    private void requestBind(String otherUserId, String accessToken) {
        // With no stored user the bind request is still sent, only without the uuid and ticket.
        UserInfo userInfo = AllUserInfoDao.getInstance().queryUserInfo();
        UserFacBindParams.Builder builder = new UserFacBindParams.Builder();
        builder.accessToken(accessToken).otherUserId(otherUserId);
        if (userInfo != null) {
            builder.mgtvUuid(userInfo.getUuid()).mgtvTicket(userInfo.getTicket());
        }
        UserCenter.getInstance().loginRelate(new ResultCallback<UserCenterBaseBean>() {
            @Override
            public void onSuccess(UserCenterBaseBean result) {
                if (view == null) {
                    return;
                }
                // On success the page finishes the login without another user fetch.
                if ("0".equals(result.getMgtvUserCenterErrorCode())) {
                    ((FacBindContract.Callback) view).onSkipLogin();
                } else {
                    showServerError(result);
                }
            }

            @Override
            public void onError(ErrorObject errorObject, String errorMsg) {
                showError(errorObject, errorMsg);
            }
        }, builder.build());
    }

    private void showServerError(UserCenterBaseBean bean) {
        UserReportUtil.reportServerErrorObject(bean, "O");
        // Callers reach this only from onSuccess after their own view check, so view is set here.
        view.showErrorMsg(null, bean, bean.getMgtvUserCenterErrorCode(), bean.getMgtvUserCenterErrorMsg());
    }

    private void showError(ErrorObject errorObject, String errorMsg) {
        UserReportUtil.reportErrorObject(errorObject, "O");
        // This runs from onError with no earlier check, so the release check happens here. The
        // report is sent either way.
        if (view != null) {
            // The code shown comes from the error type through ReportCodes, and no bean is passed.
            view.showErrorMsg(errorObject, null, ReportCodes.getReportCode(errorObject.getErrorType()), errorMsg);
        }
    }
}
