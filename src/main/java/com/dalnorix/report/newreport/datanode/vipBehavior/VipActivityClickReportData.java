package com.dalnorix.report.newreport.datanode.vipBehavior;

import com.dalnorix.report.newreport.FieldMapping;

/**
 * banner点击上报: a VIP activity banner clicked, sent to one of the banner's click report addresses
 * with where it was clicked (clocation).
 */
public class VipActivityClickReportData extends VipActivityShowReportData {
    @FieldMapping(optional = true)
    public String clocation;

    public static VipActivityClickReportData newInstance() {
        return new VipActivityClickReportData();
    }

    public VipActivityClickReportData setClocation(String clocation) {
        this.clocation = clocation;
        return this;
    }
}
