/*
 * Builds and sends the short-video page's analytics: page views, player lifecycle events (start,
 * checkpoint, buffer, drag, stop, heartbeat), CDN quality records, error reports and
 * recommendation-feed events (refresh, view, click, play, progress). Each public method reads the
 * PlaySession held by this object, fills an event builder and hands the result to ReportSender
 * with a target URL and HTTP method; errors go to ErrorReporter instead. Player events get their
 * shared fields from fillCommonParams. The only mutable state kept here is pvReported, which pairs
 * each load PV with at most one later non-load PV.
 */
package com.cyvenor.tv.shortvideo.report;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.ReportUtil2;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;
import com.cyvenor.tv.lib.reporter.event2.ClickReport;
import com.cyvenor.tv.lib.reporter.event2.CpnType;
import com.cyvenor.tv.lib.reporter.event2.PlayEndReport;
import com.cyvenor.tv.lib.reporter.event2.RefreshReport;
import com.cyvenor.tv.lib.reporter.event2.ViewReport;
import com.cyvenor.tv.lib.reporter.player.cdn.CDNF1ReportParameter;
import com.cyvenor.tv.lib.reporter.player.cdn.CDNF2ReportParameter;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.cyvenor.tv.lib.reporter.player.cdn.ReportType;
import com.cyvenor.tv.lib.reporter.player.play.BasePlayerReport;
import com.cyvenor.tv.lib.reporter.player.play.BufferReport;
import com.cyvenor.tv.lib.reporter.player.play.CheckpointReport;
import com.cyvenor.tv.lib.reporter.player.play.DragReport;
import com.cyvenor.tv.lib.reporter.player.play.HeartBeatReport;
import com.cyvenor.tv.lib.reporter.player.play.PlayReport;
import com.cyvenor.tv.lib.reporter.player.play.StopReport;
import com.cyvenor.tv.shortvideo.b.request.VideoDetailRequest;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.PearVideoData;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.PearVideoItem;
import com.cyvenor.tv.shortvideo.net.request.VideoDetailTask;
import com.cyvenor.tv.shortvideo.util.ShortVideoUtils;
import com.cyvenor.tv.shortvideo.util.VoiceInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频页的上报中心
 */
public class ShortVideoReportCenter {
    private static final String TAG = "ShortVideoReportCenter";
    private static ShortVideoReportCenter instance;

    /**
     * Session state read by every report. It is captured once in the constructor, which is why
     * each method returns early when it is null.
     */
    private PlaySession playerInfo;

    /**
     * True between a load PV and the next non-load PV. A non-load PV is only sent while this is
     * true.
     */
    private boolean pvReported;

    private ShortVideoReportCenter() {
        playerInfo = PlaySession.getInstance();
    }

    public static ShortVideoReportCenter getInstance() {
        if (instance == null) {
            instance = new ShortVideoReportCenter();
        }
        return instance;
    }

