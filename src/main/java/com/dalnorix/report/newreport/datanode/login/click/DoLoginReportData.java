package com.dalnorix.report.newreport.datanode.login.click;

import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * Sign-in done: act=dologin, bid=3.1.45 (as LoginReportHelper's).
 */
public class DoLoginReportData extends BaseReportData {
    public DoLoginReportData() {
        super("dologin", "3.1.45");
    }
}
