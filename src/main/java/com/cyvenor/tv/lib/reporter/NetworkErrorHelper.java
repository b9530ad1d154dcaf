/*
 * Turns a NetworkResponse into a ServerErrorObject and passes it to
 * ErrorReporter.reportNetworkError with a null ErrorObject, so the reporter always takes its
 * server-error branch. checkAndReport is the entry point; the report methods chain from a
 * null-result case through the response's own code to the fixed report code "2010204". The
 * buildServerErrorObject overloads all end in one builder that adds device id, model and OS
 * version from DeviceInfoManager2.
 */
package com.cyvenor.tv.lib.reporter;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.base.network.ServerErrorObject;

/**
 * 从网络工具类中提供的错误信息, 构建通用的错误对象, 便于上报.
 */
public class NetworkErrorHelper {

    /**
     * 检查错误码并上报
     * @param response
     */
    public static boolean checkAndReport(String moduleName, NetworkResponse response) {
        // Returns true only when a report was sent: either the result is null or the error code is
        // anything other than "0". A null response returns false.
        if (response == null) {
            return false;
        }
        if (response.getResult() == null) {
            NetworkErrorHelper.reportNullResponse(moduleName, response);
            return true;
        } else if (!"0".equals(response.getErrorCode())) {
            NetworkErrorHelper.reportResponseFailure(moduleName, response);
            return true;
        }

        return false;
    }

    public static void reportNullResponse(String moduleName, NetworkResponse response) {
        if (response == null) {
            return;
        }
        // Writes "-1" into the caller's response, so the caller sees the changed error code after
        // this returns.
        response.setErrorCode("-1");
        reportResponseFailure(moduleName, response);
    }

    public static void reportResponseFailure(String moduleName, NetworkResponse response) {
        if (response == null) {
            return;
        }
        reportServerError(moduleName, response.getErrorCode(), response.getErrorMsg(), response);
    }

    public static void reportServerError(String moduleName, String serverCode, String ermsg, NetworkResponse response) {
        if (response == null) {
            return;
        }
        // Every report on this path carries "2010204" as its error code; the response's own code
        // goes in as the server code.
        reportServerErrorWithCode(moduleName, "2010204", serverCode, ermsg, response);
    }

    public static void reportServerErrorWithCode(String moduleName, String errorCode, String serverCode, String ermsg, NetworkResponse response) {
        if (response == null) {
            return;
        }
        ServerErrorObject serverErrorObject = buildServerErrorObject(errorCode, serverCode, ermsg, response);
        ErrorReporter.getInstance().reportNetworkError(moduleName, null, serverErrorObject);
    }

    /**
     * The overloads differ only in where the server code and message come from: this one reads
     * both from the response, the next takes the server code and uses an empty message, and the
     * third takes both. All three attach the raw response body.
     */
    public static ServerErrorObject buildServerErrorObject(String errorCode, NetworkResponse response) {
        if (response == null) {
            return null;
        }
        ServerErrorObject errorObject = buildServerErrorObject(errorCode, response.getErrorCode(),
                response.getErrorMsg(),
                response.getRequestMethod(), response.getRequestUrl(), response.getRequestParam(), response.getTraceId());

        errorObject.setResponse(response.getResponse());

        return errorObject;
    }

    public static ServerErrorObject buildServerErrorObject(String errorCode, String serverCode, NetworkResponse response) {
        if (response == null) {
            return null;
        }
        ServerErrorObject errorObject = buildServerErrorObject(errorCode, serverCode,
                "",
                response.getRequestMethod(), response.getRequestUrl(), response.getRequestParam(), response.getTraceId());

        errorObject.setResponse(response.getResponse());

        return errorObject;
    }

    public static ServerErrorObject buildServerErrorObject(String errorCode, String serverCode, String errorMsg, NetworkResponse response) {
        if (response == null) {
            return null;
        }
        ServerErrorObject errorObject = buildServerErrorObject(errorCode, serverCode,
                errorMsg,
                response.getRequestMethod(), response.getRequestUrl(), response.getRequestParam(), response.getTraceId());

        errorObject.setResponse(response.getResponse());

        return errorObject;
    }

    public static ServerErrorObject buildServerErrorObject(String errorCode, String serverCode, String errorMsg, String method, String url, RequestParams params, String traceId) {
        return buildServerErrorObject(errorCode, serverCode, errorMsg, method, url, params, traceId,
                DeviceInfoManager2.getInstance().getDeviceId(),
                DeviceInfoManager2.getInstance().getDeviceModel(),
                DeviceInfoManager2.getInstance().getOsVersion());
    }

    /**
     * The device fields are mapped crosswise: the model goes into fpn, the id into fpid and the OS
     * version into fpa. buildErrorParams and buildServerErrorParams read them back under the fpn,
     * fpid and fpa keys.
     */
    public static ServerErrorObject buildServerErrorObject(String errorCode, String serverCode, String errorMsg, String method, String url, RequestParams params, String traceId,
                                                           String deviceId, String deviceModel, String osVersion) {
        final ServerErrorObject.Builder2 Builder2 = new ServerErrorObject.Builder2();
        Builder2.serverCode(serverCode);
        Builder2.errorCode(errorCode);
        Builder2.errorMessage(errorMsg);
        Builder2.requestMethod(method);
        Builder2.requestParam(params);
        Builder2.requestUrl(url);
        Builder2.traceId(traceId);
        Builder2.fpn(deviceModel);
        Builder2.fpid(deviceId);
        Builder2.fpa(osVersion);

        return Builder2.build();
    }

}
