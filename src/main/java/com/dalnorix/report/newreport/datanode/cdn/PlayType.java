package com.dalnorix.report.newreport.datanode.cdn;

/**
 * The kind of play a CDN report is about, by its code in the report (BaseCDNReportData's "t"):
 * 0 on demand, 1 live, 2 carousel, 4 ad, 7 activity live, 8 short video.
 */
public enum PlayType {
    VOD(0),
    LIVE(1),
    CAROUSE(2),
    AD_PLAY(4),
    ACTIVITY_LIVE(7),
    SHORT_VIDEO(8);

    private final int value;

    PlayType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
