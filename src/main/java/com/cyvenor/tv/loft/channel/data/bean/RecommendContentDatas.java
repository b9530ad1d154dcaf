/*
 * One entry of RecommendModel's data list: an id, two image URLs, a jump kind with its uri, a
 * video title and subtitle and an extend1 string, all set by fastjson through the setters.
 */
package com.cyvenor.tv.loft.channel.data.bean;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class RecommendContentDatas {
    private String dataId;
    private String extend1;
    /**
     * imgurl1 and imgurl2 are independent fields; neither falls back to the other here, so a view
     * using one must handle it being null on its own.
     */
    private String imgurl1;
    private String imgurl2;
    /**
     * jumpKind and uri are kept as strings exactly as sent; nothing here checks that they agree.
     */
    private String jumpKind;
    private String uri;
    private String videoTitle;
    private String videoSubTitle;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getExtend1() {
        return extend1;
    }

    public void setExtend1(String extend1) {
        this.extend1 = extend1;
    }

    public String getImgurl1() {
        return imgurl1;
    }

    public void setImgurl1(String imgurl1) {
        this.imgurl1 = imgurl1;
    }

    public String getImgurl2() {
        return imgurl2;
    }

    public void setImgurl2(String imgurl2) {
        this.imgurl2 = imgurl2;
    }

    public String getJumpKind() {
        return jumpKind;
    }

    public void setJumpKind(String jumpKind) {
        this.jumpKind = jumpKind;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoSubTitle() {
        return videoSubTitle;
    }

    public void setVideoSubTitle(String videoSubTitle) {
        this.videoSubTitle = videoSubTitle;
    }
}
