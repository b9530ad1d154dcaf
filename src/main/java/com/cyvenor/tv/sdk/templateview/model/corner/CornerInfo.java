package com.cyvenor.tv.sdk.templateview.model.corner;

/**
 * Corner label of an item: its type (1 is the VIP tag), the tag colour and its text.
 */
public class CornerInfo {

    private int type;
    private int color;
    private String text;

    public int getType() {
        return type;
    }

    public int getColor() {
        return color;
    }

    public String getText() {
        return text;
    }
}
