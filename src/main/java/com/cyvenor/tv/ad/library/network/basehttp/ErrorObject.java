/*
 * Turns a failed Volley request into a plain record that callers can read. build maps the error's
 * class to one of the TYPE_* codes, copies the HTTP status and network time, and keeps the cause
 * text as the reason. The user-facing text is not stored per object: getErrorMsg picks one of the
 * message strings that the static block loads from resources once per class load. Request method,
 * URL, parameters, trace id and the fp* and traceData fields are plain slots that other code fills
 * after build.
 */
package com.cyvenor.tv.ad.library.network.basehttp;

import android.content.Context;
import android.content.res.Resources;

import com.cyvenor.ott_adsdk.R;
import com.cyvenor.tv.ad.library.baseutil.ContextProvider;
import com.cyvenor.tv.ad.library.network.android.volley.AuthFailureError;
import com.cyvenor.tv.ad.library.network.android.volley.ClientError;
import com.cyvenor.tv.ad.library.network.android.volley.ConTimeoutException;
import com.cyvenor.tv.ad.library.network.android.volley.NetworkError;
import com.cyvenor.tv.ad.library.network.android.volley.NoConnectionError;
import com.cyvenor.tv.ad.library.network.android.volley.ParseError;
import com.cyvenor.tv.ad.library.network.android.volley.ServerError;
import com.cyvenor.tv.ad.library.network.android.volley.TimeoutError;
import com.cyvenor.tv.ad.library.network.android.volley.VolleyError;

/**
 * 请求过程产生的异常信息
 */
public class ErrorObject {
    /**
     * 成功码
     */
    public static final String CODE_SUCCESS = "200";
    /**
     * 数据解析异常
     */
    public static final int TYPE_DATA_PARSE_ERROR = 1;

    /**
     * Localized text for TYPE_DATA_PARSE_ERROR. Like the other message fields it is final and set
     * only in the static block, so every instance shares it.
     */
    private static final String mDataParserErrorMessage;
    /**
     * 网络异常
     */
    public static final int TYPE_NETWORK_ERROR = 2;

    private static final String mNetWorkErrorMessage;
    /**
     * 请求超时
     */
    public static final int TYPE_TIMEOUT_ERROR = 3;
    /**
     * 连接超时
     */
    public static final int TYPE_CON_TIMEOUT_ERROR = 8;

    /**
     * Used for TYPE_TIMEOUT_ERROR only. TYPE_CON_TIMEOUT_ERROR has no case in getErrorMsg, so it
     * gets the unknown-error text.
     */
    private static final String mTimeOutErrorMessage;

    /**
     * 服务端错误
     */
    public static final int TYPE_SERVER_ERROR = 4;
    private static final String mSeverErrorMessage;

    /**
     * 客户端错误
     */
    public static final int TYPE_CLIENT_ERROR = 5;
    private static final String mClientErrorMessage;

    /**
     * 授权异常
     */
    public static final int TYPE_AUTH_ERROR = 6;
    private static final String mAuthErrorMessage;


    /**
     * 未知异常
     */
    public static final int TYPE_UN_KNOW_ERROR = -1;

    /**
     * Returned by getErrorMsg for TYPE_UN_KNOW_ERROR and for any type code that has no case of its
     * own.
     */
    private static final String mUnKnowErrorMessage;


    /**
     * 无连接
     */
    public static final int TYPE_NO_CONNECT_ERROR = 7;

    private static final String mNoConnectErrorMessage;

    static {

        // Runs once when the class is first initialized, so ContextProvider must already hold the
        // application context before ErrorObject or its build method is first used. If any lookup
        // here throws, class initialization fails.
        Context context = ContextProvider.getApplicationContext();
        Resources resources = context.getResources();
        mNetWorkErrorMessage = resources.getString(R.string.mgunion_network_network_exception);
        mSeverErrorMessage = resources.getString(R.string.mgunion_network_sever_exception);
        mClientErrorMessage = resources.getString(R.string.mgunion_network_client_exception);
        mAuthErrorMessage = resources.getString(R.string.mgunion_network_auth_exception);
        mUnKnowErrorMessage = resources.getString(R.string.mgunion_network_un_know_exception);
        mDataParserErrorMessage = resources.getString(R.string.mgunion_network_data_parse_exception);

        mTimeOutErrorMessage = resources.getString(R.string.mgunion_network_timeout_exception);
        mNoConnectErrorMessage = resources.getString(R.string.mgunion_network_no_connect_exception);
    }

    /**
     * 请求状态码
     */
    private int statusCode;

    /**
     * 错误类型
     */
    private int errorType = TYPE_UN_KNOW_ERROR;

    /**
     * 请求方法
     */
    private String requestMethod;

    /**
     * 请求地址
     */
    String requestUrl;
    /**
     * 请求参数
     */
    MgtvBaseParameter requestParam;
    /**
     * 请求消耗时间
     */
    private long mConsumeTime;

    /**
     * 错误信息
     */
    private String errorReason;

    /**
     * 追踪id
     */
    private String traceId;

    private String fpn;

    private String fpa;

    private String fpid;

    private String traceData;

