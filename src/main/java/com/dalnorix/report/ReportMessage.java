package com.dalnorix.report;

/**
 * One report for MessageHandler: type 1 is a GET of the address in mExtData; any other type posts
 * the JSON in mExtData to the report address (the report server's when none is set).
 */
public class ReportMessage {
    public Object mExtData;
    private String reportUrl;
    private int reportType;
    private String desc;

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
