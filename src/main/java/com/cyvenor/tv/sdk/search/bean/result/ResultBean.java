/*
 * A plain holder of one search result, filled through its setters when fastjson parses the reply's
 * colls and videos lists.
 */
package com.cyvenor.tv.sdk.search.bean.result;

/**
 * One search result. dataType 1 album, 2 video, 5 live; negative values are placeholder cells.
 */
public class ResultBean {
    private String name;
    private String img;
    /**
     * Defaults to 0 when the reply omits it, a value that is none of the kinds listed above.
     */
    private int dataType;
    /**
     * The ids are strings and stay null when the reply lacks them, so readers must allow for null.
     */
    private String clipId;
    private String plId;
    private String partId;
    private String liveId;
    /**
     * count and rightBottomCorner are kept as strings. The top-right tag is a nested object
     * holding its own text and colour.
     */
    private String count;
    private String rightBottomCorner;
    /**
     * Null when the reply has no top-right tag.
     */
    private RightTopCornerBean rightTopCorner;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getClipId() {
        return clipId;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public String getPlId() {
        return plId;
    }

    public void setPlId(String plId) {
        this.plId = plId;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getRightBottomCorner() {
        return rightBottomCorner;
    }

    public void setRightBottomCorner(String rightBottomCorner) {
        this.rightBottomCorner = rightBottomCorner;
    }

    public RightTopCornerBean getRightTopCorner() {
        return rightTopCorner;
    }

    public void setRightTopCorner(RightTopCornerBean rightTopCorner) {
        this.rightTopCorner = rightTopCorner;
    }
}
