/*
 * Shares bid 3.1.45 with the other sign-in reports; the act forgetpwd is what sets it apart.
 */
package com.dalnorix.report.newreport.datanode.login.click;

import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * Forgotten password asked: act=forgetpwd, bid=3.1.45.
 */
public class ForgetPwdReportData extends BaseReportData {
    public ForgetPwdReportData() {
        super("forgetpwd", "3.1.45");
    }
}
