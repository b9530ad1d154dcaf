/*
 * Loads one page of the user's purchase records from the user centre, for the uuid and ticket the
 * caller passes. The presenter keeps no paging state, so each call names its page number. Failures
 * are reported through this package's ErrorReporter under page "T".
 */
package com.cyvenor.tv.personal.presenter.purchase;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.personal.account.ErrorReporter;
import com.cyvenor.tv.personal.callback.BasePresenter2;
import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.common.UserCenter;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserOrderListBean;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetUserPurchaseParams;

/**
 * 已购买记录，按页加载
 */
public class PurchaseRecordPresenter extends BasePresenter2 {

    public PurchaseRecordPresenter(PurchaseRecordContract.Callback callback) {
        view = callback;
    }

    /**
     * page is sent as a decimal string, for example 2 becomes "2", with no range check.
     */
    public void requestOrderList(String uuid, String ticket, int page) {
        UserCenter.getInstance().fetchUserRelateInfo(new ResultCallback<UserOrderListBean>() {
            @Override
            public void onSuccess(UserOrderListBean result) {
                if (view == null) {
                    return;
                }
                // Only "200" delivers the list. Any other code is reported and shown with the
                // server's own code and message.
                if ("200".equals(result.getMgtvUserCenterErrorCode())) {
                    ((PurchaseRecordContract.Callback) view).onOrderListLoaded(result);
                } else {
                    ErrorReporter.reportServerErrorObject(result, "T");
                    view.showErrorMsg(null, result, result.getMgtvUserCenterErrorCode(), result.getMgtvUserCenterErrorMsg());
                }
            }

            @Override
            public void onError(ErrorObject errorObject, String errorMsg) {
                ErrorReporter.reportErrorObject(errorObject, "T");
                // The report is sent even after release; the page is told only while it is still
                // attached.
                if (view != null) {
                    view.showErrorMsg(errorObject, null, ReportCodes.getReportCode(errorObject.getErrorType()), errorMsg);
                }
            }
        }, new GetUserPurchaseParams.Builder().uuid(uuid).ticket(ticket).page(String.valueOf(page)).build());
    }
}
