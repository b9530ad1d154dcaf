/*
 * Loads one page of the user's used-ticket record through the UserCenter singleton and routes it
 * to the listener given at construction. Only error code "0" counts as success. Other responses
 * and transport errors are reported through ErrorReporter and shown through showErrorMsg.
 */
package com.cyvenor.tv.personal.presenter.ticketused;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.personal.account.ErrorReporter;
import com.cyvenor.tv.personal.callback.BasePresenter2;
import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.common.UserCenter;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserTicketsListBean;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetUsedTicketsParams;

/**
 * 观影券使用记录，按页加载
 */
public class UsedTicketPresenter extends BasePresenter2 {

    public UsedTicketPresenter(UsedTicketCallback.Listener listener) {
        view = listener;
    }

    /**
     * Returns at once. The page is sent as its decimal string, so 2 becomes "2", and each call
     * fetches only that one page.
     */
    public void loadTickets(String uuid, String ticket, int page) {
        UserCenter.getInstance().fetchUserRelateInfo(new ResultCallback<UserTicketsListBean>() {
            @Override
            public void onSuccess(UserTicketsListBean result) {
                // The view may be null when the response arrives, and then the page is dropped
                // without being reported.
                if (view == null) {
                    return;
                }
                if ("0".equals(result.getMgtvUserCenterErrorCode())) {
                    ((UsedTicketCallback.Listener) view).onTicketsLoaded(result);
                } else {
                    ErrorReporter.reportServerErrorObject(result, "S");
                    view.showErrorMsg(null, result, result.getMgtvUserCenterErrorCode(), result.getMgtvUserCenterErrorMsg());
                }
            }

            @Override
            public void onError(ErrorObject errorObject, String errorMsg) {
                // This is reported before the view check, so transport errors are logged even with
                // no view left.
                ErrorReporter.reportErrorObject(errorObject, "S");
                if (view != null) {
                    view.showErrorMsg(errorObject, null, ReportCodes.getReportCode(errorObject.getErrorType()), errorMsg);
                }
            }
        }, new GetUsedTicketsParams.Builder().uuid(uuid).ticket(ticket).page(String.valueOf(page)).build());
    }
}
