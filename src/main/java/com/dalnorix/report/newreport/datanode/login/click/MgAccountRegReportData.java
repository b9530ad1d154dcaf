/*
 * Takes no arguments, so every instance starts with the same act and bid and declares no fields of
 * its own.
 */
package com.dalnorix.report.newreport.datanode.login.click;

import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * Account registered: act=mgaccountreg, bid=3.1.45.
 */
public class MgAccountRegReportData extends BaseReportData {
    public MgAccountRegReportData() {
        super("mgaccountreg", "3.1.45");
    }
}
