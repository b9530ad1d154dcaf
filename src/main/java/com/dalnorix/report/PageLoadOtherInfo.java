package com.dalnorix.report;

/**
 * What a page-load report adds beyond the pages: the load time, the play source, the position
 * clicked on the page before, and the big-data ids of a recommendation.
 */
public class PageLoadOtherInfo {
    private String lot = "";
    private String playSrc = "";
    /** The position clicked before this page loaded. */
    private String fpa = ReportInfo.getInstance().getFpa();
    private String bdid = "";
    private String bsid = "";

    public String getLot() {
        return lot;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public String getPlaySrc() {
        return playSrc;
    }

    public void setPlaySrc(String playSrc) {
        this.playSrc = playSrc;
    }

    public String getFpa() {
        return fpa;
    }

    public String getBdid() {
        return bdid;
    }

    public void setBdid(String bdid) {
        this.bdid = bdid;
    }

    public String getBsid() {
        return bsid;
    }

    public void setBsid(String bsid) {
        this.bsid = bsid;
    }
}
