/*
 * Turns a failed Volley request into one record: build sorts the VolleyError into one of the TYPE_
 * constants and copies its HTTP status, cause and network time. The caller fills in the request
 * method, URL, params and trace fields through the setters. getErrorMsg later turns the type into
 * a localized message through the app context, and toString prints the status, type and URL for
 * logs.
 */
package com.cyvenor.tv.base.network;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.cyvenor.tv.R;
import com.cyvenor.tv.base.core.AppContext;

/**
 * 请求过程产生的异常信息
 */
public class ErrorObject {
    /**
     * 数据解析异常
     */
    public static final int TYPE_DATA_PARSE_ERROR = 1;
    /**
     * 网络异常
     */
    public static final int TYPE_NETWORK_ERROR = 2;
    /**
     * 请求超时
     */
    public static final int TYPE_TIMEOUT_ERROR = 3;
    /**
     * 服务端错误
     */
    public static final int TYPE_SERVER_ERROR = 4;
    /**
     * 客户端错误
     */
    public static final int TYPE_CLIENT_ERROR = 5;
    /**
     * 授权异常
     */
    public static final int TYPE_AUTH_ERROR = 6;
    /**
     * 无连接
     */
    public static final int TYPE_NO_CONNECT_ERROR = 7;
    /**
     * 未知异常
     */
    public static final int TYPE_UN_KNOW_ERROR = -1;

    /**
     * HTTP status of the response; stays 0 when build got a null error or one without a
     * networkResponse.
     */
    private int statusCode;
    /**
     * Starts as TYPE_UN_KNOW_ERROR, so an object built from null, or never typed, reports the
     * unknown message.
     */
    private int errorType = TYPE_UN_KNOW_ERROR;
    private String requestMethod;
    private String requestUrl;
    private RequestParams requestParam;
    /**
     * Milliseconds; build takes it from the network time Volley recorded on the error.
     */
    private long consumeTime;
    /**
     * Text of the error's cause, or of the error itself when it has no cause; see build.
     */
    private String errorReason;
    private String traceId;
    private String traceData;
    private String fpn;
    private String fpa;
    private String fpid;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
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

    public String getErrorReason() {
        return errorReason;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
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
     * 错误类型对应的提示文案
     */
    public String getErrorMsg() {
        int res;
        switch (errorType) {
            case TYPE_DATA_PARSE_ERROR:
                res = R.string.network_data_parse_exception;
                break;
            case TYPE_NETWORK_ERROR:
                res = R.string.network_network_exception;
                break;
            case TYPE_TIMEOUT_ERROR:
                res = R.string.network_timeout_exception;
                break;
            case TYPE_SERVER_ERROR:
                res = R.string.network_sever_exception;
                break;
            case TYPE_CLIENT_ERROR:
                res = R.string.network_client_exception;
                break;
            case TYPE_AUTH_ERROR:
                res = R.string.network_auth_exception;
                break;
            case TYPE_NO_CONNECT_ERROR:
                res = R.string.network_no_connect_exception;
                break;
            // Every value outside 1 to 7 lands here and gives the unknown message; that includes
            // TYPE_UN_KNOW_ERROR and any other number passed to setErrorType.
            default:
                res = R.string.network_un_know_exception;
        }
        // Needs AppContext to hold a context; the string is looked up on each call rather than
        // stored.
        return AppContext.getContext().getString(res);
    }

    /**
     * For example, a NoConnectionError with no networkResponse gives statusCode 0 and type 7, and
     * getErrorMsg then returns network_no_connect_exception. Request URL, method, params and the
     * trace and fp fields are left for the caller to set.
     */
    public static ErrorObject build(VolleyError error) {
        ErrorObject errorObject = new ErrorObject();
        // A null error still yields an object, of unknown type, status 0 and no reason, so callers
        // get a value either way.
        if (error == null) {
            return errorObject;
        }
        // Only errors that carried an HTTP response give a status code.
        if (error.networkResponse != null) {
            errorObject.setStatusCode(error.networkResponse.statusCode);
        }
        // Subclasses are tested before their superclasses: NoConnectionError is a NetworkError and
        // ClientError is a ServerError.
        int errorType;
        if (error instanceof NoConnectionError) {
            errorType = TYPE_NO_CONNECT_ERROR;
        } else if (error instanceof NetworkError) {
            errorType = TYPE_NETWORK_ERROR;
        } else if (error instanceof TimeoutError) {
            errorType = TYPE_TIMEOUT_ERROR;
        } else if (error instanceof ClientError) {
            errorType = TYPE_CLIENT_ERROR;
        } else if (error instanceof ServerError) {
            errorType = TYPE_SERVER_ERROR;
        } else if (error instanceof AuthFailureError) {
            errorType = TYPE_AUTH_ERROR;
        } else if (error instanceof ParseError) {
            errorType = TYPE_DATA_PARSE_ERROR;
        } else {
            errorType = TYPE_UN_KNOW_ERROR;
        }
        errorObject.setErrorType(errorType);
        // For an error wrapping an UnknownHostException, the reason is that exception's toString
        // rather than the Volley wrapper's.
        errorObject.setErrorReason(error.getCause() == null ? error.toString() : error.getCause().toString());
        errorObject.setConsumeTime(error.getNetworkTimeMs());
        return errorObject;
    }

    @Override
    public String toString() {
        // Prints only status, type and URL; the reason, time, params and trace fields are read
        // through their getters.
        return "ErrorObject{" + "statusCode=" + statusCode + ", errorType=" + errorType + ", requestUrl=" + requestUrl + '}';
    }
}
