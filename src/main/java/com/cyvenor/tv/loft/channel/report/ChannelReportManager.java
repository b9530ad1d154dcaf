package com.cyvenor.tv.loft.channel.report;

import com.cyvenor.tv.lib.reporter.ReportDataHolder;

/**
 * Enum singleton of the channel pages: one ReportDataHolder that keeps the report info of the
 * last jump (position, area, channel id and extra) for the page that is opened next.
 */
public enum ChannelReportManager {
    INSTANCE;
    private final ReportDataHolder reporter = new ReportDataHolder();

    public ReportDataHolder getReporter() {
        return reporter;
    }
}
