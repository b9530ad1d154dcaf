package com.cyvenor.tv.lib.reporter.player.cdn;

/**
 * Why a CDN F2 report is sent, with the value it is sent as (r): 0 a buffering, 1 the periodic
 * timer, 2 an error, 3 the play's end.
 */
public enum ReportType {
    BUFFER_REPORT(0),
    COMPLETE_REPORT(3),
    ERROR_REPORT(2),
    TIMER_REPORT(1);

    private final int value;

    ReportType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
