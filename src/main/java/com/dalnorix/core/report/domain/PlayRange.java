/*
 * Describes one stretch of playback between a start and an end position, each stored as text with
 * the wall time at which it was set, tied to a play session id.
 */
package com.dalnorix.core.report.domain;

import com.dalnorix.core.report.enums.ReportEnum;
import com.dalnorix.core.utils.Tools;

/**
 * @description：
 *              区间播放数据
 */
public class PlayRange {

    protected String start_time = null;
    protected String end_time = null;
    protected String start_point = null; // 播放范围起始点
    protected String end_point = null; // 播放范围结束点
    protected String parent_id = null;

    /**
     * The id links this range to its play session.
     */
    public PlayRange(String id) {

        parent_id = id;
    }

    public String getEnd_point() {
        return end_point;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getStart_point() {
        return start_point;
    }

    public String getStart_time() {
        return start_time;
    }

    /**
     * Recording the end position also stamps end_time with the current time, so calling this
     * overwrites any time given earlier by setEnd_time; moveType is not used.
     */
    public void setEnd_point(long end_point, ReportEnum moveType) {
        this.end_point = end_point + "";
        this.end_time = Tools.getTimeString();
    }

    /**
     * @param endtime 结束时间
     */
    public void setEnd_time(String endtime) {
        this.end_time = endtime;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    /**
     * Mirrors setEnd_point: the start position is stored as text and start_time is stamped now;
     * moveType is not used.
     */
    public void setStart_point(long start_point, ReportEnum moveType) {
        this.start_point = start_point + "";
        this.start_time = Tools.getTimeString();
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    @Override
    public String toString() {
        return "[start_time: " + start_time + " , start_point: " + start_point
                + " , end_time: " + end_time + " , end_point: " + end_point
                + "]";
    }

}
