/*
 * Prepares server-side playback errors for reporting. mapErrorCode reduces a numeric server error
 * code to one of two report codes. buildServerError packs a report code with the raw server code,
 * message, HTTP method, URL and trace id into a ServerErrorObject.
 */
package com.cyvenor.tv.video;

import com.cyvenor.tv.base.network.ServerErrorObject;

public class PlayErrorMapper {

    /**
     * 创建服务器错误对象
     * @param serverCode 服务器返回的错误code
     * @param errorMessage 拿到错误时服务器返回的message
     * @param requestMethod 请求方法Get 或 Post
     * @param url 接口地址
     * @param traceId 请求接口的log id
     * @param mappedReportErrorCode 要上报的错误码
     * @return 服务器错误对象
     */
    public static ServerErrorObject buildServerError(String serverCode,
                                                     String errorMessage,
                                                     String requestMethod,
                                                     String url,
                                                     String traceId,
                                                     String mappedReportErrorCode) {

        // A fresh builder is used per call, so no state carries between errors. The report code
        // goes into errorCode, while the server's own code is kept apart in serverCode.
        ServerErrorObject.Builder2 builder = new ServerErrorObject.Builder2();
        builder.errorCode(mappedReportErrorCode);
        builder.serverCode(serverCode);
        builder.errorMessage(errorMessage);
        builder.requestMethod(requestMethod);
        builder.requestUrl(url);
        builder.traceId(traceId);
        return builder.build();
    }

    /**
     * 服务器错误码 -> 上报错误码映射
     * @param code 服务器返回
     * @return 上报错误码
     */
    public static String mapErrorCode(int code) {
        String mappedCode;
        // Only the four codes in the first group give "2010261". The listed second group falls
        // through to default, so any other value, for example 2040113 or 0, gives "2010204".
        switch (code) {
            case 2040303:
            case 2040304:
            case 2040352:
            case 2040353:
                mappedCode = "2010261";
                break;

            case 2040113:
            case 2040116:
            case 2040302:
            case 2040321:
            case 2040329:
            case 2040330:
            case 2040340:
            case 2040341:
            case 2040342:
            case 2040350:
            case 2040351:
            case 2040354:
            case 2040355:
            default:
                mappedCode = "2010204";
                break;
        }
        return mappedCode;
    }

}
