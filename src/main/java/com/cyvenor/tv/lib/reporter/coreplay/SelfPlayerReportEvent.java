/*
 * Turns a self-player parameter map into a GET URL and sends it. dealSelfPlayerReportData builds a
 * URL-encoded query string and extracts the act value. dealReport picks the base URL for that act.
 * report logs the URL and executes a LogReportRequest with no extra parameters.
 */
package com.cyvenor.tv.lib.reporter.coreplay;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.request.LogReportRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SelfPlayerReportEvent {
    private static final String TAG = "SelfPlayerReportEvent";

    private static final String KEY_ACT = "act";

    private static final String ACT_PV = "ppv";
    private static final String ACT_VV = "pvv";
    private static final String ACT_ERR = "perr";
    private static final String ACT_END = "pend";

    /**
     * Report event
     */
    public static void dealSelfPlayerReportData(HashMap<String, String> params) {
        String act = null;
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            // HashMap iteration order is unspecified, so the order of parameters in the query
            // string can vary between calls. Only values are encoded; keys are appended as they
            // are.
            Iterator<Map.Entry<String, String>> i = params.entrySet().iterator();
            while (i.hasNext()) {
                try {
                    Map.Entry<String, String> entry = i.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (key.equals(KEY_ACT)) {
                        act = value;
                    }
                    // Null values become empty strings so the pair still appears; for example, a
                    // null vid value gives vid= in the query.
                    value = (value == null ? "" : value);
                    sb.append(key).append("=").append(URLEncoder.encode(value, "UTF-8"));
                    // The separator is added only when another entry follows, so {act=pvv, vid=12}
                    // yields act=pvv&vid=12, or the reverse order, with no trailing &.
                    if (i.hasNext()) {
                        sb.append("&");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        dealReport(act, sb.toString());
    }

    /**
     * Reports processed
     */
    private static void dealReport(String act, String param) {
        // If there is no act, or the act is not pend, perr, ppv or pvv, nothing is sent. pend goes
        // to pendBackupUrl; the others go to the URL named after them.
        if (StringUtils2.isStringEmpty(act)) {
            return;
        }
        if (act.equals(ACT_END)) {
            param = StringUtils2.isStringEmpty(param) ? ReportUrls.pendBackupUrl
                    : ReportUrls.pendBackupUrl + "?" + param;
        } else if (act.equals(ACT_ERR)) {
            param = StringUtils2.isStringEmpty(param) ? ReportUrls.perrUrl
                    : ReportUrls.perrUrl + "?" + param;
        } else if (act.equals(ACT_PV)) {
            param = StringUtils2.isStringEmpty(param) ? ReportUrls.ppvUrl
                    : ReportUrls.ppvUrl + "?" + param;
        } else if (act.equals(ACT_VV)) {
            param = StringUtils2.isStringEmpty(param) ? ReportUrls.pvvUrl
                    : ReportUrls.pvvUrl + "?" + param;
        } else {
            return;
        }
        report(param);
    }

    /**
     * report url
     */
    private static void report(String url) {
        Logger.d(TAG, "report----> :" + url);
        new LogReportRequest(url, null).execute();
    }
}
