package com.dalnorix.report.newreport.datanode.page;

import com.dalnorix.report.newreport.datanode.PageLoadReportData;

/**
 * The cashier desk's pv report, sent as the other pages' (act=pv, bid=3.1.12).
 */
public class CashierPageLoadReportData extends PageLoadReportData {
}
