package com.cyvenor.tv.loft.channel.data;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;

/**
 * A non-null result whose code equals getSuccessCode() goes to handleData. Everything else is sent
 * to reportError.
 */
public abstract class ChannelBaseTaskCallback<T> implements NetworkCallback<T> {
    public abstract int getResultCode(T data);

    public abstract ServerErrorObject buildErrorObject(NetworkResponse networkResponse, T data);

    public abstract void handleData(T data, String method);


    /**
     * Default expected result code; subclasses override it when their API uses another value.
     */
    public int getSuccessCode() {
        return 200;
    }

    public void reportError(ServerErrorObject serverError, ErrorObject errorObject) {
        ChannelReportController.getInstance().reportCommonError("A", errorObject,
                serverError);
    }

    @Override
    public void onSuccess(NetworkResponse<T> networkResponse) {
        // A null response or null result is reported with both error objects null.
        if (networkResponse != null && networkResponse.getResult() != null) {
            T data = networkResponse.getResult();
            if (getResultCode(data) == getSuccessCode()) {
                handleData(data, networkResponse.getRequestMethod());
            } else {
                // buildErrorObject must return non-null here, because the page fields are set on
                // it directly.
                ServerErrorObject serverError = buildErrorObject(networkResponse, data);
                // Page fields are copied only when non-empty; otherwise the object keeps whatever
                // value it already had.
                String fpid = ChannelReportController.getInstance().getPageId();
                if (!StringUtils2.isEmpty(fpid)) {
                    serverError.setFpid(fpid);
                }
                String fpn = ChannelReportController.getInstance().getPageType();
                if (!StringUtils2.isEmpty(fpn)) {
                    serverError.setFpn(fpn);
                }
                String fpa = ChannelReportController.getInstance().getPageTitle();
                if (!StringUtils2.isEmpty(fpa)) {
                    serverError.setFpa(fpa);
                }
                reportError(serverError, (ErrorObject) null);
            }
        } else {
            reportError((ServerErrorObject) null, (ErrorObject) null);
        }
    }

    @Override
    public void onFailure(ErrorObject errorObject, String method) {
        // A null error is dropped without logging or reporting.
        if (errorObject == null) {
            return;
        }
        Logger.e("ChannelBaseTaskCallback",
                "getData onFailure errorObject StatusCode = " + errorObject.getStatusCode()
                        + ", msg = " + method);
        String fpid = ChannelReportController.getInstance().getPageId();
        if (!StringUtils2.isEmpty(fpid)) {
            errorObject.setFpid(fpid);
        }
        String fpn = ChannelReportController.getInstance().getPageType();
        if (!StringUtils2.isEmpty(fpn)) {
            errorObject.setFpn(fpn);
        }
        String fpa = ChannelReportController.getInstance().getPageTitle();
        if (!StringUtils2.isEmpty(fpa)) {
            errorObject.setFpa(fpa);
        }
        reportError((ServerErrorObject) null, errorObject);
    }
}
