/*
 * Holds what one request produced: the parsed result and the raw body, plus the server's code and
 * message read from that body. It also carries the request URL, method, params, time taken and
 * trace fields, which stay empty until a caller sets them. NetWorkTask.parseData calls setResponse
 * before setResult, so the code, message and result all come from the same body. An error code set
 * directly wins over the code read from the body.
 */
package com.cyvenor.tv.base.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 请求结果: the parsed result, the raw body and the server's code and message read from the
 * body's envelope ({"code": .., "msg": .., "data": ..}).
 */
public class NetworkResponse<T> {
    private T result;
    private String response;
    private String code;
    private String msg;
    /**
     * Stays null unless setErrorCode is called; while null, getErrorCode returns the code read
     * from the body.
     */
    private String errorCode;
    private String requestUrl;
    private String requestMethod;
    private RequestParams requestParam;
    private long consumeTime;
    private String traceId;
    private String traceData;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    /**
     * Same as getResult.
     */
    public T getData() {
        return result;
    }

    public String getResponse() {
        return response;
    }

    /**
     * Keeps the raw body and reads the envelope's code and message from it, when it is a JSON
     * object.
     */
    public void setResponse(String response) {
        this.response = response;
        // A body that fails to parse, or parses to something other than an object, such as an
        // array, leaves code and msg as they were.
        try {
            Object json = JSON.parse(response);
            if (json instanceof JSONObject) {
                JSONObject object = (JSONObject) json;
                // The keys are tried in order and the first one present wins. For example,
                // {"errno":"5","code":"200"} gives "200", because "code" is checked before
                // "errno".
                code = firstOf(object, "code", "errno", "err_code", "errCode");
                msg = firstOf(object, "msg", "message", "errMsg", "err_msg");
            }
        } catch (Exception e) {
            // not JSON: no envelope
        }
    }

    private static String firstOf(JSONObject object, String... keys) {
        for (String key : keys) {
            if (object.containsKey(key)) {
                // A key that is present with a null value returns null and ends the search, so
                // later keys are not tried.
                return object.getString(key);
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getErrorCode() {
        // An explicitly set error code comes first; otherwise the code read from the body is
        // returned.
        return errorCode == null ? code : errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return msg;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public RequestParams getRequestParam() {
        return requestParam;
    }

    public void setRequestParam(RequestParams requestParam) {
        this.requestParam = requestParam;
    }

    public long getConsumeTime() {
        return consumeTime;
    }

    public void setConsumeTime(long consumeTime) {
        this.consumeTime = consumeTime;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getTraceData() {
        return traceData;
    }

    public void setTraceData(String traceData) {
        this.traceData = traceData;
    }
}
