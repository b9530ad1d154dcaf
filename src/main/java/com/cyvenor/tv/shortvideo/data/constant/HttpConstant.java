/*
 * Holds the relative API paths, page sizes and success markers used when calling the short-video
 * and auth endpoints and checking their replies.
 */
package com.cyvenor.tv.shortvideo.data.constant;

public class HttpConstant {
    public static final String API_NAME_VOD_AUTH_V2 = "epg5/getVodPlayUrl_v2";
    public static final String API_NAME_AUTH = "epg5/getVodPlayUrl";

    /**
     * Both list requests ask for up to 100 items per page.
     */
    public static final int API_PLAY_LIST_PAGE_SIZE = 100;
    public static final int API_VIDEO_LIST_PAGE_SIZE = 100;

    public static final String API_NAME_PLAY_LIST = "playlist/list";
    public static final String API_NAME_VIDEO_LIST = "video/list";
    public static final String API_NAME_TITBITS_LIST = "video/relative";
    public static final String API_NAME_INFO_PATH = "video/info";
    public static final String API_NAME_RECOMMEND_FEED = "ott/v1/video/feed";
    public static final String API_NAME_RECOMMEND_PLAY = "ott/v1/video/play";
    /**
     * Success has three different markers: "0", "ok" and "200". All are strings, so callers must
     * compare them with equals, not as numbers.
     */
    public static final String API_SUCCESS_0 = "0";
    public static final String API_SUCCESS_CDN = "ok";
    public static final String API_STATUS_OK = "200";

    /**
     * The Pear video list uses a smaller page of 20 items.
     */
    public static final int API_PEAR_VIDEO_LIST_PAGE_SIZE = 20;
}
