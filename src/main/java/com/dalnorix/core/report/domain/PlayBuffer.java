/*
 * Records one buffering event during playback: its type from a buffer enum, start and end
 * timestamps taken from the current time when the setters run, the playback position as text, and
 * the id of the play session it belongs to.
 */
package com.dalnorix.core.report.domain;

import com.dalnorix.core.report.enums.BufferEnum;
import com.dalnorix.core.report.enums.ReportEnum;
import com.dalnorix.core.utils.Tools;

/**
 * 缓冲点数据上报实体
 */
public class PlayBuffer {
    /**
     * 缓冲类型
     */
    protected int buffer_type = 2;
    /**
     * 缓冲开始时间
     */
    protected String start_time = null;
    /**
     * 缓冲结束时间
     */
    protected String end_time = null;
    /**
     * 缓冲点
     */
    protected String buffer_point = null;
    // 所属播放ID
    protected String parent_id = null;

    /**
     * @param be       缓冲类型
     * @param vod_play_id 所属播放ID
     */
    public PlayBuffer(BufferEnum be,String vod_play_id) {

        // The enum must be non-null here, since getValue is called on it directly, so the field's
        // initial 2 is always replaced.
        parent_id = vod_play_id;
        buffer_type = be.getValue();
    }

    /**
     * Takes an explicit end time string, unlike setEnd_time, which stamps the current time.
     */
    public void fixEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getBuffer_point() {
        return buffer_point;
    }

    public int getBuffer_type() {
        return buffer_type;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getStart_time() {
        return start_time;
    }

    /**
     * 设置缓冲点
     *
     * @param buffer_end 缓冲点
     * @param re
     */
    public void setBuffer_point(long buffer_end, ReportEnum re) {
        // Stores the position as its decimal text, for example 125000 becomes "125000"; the
        // ReportEnum argument is not used.
        buffer_point = buffer_end + "";
    }

    /**
     * Unlike setPlayBufferEnum, this does not check for null.
     */
    public void setBuffer_type(BufferEnum be) {
        buffer_type = be.getValue();
    }

    public void setEnd_time() {
        end_time = Tools.getTimeString();

    }

    /**
     * A null enum is ignored, and the previous type is kept.
     */
    public void setPlayBufferEnum(BufferEnum be) {
        if (be != null)
            buffer_type = be.getValue();
    }

    public void setStart_time() {
        start_time = Tools.getTimeString();

    }

    @Override
    public String toString() {
        return "[buffer_type: " + buffer_type + " , start_time: " + start_time
                + " , end_time: " + end_time + " , buffer_point: "
                + buffer_point + "]";
    }
}
