package com.dalnorix.report.newreport.datanode.exit;

import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * 统计APP退出: the app left: act=exit, bid=3.1.0.
 */
public class ExitAppReportData extends BaseReportData {
    public ExitAppReportData() {
        super("exit", "3.1.0");
    }
}
