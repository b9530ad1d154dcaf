/*
 * Describes one image creative as parsed: its base and expanded sizes, the strict and wratio
 * values, the image and QR code URLs, the click URI and the click-tracking URLs. Only
 * clickTrackUrl starts non-null, as an empty list that addClickTrackUrl appends to.
 */
package com.cyvenor.tv.ad.parse.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * One non-linear (image) creative: its size, image URL, click target and click-tracking URLs.
 */
public class NonVideoAdItem {
    private int width;
    private int height;
    /**
     * expandedWidth and expandedHeight are stored apart from width and height, and each stays 0
     * until it is set.
     */
    private int expandedWidth;
    private int expandedHeight;
    /**
     * strict is an int and wratio a float; neither is read or checked in this class.
     */
    private int strict;
    private float wratio;
    private String staticResUrl;
    private String qrCodeUrl;
    private String clickUri;
    /**
     * addClickTrackUrl appends duplicates and nulls as given. setClickTrackUrl replaces the list,
     * so later calls to addClickTrackUrl append to the caller's list.
     */
    private List<String> clickTrackUrl = new ArrayList<>();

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

    public int getExpandedWidth() {
        return expandedWidth;
    }

    public void setExpandedWidth(int expandedWidth) {
        this.expandedWidth = expandedWidth;
    }

    public int getExpandedHeight() {
        return expandedHeight;
    }

    public void setExpandedHeight(int expandedHeight) {
        this.expandedHeight = expandedHeight;
    }

    public int getStrict() {
        return strict;
    }

    public void setStrict(int strict) {
        this.strict = strict;
    }

    public float getWratio() {
        return wratio;
    }

    public void setWratio(float wratio) {
        this.wratio = wratio;
    }

    public String getStaticResUrl() {
        return staticResUrl;
    }

    public void setStaticResUrl(String staticResUrl) {
        this.staticResUrl = staticResUrl;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getClickUri() {
        return clickUri;
    }

    public void setClickUri(String clickUri) {
        this.clickUri = clickUri;
    }

    public List<String> getClickTrackUrl() {
        return clickTrackUrl;
    }

    public void setClickTrackUrl(List<String> clickTrackUrl) {
        this.clickTrackUrl = clickTrackUrl;
    }

    public void addClickTrackUrl(String url) {
        clickTrackUrl.add(url);
    }
}
