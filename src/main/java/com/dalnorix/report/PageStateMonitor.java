package com.dalnorix.report;

import com.dalnorix.core.utils.Logger;

/**
 * Follows which page is in front for the page reports: the page created last, until it is
 * destroyed.
 */
public class PageStateMonitor {
    private static final String TAG = PageStateMonitor.class.getSimpleName();
    private static PageReportInfo current;

    public static PageReportInfo getCurrent() {
        return current;
    }

    public static void onPageCreated(PageReportInfo info) {
        current = info;
        Logger.i(TAG, "created " + (info == null ? null : info.getPage()));
    }

    public static void onPageChanged(PageReportInfo last, PageReportInfo next) {
        if (next != null) {
            current = next;
        }
        Logger.i(TAG, "changed from " + (last == null ? null : last.getPage()));
    }

    public static void onPageDestroy(PageReportInfo info) {
        if (current == info) {
            current = null;
        }
    }
}
