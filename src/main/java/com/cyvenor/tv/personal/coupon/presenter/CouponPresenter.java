/*
 * Sends coupon requests through the shared UserCenter and turns each response into calls on the
 * inherited view. checkUserStatus looks up the user by ticket and acts only on failure: a code
 * accepted by UserPrefs.isSpecialDeviceCode triggers the view's login check, and any other
 * non-"200" code is reported. submitCardExchange posts a card exchange and then delivers the
 * coupon bean, asks for a login check, or shows an error. Each success callback returns early when
 * view is null.
 */
package com.cyvenor.tv.personal.coupon.presenter;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.personal.callback.BaseCallback;
import com.cyvenor.tv.personal.callback.BasePresenter2;
import com.cyvenor.tv.personal.account.ErrorReporter;
import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.common.UserCenter;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserInfoBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserCouponBean;
import com.cyvenor.tv.sdk.usercenter.system.session.UserPrefs;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetUserInfoByTicketParams;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.UserCardExchangeParams;

public class CouponPresenter extends BasePresenter2 {
    /**
     * The callback must implement CouponCallback.CouponView, since both request methods cast view
     * to it.
     */
    public CouponPresenter(BaseCallback baseCallback) {
        view = baseCallback;
    }

    /**
     * 校验用户登录状态
     */
    public void checkUserStatus(String ticket) {
        UserCenter.getInstance().fetchUserRelateInfo(new ResultCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean result) {
                if (view == null) {
                    return;
                }
                // This lookup counts "200" as success, and a "200" answer sends nothing to the
                // view.
                if (UserPrefs.isSpecialDeviceCode(result.getMgtvUserCenterErrorCode())) {
                    ((CouponCallback.CouponView) view).checkUserLogin(result.getMgtvUserCenterErrorMsg(), "3");
                } else if (!"200".equals(result.getMgtvUserCenterErrorCode())) {
                    ErrorReporter.reportServerErrorObject(result, "V");
                }
            }

            @Override
            public void onError(ErrorObject errorObject, String errorMsg) {
                // Transport failures here are only reported; the view is not notified.
                ErrorReporter.reportErrorObject(errorObject, "V");
            }
        }, new GetUserInfoByTicketParams.Builder().ticket(ticket).build());
    }

    /**
     * 提交兑换
     */
    public void submitCardExchange(String uuid, String ticket, String card) {
        UserCenter.getInstance().fetchUserRelateInfo(new ResultCallback<UserCouponBean>() {
            @Override
            public void onSuccess(UserCouponBean result) {
                if (view == null) {
                    return;
                }
                // The exchange response counts "0" as success, unlike the "200" checked in
                // checkUserStatus.
                boolean isSuccess = "0".equals(result.getMgtvUserCenterErrorCode());
                if (isSuccess) {
                    ((CouponCallback.CouponView) view).onCouponLoaded(result);
                } else {
                    // These two codes go to the login check instead of an error message, with the
                    // same type "3" as in checkUserStatus.
                    if ("2040341".equals(result.getMgtvUserCenterErrorCode()) || "2040342".equals(result.getMgtvUserCenterErrorCode())) {
                        ((CouponCallback.CouponView) view).checkUserLogin(result.getMgtvUserCenterErrorMsg(), "3");
                        return;
                    }
                    String status = result.getStatus();
                    String msg = result.getMsg();
                    // Prefers the bean's own status and msg, but falls back to the user-center
                    // pair when either is empty; e.g. status "E1" with an empty msg shows the
                    // user-center code and message, not "E1".
                    if (StringUtils2.isStringEmpty(status) || StringUtils2.isStringEmpty(msg)) {
                        status = result.getMgtvUserCenterErrorCode();
                        msg = result.getMgtvUserCenterErrorMsg();
                    }
                    view.showErrorMsg(null, result, status, msg);
                    Logger.i("UserModule", "submitChange card fail errorcode=" + status + "--errormsg=" + msg);
                }
            }

            @Override
            public void onError(ErrorObject errorObject, String errorMsg) {
                // Reports the failure first, then maps its error type to a report code for the
                // view; there is no bean, so null is passed.
                ErrorReporter.reportErrorObject(errorObject, "V");
                if (view != null) {
                    view.showErrorMsg(errorObject, null, ReportCodes.getReportCode(errorObject.getErrorType()), errorMsg);
                }
            }
        }, new UserCardExchangeParams.Builder().uuid(uuid).ticket(ticket).card(card).build());
    }
}
