/*
 * Sends the home live player's reports, reading the current play's session, stream and ids from
 * the LiveStatsReporter singleton each time a report is built. First frames and heartbeats go to
 * the log dispatcher on builders filled by fill. Auth and play results go out as F1 reports, and
 * buffer, error and similar events as F2. An error held by setErrorInfo is sent only when a play
 * result fails CDN auth or an ERROR_REPORT event arrives, then dropped. Because onPlayStart and
 * onLiveAuthStart clear it, an earlier error never rides along with a later failure.
 */
package com.cyvenor.tv.channel.live.report;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.ReportUtil2;
import com.cyvenor.tv.lib.reporter.bean.LiveErrorObject;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.player.cdn.CDNF1ReportParameter;
import com.cyvenor.tv.lib.reporter.player.cdn.CDNF2ReportParameter;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.cyvenor.tv.lib.reporter.player.cdn.ReportType;
import com.cyvenor.tv.loft.live.report.SysPlayerCore;
import com.cyvenor.tv.loft.live.request.base.BaseRequest;
import com.cyvenor.tv.loft.live.request.event.HeartbeatRequest;
import com.cyvenor.tv.loft.live.request.event.PlayRequest;

/**
 * 首页直播上报: the play (first frame), progress heartbeat, CDN F1 (auth and play results) and F2
 * (buffer, timer, error, end) reports and the error reports of the home's live player, filled from
 * LiveStatsReporter.
 */
public class LiveReporter {
    /**
     * Used as the page name both in fill and in live error reports.
     */
    private static final String PAGE_NAME = "channel_live";
    private static LiveReporter instance;

    /**
     * Either one may be null; sendErrorInfo sends when at least one is set.
     */
    private ErrorObject errorObject;
    private ServerErrorObject serverErrorObject;

    /**
     * Lazily created and shared, so the held error is shared by every caller.
     */
    public static synchronized LiveReporter getInstance() {
        if (instance == null) {
            instance = new LiveReporter();
        }
        return instance;
    }

    /**
     * Updates the stats before clearing, then drops any error held from the previous play.
     */
    public void onPlayStart() {
        LiveStatsReporter.getInstance().onPlayStart();
        setErrorInfo(null, null);
    }

    public void onLiveAuthStart() {
        setErrorInfo(null, null);
    }

    /**
     * Kept until the next failed result or error event sends it.
     */
    public void setErrorInfo(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
        this.errorObject = errorObject;
        this.serverErrorObject = serverErrorObject;
    }

    /**
     * Built from fill alone, with no fields beyond the shared ones.
     */
    public void reportFirstFrame() {
        PlayRequest.PlayBuilder builder = new PlayRequest.PlayBuilder();
        fill(builder);
        SysPlayerCore.getInstance().report(ReportUrls.logDispatcherUrl, builder.build());
    }

    /**
     * The index goes as text, and the position is cut to whole thousands: 65432 gives "65".
     */
    public void reportProgress(int index, int position) {
        HeartbeatRequest.HeartbeatBuilder builder = new HeartbeatRequest.HeartbeatBuilder();
        fill(builder);
        builder.withIdx(String.valueOf(index));
        builder.withCt(String.valueOf(position / 1000));
        SysPlayerCore.getInstance().report(ReportUrls.logDispatcherUrl, builder.build());
    }

    /**
     * Sends -1 as proxyType with no ip, and never sends the held error, unlike reportPlayResult.
     */
    public void reportAuthResult(boolean isCdnAuthPass, boolean isCmsOrAdPass, String ev, long consumeTime,
            String authUrl, PlayStep step) {
        reportF1(isCdnAuthPass, isCmsOrAdPass, ev, consumeTime, authUrl, step, -1, null);
    }

    /**
     * The F1 report goes first; the held error follows only when the CDN auth failed.
     */
    public void reportPlayResult(boolean isCdnAuthPass, boolean isCmsOrAdPass, String ev, long consumeTime,
            String url, PlayStep step, int proxyType, String ip) {
        reportF1(isCdnAuthPass, isCmsOrAdPass, ev, consumeTime, url, step, proxyType, ip);
        if (!isCdnAuthPass) {
            sendErrorInfo();
        }
    }

