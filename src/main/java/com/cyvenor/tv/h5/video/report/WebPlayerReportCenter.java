/*
 * Gives the H5 page player one shared report centre: a lazily created singleton that owns a
 * ReportDataProvider and a PlayerReportExecutor built on that same provider. Callers fill the
 * provider with play data through getReportDataProvider, and each report method forwards its
 * arguments to the executor, which reads the provider when it builds a report. Clearing the
 * provider affects every later report.
 */
package com.cyvenor.tv.h5.video.report;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.cyvenor.tv.lib.reporter.player.cdn.ReportType;

/**
 * The H5 page player's report centre: one ReportDataProvider for the page's playback, whose
 * reports PlayerReportExecutor builds and sends.
 */
public class WebPlayerReportCenter {
    /**
     * Created on the first getInstance call and kept for the life of the process. getInstance is
     * synchronized, so two threads never create two centres.
     */
    private static WebPlayerReportCenter instance;
    /**
     * The same provider is written by WebPlayerView (the play URL and the suuid it reads back) and
     * cleared by WebVideoHelper on init and release.
     */
    private final ReportDataProvider dataProvider = new ReportDataProvider();
    /**
     * The executor holds the very provider that getReportDataProvider hands out, so data set there
     * shows in every report.
     */
    private final PlayerReportExecutor executor = new PlayerReportExecutor(dataProvider);

    public static synchronized WebPlayerReportCenter getInstance() {
        if (instance == null) {
            instance = new WebPlayerReportCenter();
        }
        return instance;
    }

    public ReportDataProvider getReportDataProvider() {
        return dataProvider;
    }

    /** The page's player never goes on to a next video by itself. */
    public void reportVV(boolean isTry, long sbs) {
        executor.reportVV(isTry, sbs, false);
    }

    public void reportCP() {
        executor.reportCP();
    }

    public void reportBuffer(long td, int bfType, int idx, long curTimeMs, boolean isTry) {
        executor.reportBuffer(td, bfType, idx, curTimeMs, isTry);
    }

    public void reportStop(long endTimeMs, int idx, long curTimeMs, boolean isTry) {
        executor.reportStop(endTimeMs, idx, curTimeMs, isTry);
    }

    public void reportDrag(long startTime, int idx, long curTimeMs, long endTime) {
        executor.reportDrag(startTime, idx, curTimeMs, endTime);
    }

    public void reportHeartBeat(int eventCode, long curTimeMs, boolean isTry, long[] nameForHbValue) {
        executor.reportHeartBeat(eventCode, curTimeMs, isTry, nameForHbValue);
    }

    /**
     * Passes all eight arguments through unchanged. Their meaning is defined by the executor.
     */
    public void reportCDNF1(boolean f, boolean finalInvoke, String errorCode, long rt, String url, PlayStep p, int type, String ip) {
        executor.reportCDNF1(f, finalInvoke, errorCode, rt, url, p, type, ip);
    }

    public void reportCDNF2(ReportType r, int o, int f, int type, String code) {
        executor.reportCDNF2(r, o, f, type, code);
    }

    public void reportCommonError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
        executor.reportCommonError(errorObject, serverErrorObject);
    }

    public void reportPlayerError(ErrorObject errorObject, ServerErrorObject serverErrorObject, long posMs) {
        executor.reportPlayerError(errorObject, serverErrorObject, posMs);
    }
}
