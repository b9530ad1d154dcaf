package com.cyvenor.tv.ott.instantvideo.report;

/**
 * One video in a click or exposure report of the feed's list: its id and the server's report
 * parameters for it.
 */
public class InstantVideoReportInfo {
    private String vid;
    private String fdParams;

    public InstantVideoReportInfo(String vid, String fdParams) {
        this.vid = vid;
        this.fdParams = fdParams;
    }

    public String getVid() {
        return vid;
    }

    public String getFdParams() {
        return fdParams;
    }
}
