package com.cyvenor.tv.lib.network;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;

/**
 * Reports each error of the start-up requests.
 */
public interface IStartTaskErrorReporter {

    void onReportServerError(ServerErrorObject serverError);

    void onReportError(ErrorObject errorObject);
}
