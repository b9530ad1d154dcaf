package com.dalnorix.report.newreport.datanode.search;

import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * 搜索键盘PV: the search keyboard shown: act=view, bid=3.1.3.
 */
public class SearchViewReportData extends BaseReportData {
    public SearchViewReportData() {
        super("view", "3.1.3");
    }
}
