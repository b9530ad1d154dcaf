/*
 * Carries the resolved pause ad: the image URL and QR code URL to draw, and the width and height,
 * on top of the common fields inherited from BaseCommonAd.
 */
package com.cyvenor.tv.ad.parse.model;

/**
 * A pause ad image with its QR code.
 */
public class PauseAdModel extends BaseCommonAd {
    private String imgUrl;
    private String qrCodeUrl;
    /**
     * Width and height stay 0 until they are set.
     */
    private int width;
    private int height;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
