/*
 * A plain mutable holder with one getter and one setter per field and no other logic. The
 * subclasses add the fields of each answer, so code that reads only this base can handle any of
 * them.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.bean;

import com.cyvenor.tv.base.network.RequestParams;

/**
 * Base of every pay centre answer: the server's code and message, and what the error reports
 * need of the request that brought it.
 */
public class PayCenterBaseBean {
    /**
     * The code is kept as a String, so compare it with equals. Every field stays null until its
     * setter runs.
     */
    private String mgtvPayCenterErrorCode;
    private String mgtvPayCenterErrorMsg;
    private String mgtvPayCenterRequestMethod;
    /**
     * Holds the response as one String, apart from the typed fields that subclasses add.
     */
    private String response;
    /**
     * Stored by reference: the setter keeps the object it is given, so later changes to that
     * RequestParams show through the getter.
     */
    private RequestParams baseParameter;
    private String reportRequestUrl;
    private String reportTraceId;

    public String getMgtvPayCenterErrorCode() {
        return mgtvPayCenterErrorCode;
    }

    public void setMgtvPayCenterErrorCode(String mgtvPayCenterErrorCode) {
        this.mgtvPayCenterErrorCode = mgtvPayCenterErrorCode;
    }

    public String getMgtvPayCenterErrorMsg() {
        return mgtvPayCenterErrorMsg;
    }

    public void setMgtvPayCenterErrorMsg(String mgtvPayCenterErrorMsg) {
        this.mgtvPayCenterErrorMsg = mgtvPayCenterErrorMsg;
    }

    public String getMgtvPayCenterRequestMethod() {
        return mgtvPayCenterRequestMethod;
    }

    public void setMgtvPayCenterRequestMethod(String mgtvPayCenterRequestMethod) {
        this.mgtvPayCenterRequestMethod = mgtvPayCenterRequestMethod;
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

    /**
     * No copy and no null check; passing null clears the stored parameters.
     */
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
