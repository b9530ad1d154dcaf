/*
 * Carries one key-frame entry of an auth answer as plain getters and setters, with no parsing or
 * checks: keyframes stays the raw "|"-separated text, and the image size and order number are
 * stored as given.
 */
package com.cyvenor.tv.loft.vod.data.model.auth;

/**
 * One key-frame entry of an auth answer: "|"-separated positions in seconds and the sprite image
 * that holds their pictures.
 */
public class KeyFrameData {
    /**
     * Raw text such as "10|20|30"; splitting it into positions is left to whoever reads this bean.
     */
    private String keyframes;
    private String picframeName;
    private int imgWidth;
    private int imgHeight;
    /**
     * Reads 0 when the answer omits it, as do both image sizes.
     */
    private int orderNo;

    public String getKeyframes() {
        return keyframes;
    }

    public void setKeyframes(String keyframes) {
        this.keyframes = keyframes;
    }

    public String getPicframeName() {
        return picframeName;
    }

    public void setPicframeName(String picframeName) {
        this.picframeName = picframeName;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }
}
