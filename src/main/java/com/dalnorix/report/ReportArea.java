package com.dalnorix.report;

/**
 * The name a page is reported under.
 */
public class ReportArea {
    /** The video list's areas: its guess-you-like row and its recommended videos. */
    public static final String VIDEOLIST_LIKE = "videolist_like";
    public static final String VIDEOLIST_RECOMMEND = "videolist_recommend";

    /** A page is reported under its page id. */
    public static String getValue(String pageId) {
        return pageId == null ? "" : pageId;
    }
}