    /**
     * 上报PV
     */
    public void reportPV(boolean isLoad) {
        if (playerInfo == null) {
            return;
        }

        //非load时，只有load时上报过PV才上报
        if (!isLoad && !pvReported) {
            return;
        }

        Logger.d(TAG, "reportPV -- isLoad :" + isLoad);

        PageViewReport.PageViewBuilder builder = new PageViewReport.PageViewBuilder();
        // A load PV always reports "0". A non-load PV reports the time elapsed since
        // recordEnterTime ran at the last load; for example, enter time 1000 and current time 6000
        // gives "5000", in the units of TimeUtils2.getCurrentTime2.
        builder.staytime(isLoad ? "0" : String.valueOf(TimeUtils2.getCurrentTime2() - playerInfo.getEnterTime()));

        String playToken = playerInfo.getPlayToken();
        // fpos is filled only when a play token exists, but fpa below is set either way and may
        // carry an empty token.
        if (!StringUtils2.isEmpty(playToken)) {
            builder.fpos(DeviceInfoManager2.getInstance().getRegion());
        }

        builder.fpa(playToken);
        builder.fpid(playerInfo.getCachedChannelId());
        builder.fpn(playerInfo.getVideoId());
        builder.fpt(playerInfo.getCachedSourceType());
        builder.lot(playerInfo.isFirstPlay() ? "1" : "2");
        builder.cpn(playerInfo.getPageType());

        String vid = playerInfo.getChannelId();
        String pid = playerInfo.getSourceTag();
        String payId = playerInfo.getDefaultVideoId();
        builder.bsid(playerInfo.getSourceUrl());
        builder.pt(VoiceInfoUtil.getPayStatus(payId, vid, pid));
        builder.bdid(vid);

        // The override id wins when it is non-empty; otherwise the default video id used for the
        // pay status above becomes cpid.
        builder.cpid(StringUtils2.isStringEmpty(playerInfo.getOverrideId()) ? payId : playerInfo.getOverrideId());

        // Page views go to the dispatcher URL as GET.
        ReportSender.getInstance().send(ReportUrls.dispatcherUrl, builder.build(), false);

        // This runs after sending, so the load PV itself still reports staytime "0". The enter
        // time and flag are then reset for the next non-load PV, which clears the flag so a second
        // non-load PV is skipped.
        if (isLoad) {
            playerInfo.recordEnterTime();
            pvReported = true;
        } else {
            pvReported = false;
        }
    }

    /**
     * 上报vv
     */
    public void reportVV(boolean isFree, long sbs) {
        if (playerInfo == null) {
            return;
        }

        Logger.d(TAG, "reportVV");

        PlayReport.Builder2 builder = new PlayReport.Builder2();
        // ct is 0 because the start report carries no playback position.
        fillCommonParams(builder, isFree, 0);

        builder.setVtxt(playerInfo.getLastRefId());
        builder.setPurl(playerInfo.getAlbumId());
        builder.setFpid(playerInfo.getCachedChannelId());
        builder.setFpn(playerInfo.getVideoId());
        builder.setAcp(isFree ? "1" : "0");
        builder.setSbs(sbs);

        builder.setCanl("0");
        // Start reports are explicitly sent as POST to the log dispatcher.
        ReportSender.getInstance().send(ReportUrls.logDispatcherUrl, builder.build(), true);
    }

    /**
     * 上报CP
     */
    public void reportCP() {
        if (playerInfo == null) {
            return;
        }

        Logger.d(TAG, "reportCP");
        CheckpointReport.Builder2 builder = new CheckpointReport.Builder2();
        // The checkpoint carries only a fixed type and the trace id, with no common player fields,
        // and is sent as GET.
        builder.setType("0");
        builder.setSuuid(playerInfo.getTraceId());
        ReportSender.getInstance().send(ReportUrls.dispatcherUrl, builder.build(), false);
    }

    /**
     * 上报buffer
     */
    public void reportBuffer(long td, int bftype, int idx, long ct, boolean isFree) {
        if (playerInfo == null) {
            return;
        }

        Logger.d(TAG, "reportBuffer");

        BufferReport.Builder2 builder = new BufferReport.Builder2();
        fillCommonParams(builder, isFree, ct);

        // Times arrive in milliseconds and are sent as whole seconds by integer division; for
        // example, td 2500 becomes "2".
        builder.withTd(String.valueOf(td / 1000));
        builder.withBftype(String.valueOf(bftype));
        builder.withIdx(String.valueOf(idx));
        builder.withCt(String.valueOf(ct / 1000));
        // The two-argument send defaults to POST.
        ReportSender.getInstance().send(ReportUrls.logDispatcherUrl, builder.build());

    }


    /**
     * 上报拖动事件
     */
    public void reportDrag(long from, int pos, long ct, long to, boolean isFree) {
        if (playerInfo == null) {
            return;
        }

        Logger.d(TAG, "reportDrag");

        DragReport.Builder2 builder = new DragReport.Builder2();
        fillCommonParams(builder, isFree, ct);

        // from, ct and to are converted from milliseconds to seconds; pos is sent unchanged as the
        // index.
        builder.setFrom(String.valueOf(from / 1000));
        builder.setIdx(String.valueOf(pos));
        builder.setCt(String.valueOf(ct / 1000));
        builder.setTo(String.valueOf(to / 1000));
        ReportSender.getInstance().send(ReportUrls.logDispatcherUrl, builder.build());
    }

