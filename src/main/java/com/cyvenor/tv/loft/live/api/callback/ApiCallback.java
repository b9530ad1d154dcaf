/*
 * Adapts the network layer's two callbacks to the live API's three: a response whose code is null,
 * "0" or "200" goes to onSuccess(T), while a server code or a failed request calls onError first
 * and then onFailure(int, String, String).
 */
package com.cyvenor.tv.loft.live.api.callback;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;

/**
 * 直播接口回调: a parsed result whose envelope code is 0 or 200 (or absent) reaches onSuccess; a
 * server code or a failed request first reaches onError (for reporting), then onFailure.
 */
public abstract class ApiCallback<T> implements NetworkCallback<T> {

    public abstract void onError(ErrorObject errorObject, ServerErrorObject serverErrorObject);

    public abstract void onSuccess(T result);

    public abstract void onFailure(int code, String msg, String errorCode);

    @Override
    public void onSuccess(NetworkResponse<T> response) {
        String code = response.getCode();
        // A response with no code at all counts as success.
        if (code == null || "0".equals(code) || "200".equals(code)) {
            onSuccess(response.getResult());
            return;
        }
        ServerErrorObject serverError = new ServerErrorObject.Builder2()
                .serverCode(code)
                .errorCode(response.getErrorCode())
                .errorMessage(response.getMsg())
                .requestUrl(response.getRequestUrl())
                .build();
        onError(null, serverError);
        // parseCode turns a non-numeric server code into -1; for example, "2040340" arrives as
        // 2040340.
        onFailure(parseCode(code), response.getMsg(), response.getErrorCode());
    }

    @Override
    public void onFailure(ErrorObject errorObject, String errorMsg) {
        onError(errorObject, null);
        // With no error object the status is -1, and the same number, as text, also serves as the
        // error code.
        int code = errorObject == null ? -1 : errorObject.getStatusCode();
        onFailure(code, errorMsg, String.valueOf(code));
    }

    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