    /**
     * Gets status code.
     *
     * @return the status code
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Sets status code.
     *
     * @param statusCode the status code
     */
    public void setStatusCode(final int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Gets error type.
     *
     * @return the error type
     */
    public int getErrorType() {
        return errorType;
    }

    /**
     * Sets error type.
     *
     * @param errorType the error type
     */
    public void setErrorType(final int errorType) {
        this.errorType = errorType;
    }

    /**
     * Gets request method.
     *
     * @return the request method
     */
    public String getRequestMethod() {
        return requestMethod;
    }

    /**
     * Sets request method.
     *
     * @param requestMethod the request method
     */
    public void setRequestMethod(final String requestMethod) {
        this.requestMethod = requestMethod;
    }

    /**
     * Gets request url.
     *
     * @return the request url
     */
    public String getRequestUrl() {
        return requestUrl;
    }

    /**
     * Sets request url.
     *
     * @param requestUrl the request url
     */
    public void setRequestUrl(final String requestUrl) {
        this.requestUrl = requestUrl;
    }

    /**
     * Gets request param.
     *
     * @return the request param
     */
    public MgtvBaseParameter getRequestParam() {
        return requestParam;
    }

    /**
     * Sets request param.
     *
     * @param requestParam the request param
     */
    public void setRequestParam(final MgtvBaseParameter requestParam) {
        this.requestParam = requestParam;
    }

    /**
     * Gets error reason.
     *
     * @return the error reason
     */
    public String getErrorReason() {
        return errorReason;
    }

    /**
     * Sets error reason.
     *
     * @param errorReason the error reason
     */
    public void setErrorReason(final String errorReason) {
        this.errorReason = errorReason;
    }

    /**
     * Gets error msg.
     *
     * @return the error msg
     */
    public String getErrorMsg() {

        String errorMessage;
        // Maps the stored type code to its preloaded message and ignores statusCode and
        // errorReason, so two objects with the same type give the same text. For example,
        // errorType 7 gives the no-connection text, while 8 or 0 fall to the default unknown text.
        switch (errorType) {
            case TYPE_DATA_PARSE_ERROR:
                errorMessage = mDataParserErrorMessage;
                break;
            case TYPE_NETWORK_ERROR:
                errorMessage = mNetWorkErrorMessage;
                break;
            case TYPE_TIMEOUT_ERROR:

                errorMessage = mTimeOutErrorMessage;
                break;
            case TYPE_SERVER_ERROR:
                errorMessage = mSeverErrorMessage;
                break;
            case TYPE_CLIENT_ERROR:
                errorMessage = mClientErrorMessage;
                break;
            case TYPE_AUTH_ERROR:
                errorMessage = mAuthErrorMessage;
                break;
            case TYPE_NO_CONNECT_ERROR:
                errorMessage = mNoConnectErrorMessage;
                break;
            default:
                errorMessage = mUnKnowErrorMessage;
        }

        return errorMessage;
    }

    public long getConsumeTime() {
        return mConsumeTime;
    }

    void setConsumeTime(final long consumeTime) {
        // Package-private, so only code in this package, such as build, sets the elapsed time.
        this.mConsumeTime = consumeTime;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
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

    public String getTraceData() {
        return traceData;
    }

    public void setTraceData(String traceData) {
        this.traceData = traceData;
    }

    /**
     * Build error object.
     *
     * @param error the error
     * @return the error object
     */
    public static ErrorObject build(final VolleyError error) {
        // A fresh object starts with statusCode 0 and errorType TYPE_UN_KNOW_ERROR, and a null
        // error returns it unchanged.
        final ErrorObject errorObject = new ErrorObject();
        if (error == null) {
            return errorObject;
        }
        // Without a network response the status code stays 0.
        if (error.networkResponse != null) {
            errorObject.setStatusCode(error.networkResponse.statusCode);
        }
        int errorType;

        // The first matching instanceof wins. Whenever one error class extends another, the order
        // of these checks decides the type, so reorder them with care.
        if (error instanceof NetworkError) {
            errorType = TYPE_NETWORK_ERROR;
        } else if (error instanceof TimeoutError) {
            errorType = TYPE_TIMEOUT_ERROR;
        } else if (error instanceof ConTimeoutException) {
            errorType = TYPE_CON_TIMEOUT_ERROR;
        } else if (error instanceof ServerError) {
            errorType = TYPE_SERVER_ERROR;
        } else if (error instanceof ClientError) {
            errorType = TYPE_CLIENT_ERROR;
        } else if (error instanceof AuthFailureError) {
            errorType = TYPE_AUTH_ERROR;
        } else if (error instanceof ParseError) {
            errorType = TYPE_DATA_PARSE_ERROR;
        } else if (error instanceof NoConnectionError) {
            errorType = TYPE_NO_CONNECT_ERROR;
        } else {

            // An error of any other class is still treated as a parse failure when it flags itself
            // with isDataParserException. Everything else is unknown.
            if (error.isDataParserException()) {
                errorType = TYPE_DATA_PARSE_ERROR;
            } else {

                errorType = TYPE_UN_KNOW_ERROR;

            }
        }

        //错误的具体原因
        String errorReason = processExceptionInfo(error);
        // The reason is the cause's text when there is a cause, otherwise the error's own
        // toString. It does not depend on the type chosen above.
        errorObject.setErrorReason(errorReason);

        errorObject.setErrorType(errorType);
        // Copies the error's network time as the consume time that getConsumeTime later reports.
        errorObject.setConsumeTime(error.getNetworkTimeMs());
        return errorObject;
    }

    /**
     * Process exception info string.
     *
     * @param exception the exception
     * @return the string
     */
    public static String processExceptionInfo(final Exception exception) {
        // A null exception yields an empty string rather than null.
        if (exception == null) {
            return "";
        }
        // Prefers the wrapped cause, so an error wrapping an I/O exception reports that
        // exception's class and message instead of the wrapper's.
        return exception.getCause() == null ? exception.toString() : exception.getCause().toString();

    }

    @Override
    public String toString() {
        // Prints only status and type. URL, reason and trace fields are left out.
        return "ErrorObject{" + "statusCode=" + statusCode + ", errorType=" + errorType + '}';
    }

}
