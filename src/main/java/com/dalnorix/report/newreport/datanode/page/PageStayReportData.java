package com.dalnorix.report.newreport.datanode.page;

import com.dalnorix.report.newreport.datanode.PageLoadReportData;

/**
 * How long a page stayed open: the fields of a page-load report with the stay time filled in.
 */
public class PageStayReportData extends PageLoadReportData {

    @Override
    public String getDesc() {
        return "页面停留事件";
    }
}
