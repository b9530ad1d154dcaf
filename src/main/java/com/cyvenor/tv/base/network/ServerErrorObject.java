/*
 * Value object describing a failed server call: the codes, message, trace id, request URL, method
 * and parameters, a copy of the response, and the fpn, fpa and fpid values. Its constructor is
 * private, so instances come from Builder2. Builder2 copies every field except errExtra and caps
 * the stored response at 500 characters, and setters allow later changes. getRequestDomain derives
 * the host from the stored URL with android.net.Uri.
 */
package com.cyvenor.tv.base.network;

import android.net.Uri;
import android.text.TextUtils;

public class ServerErrorObject {
    private String serverCode;// 服务器返回码
    private String errorCode;// 错误码
    private String requestUrl;// 请求地址
    private String errorMessage;// 服务器信息
    private String traceId;// 跟踪Id
    private String requestMethod;// 请求方法
    /**
     * Holds the same RequestParams reference that was passed in, so later changes to that object
     * show here.
     */
    private RequestParams requestParam;// 请求参数
    private String response;// 如果json解析，返回的数据
    private String fpn;// fpn(用户id)
    private String fpa;
    private String fpid;// 设备号
    /**
     * Extra error detail that Builder2 does not set; it is filled only through setErrExtra.
     */
    private String errExtra;

    private ServerErrorObject() {
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getRequestDomain() {
        return getUrlHost(requestUrl);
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

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    /**
     * Same effect as setErrorCode: overwrites the stored code.
     */
    public void updateErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public RequestParams getRequestParam() {
        return requestParam;
    }

    public void setRequestParam(RequestParams requestParam) {
        this.requestParam = requestParam;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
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

    public String getErrExtra() {
        return errExtra;
    }

    public void setErrExtra(String extra) {
        this.errExtra = extra;
    }

    private static String getUrlHost(String url) {
        // createUri returns null for a null or empty string, which is passed on as a null host
        // instead of calling Uri.parse.
        Uri uri = createUri(url);
        if (uri == null) {
            return null;
        }
        return uri.getHost();
    }

    private static Uri createUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Uri.parse does not validate. A string without a scheme, such as "api.example.com/x",
        // parses, but getHost then returns null.
        return Uri.parse(url);
    }

    /**
     * Collects values through chained setters that each return this. build copies them into a new
     * ServerErrorObject, so one builder can produce several objects.
     */
    public static class Builder2 {
        private String serverCode;
        private String errorCode;
        private String requestUrl;
        private String errorMessage;
        private String traceId;
        private String requestMethod;
        private RequestParams requestParam;
        private String response;
        private String fpn;// fpn(用户id)
        private String fpa;
        private String fpid;


        public Builder2 serverCode(String serverCode) {
            this.serverCode = serverCode;
            return this;
        }

        public Builder2 errorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder2 requestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
            return this;
        }

        public Builder2 errorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public Builder2 traceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        public Builder2 requestMethod(String requestMethod) {
            this.requestMethod = requestMethod;
            return this;
        }

        public Builder2 requestParam(RequestParams requestParam) {
            this.requestParam = requestParam;
            return this;
        }

        public Builder2 response(String response) {
            // Bodies longer than 500 characters keep only the first 500: an 800-character body is
            // stored as characters 0 to 499. Null, empty or 500-character bodies are stored
            // unchanged.
            if (!TextUtils.isEmpty(response) && response.length() > 500) {
                this.response = response.substring(0, 500);
            } else {
                this.response = response;
            }
            return this;
        }

        public Builder2 fpn(String fpn) {
            this.fpn = fpn;
            return this;
        }

        public Builder2 fpa(String fpa) {
            this.fpa = fpa;
            return this;
        }

        public Builder2 fpid(String fpid) {
            this.fpid = fpid;
            return this;
        }

        /**
         * Fields are assigned directly because the constructor takes no arguments; errExtra is
         * left null.
         */
        public ServerErrorObject build() {
            ServerErrorObject errorObject = new ServerErrorObject();
            errorObject.serverCode = this.serverCode;
            errorObject.errorCode = this.errorCode;
            errorObject.requestUrl = this.requestUrl;
            errorObject.errorMessage = this.errorMessage;
            errorObject.traceId = this.traceId;
            errorObject.requestMethod = this.requestMethod;
            errorObject.requestParam = this.requestParam;
            errorObject.response = this.response;
            errorObject.fpn = this.fpn;
            errorObject.fpa = this.fpa;
            errorObject.fpid = this.fpid;
            return errorObject;
        }
    }
}
