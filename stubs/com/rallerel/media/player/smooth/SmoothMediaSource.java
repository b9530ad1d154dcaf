/*
 * Stand-in for a class of the vendor player core (com.rallerel.media), which no registry serves:
 * only the members the app calls.
 */
package com.rallerel.media.player.smooth;

import com.rallerel.media.report.ReportParams;

public class SmoothMediaSource {
    private final int type;
    private String url;
    private String videoFormat;
    private String fileFormat;
    private Object data;
    private ReportParams reportParams;
    private boolean lastRetry;
    private String def;
    private String vid;

    public SmoothMediaSource(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public String getUrl() { return url; }
    public void setUpdateUrl(String url) { this.url = url; }
    public void setVideoFormat(String f) { videoFormat = f; }
    public void setFileFormat(String f) { fileFormat = f; }
    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
    public ReportParams getReportParams() { return reportParams; }
    public void setReportParams(ReportParams p) { reportParams = p; }
    public boolean isLastRetry() { return lastRetry; }
    public void setLastRetry(boolean lastRetry) { this.lastRetry = lastRetry; }
    public void setDef(String def) { this.def = def; }
    public void setVid(String vid) { this.vid = vid; }
}
