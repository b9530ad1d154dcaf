package com.dalnorix.report.newreport.datanode.vipBehavior;

import com.dalnorix.report.newreport.ReportMethod;
import com.dalnorix.report.newreport.datanode.ReportableData;

/**
 * banner展示上报: a VIP activity banner shown, sent to one of the banner's own show report
 * addresses.
 */
public class VipActivityShowReportData extends ReportableData {
    private String reportUrl;

    public static VipActivityShowReportData newInstance() {
        return new VipActivityShowReportData();
    }

    public VipActivityShowReportData setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
        return this;
    }

    @Override
    public String getReportUrl() {
        return reportUrl;
    }

    @Override
    public ReportMethod getReportMethod() {
        return ReportMethod.GET;
    }
}
