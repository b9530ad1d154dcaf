package com.dalnorix.report;

/**
 * The report state of the run: the page left last, the current play source, the position
 * clicked last (fpa, handed to the next page-load report) and the web page open.
 */
public class ReportInfo {
    private static final ReportInfo instance = new ReportInfo();

    private PageReportInfo lastPageInfo;
    private String playSrc = "";
    private String fpa = "";
    private String webUrl = "";

    public static ReportInfo getInstance() {
        return instance;
    }

    public synchronized PageReportInfo getLastPageInfo() {
        return lastPageInfo;
    }

    public synchronized void updateLastPageInfo(PageReportInfo info) {
        lastPageInfo = info;
    }

    public synchronized String getPlaySrc() {
        return playSrc;
    }

    public synchronized void updatePlaySrc(String playSrc) {
        this.playSrc = playSrc == null ? "" : playSrc;
    }

    public synchronized String getFpa() {
        return fpa;
    }

    public synchronized void updateFpa(String fpa) {
        this.fpa = fpa == null ? "" : fpa;
    }

    public synchronized void setWebUrl(String url) {
        webUrl = url == null ? "" : url;
    }
}
