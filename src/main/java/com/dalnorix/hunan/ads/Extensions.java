/*
 * Holds a float ad's placement and behavior through three setters. The first sets the corner with
 * its vertical and horizontal margins, the second the roll time in seconds, the third whether the
 * ad can be closed. Fields that are never set stay null, 0 and false.
 */
package com.dalnorix.hunan.ads;

/** The ad server's extensions of a float ad: its corner and margins, roll time, close button. */
public class Extensions {
    public enum PosType {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    private PosType floatAdPos;
    private int floatAdMarginV;
    private int floatAdMarginH;
    private int floatAdRollTime;
    private boolean floatAdCloseEnable;

    /**
     * The corner and both margins are set in one call, so they are never set apart.
     */
    public void setFloatAdPos(PosType pos, int marginV, int marginH) {
        floatAdPos = pos;
        floatAdMarginV = marginV;
        floatAdMarginH = marginH;
    }

    public void setFloatAdRollTime(int seconds) {
        floatAdRollTime = seconds;
    }

    public void setFloatAdCloseEnable(boolean enable) {
        floatAdCloseEnable = enable;
    }

    public PosType getFloatAdPos() {
        return floatAdPos;
    }

    public int getFloatAdMarginV() {
        return floatAdMarginV;
    }

    public int getFloatAdMarginH() {
        return floatAdMarginH;
    }

    public int getFloatAdRollTime() {
        return floatAdRollTime;
    }

    public boolean isFloatAdCloseEnable() {
        return floatAdCloseEnable;
    }
}
