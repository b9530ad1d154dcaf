package com.dalnorix.helper;

import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.report.newreport.datanode.ErrorReportData;
import com.dalnorix.xulapp.message.XulMessageCenter;

/**
 * Hands the app's reports to the report collector (DataCollector) as messages of the default
 * message center, each under the tag its handler listens to.
 */
public class ReportHelper {
    /** DataCollector.onServiceError */
    private static final int TAG_SERVICE_ERROR = 9437185;

    /** Fills an error report with what the API request left behind and sends it. */
    public static void reportApiDataError(ErrorReportData data, ApiCollectInfo info) {
        if (data == null) {
            return;
        }
        if (info != null) {
            data.errorMsg = info.errorMsg;
            data.url = info.url != null ? info.url : info.requestUrl;
            data.host = info.host;
            data.serverIp = info.serverIp;
            data.httpCode = String.valueOf(info.httpCode);
        }
        XulMessageCenter.buildMessage().setTag(TAG_SERVICE_ERROR).setData(data).post();
    }
}
