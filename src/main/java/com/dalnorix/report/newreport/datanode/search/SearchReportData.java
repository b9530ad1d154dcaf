package com.dalnorix.report.newreport.datanode.search;

import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * 搜索: a search done: act=search, bid=3.1.3.
 */
public class SearchReportData extends BaseReportData {
    public SearchReportData() {
        super("search", "3.1.3");
    }
}
