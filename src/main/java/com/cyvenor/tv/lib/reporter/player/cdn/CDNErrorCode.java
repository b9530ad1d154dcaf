/*
 * Holds the report error code strings grouped by stage (media request, dispatcher and cache) and
 * builds compound codes by string concatenation. Fixed codes are used as they are, while the
 * prefixes and the unknown-error stems are joined with a code supplied by the caller.
 */
package com.cyvenor.tv.lib.reporter.player.cdn;

public final class CDNErrorCode {
    public static final String OK = "200";
    // 1.media节点
    public static final String MEDIA_REQUEST_TIMEOUT = "103000"; // 请求超时
    public static final String MEDIA_DNS_FAILED = "103001"; // 域名解析失败
    /**
     * Prefix only: getMediaError appends the caller's return code, so "404" becomes "101404".
     */
    public static final String MEDIA_REQ_FAIL_PREFIX = "101"; // 请求失败前缀
    public static final String MEDIA_RESOLVE_ERROR = "102000"; // 解析返回值异常
    public static final String MEDIA_RETURN_ERROR = "104000"; // 返回码错误
    public static final String MEDIA_RETURN_NO_LICENSE = "105000"; // License状态错误
    /**
     * Stem ending in a dot; getMediaUnknownError appends the raw code, so "7" becomes "11.7".
     */
    public static final String MEDIA_UNKNOWN_ERROR = "11."; // 未知错误

    // 2.dispatcher节点
    public static final String DISPATCHER_REQUEST_TIMEOUT = "203000"; // 请求超时
    public static final String DISPATCHER_DISPATCHER_DNS_FAILED = "203001"; // 域名解析失败
    public static final String DISPATCHER_REQ_FAIL_PREFIX = "201"; // 请求失败前缀
    public static final String DISPATCHER_RESOLVE_ERROR = "202000"; // 解析返回值异常
    public static final String DISPATCHER_RETURN_ERROR = "204000"; // 返回码错误
    public static final String DISPATCHER_UNKNOWN_ERROR = "22."; // 未知错误

    // 3.cache节点
    public static final String CACHE_DNS_FAILED = "303001"; // dns解析失败
    public static final String CACHE_DOWNLOAD_TIMEOUT = "303000"; // 下载超时
    public static final String CACHE_DOWNLOAD_FIRST_FRAME_TIMEOUT = "302000"; // 首帧下载超时
    @Deprecated
    public static final String CACHE_PLAYER_ERROR = "3."; // 播放器错误
    /**
     * Same stem as the deprecated CACHE_PLAYER_ERROR, so getPlayerError and getPlayerErrorIF1
     * produce identical codes for the same inputs.
     */
    public static final String CACHE_PLAYER_ERROR_IF1 = "3."; // 播放器错误(IF1)(后缀：播放器错误码，格式：3.IF1错误码.播放器错误码);
    public static final String CACHE_PLAYER_ERROR_IF2 = "9."; // 播放器错误(IF2)(后缀：播放器错误码，格式：9.IF2错误码.播放器错误码);
    public static final String CACHE_UNKNOWN_ERROR = "33."; // 未知错误

    /**
     * Plain concatenation with no checks: a null retCode yields the text null after the prefix,
     * giving "101null".
     */
    public static String getMediaError(String retCode) {
        return MEDIA_REQ_FAIL_PREFIX + retCode;
    }

    public static final String getMediaUnknownError(String retCode) {
        return MEDIA_UNKNOWN_ERROR + retCode;
    }

    public static String getDispatcherError(String retCode) {
        return DISPATCHER_REQ_FAIL_PREFIX + retCode;
    }

    public static String getDispatcherUnknownError(String retCode) {
        return DISPATCHER_UNKNOWN_ERROR + retCode;
    }

    public static String getCacheUnknownError(String retCode) {
        return CACHE_UNKNOWN_ERROR + retCode;
    }

    @Deprecated
    public static String getPlayerError(String retCode, String subRetCode) {
        return CACHE_PLAYER_ERROR + retCode + "." + subRetCode;
    }

    /**
     * Joins the IF1 code and the player's own code with a dot after the stem, so ("5", "12") gives
     * "3.5.12". getPlayerErrorIF2 does the same after "9.".
     */
    public static String getPlayerErrorIF1(String retCode, String subRetCode) {
        return CACHE_PLAYER_ERROR_IF1 + retCode + "." + subRetCode;
    }

    public static String getPlayerErrorIF2(String retCode, String subRetCode) {
        return CACHE_PLAYER_ERROR_IF2 + retCode + "." + subRetCode;
    }
}
