/*
 * Callback contract for the start presenter: show methods display an error, report methods only
 * forward errors for reporting, and onStartReady signals that startup completed.
 */
package com.cyvenor.tv.login;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;

/**
 * 应用启动回调接口
 */
public interface AppStartView {
    void showError(ErrorObject errorObject);

    void showRequestError(ErrorObject errorObject, String msg);

    void showServerError(ServerErrorObject serverError);

    void reportError(ErrorObject errorObject);

    void reportServerError(ServerErrorObject serverError);

    void onStartReady();
}
