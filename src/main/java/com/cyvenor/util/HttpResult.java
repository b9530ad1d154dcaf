/*
 * Outcome of one HTTP call as filled by HttpUtil: status, body, error code and text, elapsed
 * milliseconds, host, trace id and JSON flag.
 */
package com.cyvenor.util;

public class HttpResult {
    public int httpCode;
    public String resultData;
    public int errcode;
    public String exception;
    public int timeCost;
    public String host;
    public String traceId;
    public boolean isJson;

    public HttpResult() {
        httpCode = 0;
        resultData = "";
        exception = "";
        host = "";
        traceId = "";
        isJson = false;
    }
}
