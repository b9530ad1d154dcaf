/*
 * Holds the details of a failed server request, including codes, URL, message, trace id, method,
 * parameters and part of the response text. Its constructor is private, so instances come only
 * from Builder.build, which copies every builder field into a new object. Setters let callers
 * change fields afterwards. Only the builder caps the response text at 500 characters.
 */
package com.cyvenor.tv.ad.library.network.basehttp;

import com.cyvenor.tv.ad.library.baseutil.StringUtils;
import com.cyvenor.tv.ad.library.baseutil.UrlUtils;

/**
 * @Desc: 服务器错误返回对象类
 */
public class ServerErrorObject {
    private String serverCode;
    private String errorCode;
    private String requestUrl;
    private String errorMessage;
    private String traceId;
    private String requestMethod;
    private MgtvBaseParameter requestParam;
    private String response;
    private String fpn;
    private String fpa;
    private String fpid;

    /**
     * Private, so the Builder is the only way to create an instance.
     */
    private ServerErrorObject() {
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    /**
     * The host is worked out from requestUrl on each call and is not stored. A later setRequestUrl
     * changes it.
     */
    public String getRequestDomain() {
        return UrlUtils.getUrlHost(requestUrl);
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public String getErrorCode() {
        return errorCode;
    }

    //set
    public void setServerCode(String mServerCode) {
        this.serverCode = mServerCode;
    }

    public void setErrorCode(String mErrorCode) {
        this.errorCode = mErrorCode;
    }

    public void setRequestUrl(String mRequestUrl) {
        this.requestUrl = mRequestUrl;
    }

    public void setErrorMessage(String mErrorMessage) {
        this.errorMessage = mErrorMessage;
    }

    public void setTraceId(String mTraceId) {
        this.traceId = mTraceId;
    }

    public void setRequestMethod(String mRequestMethod) {
        this.requestMethod = mRequestMethod;
    }

    /**
     * Writes the same field as setErrorCode.
     */
    public void updateErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * 当前请求参数
     */
    public MgtvBaseParameter getRequestParam() {
        return requestParam;
    }

    /**
     * Stores the reference, so later changes to the parameter object show through this getter.
     */
    public void setRequestParam(MgtvBaseParameter mRequestParam) {
        this.requestParam = mRequestParam;
    }

    /**
     * 请求返回的响应字符串
     */
    public String getResponse() {
        return response;
    }

    /**
     * Stores the value as is, without the 500-character cap that Builder.buildResponse applies.
     */
    public void setResponse(String mResponse) {
        this.response = mResponse;
    }


    public String getFpn() {
        return fpn;
    }

    public void setFpn(String fpn) {
        this.fpn = fpn;
    }

    public String getFpa() {
        return fpa;
    }

    public void setFpa(String fpa) {
        this.fpa = fpa;
    }

    public String getFpid() {
        return fpid;
    }

    public void setFpid(String fpid) {
        this.fpid = fpid;
    }

    /**
     * 构建者
     */
    public static class Builder {
        /**
         * Maximum number of response characters that buildResponse keeps.
         */
        private static final int RESPONSE_LIMIT_SIZE = 500;

        private String serverCode;
        private String errorCode;
        private String requestUrl;
        private String errorMessage;
        private String traceId;
        private String requestMethod;
        private MgtvBaseParameter requestParam;
        private String response;
        private String fpn;
        private String fpa;
        private String fpid;

        /**
         * Every build method returns this so calls can be chained. Calling the same one twice
         * keeps the last value.
         */
        public Builder buildServerCode(String buildServerCode) {
            this.serverCode = buildServerCode;
            return this;
        }

        public Builder buildErrorCode(String buildErrorCode) {
            this.errorCode = buildErrorCode;
            return this;
        }

        public Builder buildRequestUrl(String mRequestUrl) {
            this.requestUrl = mRequestUrl;
            return this;
        }

        public Builder buildErrorMessage(String mErrorMessage) {
            this.errorMessage = mErrorMessage;
            return this;
        }

        public Builder buildTraceId(String mTraceId) {
            this.traceId = mTraceId;
            return this;
        }

        public Builder buildRequestMethod(String mRequestMethod) {
            this.requestMethod = mRequestMethod;
            return this;
        }


        /**
         * Keeps a reference to the parameter object rather than a copy.
         */
        public Builder buildRquestParam(MgtvBaseParameter mRequestParam) {
            this.requestParam = mRequestParam;
            return this;
        }

        /**
         * Truncates to the first RESPONSE_LIMIT_SIZE characters. For example, an 800-character
         * response keeps characters 0 to 499, while a response of exactly 500 characters is kept
         * whole because the test is strictly greater than. Values that StringUtils.equalsNull
         * flags are stored unchanged.
         */
        public Builder buildResponse(String mResponse) {
            if(!StringUtils.equalsNull(mResponse)){
                if(mResponse.length() > RESPONSE_LIMIT_SIZE){
                    this.response = mResponse.substring(0,RESPONSE_LIMIT_SIZE);
                }else {
                    this.response = mResponse;
                }
            }else {
                this.response = mResponse;
            }
            return this;
        }

        public Builder buildFpn(String fpn) {
            this.fpn = fpn;
            return this;
        }

        public Builder buildFpa(String fpa) {
            this.fpa = fpa;
            return this;
        }

        public Builder buildFpid(String fpid) {
            this.fpid = fpid;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current fields, so one builder can
         * produce several objects. Object fields such as requestParam are shared between them by
         * reference.
         */
        public ServerErrorObject build() {
            ServerErrorObject ret = new ServerErrorObject();
            ret.serverCode = serverCode;
            ret.errorCode = errorCode;
            ret.requestUrl = requestUrl;
            ret.errorMessage = errorMessage;
            ret.traceId = traceId;
            ret.requestMethod = requestMethod;
            ret.requestParam = requestParam;
            ret.response = response;
            ret.fpn = fpn;
            ret.fpa = fpa;
            ret.fpid = fpid;
            return ret;
        }
    }
}
