/*
 * Holds one VIP pop-up: an id, a box type, title, text, button text, one image url and a jump
 * parameter, plus duration and dayTimes counts, a start and end time and a pageIds list. It
 * extends no base bean and appears as an element of VipDynamicPopBeanWrapper's msgBoxs list.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher;

import java.util.List;

/**
 * A VIP pop-up message and when it may show.
 */
public class VipDynamicPopBean {
    /**
     * A long, so ids beyond the int range fit; it reads 0 when never set.
     */
    private long id;
    private int boxType;
    private String boxTitle;
    private String boxText;
    private String btnText;
    private String imgUrl1;
    private String jumpPara;
    /**
     * duration and dayTimes are ints whose unit is not set by this class; both read 0 when never
     * set, the same as an explicit zero.
     */
    private int duration;
    private int dayTimes;
    /**
     * Unlike the int fields, the start and end times are strings, so a caller must parse them
     * before comparing them with the clock.
     */
    private String startTime;
    private String endTime;
    private List<String> pageIds;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getBoxType() {
        return boxType;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    public String getBoxTitle() {
        return boxTitle;
    }

    public void setBoxTitle(String boxTitle) {
        this.boxTitle = boxTitle;
    }

    public String getBoxText() {
        return boxText;
    }

    public void setBoxText(String boxText) {
        this.boxText = boxText;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getImgUrl1() {
        return imgUrl1;
    }

    public void setImgUrl1(String imgUrl1) {
        this.imgUrl1 = imgUrl1;
    }

    public String getJumpPara() {
        return jumpPara;
    }

    public void setJumpPara(String jumpPara) {
        this.jumpPara = jumpPara;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDayTimes() {
        return dayTimes;
    }

    public void setDayTimes(int dayTimes) {
        this.dayTimes = dayTimes;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<String> getPageIds() {
        return pageIds;
    }

    public void setPageIds(List<String> pageIds) {
        this.pageIds = pageIds;
    }
}
