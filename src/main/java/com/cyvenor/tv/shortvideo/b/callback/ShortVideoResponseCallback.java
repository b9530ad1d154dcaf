/*
 * Counts a response as data only when the response and its result are both non-null and
 * getResultCode returns "200"; every other outcome becomes an error.
 */
package com.cyvenor.tv.shortvideo.b.callback;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.shortvideo.util.ShortVideoUtils;

/**
 * Routes every response to onDataReceived or onError. Each failure path also goes to
 * onErrorDetail, which does nothing unless overridden.
 */
public abstract class ShortVideoResponseCallback<T> implements NetworkCallback<T> {


    @Override
    public void onSuccess(NetworkResponse<T> response) {
        // A null response reports onError with both error objects null, and the detail gets an
        // empty request id.
        if (response == null) {
            onError(null, null);
            onErrorDetail("", "2010204");
            return;
        }
        T result = response.getResult();
        if (result == null) {
            // A null result is reported as a server error built with code "-1".
            onError(null, ShortVideoUtils.buildServerError("-1", response));
            onErrorDetail(response.getTraceId(), "2010204");
            return;
        }
        // "200".equals also sends a null result code to the error path.
        if ("200".equals(getResultCode(result))) {
            onDataReceived(result);
        } else {
            // The server error carries the response's own code, not the result code that failed
            // the check.
            ServerErrorObject serverError = ShortVideoUtils.buildServerError(response.getCode(), response);
            onError(null, serverError);
            onErrorDetail(response.getTraceId(), "2010204");
        }
    }

    @Override
    public void onFailure(ErrorObject errorObject, String message) {
        // A null errorObject gives a null report code. Here the detail is sent before onError, the
        // reverse of the order in onSuccess.
        String errorCode = errorObject == null ? null : ReportCodes.getReportCode(errorObject.getErrorType());
        onErrorDetail(message, errorCode);
        onError(errorObject, null);
    }

    public abstract String getResultCode(T t);

    public abstract void onDataReceived(T t);

    public abstract void onError(ErrorObject errorObject, ServerErrorObject serverErrorObject);

    public void onErrorDetail(String requestId, String errorCode) {
    }
}
