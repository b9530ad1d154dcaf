package com.cyvenor.tv.loft.live.error;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.NetworkUtils;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.player.cdn.CDNErrorCode;

/**
 * 直播错误码: the CDN codes of a failed live request or server answer, the error code of a player
 * error, and the error report of a failed play.
 */
public class LiveErrorHelper {

    /**
     * Error type 3 is a timeout, 1 an answer that did not parse, -1 an unknown error; any other
     * failure carries the HTTP status. The media API's codes, or the dispatcher's.
     */
    public static String getNetErrorCode(int statusCode, int errorType, boolean isDispatcher) {
        if (errorType == 3) {
            return isDispatcher ? CDNErrorCode.DISPATCHER_REQUEST_TIMEOUT : CDNErrorCode.MEDIA_REQUEST_TIMEOUT;
        } else if (errorType == 1) {
            return isDispatcher ? CDNErrorCode.DISPATCHER_RESOLVE_ERROR : CDNErrorCode.MEDIA_RESOLVE_ERROR;
        } else if (errorType == -1) {
            return isDispatcher ? CDNErrorCode.getDispatcherUnknownError(String.valueOf(statusCode))
                    : CDNErrorCode.getMediaUnknownError(String.valueOf(statusCode));
        }
        return isDispatcher ? CDNErrorCode.getDispatcherError(String.valueOf(statusCode))
                : CDNErrorCode.getMediaError(String.valueOf(statusCode));
    }

    public static String getServerErrorCode(String serverCode) {
        return CDNErrorCode.getMediaUnknownError(serverCode);
    }

    /**
     * Without a network every player error is 2010206.
     */
    public static String getErrorStep(int what) {
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            return "2010206";
        }
        switch (what) {
            case 7002001:
            case 7002002:
                return "2010306";
            case 7002005:
                return "2010308";
            default:
                return "2010304";
        }
    }

    public static ServerErrorObject buildErrorInfo(String url, String errorCode, int what, String extra) {
        return new ServerErrorObject.Builder2()
                .errorCode(errorCode)
                .serverCode(String.valueOf(what))
                .errorMessage(extra)
                .requestUrl(url)
                .build();
    }
}
