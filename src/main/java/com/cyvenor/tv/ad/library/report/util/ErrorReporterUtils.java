package com.cyvenor.tv.ad.library.report.util;

import com.cyvenor.tv.ad.library.network.basehttp.ResultObject;
import com.cyvenor.tv.ad.library.network.basehttp.ServerErrorObject;
import com.cyvenor.tv.ad.parse.xml.AdXmlResult;

/**
 * Builds the server error of an answer the ad SDK could not use.
 */
public class ErrorReporterUtils {
    public static ServerErrorObject getServerErrorObject(String netCode, String statusCode, ResultObject info) {
        return AdXmlResult.getServerErrorObject(netCode, statusCode, info, null);
    }

    /**
     * With the detail of the exception the answer failed with.
     */
    public static ServerErrorObject getServerErrorObject(String netCode, String statusCode, String detail,
            ResultObject info) {
        ServerErrorObject errorObject = AdXmlResult.getServerErrorObject(netCode, statusCode, info, null);
        errorObject.setErrorMessage(statusCode + ":" + detail);
        return errorObject;
    }
}
