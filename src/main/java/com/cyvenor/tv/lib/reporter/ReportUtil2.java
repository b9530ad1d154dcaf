package com.cyvenor.tv.lib.reporter;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;

import java.net.URL;

/**
 * Static helpers that produce report fields: the text of an exception's cause, a compact
 * timestamp, and the host part of a URL.
 */
public final class ReportUtil2 {

    public static String getExceptionCause(Exception exception) {
        // Returns null, not the exception's own text, when there is no cause.
        if (exception == null || exception.getCause() == null) {
            return null;
        }

        return exception.getCause().toString();
    }

    public static String getDateTimeString() {
        long curTime = TimeUtils2.getCurrentTime2();
        String date = TimeUtils2.formatTime(curTime, "yyyyMMdd");
        String time = TimeUtils2.formatTime(curTime, "HHmmss");
        // Gives a 14-character yyyyMMddHHmmss string. Both parts come from the same curTime, so
        // they cannot disagree across a second boundary.
        return date + time;
    }

    public static String getHost(String url) {
        return getHost(url, true);
    }


    public static String getHost(String url, boolean containPort) {
        if (StringUtils2.isEmpty(url)) {
            return "";
        }
        String host = url;
        try {
            URL instance = new URL(url);
            host = instance.getHost();
            if (containPort) {
                int port = instance.getPort();
                if (port != -1 && port != 80) {
                    host += (":" + port);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("ReportUtil2", "getHost url: " + url + ", host: " + host);
            // A malformed URL yields "", the same as empty input.
            return "";
        }
        return host;
    }
}
