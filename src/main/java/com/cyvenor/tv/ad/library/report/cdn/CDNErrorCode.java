/*
 * String status and error codes for CDN ad reports. The failure reporters take one as their error
 * code and send it as both e and c. The entries ending in 101 and 301 are prefixes, not complete
 * six-digit codes.
 */
package com.cyvenor.tv.ad.library.report.cdn;

public final class CDNErrorCode {
    /**
     * cdn提供的ok,代表成功200
     */
    public static final String OK = "200";
    /**
     * 请求超时105000
     */
    public static final String AD_REQ_TIMEOUT = "105000";
    /**
     * 广告请求返回非法值，或者解析异常104000
     */
    public static final String AD_PARSE_ERROR = "104000";
    /**
     * 广告请求失败错误码前缀
     */
    public static final String AD_REQ_FAIL_PREFIX = "101";
    /**
     * 广告解析错误 102000
     */
    public static final String AD_RESOLVE_ERROR = "102000";
    /**
     * 请求正常,但是服务端没有返回VAST,103000
     **/
    public static final String AD_RESULT_NO_VAST = "103000";
    /**
     * 获取广告源错误
     **/
    public static final String AD_GET_SOURCE_ERROR_PREFIX = "301";

    /**
     * Source-fetch failure codes share the 301 prefix; this one and the next differ only in the
     * last three digits.
     */
    public static final String AD_GET_SOURCE_ERROR_IMG = "301002";

    public static final String AD_GET_SOURCE_ERROR_VIDEO = "301003";

    /**
     * Display failure code; playback failures use a separate 302000 code.
     */
    public static final String AD_SHOW_FAIL = "300000";
    /**
     * 播放广告时,没有广告源 302000
     * */
    public static final String AD_PLAY_SOURCE_ERROR = "302000";
}
