/*
 * Writes failed ad request errors to the SDK error log through AdMGLog, from one shared instance.
 * BaseAdReportEventListener calls it before reporting the same failure to the CDN report.
 */
package com.cyvenor.tv.ad.library.report.util;

import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;
import com.cyvenor.tv.ad.library.network.basehttp.ErrorObject;
import com.cyvenor.tv.ad.library.network.basehttp.ServerErrorObject;

/**
 * Records the errors of the ad requests; the error log of the SDK.
 */
public class AdErrorReporter {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final AdErrorReporter INSTANCE = new AdErrorReporter();

    public static AdErrorReporter getInstance() {
        return INSTANCE;
    }

    public void reportErrorInfo(String ptype, ErrorObject clientError, ServerErrorObject serverError) {
        // Each non-null error writes its own line. A call with both errors logs twice, and a call
        // with neither logs nothing.
        if (serverError != null) {
            AdMGLog.e("AdErrorReporter", ptype + " server error " + serverError.getServerCode() + " "
                    + serverError.getErrorMessage() + " " + serverError.getRequestUrl());
        }
        if (clientError != null) {
            AdMGLog.e("AdErrorReporter", ptype + " request error " + clientError.getErrorMsg() + " "
                    + clientError.getRequestUrl());
        }
    }
}
