/*
 * Holds the identifiers for one pay or promotion pop-up as a serializable bean: position,
 * activity, widget, film and category ids, jump parameters and extra pay data. Every field is a
 * plain get/set pair except the CPS number, whose getter substitutes a fixed default.
 */
package com.cyvenor.tv.letv.http.bean;

import com.cyvenor.tv.base.core.StringUtils2;

import java.io.Serializable;

public class LetvPayBean implements Serializable {

    /**
     * Returned by getOtherCpsNo whenever StringUtils2.isEmpty reports the stored CPS number as
     * empty.
     */
    private static final String DEFAULT_CPS_NO = "5858779770440763";

    private String otherPayData;

    /** 弹层PosID */
    private String posId;

    private String activityId;
    private String widgetId;

    private String jumpParams;

    /** 单片ID */
    private String movieId;

    /** 栏目ID */
    private String categoryId;

    /**
     * Stored exactly as set; readers see it only through getOtherCpsNo, which may replace it with
     * the default.
     */
    private String otherCpsNo;

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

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

    public String getJumpParams() {
        return jumpParams;
    }

    public void setJumpParams(String jumpParams) {
        this.jumpParams = jumpParams;
    }

    public String getOtherPayData() {
        return otherPayData;
    }

    public void setOtherPayData(String otherPayData) {
        this.otherPayData = otherPayData;
    }

    public String getOtherCpsNo() {
        // Because of this fallback, callers cannot tell an explicitly set value from the default.
        // Setting the value back to one that isEmpty accepts, for example null, restores the
        // default.
        if (StringUtils2.isEmpty(otherCpsNo)) {
            return DEFAULT_CPS_NO;
        }
        return otherCpsNo;
    }

    public void setOtherCpsNo(String otherCpsNo) {
        this.otherCpsNo = otherCpsNo;
    }
}