    /**
     * 上报停止事件
     */
    public void reportStop(long from, int pos, long ct, boolean isFree) {
        if (playerInfo == null) {
            return;
        }

        Logger.d(TAG, "reportStop");

        StopReport.Builder2 builder = new StopReport.Builder2();
        fillCommonParams(builder, isFree, ct);

        // The value passed as from is sent as the stop duration, in seconds.
        builder.setDuration(String.valueOf(from / 1000));
        builder.setIdx(String.valueOf(pos));
        builder.setCt(String.valueOf(ct / 1000));

        ReportSender.getInstance().send(ReportUrls.logDispatcherUrl, builder.build());
    }

    /**
     * 上报心跳
     */
    public void reportHeartBeat(int type, long ct, boolean isFree, long[] metrics) {
        if (playerInfo == null) {
            return;
        }

        Logger.d(TAG, "reportHeartBeat");
        HeartBeatReport.Builder2 builder = new HeartBeatReport.Builder2();
        fillCommonParams(builder, isFree, ct);

        builder.setSeq(String.valueOf(type));
        builder.setCt(String.valueOf(ct / 1000));
        // When metrics is not null it must hold at least three entries, because indices 0 to 2 are
        // read directly.
        if (metrics != null) {
            builder.setBufferPoint1(String.valueOf(metrics[0]));
            builder.setBufferPoint2(String.valueOf(metrics[1]));
            builder.setBufferPoint3(String.valueOf(metrics[2]));
        }

        ReportSender.getInstance().send(ReportUrls.logDispatcherUrl, builder.build());
    }

    /**
     * 上报数据补全
     */
    private void fillCommonParams(BasePlayerReport.Builder2 builder, boolean isFree, long ct) {
        // Fills the fields shared by the player event reports onto the given builder. A null
        // builder or session leaves it untouched.
        if (builder == null || playerInfo == null) {
            return;
        }

        builder.setIstry("0");
        builder.setPay(playerInfo.isEnabled() ? "0" : "1");
        // oplid and plid use the source tag when present, otherwise the channel id; if both are
        // empty they stay unset.
        if (!StringUtils2.isStringEmpty(playerInfo.getSourceTag())) {
            builder.setOplid(playerInfo.getSourceTag());
            builder.setPlid(playerInfo.getSourceTag());
        } else if (!StringUtils2.isStringEmpty(playerInfo.getChannelId())) {
            builder.setOplid(playerInfo.getChannelId());
            builder.setPlid(playerInfo.getChannelId());
        }

        builder.setBdid(playerInfo.getChannelId());
        // ap is "1" for free playback and "0" otherwise, matching acp in reportVV.
        builder.setAp(isFree ? "1" : "0");
        builder.setCpn(VoiceInfoUtil.getPayStatusExtra(playerInfo.getDefaultVideoId(),
                playerInfo.getChannelId(), playerInfo.getSourceTag()));

        // ovid, sovid and vid all carry the same effective video id.
        builder.setOvid(playerInfo.getEffectiveVideoId());
        builder.setSovid(playerInfo.getEffectiveVideoId());
        builder.setVid(playerInfo.getEffectiveVideoId());
        builder.setCid(playerInfo.getSourceId());
        // def carries the item's position in the list, not a definition level.
        builder.setDef(String.valueOf(playerInfo.getPositionInList()));
        builder.setSuuid(playerInfo.getTraceId());
        builder.setPagename(playerInfo.getPageType());
        builder.setVts(String.valueOf(playerInfo.getDuration()));
        // ct in milliseconds becomes seconds; for example, 65432 becomes "65".
        builder.setCt(String.valueOf(ct / 1000));
        builder.setCf(StringUtils2.toSafeString(playerInfo.getColumnId()));

        builder.setPt("0");
        // sct is "1" only when the page type is exactly "SVTF", otherwise "2".
        builder.setSct(!"SVTF".equals(playerInfo.getPageType()) ? "2" : "1");
        // bsid is left unset when the session has no source URL.
        if (!StringUtils2.isStringEmpty(playerInfo.getSourceUrl())) {
            builder.setBsid(playerInfo.getSourceUrl());
        }
    }

