package com.dalnorix.report.newreport.datanode.cdn.ad;

import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;

/**
 * The CDN report's error codes of an ad request: 101 + the HTTP status of a failed request,
 * 105000 no answer, 104000 an answer that says no; of an ad answer: 102000 not XML, 103000 no
 * VAST in it.
 */
public class AdCDNErrorCode {

    public static String parseCDNAdErrorCode(ApiCollectInfo info) {
        if (info == null || info.httpCode <= 0) {
            return "105000";
        }
        if (info.httpCode < 200 || info.httpCode >= 300) {
            return "101" + info.httpCode;
        }
        return "104000";
    }

    /** The error code of an ad answer, or "" when it may be parsed. */
    public static String getVodAdErrorCode(String result) {
        String text = result == null ? "" : result.trim();
        if (!text.startsWith("<")) {
            return "102000";
        }
        if (!text.contains("<VAST")) {
            return "103000";
        }
        return "";
    }
}
