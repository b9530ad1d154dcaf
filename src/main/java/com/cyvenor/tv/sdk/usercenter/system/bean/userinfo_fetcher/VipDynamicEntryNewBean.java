/*
 * Holds one VIP entry as eight strings: place, button text, two image urls and a background image
 * url, a jump type with its parameter, and qrcodeType. It extends no base bean and appears as an
 * element of VipDynamicEntryNewBeanWrapper's data list.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher;

/**
 * A VIP entry: its place, images, text and jump.
 */
public class VipDynamicEntryNewBean {
    private String place;
    private String btnText;
    private String imgUrl1;
    private String imgUrl2;
    private String imgBgUrl;
    /**
     * jumpType and jumpPara are stored as a pair but set independently, so a caller acting on the
     * jump should check both for null.
     */
    private String jumpType;
    private String jumpPara;
    private String qrcodeType;

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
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

    public String getImgUrl2() {
        return imgUrl2;
    }

    public void setImgUrl2(String imgUrl2) {
        this.imgUrl2 = imgUrl2;
    }

    public String getImgBgUrl() {
        return imgBgUrl;
    }

    public void setImgBgUrl(String imgBgUrl) {
        this.imgBgUrl = imgBgUrl;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpPara() {
        return jumpPara;
    }

    public void setJumpPara(String jumpPara) {
        this.jumpPara = jumpPara;
    }

    public String getQrcodeType() {
        return qrcodeType;
    }

    public void setQrcodeType(String qrcodeType) {
        this.qrcodeType = qrcodeType;
    }
}
