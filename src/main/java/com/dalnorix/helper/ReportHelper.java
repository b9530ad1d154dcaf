package com.dalnorix.helper;

import com.dalnorix.core.net.NetTools;
import com.dalnorix.hunan.App;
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

    /** The code of a failure while the device has no network (as start-up reports it). */
    public static final String LOCAL_NET_ERROR = "2010206";

    /** The code of a failed request: its API error code, else its HTTP status, else "". */
    public static String getErrorCode(ApiCollectInfo info) {
        if (info == null) {
            return "";
        }
        if (info.errorCode != 0) {
            return String.valueOf(info.errorCode);
        }
        return info.httpCode > 0 && info.httpCode != 200 ? String.valueOf(info.httpCode) : "";
    }

    /** Any failure while the device has no network counts as the local network error. */
    public static String filterNetError(String code) {
        return NetTools.isNetworkConnected(App.getAppContext()) ? code : LOCAL_NET_ERROR;
    }

    public static boolean isLocalNetError(String code) {
        return LOCAL_NET_ERROR.equals(code);
    }

    /** An HTTP error status of the server (4xx, 5xx): the network between box and server failed. */
    public static boolean isExternalNetError(String code) {
        return code != null && code.matches("[45]\\d\\d");
    }

    /** Request traces that hold only an error message. */
    public static ApiCollectInfo appendErrmsg(String msg) {
        return new ApiCollectInfo().appendErrorMsg(msg);
    }
}
