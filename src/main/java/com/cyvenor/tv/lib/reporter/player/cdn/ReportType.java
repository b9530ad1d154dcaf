package com.cyvenor.tv.lib.reporter.player.cdn;

/**
 * Why a CDN F2 report is sent: a buffering, the play's end, an error, or the periodic timer.
 */
public enum ReportType {
    BUFFER_REPORT,
    COMPLETE_REPORT,
    ERROR_REPORT,
    TIMER_REPORT
}
