package com.cyvenor.tv.loft.channel.report;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;

public class ServerErrorFactory {
    /**
     * Builds the error from separate request fields. The response body is set only when non-empty;
     * otherwise the builder keeps its own default.
     */
    public static ServerErrorObject buildServerError(String serverCode, String errorMessage, String requestMethod,
                                                     String requestUrl, String traceId, String errorCode, String response) {

        ServerErrorObject.Builder2 builder = new ServerErrorObject.Builder2();
        builder.errorCode(errorCode);
        builder.serverCode(serverCode);
        builder.errorMessage(errorMessage);
        builder.requestMethod(requestMethod);
        builder.requestUrl(requestUrl);
        builder.traceId(traceId);
        if (!StringUtils2.isEmpty(response)) {
            builder.response(response);
        }
        return builder.build();
    }

    /**
     * Takes the method, URL, trace id and body from networkResponse, if any. Unlike the other
     * overload, the body is passed on even when it is empty.
     */
    public static ServerErrorObject buildServerError(String serverCode, String errorMessage,
                                                     NetworkResponse networkResponse, String errorCode) {

        ServerErrorObject.Builder2 builder = new ServerErrorObject.Builder2();
        builder.errorCode(errorCode);
        builder.serverCode(serverCode);
        builder.errorMessage(errorMessage);
        if (networkResponse != null) {
            builder.requestMethod(networkResponse.getRequestMethod());
            builder.requestUrl(networkResponse.getRequestUrl());
            builder.traceId(networkResponse.getTraceId());
            builder.response(networkResponse.getResponse());
        }
        return builder.build();
    }

    /**
     * A player error: the play URL, the error code and the player's error type and extra code
     * (kept as errExtra).
     */
    public static ServerErrorObject create(String requestUrl, String serverCode, int errorType,
                                           String errorCode) {
        ServerErrorObject error = new ServerErrorObject.Builder2()
                .requestUrl(requestUrl)
                .serverCode(serverCode)
                .errorCode(errorCode)
                .build();
        error.setErrExtra(String.valueOf(errorType));
        return error;
    }
}
