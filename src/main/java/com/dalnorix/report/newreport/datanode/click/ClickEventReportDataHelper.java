package com.dalnorix.report.newreport.datanode.click;

/**
 * Makes the click reports the pages post for DataCollector.
 */
public class ClickEventReportDataHelper {
    public static ClickEventReportData createClickReportData() {
        return new ClickEventReportData();
    }
}
