/*
 * A report node with no fields of its own, whose constructor gives BaseReportData the same act and
 * bid for every instance.
 */
package com.dalnorix.report.newreport.datanode.login.pv;

import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * Sign-in page shown: act=enterlogin, bid=3.1.45.
 */
public class EnterLoginReportData extends BaseReportData {
    public EnterLoginReportData() {
        super("enterlogin", "3.1.45");
    }
}