    /**
     * 上报公共队列的错误信息
     *
     * @param errorObject sdk
     * @param serverErrorObject server
     */
    public void reportCommonError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
        if (playerInfo == null) {
            return;
        }

        Logger.d(TAG, "reportCommonError");

        // The caller's error objects are modified in place with the session's play token, cached
        // channel id and video id. A null object is skipped and still passed on as null.
        if (errorObject != null) {
            errorObject.setFpa(playerInfo.getPlayToken());
            errorObject.setFpid(playerInfo.getCachedChannelId());
            errorObject.setFpn(playerInfo.getVideoId());
        }

        if (serverErrorObject != null) {
            serverErrorObject.setFpa(playerInfo.getPlayToken());
            serverErrorObject.setFpid(playerInfo.getCachedChannelId());
            serverErrorObject.setFpn(playerInfo.getVideoId());
        }

        // Common-queue errors go to ErrorReporter's network error path, tagged with the page type.
        ErrorReporter.getInstance().reportNetworkError(playerInfo.getPageType(), errorObject, serverErrorObject);
    }

    /**
     * 上报播放队列的错误信息
     *
     * @param errorObject sdk
     * @param serverErrorObject server
     */
    public void reportDefaultPlayerError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
        // Reports a player error with position 0.
        reportPlayerError(errorObject, serverErrorObject, 0);
    }

    /**
     * 上报播放器错误
     */
    public void reportPlayerError(ErrorObject errorObject, ServerErrorObject serverErrorObject, long ct) {
        if (playerInfo == null) {
            return;
        }

        Logger.d(TAG, "reportPlayerError");

        if (errorObject != null) {
            errorObject.setFpa(playerInfo.getPlayToken());
            errorObject.setFpid(playerInfo.getCachedChannelId());
            errorObject.setFpn(playerInfo.getVideoId());
        }

        if (serverErrorObject != null) {
            serverErrorObject.setFpa(playerInfo.getPlayToken());
            serverErrorObject.setFpid(playerInfo.getCachedChannelId());
            serverErrorObject.setFpn(playerInfo.getVideoId());
        }

        // ct is converted to seconds before it is passed to buildVodError together with the
        // session.
        ErrorReporter.getInstance().reportVodError(playerInfo.getPageType(), errorObject, serverErrorObject,
                ShortVideoUtils.buildVodError(playerInfo, ct / 1000));
    }

    /**
     * 上报CDN F1
     */
    public void reportCDNF1(boolean isSuccess, boolean finalInvoke, String errorCode, long rt, String url, PlayStep step) {
        // Uses proxy type -1 and a null IP when no proxy details are known.
        reportCDNF1WithProxy(isSuccess, finalInvoke, errorCode, rt, url, step, -1, null);
    }

    /**
     * 上报CDN F1，附带代理类型与IP
     */
    public void reportCDNF1WithProxy(boolean isSuccess, boolean finalInvoke, String errorCode, long rt, String url, PlayStep step,
                                     int proxyType, String ip) {
        if (playerInfo == null) {
            return;
        }
        Logger.d(TAG, "reportCDNF1");

        CDNF1ReportParameter.Builder builder = new CDNF1ReportParameter.Builder();
        builder.setChangeCodeRate("0");
        // f is "0" on success and "-1" on failure; finalInvoke is encoded as "1" or "0".
        builder.setF(isSuccess ? "0" : "-1");

        builder.setErrorCode(errorCode);
        builder.setFinalInvoke(finalInvoke ? "1" : "0");
        builder.setUrl(url).setHost(ReportUtil2.getHost(url));
        builder.setPlayType("8");
        // step must not be null, because its value is read directly.
        builder.setPlayStep(String.valueOf(step.getValue()));
        builder.setProxyType(String.valueOf(proxyType));
        builder.setIp(ip);

        // quality is filled from the list position, the same value used for def in player events.
        builder.setQuality(String.valueOf(playerInfo.getPositionInList()));
        builder.setRt(String.valueOf(rt));
        builder.setSuuid(playerInfo.getTraceId());
        // tk carries the session id only when an override id is set.
        if (!StringUtils2.isStringEmpty(playerInfo.getOverrideId())) {
            builder.setTk(playerInfo.getSessionId());
        }

        // CDN F1 records go to the info URL as GET.
        ReportSender.getInstance().send(ReportUrls.infoUrl, builder.build(), false);
    }


    /**
     * 上报CDN F2
     */
    public void reportCDNF2(ReportType reportType, int position, int bufferCount, int proxyType, String errorCode) {
        if (playerInfo == null) {
            return;
        }
        Logger.d(TAG, "reportCDNF2");
        // The album id is used as the URL here, and the host is derived from it.
        String url = playerInfo.getAlbumId();

        CDNF2ReportParameter.Builder builder = new CDNF2ReportParameter.Builder();
        builder.setUrl(url);
        builder.setQuality(String.valueOf(playerInfo.getPositionInList()));
        builder.setHost(ReportUtil2.getHost(url));
        builder.setProxyType(String.valueOf(proxyType));
        builder.setSuuid(playerInfo.getTraceId());
        builder.setErrorCode(errorCode);
        builder.setPlayType("8");
        builder.setDrm(playerInfo.getRefPage(), playerInfo.getRefModule());
        // reportType must not be null, because its value is read directly.
        builder.setR(String.valueOf(reportType.getValue()));
        // f carries the buffer count and o carries the position.
        builder.setF(String.valueOf(bufferCount));
        builder.setO(String.valueOf(position));
        if (!StringUtils2.isStringEmpty(playerInfo.getOverrideId())) {
            builder.setTk(playerInfo.getSessionId());
        }

        // CDN F2 records go to the play info URL as GET.
        ReportSender.getInstance().send(ReportUrls.playInfoUrl, builder.build(), false);
    }

    /**
     * 上报刷新
     */
    public void reportShortVideoRefresh(PearVideoData data) {

        if (playerInfo == null) {
            return;
        }

        if (data == null) {
            return;
        }

        List<PearVideoItem> items = data.getVideos();
        // A null or empty video list sends nothing.
        if (items == null || items.size() <= 0) {
            return;
        }

        Logger.d(TAG, "reportShortVideoRefresh");

        RefreshReport.Builder2 builder = new RefreshReport.Builder2();
        builder.setCpnSource(CpnType.CPN_PLAYER_PAGE)
                .setSid(items.get(0) == null ? "" : items.get(0).getSid());

        RefreshReport refreshReport = builder.build();
        // rdata is gathered from the whole list through ShortVideoUtils.
        refreshReport.putRData(ShortVideoUtils.getRdataList(items));

        ReportSender.getInstance().send(ReportUrls.recUrl, refreshReport, false);
    }


    /**
     * 上报短视频曝光
     *
     * @param items 数据列表
     */
    public void reportShortVideoView(List<PearVideoItem> items) {
        if (playerInfo == null) {
            return;
        }

        if (items == null || items.size() <= 0) {
            return;
        }

        Logger.d(TAG, "reportShortVideoView");

        // Exposure is skipped entirely when the first item is null, even if later items exist.
        if (items.get(0) == null) {
            return;
        }

        ViewReport.Builder2 builder = new ViewReport.Builder2();
        // vid, sid and vtime are joined across all items in the list.
        builder.setCpnSource(CpnType.CPN_PLAYER_PAGE)
                .setVtime(ReportUtil2.getDateTimeString())
                .setVid(ShortVideoUtils.joinVids(items))
                .setSid(ShortVideoUtils.joinSids(items))
                .setVtime(ShortVideoUtils.joinVTimes(items));

        ViewReport viewReport = builder.build();
        viewReport.putRData(ShortVideoUtils.getRdataList(items));

        ReportSender.getInstance().send(ReportUrls.recUrl, viewReport, false);
    }

    /**
     * 点击上报
     *
     * @param pearVideoItem 当前点击的视频item
     */
    public void reportShortVideoClick(PearVideoItem pearVideoItem) {
        if (playerInfo == null) {
            return;
        }

        if (pearVideoItem == null) {
            return;
        }

        Logger.d(TAG, "reportShortVideoClick");

        ClickReport.Builder2 builder = new ClickReport.Builder2();
        builder.setCpnSource(CpnType.CPN_PLAYER_PAGE).setVid(pearVideoItem.getVid()).setSid(pearVideoItem.getSid());

        ClickReport clickReport = builder.build();
        // rdata is attached as a one-element list only when the item has a non-empty value.
        if (!StringUtils2.isStringEmpty(pearVideoItem.getRdata())) {
            List<String> rData = new ArrayList<>();
            rData.add(pearVideoItem.getRdata());
            clickReport.putRData(rData);
        }

        // Recommendation events (refresh, view, click, play, progress) all go to the rec URL as
        // GET.
        ReportSender.getInstance().send(ReportUrls.recUrl, clickReport, false);

        //点击上报后请求短视频详情数据
        new VideoDetailTask(null, new VideoDetailRequest(pearVideoItem.getVid())).execute();
    }

    /**
     * 上报短视频起播
     */
    public void reportShortVideoPlay(boolean isReconnect) {
        if (playerInfo == null) {
            return;
        }

        PearVideoItem pearVideoItem = playerInfo.getCurrentItem();
        if (pearVideoItem == null) {
            return;
        }

        Logger.d(TAG, "reportShortVideoPlay");

        // td is the time from the session's history time to now, in the units of
        // TimeUtils2.getCurrentTime2.
        long howLongItCame = TimeUtils2.getCurrentTime2() - playerInfo.getHistoryTime();

        com.cyvenor.tv.lib.reporter.event2.PlayReport.Builder2 builder = new com.cyvenor.tv.lib.reporter.event2.PlayReport.Builder2();
        // ap is "1" when playback resumed after a reconnect, otherwise "0".
        builder.setCpnSource(CpnType.CPN_PLAYER_PAGE)
                .setVid(pearVideoItem.getVid())
                .setAp(isReconnect ? "1" : "0")
                .setTd(howLongItCame)
                .setSid(pearVideoItem.getSid());

        com.cyvenor.tv.lib.reporter.event2.PlayReport playReport = builder.build();
        if (!StringUtils2.isStringEmpty(pearVideoItem.getRdata())) {
            List<String> rData = new ArrayList<>();
            rData.add(pearVideoItem.getRdata());
            playReport.putRData(rData);
        }

        ReportSender.getInstance().send(ReportUrls.recUrl, playReport, false);

    }

    /**
     * 短视频播放进度上报
     *
     * @param vt 单位ms
     */
    public void reportShortVideoProgress(long vt) {
        if (playerInfo == null) {
            return;
        }

        PearVideoItem pearVideoItem = playerInfo.getCurrentItem();
        if (pearVideoItem == null) {
            return;
        }

        Logger.d(TAG, "reportShortVideoPlay");

        PlayEndReport.Builder2 builder = new PlayEndReport.Builder2();
        // vt arrives in milliseconds and pls is sent in whole seconds; for example, 12900 becomes
        // 12.
        builder.setCpnSource(CpnType.CPN_PLAYER_PAGE)
                .setVid(pearVideoItem.getVid())
                .setPls(vt / 1000)
                .setSid(pearVideoItem.getSid());

        PlayEndReport playEndReport = builder.build();
        // As with clicks, rdata is attached only when the current item carries a non-empty value.
        if (!StringUtils2.isStringEmpty(pearVideoItem.getRdata())) {
            List<String> rData = new ArrayList<>();
            rData.add(pearVideoItem.getRdata());
            playEndReport.putRData(rData);
        }

        ReportSender.getInstance().send(ReportUrls.recUrl, playEndReport, false);
    }
}
