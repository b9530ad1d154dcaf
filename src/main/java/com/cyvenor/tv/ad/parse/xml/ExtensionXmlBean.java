/*
 * Holds the extension values of one ad, each at its default (a null Rect, false or 0) until the
 * parser sets it.
 */
package com.cyvenor.tv.ad.parse.xml;

import android.graphics.Rect;

/**
 * The <Extensions> of an ad: float position and close, roll time, skip.
 */
public class ExtensionXmlBean {
    /**
     * getFloatAdPos returns the stored Rect itself, so changing the returned Rect changes this
     * bean.
     */
    private Rect floatAdPos;
    private boolean floatAdCloseEnable;
    private int floatAdRollTime;
    /**
     * skipTime and skippable are independent fields; nothing here requires a nonzero skipTime to
     * go with skippable being true.
     */
    private int skipTime;
    private boolean skippable;

    public Rect getFloatAdPos() {
        return floatAdPos;
    }

    public void setFloatAdPos(Rect floatAdPos) {
        this.floatAdPos = floatAdPos;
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

    public int getSkipTime() {
        return skipTime;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }
}
