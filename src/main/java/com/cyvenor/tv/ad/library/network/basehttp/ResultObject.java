/*
 * Plain holder that NetWorkVolleyImpl.handleResponse fills for a finished request: the request's
 * URL, method name and parameters, the raw response text and its timing, plus whatever parseData
 * puts in. It is then handed to TaskCallback.onSuccess. errno and traceId are not set by
 * handleResponse, so they stay null unless parseData sets them.
 */
package com.cyvenor.tv.ad.library.network.basehttp;

/**
 * A parsed response with where it came from.
 */
public class ResultObject<V> {
    /**
     * The parsed value of type V; it stays null if no response came or parsing set nothing.
     */
    private V result;
    private String errno;
    private String requestUrl;
    private String requestMethod;
    /**
     * The parameter map of the request, as returned by its getParameter, stored so the success
     * handler can see what was sent.
     */
    private MgtvBaseParameter requestParam;
    private String traceId;
    private String traceData;
    /**
     * How long the response took, copied from Volley's Response.consumeTime in whatever unit
     * Volley reports it; 0 when no response came.
     */
    private long consumeTime;

    public V getResult() {
        return result;
    }

    public void setResult(V result) {
        this.result = result;
    }

    public String getErrno() {
        return errno;
    }

    public void setErrno(String errno) {
        this.errno = errno;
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

    public MgtvBaseParameter getRequestParam() {
        return requestParam;
    }

    public void setRequestParam(MgtvBaseParameter requestParam) {
        this.requestParam = requestParam;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * The response text as received.
     */
    public String getTraceData() {
        return traceData;
    }

    public void setTraceData(String traceData) {
        this.traceData = traceData;
    }

    public long getConsumeTime() {
        return consumeTime;
    }

    public void setConsumeTime(long consumeTime) {
        this.consumeTime = consumeTime;
    }
}
