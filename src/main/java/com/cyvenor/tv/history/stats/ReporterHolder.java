/*
 * Enum singleton that creates one ReportDataHolder when the enum loads and hands that same
 * instance to every caller.
 */
package com.cyvenor.tv.history.stats;

import com.cyvenor.tv.lib.reporter.ReportDataHolder;

public enum ReporterHolder {
    INSTANCE;

    private ReportDataHolder reporter;

    ReporterHolder() {
        reporter = new ReportDataHolder();
    }

    public ReportDataHolder getReporter() {
        return reporter;
    }
}
