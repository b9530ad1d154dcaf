/*
 * Declares no fields, so its act is what tells it apart from other 3.1.45 reports.
 */
package com.dalnorix.report.newreport.datanode.login.click;

import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * Signed out: act=logout, bid=3.1.45.
 */
public class LogoutReportData extends BaseReportData {
    public LogoutReportData() {
        super("logout", "3.1.45");
    }
}
