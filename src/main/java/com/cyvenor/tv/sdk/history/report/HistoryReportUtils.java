package com.cyvenor.tv.sdk.history.report;

import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ErrorReporter;

/**
 * Reports the play history requests' failures.
 */
public class HistoryReportUtils {
    private static final String PAGE = "PL";

    public static void report(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
        ErrorReporter.getInstance().reportNetworkError(PAGE, errorObject, serverErrorObject);
    }

    /**
     * A server error from an answer that came back without a usable result.
     */
    public static ServerErrorObject buildServerError(NetworkResponse response) {
        if (response == null) {
            return null;
        }
        return new ServerErrorObject.Builder2()
                .errorCode("2010204")
                .serverCode(response.getErrorCode())
                .errorMessage(response.getErrorMsg())
                .requestUrl(response.getRequestUrl())
                .traceId(response.getTraceId())
                .requestParam(response.getRequestParam())
                .response(response.getResponse())
                .build();
    }

    /**
     * The extra report field that carries a play history record's sequence id to the next page.
     */
    public static String buildReportParam(String seqid) {
        JSONObject object = new JSONObject();
        object.put("seqid", seqid);
        return object.toJSONString();
    }
}
