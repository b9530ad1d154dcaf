/*
 * Requests the user's voucher list through the UserCenter singleton and routes the outcome to the
 * callback given at construction. Success requires error code "200". Other responses and transport
 * errors are reported through ErrorReporter and shown through showErrorMsg.
 */
package com.cyvenor.tv.personal.presenter.voucher;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.personal.account.ErrorReporter;
import com.cyvenor.tv.personal.callback.BasePresenter2;
import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.common.UserCenter;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserVoucherListBean;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetUserVoucherParams;

/**
 * 优惠券列表
 */
public class VoucherListPresenter extends BasePresenter2 {

    public VoucherListPresenter(VoucherListContract.Callback callback) {
        view = callback;
    }

    /**
     * Sends no uuid or ticket, because the parameter builder is built with no fields set.
     */
    public void requestVoucherList() {
        UserCenter.getInstance().fetchUserRelateInfo(new ResultCallback<UserVoucherListBean>() {
            @Override
            public void onSuccess(UserVoucherListBean result) {
                if (view == null) {
                    return;
                }
                // Success here is code "200", not the "0" that the ticket presenters check.
                if ("200".equals(result.getMgtvUserCenterErrorCode())) {
                    ((VoucherListContract.Callback) view).onVoucherListLoaded(result);
                } else {
                    ErrorReporter.reportServerErrorObject(result, "D1");
                    view.showErrorMsg(null, result, result.getMgtvUserCenterErrorCode(), result.getMgtvUserCenterErrorMsg());
                }
            }

            @Override
            public void onError(ErrorObject errorObject, String errorMsg) {
                // This is reported before the view check, so it is logged even when the view is
                // gone.
                ErrorReporter.reportErrorObject(errorObject, "D1");
                if (view != null) {
                    view.showErrorMsg(errorObject, null, ReportCodes.getReportCode(errorObject.getErrorType()), errorMsg);
                }
            }
        }, new GetUserVoucherParams.Builder().build());
    }
}
