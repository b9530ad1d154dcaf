/*
 * Holds one filtered result as plain string fields with getters and setters, so every value,
 * including duration, update time, colour and views, is kept as text. The nested VideoType class
 * defines four string codes, "0" to "3", that mark a clip video, a clip, a playlist video and a
 * playlist. The class has no logic of its own; any parsing or formatting of these values happens
 * in the code that reads them.
 */
package com.cyvenor.tv.pianku.http.bean;

/**
 * 筛选后数据
 *
 *
 */
public class HitDoc {
    /**
     * 视频类型，包含点播视频、点播列表
     *
     */
    public static class VideoType {
        /**点播视频*/
        public static final String CLIP_VIDEO = "0";
        /**点播*/
        public static final String CLIP = "1";
        /**点播列表视频*/
        public static final String PLAY_LIST_VIDEO = "2";
        /**点播列表*/
        public static final String PLAY_LIST = "3";
    }
    /**
     * Each field starts as null and stays null until its setter is called.
     */
    private String clipId;

    private String fstlvlId;

    private String ic;

    private String img;

    private String playPartId;

    private String rightCorner;

    private String subtitle;

    private String title;

    private String updateInfo;
    /**时长*/
    private String duration;
    // 来自更新时间字段
    private String se_updateTime;
    /**文字颜色*/
    private String color;
    /**文字内容*/
    private String text;

    /**播放量*/
    private String views;


    public String getClipId() {
        return clipId;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public String getFstlvlId() {
        return fstlvlId;
    }

    public void setFstlvlId(String fstlvlId) {
        this.fstlvlId = fstlvlId;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPlayPartId() {
        return playPartId;
    }

    public void setPlayPartId(String playPartId) {
        this.playPartId = playPartId;
    }

    public String getRightCorner() {
        return rightCorner;
    }

    public void setRightCorner(String rightCorner) {
        this.rightCorner = rightCorner;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * The getter and setter keep the underscore, so under JavaBeans naming the property is named
     * se_updateTime, the same as the field.
     */
    public String getSe_updateTime() {
        return se_updateTime;
    }

    public void setSe_updateTime(String se_updateTime) {
        this.se_updateTime = se_updateTime;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The play count is a string, so sorting or number formatting needs a conversion by the
     * caller.
     */
    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    /**
     * Prints the first nine fields only; duration, se_updateTime, color, text and views do not
     * appear in the output.
     */
    @Override
    public String toString() {
        return "HitDoc{" +
                "clipId='" + clipId + '\'' +
                ", fstlvlId='" + fstlvlId + '\'' +
                ", ic='" + ic + '\'' +
                ", img='" + img + '\'' +
                ", playPartId='" + playPartId + '\'' +
                ", rightCorner='" + rightCorner + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", title='" + title + '\'' +
                ", updateInfo='" + updateInfo + '\'' +
                '}';
    }

}
