/*
 * Builds the objects that error reporting sends. ServerErrorObject values come either from
 * explicit fields or from a NetworkResponse. VodErrorObject values come from a video model and a
 * play position. Integer error codes are mapped to report code strings. Every method is static and
 * stateless: each builder method makes a fresh Builder2 or Builder, sets fields and returns
 * build(). VodReporter.reportErrorWithModel uses createVodErrorObject with a play position of
 * zero.
 */
package com.cyvenor.tv.vod.util;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.bean.VodErrorObject;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;

/**
 * 错误上报对象工厂
 *
 */

public class ErrorObjectFactory {

    /**
     * 创建服务器错误上报对象
     *
     * @param serverCode    服务器错误码
     * @param errorMsg      错误描述
     * @param requestMethod 请求方式
     * @param requestUrl    请求地址
     * @param traceId       跟踪ID
     * @param reportErrCode 上报错误码
     * @return 服务器错误上报对象
     */
    public static ServerErrorObject createServerError(String serverCode, String errorMsg, String requestMethod,
                                                      String requestUrl, String traceId, String reportErrCode) {
        // reportErrCode goes into errorCode and serverCode is stored in its own field, so one
        // report carries both the caller's report code and the server's code.
        ServerErrorObject.Builder2 builder = new ServerErrorObject.Builder2();
        builder.errorCode(reportErrCode);
        builder.serverCode(serverCode);
        builder.errorMessage(errorMsg);
        builder.requestMethod(requestMethod);
        builder.requestUrl(requestUrl);
        builder.traceId(traceId);
        return builder.build();
    }

    /**
     * 创建带响应内容的服务器错误上报对象
     *
     * @param serverCode    服务器错误码
     * @param errorMsg      错误描述
     * @param httpMethod    请求方式
     * @param requestUrl    请求地址
     * @param traceId       跟踪ID
     * @param reportErrCode 上报错误码
     * @param response      响应内容
     * @return 服务器错误上报对象
     */
    public static ServerErrorObject createServerErrorWithExtra(String serverCode, String errorMsg, String httpMethod,
                                                               String requestUrl, String traceId, String reportErrCode, String response) {
        ServerErrorObject.Builder2 builder = new ServerErrorObject.Builder2();
        builder.errorCode(reportErrCode);
        builder.serverCode(serverCode);
        builder.errorMessage(errorMsg);
        builder.requestMethod(httpMethod);
        builder.requestUrl(requestUrl);
        builder.traceId(traceId);
        // The response body is set only when it is neither null nor empty, so an empty string
        // leaves the builder's response field unset.
        if (!StringUtils2.isEmpty(response)) {
            builder.response(response);
        }
        return builder.build();
    }

    /**
     * 从NetworkResponse创建服务器错误上报对象
     *
     * @param serverCode      服务器错误码
     * @param networkResponse 网络响应
     * @param reportErrCode   上报错误码
     * @return 服务器错误上报对象
     */
    public static ServerErrorObject createServerErrorFromResponse(String serverCode, NetworkResponse networkResponse, String reportErrCode) {
        // Message, method, URL and trace ID all come from networkResponse, and its raw body is
        // added too. Only serverCode and reportErrCode come from the caller.
        ServerErrorObject.Builder2 builder = new ServerErrorObject.Builder2();
        builder.errorCode(reportErrCode);
        builder.serverCode(serverCode);
        builder.errorMessage(networkResponse.getErrorMsg());
        builder.requestMethod(networkResponse.getRequestMethod());
        builder.requestUrl(networkResponse.getRequestUrl());
        builder.traceId(networkResponse.getTraceId());
        if (networkResponse != null) {
            builder.response(networkResponse.getResponse());
        }
        return builder.build();
    }

    /**
     * 从NetworkResponse创建带自定义错误消息的服务器错误上报对象
     *
     * @param serverCode        服务器错误码
     * @param customErrorMessage 自定义错误描述
     * @param networkResponse   网络响应
     * @param reportErrCode     上报错误码
     * @return 服务器错误上报对象
     */
    public static ServerErrorObject createServerErrorFromResponseWithMsg(String serverCode, String customErrorMessage,
                                                                         NetworkResponse networkResponse, String reportErrCode) {
        // Fields are filled as in createServerErrorFromResponse, except that the error message is
        // the caller's customErrorMessage instead of networkResponse.getErrorMsg().
        ServerErrorObject.Builder2 builder = new ServerErrorObject.Builder2();
        builder.errorCode(reportErrCode);
        builder.serverCode(serverCode);
        builder.errorMessage(customErrorMessage);
        builder.requestMethod(networkResponse.getRequestMethod());
        builder.requestUrl(networkResponse.getRequestUrl());
        builder.traceId(networkResponse.getTraceId());
        if (networkResponse != null) {
            builder.response(networkResponse.getResponse());
        }
        return builder.build();
    }

    /**
     * 创建视频错误上报对象
     *
     * @param videoInfo      视频信息数据模型
     * @param currentPlaySec 当前播放进度
     * @return 视频错误上报对象
     */
    public static VodErrorObject createVodErrorObject(VideoInfoDataModel videoInfo, long currentPlaySec) {
        // A null model yields null rather than an empty object, so callers must accept a null
        // VodErrorObject.
        if (videoInfo == null) {
            return null;
        }
        VodErrorObject.Builder builder = new VodErrorObject.Builder();
        // currentPlaySec feeds both ct and the first half of playPos. For example, 42 seconds into
        // a video whose getDuration() is 600 gives ct "42" and playPos "42/600".
        builder.buildCt(String.valueOf(currentPlaySec));
        builder.buildLn(videoInfo.getTitle());
        // The clip ID is written to both oplid and soplid, and the video ID to both ovid and vid.
        // pt is always "0".
        builder.buildOplid(videoInfo.getClipId());
        builder.buildOvid(videoInfo.getVideoId());
        builder.buildPlayPos(currentPlaySec + "/" + videoInfo.getDuration());
        builder.buildPlid(videoInfo.getPlId());
        builder.buildPt("0");
        builder.buildSoplid(videoInfo.getClipId());
        builder.buildVid(videoInfo.getVideoId());
        return builder.build();
    }

    /**
     * 映射内部错误码到外部上报错误码
     *
     * @param internalErrorCode 内部错误码
     * @return 外部上报错误码
     */
    public static String mapErrorCode(int internalErrorCode) {
        // Three internal codes collapse to "2010261" and six return null, so no report code is
        // produced for them. Every other value, including 0 and negatives, falls through to
        // "2010204".
        switch (internalErrorCode) {
            case 2040303:
            case 2040304:
            case 2040353:
                return "2010261";
            case 2040340:
            case 2040341:
            case 2040342:
            case 2040350:
            case 2040351:
            case 2040352:
                return null;
            default:
                return "2010204";
        }
    }

    /**
     * 映射VOD错误码
     *
     * @param errorCode 错误码
     * @return VOD上报错误码
     */
    public static String mapVodErrorCode(int errorCode) {
        // Only the fourteen codes 10000 through 10013 map to "2010261". Anything else, such as
        // 9999 or 10014, maps to "2010204". Unlike mapErrorCode, this never returns null.
        switch (errorCode) {
            case 10000:
            case 10001:
            case 10002:
            case 10003:
            case 10004:
            case 10005:
            case 10006:
            case 10007:
            case 10008:
            case 10009:
            case 10010:
            case 10011:
            case 10012:
            case 10013:
                return "2010261";
            default:
                return "2010204";
        }
    }
}
