/*
 * Enum singleton holding one shared ReportDataHolder, created when INSTANCE is initialized and
 * returned by getReporter.
 */
package com.cyvenor.tv.vod.util;

import com.cyvenor.tv.lib.reporter.ReportDataHolder;

public enum  ReporterHolder {
    INSTANCE;
    private ReportDataHolder reporter;

    private ReporterHolder() {
        reporter = new ReportDataHolder();
    }

    public ReportDataHolder getReporter() {
        return reporter;
    }
}
