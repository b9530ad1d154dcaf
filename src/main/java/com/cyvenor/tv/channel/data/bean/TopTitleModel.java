/*
 * Holds one top-bar button as the server sends it: its type, two texts, two image URLs and a uri.
 * All are plain strings that start null and are never checked here.
 */
package com.cyvenor.tv.channel.data.bean;

/**
 * One button of the home top bar, as the server sends it.
 */
public class TopTitleModel {
    private String buttonType;
    /**
     * The texts and image URLs come in pairs; nothing in this class decides which member of a pair
     * is shown or when.
     */
    private String buttonText1;
    private String buttonText2;
    private String imgurl1;
    private String imgurl2;
    private String uri;

    public String getButtonType() {
        return buttonType;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    public String getButtonText1() {
        return buttonText1;
    }

    public void setButtonText1(String buttonText1) {
        this.buttonText1 = buttonText1;
    }

    public String getButtonText2() {
        return buttonText2;
    }

    public void setButtonText2(String buttonText2) {
        this.buttonText2 = buttonText2;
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

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
