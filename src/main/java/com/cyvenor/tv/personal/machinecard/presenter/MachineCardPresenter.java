/*
 * Sends a machine-card bind request with uuid and ticket through UserCenter and passes the outcome
 * to the view. A response code of "0" delivers the bind bean. Any other code is reported with tag
 * "U", shown through showErrorMsg and logged. Transport errors are reported and shown in the same
 * way.
 */
package com.cyvenor.tv.personal.machinecard.presenter;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.personal.callback.BaseCallback;
import com.cyvenor.tv.personal.callback.BasePresenter2;
import com.cyvenor.tv.personal.account.ErrorReporter;
import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.common.UserCenter;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.MachineCardBindBean;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.MachineCardBindParams;

public class MachineCardPresenter extends BasePresenter2 {

    /**
     * The callback must implement MachineCardCallback.MachineCardBindCallback, because a
     * successful bind casts view to it.
     */
    public MachineCardPresenter(BaseCallback baseCallback) {
        view = baseCallback;
    }

    /**
     * 绑定机顶盒
     */
    public void bindMachineCard(String uuid, String ticket) {
        UserCenter.getInstance().fetchUserRelateInfo(new ResultCallback<MachineCardBindBean>() {
            @Override
            public void onSuccess(MachineCardBindBean result) {
                // Responses that arrive while view is null are dropped without being reported,
                // even failures.
                if (view == null) {
                    return;
                }
                if ("0".equals(result.getMgtvUserCenterErrorCode())) {
                    ((MachineCardCallback.MachineCardBindCallback) view).onMachineCardBound(result);
                } else {
                    ErrorReporter.reportServerErrorObject(result, "U");
                    view.showErrorMsg(null, result, result.getMgtvUserCenterErrorCode(), result.getMgtvUserCenterErrorMsg());
                    Logger.i("UserModule", "bind card fail errorcode=" + result.getMgtvUserCenterErrorCode() + "--errormsg=" + result.getMgtvUserCenterErrorMsg());
                }
            }

            @Override
            public void onError(ErrorObject errorObject, String errorMsg) {
                // Reporting happens before the null check, so transport errors are recorded even
                // when there is no view.
                ErrorReporter.reportErrorObject(errorObject, "U");
                if (view != null) {
                    view.showErrorMsg(errorObject, null, ReportCodes.getReportCode(errorObject.getErrorType()), errorMsg);
                }
            }
        }, new MachineCardBindParams.Builder().uuid(uuid).ticket(ticket).build());
    }
}
