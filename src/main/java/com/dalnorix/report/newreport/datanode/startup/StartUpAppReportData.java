package com.dalnorix.report.newreport.datanode.startup;

import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * 统计APP启动: the app started: act=start, bid=3.1.0.
 */
public class StartUpAppReportData extends BaseReportData {
    public StartUpAppReportData() {
        super("start", "3.1.0");
    }
}
