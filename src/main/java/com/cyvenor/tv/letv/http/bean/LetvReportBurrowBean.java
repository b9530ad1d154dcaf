/*
 * Holds only the report page and spm ids, the same pair that LetvPayFromExt carries among its
 * fields. Both are null until set.
 */
package com.cyvenor.tv.letv.http.bean;

public class LetvReportBurrowBean {
    private String reportPageId;
    private String reportSpmId;

    public String getReportPageId() {
        return reportPageId;
    }

    public void setReportPageId(String reportPageId) {
        this.reportPageId = reportPageId;
    }

    public String getReportSpmId() {
        return reportSpmId;
    }

    public void setReportSpmId(String reportSpmId) {
        this.reportSpmId = reportSpmId;
    }
}
