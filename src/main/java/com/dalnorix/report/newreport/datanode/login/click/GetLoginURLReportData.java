/*
 * Same act and bid as LoginReportHelper.reportGetLoginUrl, but declares none of its type, status,
 * error, time or api fields.
 */
package com.dalnorix.report.newreport.datanode.login.click;

import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * Sign-in QR address fetched: act=getloginurl, bid=3.1.45.
 */
public class GetLoginURLReportData extends BaseReportData {
    public GetLoginURLReportData() {
        super("getloginurl", "3.1.45");
    }
}
