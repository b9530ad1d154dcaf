/*
 * Shared parameter-name strings used as keys in report data, such as the trace id, request method
 * and URI, content type, play position, and the user and pay error codes.
 */
package com.cyvenor.tv.lib.reporter.constants;

public class ReportKeys {
    public static String traceId = "trace_id";
    public static String requestMethod = "request_method";
    public static String requestUri = "request_uri";
    public static String reason = "reason";

    public static String contentType = "ct";

    public static String playPos = "play_pos";
    public static String fpnKey = "fpn";
    public static String fpaKey = "fpa";
    public static String fpidKey = "fpid";

    public static String response = "response";

    public static String userErrorCode = "user_errorcode";
    public static String payErrorCode = "pay_errorcode";
}
