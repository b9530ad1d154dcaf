/*
 * Holds no state; BaseReportData gets a constant act and bid from the one no-argument constructor.
 */
package com.dalnorix.report.newreport.datanode.login.pv;

import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * Registration page shown: act=enterreg, bid=3.1.45.
 */
public class EnterRegReportData extends BaseReportData {
    public EnterRegReportData() {
        super("enterreg", "3.1.45");
    }
}
