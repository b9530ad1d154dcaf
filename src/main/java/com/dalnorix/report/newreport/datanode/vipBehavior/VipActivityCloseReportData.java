package com.dalnorix.report.newreport.datanode.vipBehavior;

/**
 * banner关闭上报: a VIP activity banner closed, sent to one of the banner's close report addresses.
 */
public class VipActivityCloseReportData extends VipActivityShowReportData {
    public static VipActivityCloseReportData newInstance() {
        return new VipActivityCloseReportData();
    }
}
