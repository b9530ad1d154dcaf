package com.cyvenor.tv.ad.parse.model;

/**
 * A mid-roll and how many seconds before it its countdown shows.
 */
public class MidAdModel extends MidBaseAdModel {
    private int showPreTime;

    public int getShowPreTime() {
        return showPreTime;
    }

    public void setShowPreTime(int showPreTime) {
        this.showPreTime = showPreTime;
    }
}