    /**
     * Builds an F2 report from the play URL and its host, the stream, the session id and the given
     * codes. r is the report type's value, f the buffer count, and o is "1" after a channel
     * switch.
     */
    public void reportEvent(ReportType reportType, int position, int bufferCount,
            int proxyType, String ev) {
        LiveStatsReporter stats = LiveStatsReporter.getInstance();
        String url = stats.getPlayUrl();
        CDNF2ReportParameter.Builder builder = new CDNF2ReportParameter.Builder();
        builder.setUrl(url);
        builder.setHost(ReportUtil2.getHost(url));
        builder.setQuality(String.valueOf(stats.getStream()));
        builder.setPlayType("1");
        builder.setProxyType(String.valueOf(proxyType));
        builder.setSuuid(stats.getSuuid());
        builder.setErrorCode(ev);
        builder.setR(String.valueOf(reportType.getValue()));
        builder.setF(String.valueOf(bufferCount));
        builder.setO(stats.isChannelSwitched() ? "1" : "0");
        SysPlayerCore.getInstance().report(ReportUrls.playInfoUrl, builder.build(), false);
        // Only error events send the held error; buffer and other events leave it held.
        if (reportType == ReportType.ERROR_REPORT) {
            sendErrorInfo();
        }
    }

    /**
     * Builds the error with pt "4" and the activity, channel, stream and name taken from the stats
     * at this moment.
     */
    public void reportError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
        LiveStatsReporter stats = LiveStatsReporter.getInstance();
        LiveErrorObject liveError = new LiveErrorObject.Builder()
                .buildPt("4")
                .buildSourceId(stats.getSourceId())
                .buildLCid(stats.getActivityId())
                .buildLiveId(stats.getChannelId())
                .buildStreamId(String.valueOf(stats.getStream()))
                .buildLn(stats.getActivityName())
                .build();
        ErrorReporter.getInstance().reportLiveError(PAGE_NAME, errorObject, serverErrorObject, liveError);
    }

    /**
     * Clears in both cases, so a held error is sent at most once.
     */
    private void sendErrorInfo() {
        if (errorObject != null || serverErrorObject != null) {
            reportError(errorObject, serverErrorObject);
        }
        setErrorInfo(null, null);
    }

    /**
     * f is "0" when the network part passed and "-1" otherwise, and finalInvoke is "1" when done.
     * For example, reportPlayResult(false, true, ...) gives f "-1" and finalInvoke "1".
     */
    private void reportF1(boolean isNetOk, boolean isDone, String ev, long consumeTime, String url,
            PlayStep step, int proxyType, String ip) {
        LiveStatsReporter stats = LiveStatsReporter.getInstance();
        CDNF1ReportParameter.Builder builder = new CDNF1ReportParameter.Builder();
        builder.setChangeCodeRate(stats.isChangeDefinition() ? "1" : "0");
        builder.setF(isNetOk ? "0" : "-1");
        builder.setErrorCode(ev);
        builder.setFinalInvoke(isDone ? "1" : "0");
        builder.setUrl(url).setHost(ReportUtil2.getHost(url));
        builder.setPlayType("1");
        builder.setPlayStep(String.valueOf(step.getValue()));
        builder.setProxyType(String.valueOf(proxyType));
        builder.setIp(ip);
        builder.setQuality(String.valueOf(stats.getStream()));
        builder.setRt(String.valueOf(consumeTime));
        builder.setSuuid(stats.getSuuid());
        SysPlayerCore.getInstance().report(ReportUrls.infoUrl, builder.build(), false);
    }

    /**
     * Fills the fields common to the play and heartbeat reports; pay is "0" for a free stream and
     * "1" otherwise.
     */
    private void fill(BaseRequest.Builder builder) {
        LiveStatsReporter stats = LiveStatsReporter.getInstance();
        builder.setSuuid(stats.getSuuid());
        builder.setDef(String.valueOf(stats.getStream()));
        builder.setPay(stats.isFree() ? "0" : "1");
        builder.setPt(stats.getScene());
        builder.setSourceId(stats.getSourceId());
        builder.setLiveId(stats.getChannelId());
        builder.setActiveId(stats.getActivityId());
        builder.setPageName(PAGE_NAME);
    }
}
