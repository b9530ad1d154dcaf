/*
 * Plain holder for the outcome of one GET request, filled by HttpUtil.doGetRequest.
 */
package com.cyvenor.nunai.hotfix.network;

/**
 * 接口请求结果，resultCode 0 为成功，resultMsg 为返回内容或错误信息
 */
public class HttpResultInfo {
    /**
     * Starts at -1, so any path that does not reach a 200 response leaves the result marked as
     * failed.
     */
    public int resultCode = -1;
    public String resultMsg;
    public int httpCode;
    public String requestUrl;

    @Override
    public String toString() {
        return "HttpResultInfo{resultCode=" + resultCode + ", httpCode=" + httpCode + ", requestUrl=" + requestUrl
                + ", resultMsg=" + resultMsg + "}";
    }
}
