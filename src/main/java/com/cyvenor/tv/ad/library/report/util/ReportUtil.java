/*
 * Picks the error code of a failed ad request for the CDN report. Both overloads return "" for a
 * null error.
 */
package com.cyvenor.tv.ad.library.report.util;

import com.cyvenor.tv.ad.library.network.basehttp.ErrorObject;
import com.cyvenor.tv.ad.library.network.basehttp.ServerErrorObject;

/**
 * The error code a failed ad request is reported to the CDN report with.
 */
public class ReportUtil {
    public static String parseCDNReqErrorCode(ServerErrorObject error) {
        if (error == null) {
            return "";
        }
        // The server's error code is preferred, with the server code used only when the error code
        // is null.
        return error.getErrorCode() != null ? error.getErrorCode() : error.getServerCode();
    }

    public static String parseCDNReqErrorCode(ErrorObject error) {
        if (error == null) {
            return "";
        }
        // A positive status code is used, so 404 gives "404". At 0 or below, the error type is
        // used instead.
        return error.getStatusCode() > 0 ? String.valueOf(error.getStatusCode())
                : String.valueOf(error.getErrorType());
    }
}
