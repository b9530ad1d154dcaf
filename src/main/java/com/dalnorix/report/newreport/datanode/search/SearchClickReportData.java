package com.dalnorix.report.newreport.datanode.search;

import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * 键盘CLICK: a search result clicked: act=click, bid=3.1.3.
 */
public class SearchClickReportData extends BaseReportData {
    public SearchClickReportData() {
        super("click", "3.1.3");
    }
}
