/*
 * A floating corner image ad model on top of BaseCommonAd. It holds the image, size, position,
 * animation, close and roll settings. It also works out the second the float hides from its show
 * time and the creative's duration, and splits a comma-separated image URL into the images of a
 * rolling float.
 */
package com.cyvenor.tv.ad.parse.model;

import android.graphics.Rect;

/**
 * A floating corner image: size, position, close and roll settings.
 */
public class FloatAdModel extends BaseCommonAd {
    private String imgUrl;
    private int width;
    private int height;
    private boolean strict;
    /**
     * A ratio kept alongside the width and height. Nothing shown here applies it.
     */
    private float wratio;
    private boolean anim;
    private int animRepeat;
    private int animDuration;
    private boolean floatAdCloseEnable;
    private int floatAdRollTime;
    /**
     * Position as an Android Rect. It is null until set.
     */
    private Rect floatAdPos;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    public boolean isStrict() {
        return strict;
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    public float getWratio() {
        return wratio;
    }

    public void setWratio(float wratio) {
        this.wratio = wratio;
    }

    public boolean isAnim() {
        return anim;
    }

    public void setAnim(boolean anim) {
        this.anim = anim;
    }

    public int getAnimRepeat() {
        return animRepeat;
    }

    public void setAnimRepeat(int animRepeat) {
        this.animRepeat = animRepeat;
    }

    public int getAnimDuration() {
        return animDuration;
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    public boolean isFloatAdCloseEnable() {
        return floatAdCloseEnable;
    }

    public void setFloatAdCloseEnable(boolean floatAdCloseEnable) {
        this.floatAdCloseEnable = floatAdCloseEnable;
    }

    public int getFloatAdRollTime() {
        return floatAdRollTime;
    }

    public void setFloatAdRollTime(int floatAdRollTime) {
        this.floatAdRollTime = floatAdRollTime;
    }

    public Rect getFloatAdPos() {
        return floatAdPos;
    }

    public void setFloatAdPos(Rect floatAdPos) {
        this.floatAdPos = floatAdPos;
    }

    /**
     * Sets the on flag, the repeat count and the duration in one call, so the three cannot be set
     * out of step by this path.
     */
    public void setAnim(boolean anim, int animRepeat, int animDuration) {
        this.anim = anim;
        this.animRepeat = animRepeat;
        this.animDuration = animDuration;
    }

    /**
     * The second of the video the float hides at: its show time plus its duration.
     */
    public int getHideTime() {
        // A missing ad or creative counts as 0. For example, a show time of 30 and a duration of
        // 15 gives 45, and with no creative it gives 30.
        int time = getBaseAd() == null ? 0 : getBaseAd().getTime();
        int duration = getBaseAdTab() == null ? 0 : getBaseAdTab().getDuration();
        return time + duration;
    }

    /**
     * The images of a rolling float: the image URL holds them comma-separated.
     */
    public String[] getImgUrls() {
        // A null or empty URL gives null, not an empty array. "a.png,b.png" gives two entries, one
        // URL gives an array of one, and String.split drops trailing empty parts, so "a.png,"
        // gives one entry.
        return imgUrl == null || imgUrl.length() == 0 ? null : imgUrl.split(",");
    }
}
