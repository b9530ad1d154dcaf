/*
 * Prepares content playback reports for the "/n600_a_5.php" page. Callers fill one shared record
 * with ids, names, dates and play timing through the setters. FillData packs the record for that
 * page, and getParams repacks it and returns the page path followed by the packed data.
 * getPlay_Start_Time reads back the stored start time, so a value set when play starts can be read
 * again before the report goes out.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseN600DataCollector;
import com.dalnorix.core.statistics.data.personal.ReportN600Content;

public class N600ContentCollector extends BaseN600DataCollector {
    /**
     * A single record is created in the constructor and reused, and this class never clears its
     * fields between reports.
     */
    private ReportN600Content content = null;
    //上报页面地址
    private String urlpage = "/n600_a_5.php";

    //单例
    public static N600ContentCollector getInstance() {
        return N600ContentCollector.CollectorHolder.collector;
    }

    private N600ContentCollector() {
        content = new ReportN600Content();
    }

    public void FillData() {
        FillDataPocket(content, urlpage);
    }

    /**
     * Repacks on each call, so values set after an earlier FillData still appear, and returns
     * urlpage directly joined to the packed data.
     */
    public String getParams() {
        FillDataPocket(content, urlpage);
        return urlpage + getParamData().getData();
    }

    //获得开始播放的时间
    public String getPlay_Start_Time() {
        return content.getPlay_start_time();
    }

    public void setCategory_id(String category_id) {
        content.setCategory_id(category_id);
    }

    public void setContent_id(String content_id) {
        content.setContent_id(content_id);
    }

    public void setContent_or_id(String content_or_id) {
        content.setContent_or_id(content_or_id);
    }

    public void setDate(String date) {
        content.setDate(date);
    }

    public void setPackage_id(String package_id) {
        content.setPackage_id(package_id);
    }

    /**
     * Timing values are passed through as strings, with no format or range check in this class.
     */
    public void setPlay_start_time(String play_start_time) {
        content.setPlay_start_time(play_start_time);
    }

    public void setPlay_time(String play_time) {
        content.setPlay_time(play_time);
    }

    public void setPlay_time_len(String play_time_len) {
        content.setPlay_time_len(play_time_len);
    }

    public void setTime_len(String time_len) {
        content.setTime_len(time_len);
    }

    public void setVideo_id(String video_id) {
        content.setVideo_id(video_id);
    }

    public void setVideo_name(String video_name) {
        content.setVideo_name(video_name);
    }

    public void setVideo_type(String video_type) {
        content.setVideo_type(video_type);
    }


    private static class CollectorHolder {
        public static final N600ContentCollector collector = new N600ContentCollector();
    }
}
