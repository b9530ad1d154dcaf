package com.cyvenor.tv.loft.vod.data.model;

/**
 * The corner label of a video item: its text and its colour.
 */
public class CornerLabelStyleModel {
    private String font;
    private String color;

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
