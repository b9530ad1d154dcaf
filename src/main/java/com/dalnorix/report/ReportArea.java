package com.dalnorix.report;

/**
 * The name a page is reported under.
 */
public class ReportArea {
    /** A page is reported under its page id. */
    public static String getValue(String pageId) {
        return pageId == null ? "" : pageId;
    }
}
