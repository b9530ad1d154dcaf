/*
 * A plain mutable holder with no logic: every field starts null and is filled by its setter. Each
 * answer bean that extends it inherits the same set of fields, so code that reports errors can
 * take any answer as this type.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean;

import com.cyvenor.tv.base.network.RequestParams;

/**
 * Base of every user centre answer: the server's code and message, and what the error reports
 * need of the request that brought it.
 */
public class UserCenterBaseBean {
    /**
     * The error code and message are kept as strings, so callers compare text rather than numbers.
     */
    private String mgtvUserCenterErrorCode;
    private String mgtvUserCenterErrorMsg;
    private String mgtvUserCenterRequestMethod;
    private String response;
    /**
     * The only field that is not a string: the parameters of the request, kept with the answer so
     * a report can show what was sent.
     */
    private RequestParams baseParameter;
    /**
     * The request URL and trace id are set apart from baseParameter, and nothing here ties them to
     * those parameters.
     */
    private String reportRequestUrl;
    private String reportTraceId;

    public String getMgtvUserCenterErrorCode() {
        return mgtvUserCenterErrorCode;
    }

    public void setMgtvUserCenterErrorCode(String mgtvUserCenterErrorCode) {
        this.mgtvUserCenterErrorCode = mgtvUserCenterErrorCode;
    }

    public String getMgtvUserCenterErrorMsg() {
        return mgtvUserCenterErrorMsg;
    }

    public void setMgtvUserCenterErrorMsg(String mgtvUserCenterErrorMsg) {
        this.mgtvUserCenterErrorMsg = mgtvUserCenterErrorMsg;
    }

    public String getMgtvUserCenterRequestMethod() {
        return mgtvUserCenterRequestMethod;
    }

    public void setMgtvUserCenterRequestMethod(String mgtvUserCenterRequestMethod) {
        this.mgtvUserCenterRequestMethod = mgtvUserCenterRequestMethod;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public RequestParams getBaseParameter() {
        return baseParameter;
    }

    public void setBaseParameter(RequestParams baseParameter) {
        this.baseParameter = baseParameter;
    }

    public String getReportRequestUrl() {
        return reportRequestUrl;
    }

    public void setReportRequestUrl(String reportRequestUrl) {
        this.reportRequestUrl = reportRequestUrl;
    }

    public String getReportTraceId() {
        return reportTraceId;
    }

    public void setReportTraceId(String reportTraceId) {
        this.reportTraceId = reportTraceId;
    }
}
