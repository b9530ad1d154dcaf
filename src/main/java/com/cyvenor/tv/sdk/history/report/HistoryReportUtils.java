package com.cyvenor.tv.sdk.history.report;

import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;
import com.cyvenor.tv.lib.reporter.event.RecClickReport;
import com.cyvenor.tv.lib.reporter.event.RecShowReport;

/**
 * Reports of the play history page: its requests' failures, its stay, the list shown and the
 * item clicked.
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

    /**
     * The page's stay; the stay time chooses pv or stay (see PageViewReport).
     */
    public static void reportPageTime(long stayTime, boolean firstEnter) {
        PageViewReport.PageViewBuilder builder = new PageViewReport.PageViewBuilder();
        builder.cpn(PAGE);
        builder.staytime(String.valueOf(stayTime));
        builder.lot(firstEnter ? PageViewReport.VALUE_LOT_1 : PageViewReport.VALUE_LOT_2);
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, builder.build());
    }

    /**
     * The history list shown, under the request id the server gave it.
     */
    public static void reportPageShow(String cpn, String cpid, String seqId) {
        RecShowReport.RecShowBuilder builder = new RecShowReport.RecShowBuilder();
        builder.cpn(cpn).cpid(cpid).reqid(seqId);
        HttpReporter.getInstance().send(ReportUrls.dispatcherUrl, builder.build(), true);
    }

    /**
     * A history item clicked; the position counts from 1.
     */
    public static void reportItemClick(String cpn, String cpid, String seqId, String vid, int pos) {
        RecClickReport.RecClickBuilder builder = new RecClickReport.RecClickBuilder();
        builder.cpn(cpn).cpid(cpid).reqid(seqId).vid(vid).pos(String.valueOf(pos));
        HttpReporter.getInstance().send(ReportUrls.dispatcherUrl, builder.build(), true);
    }

    /**
     * The history entrance clicked: a click report with no video.
     */
    public static void reportEntranceClick(String cpn, String cpid, String seqId, int pos) {
        reportItemClick(cpn, cpid, seqId, null, pos);
    }
}
