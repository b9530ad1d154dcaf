/*
 * Adds no fields, so each instance reports only with the act and bid its constructor hands up.
 */
package com.dalnorix.report.newreport.datanode.login.click;

import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * SMS code asked: act=smsget, bid=3.1.45.
 */
public class SMSGetReportData extends BaseReportData {
    public SMSGetReportData() {
        super("smsget", "3.1.45");
    }
}
