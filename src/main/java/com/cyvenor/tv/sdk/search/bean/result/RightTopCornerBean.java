package com.cyvenor.tv.sdk.search.bean.result;

/**
 * A result's top-right tag: its text on a background of the given colour (#AARRGGBB).
 */
public class RightTopCornerBean {
    private String text;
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
