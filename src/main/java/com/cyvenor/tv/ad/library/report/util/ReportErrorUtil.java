/*
 * Static helpers that turn request objects and exceptions into report fields. They return "" or
 * the input unchanged rather than failing on null.
 */
package com.cyvenor.tv.ad.library.report.util;

import com.cyvenor.tv.ad.library.network.basehttp.ErrorObject;
import com.cyvenor.tv.ad.library.network.basehttp.MgtvBaseParameter;
import com.cyvenor.tv.ad.library.network.basehttp.ResultObject;
import com.cyvenor.tv.ad.library.network.basehttp.ServerErrorObject;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Helpers of the ad reports: the URL a request went to, the report time, an exception's detail.
 */
public class ReportErrorUtil {
    /**
     * Each transUrl overload maps a null object to "", so a report field is never null because of
     * a missing result or error.
     */
    public static String transUrl(ResultObject result) {
        return result == null ? "" : result.getRequestUrl();
    }

    public static String transUrl(ErrorObject error) {
        return error == null ? "" : error.getRequestUrl();
    }

    public static String transUrl(ServerErrorObject error) {
        return error == null ? "" : error.getRequestUrl();
    }

    /**
     * A POST request is reported with its form appended as a query.
     */
    public static String transUrl(String url, String method, MgtvBaseParameter parameter) {
        // Only a POST with both a URL and parameters gets its form appended. The method is
        // compared ignoring case, so "POST" and "post" both match.
        if (url == null || parameter == null || !"post".equalsIgnoreCase(method)) {
            return url;
        }
        // For example, "/ad?x=1" with the form "a=1&b=2" becomes "/ad?x=1&a=1&b=2", and "/ad"
        // becomes "/ad?a=1&b=2".
        return url + (url.contains("?") ? "&" : "?") + parameter.buildParameter();
    }

    public static String getReportTime() {
        // Milliseconds since the epoch, as a decimal string.
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getErrDetail(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        String detail = writer.toString();
        // The stack trace is cut to its first 500 characters to keep reports bounded. A
        // 1200-character trace sends 500, and a 300-character one is sent whole.
        return detail.length() > 500 ? detail.substring(0, 500) : detail;
    }
}
