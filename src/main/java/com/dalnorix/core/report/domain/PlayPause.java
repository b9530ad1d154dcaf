package com.dalnorix.core.report.domain;

import com.dalnorix.core.report.enums.ReportEnum;

/**
 * 暂停数据上报实体: one pause of a play, when it began and ended and where in the film.
 */
public class PlayPause {
    protected String start_time = null;
    protected String end_time = null;
    protected String pause_point = null;

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setPause_point(long point, ReportEnum re) {
        pause_point = point + "";
    }
}
