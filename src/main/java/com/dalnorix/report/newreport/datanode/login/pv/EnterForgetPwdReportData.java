/*
 * Shares bid 3.1.45 with the other sign-in page reports and adds no fields, so only its act string
 * sets it apart.
 */
package com.dalnorix.report.newreport.datanode.login.pv;

import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * Forgotten-password page shown: act=enterforgetpwd, bid=3.1.45.
 */
public class EnterForgetPwdReportData extends BaseReportData {
    public EnterForgetPwdReportData() {
        super("enterforgetpwd", "3.1.45");
    }
}
