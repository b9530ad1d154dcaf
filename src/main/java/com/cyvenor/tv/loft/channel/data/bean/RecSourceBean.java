/*
 * One source in a RecModuleBean's sourceList, holding the texts and image it shows, report
 * strings, a default jump given as a type id plus a parameter, and an optional top-right corner
 * label. fastjson fills each field through its setter, so any key missing from the JSON leaves
 * that field null.
 */
package com.cyvenor.tv.loft.channel.data.bean;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class RecSourceBean {
    private String sourceId;
    private String title;
    private String subtitle;
    private String imgDefaultUrl;
    private String fdParams;
    private String offsetMentaData;
    /**
     * Kept as the server's text, not a number; nothing here parses it, so a caller needing an int
     * must handle null and non-numeric text itself.
     */
    private String positionNum;
    private String reportChannel;
    private String timelineTitle;
    private String updateInfo;
    /**
     * Paired with jumpDefaultParam as the default jump; both are plain strings and either may be
     * null when the server omits its key.
     */
    private String jumpDefaultTypeId;
    private String jumpDefaultParam;
    /**
     * Null when the JSON has no rightTopCorner object, so a source without a corner label has no
     * RightTopCorner at all rather than one with empty text.
     */
    private RightTopCorner rightTopCorner;

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImgDefaultUrl() {
        return imgDefaultUrl;
    }

    public void setImgDefaultUrl(String imgDefaultUrl) {
        this.imgDefaultUrl = imgDefaultUrl;
    }

    public String getFdParams() {
        return fdParams;
    }

    public void setFdParams(String fdParams) {
        this.fdParams = fdParams;
    }

    public String getOffsetMentaData() {
        return offsetMentaData;
    }

    public void setOffsetMentaData(String offsetMentaData) {
        this.offsetMentaData = offsetMentaData;
    }

    public String getPositionNum() {
        return positionNum;
    }

    public void setPositionNum(String positionNum) {
        this.positionNum = positionNum;
    }

    public String getReportChannel() {
        return reportChannel;
    }

    public void setReportChannel(String reportChannel) {
        this.reportChannel = reportChannel;
    }

    public String getTimelineTitle() {
        return timelineTitle;
    }

    public void setTimelineTitle(String timelineTitle) {
        this.timelineTitle = timelineTitle;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getJumpDefaultTypeId() {
        return jumpDefaultTypeId;
    }

    public void setJumpDefaultTypeId(String jumpDefaultTypeId) {
        this.jumpDefaultTypeId = jumpDefaultTypeId;
    }

    public String getJumpDefaultParam() {
        return jumpDefaultParam;
    }

    public void setJumpDefaultParam(String jumpDefaultParam) {
        this.jumpDefaultParam = jumpDefaultParam;
    }

    public RightTopCorner getRightTopCorner() {
        return rightTopCorner;
    }

    public void setRightTopCorner(RightTopCorner rightTopCorner) {
        this.rightTopCorner = rightTopCorner;
    }

    /**
     * Static, so fastjson can create it without an enclosing RecSourceBean; it holds the corner
     * label's text and its color, both as the server's strings.
     */
    public static class RightTopCorner {
        private String text;
        /**
         * The color is left as text; nothing here parses it or checks its format.
         */
        private String color;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
