/*
 * Plain bean for one category entry: numeric type, refresh, order and display fields plus a code,
 * title, "more" string and URL, each with a getter and setter and no logic.
 */
package com.cyvenor.tv.loft.vod.data.model.videoInfo;

public class VideoInfoCategoryModel {
    /**
     * The int fields read 0 and the String fields null until their setters run, so data that was
     * never set looks the same as an explicit 0.
     */
    private int dataType;
    private int isrefresh;
    private int objectType;
    private int playorder;
    private int showorder;
    private int showtype;
    private int index;
    private String code;
    private String more;
    private String title;
    private String url;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getIsrefresh() {
        return isrefresh;
    }

    public void setIsrefresh(int isrefresh) {
        this.isrefresh = isrefresh;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public int getPlayorder() {
        return playorder;
    }

    public void setPlayorder(int playorder) {
        this.playorder = playorder;
    }

    public int getShoworder() {
        return showorder;
    }

    public void setShoworder(int showorder) {
        this.showorder = showorder;
    }

    public int getShowtype() {
        return showtype;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        // Log summary only. objectType and index are not printed, so they have to be read through
        // their getters.
        return "[ dataType : " + dataType
                + ", isrefresh: " + isrefresh
                + ", playorder: " + playorder
                + ", playorder: " + showorder
                + ", showtype: " + showtype
                + ", code: " + code
                + ", more: " + more
                + ", title: " + title
                + ", url: " + url
                + " ]";
    }
}
