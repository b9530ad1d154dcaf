/*
 * Adds nothing to BaseReportData but a constant act and bid, so any two instances differ only in
 * the fields they inherit.
 */
package com.dalnorix.report.newreport.datanode.login.pv;

import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * Third-party sign-in page shown: act=enterthirdlogin, bid=3.1.45.
 */
public class EnterThirdLoginReportData extends BaseReportData {
    public EnterThirdLoginReportData() {
        super("enterthirdlogin", "3.1.45");
    }
}
