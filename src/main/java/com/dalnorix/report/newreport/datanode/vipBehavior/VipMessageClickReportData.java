package com.dalnorix.report.newreport.datanode.vipBehavior;

/**
 * VIP消息点击: a VIP message clicked (act=vmc, bid=3.1.26), with the shown report's fields.
 */
public class VipMessageClickReportData extends VipMessageShowReportData {
    public VipMessageClickReportData() {
        super("vmc", "3.1.26");
    }
}
