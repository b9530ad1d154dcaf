/*
 * Bundles the fields that describe where a pay jump came from: widget, movie and activity ids, a
 * from string, and the report page and spm ids. Every field is a String and reads null until set.
 * reportPageId and reportSpmId have the same names as the pair in LetvReportBurrowBean.
 */
package com.cyvenor.tv.letv.http.bean;

public class LetvPayFromExt {
    private String widgetId;
    private String movieId;
    private String activityId;
    private String from;
    private String reportPageId;
    private String reportSpmId;

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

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
