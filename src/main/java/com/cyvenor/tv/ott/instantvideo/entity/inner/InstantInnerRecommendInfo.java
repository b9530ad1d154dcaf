/*
 * Plain data for a video's recommendation; the jump fields are kept raw, and turning them into a
 * page is left to the jump helpers.
 */
package com.cyvenor.tv.ott.instantvideo.entity.inner;

import java.util.List;

/**
 * The recommendation shown with a video: its text, bubble text and the jump it opens
 * (type id and parameters).
 */
public class InstantInnerRecommendInfo {
    private String text;
    private String bubbleText;
    /**
     * Chooses which kind of jump to make; the parameter list fills that jump's arguments.
     */
    private String jumpDefaultTypeId;
    /**
     * A list of key-value pairs rather than a map, so lookups scan it and a key may appear twice.
     */
    private List<InstantInnerRecommendJumpParam> jumpDefaultParam;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBubbleText() {
        return bubbleText;
    }

    public void setBubbleText(String bubbleText) {
        this.bubbleText = bubbleText;
    }

    public String getJumpDefaultTypeId() {
        return jumpDefaultTypeId;
    }

    public void setJumpDefaultTypeId(String jumpDefaultTypeId) {
        this.jumpDefaultTypeId = jumpDefaultTypeId;
    }

    public List<InstantInnerRecommendJumpParam> getJumpDefaultParam() {
        return jumpDefaultParam;
    }

    public void setJumpDefaultParam(List<InstantInnerRecommendJumpParam> jumpDefaultParam) {
        this.jumpDefaultParam = jumpDefaultParam;
    }
}
