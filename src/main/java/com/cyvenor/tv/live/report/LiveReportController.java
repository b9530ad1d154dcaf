/*
 * Sends playback, page-view, CDN, action and error reports for the live player through one lazily
 * created shared instance. Callers first set the current session with setPlayInfo. Every playback
 * and CDN report returns early while it is null, and release clears it along with the counters.
 * Each method fills a builder from the session, device info and its arguments and passes it to
 * SysPlayerCore. Playback events go to the log dispatcher URL, page views and actions to the
 * dispatcher URL, and CDN reports to the play-info URL. Live and carousel content take separate
 * paths, chosen from the session's extra value.
 */
package com.cyvenor.tv.live.report;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.ReportUtil2;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.data.ActionEventModel;
import com.cyvenor.tv.lib.reporter.data.ActionEventModelProvider;
import com.cyvenor.tv.lib.reporter.event.EpgClickReport;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;
import com.cyvenor.tv.lib.reporter.player.cdn.CDNF1ReportParameter;
import com.cyvenor.tv.lib.reporter.player.cdn.CDNF2ReportParameter;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.cyvenor.tv.lib.reporter.player.cdn.ReportType;
import com.cyvenor.tv.lib.reporter.player.play.BasePlayerReport;
import com.cyvenor.tv.lib.reporter.player.play.BufferReport;
import com.cyvenor.tv.lib.reporter.player.play.HeartBeatReport;
import com.cyvenor.tv.lib.reporter.player.play.PlayReport;
import com.cyvenor.tv.lib.reporter.player.play.StopReport;
import com.cyvenor.tv.live.player.LivePlayerData;
import com.cyvenor.tv.loft.live.report.ErrorInfoBuilder;
import com.cyvenor.tv.loft.live.report.PageInfo;
import com.cyvenor.tv.loft.live.report.SysPlayerCore;
import com.cyvenor.tv.loft.live.info.ExtraInfo;
import com.cyvenor.tv.loft.live.info.PlayInfo;
import com.cyvenor.tv.loft.live.info.SessionInfo;
import com.cyvenor.tv.loft.live.request.base.BaseRequest;
import com.cyvenor.tv.loft.live.request.event.HeartbeatRequest;
import com.cyvenor.tv.loft.live.request.event.PlayRequest;
import com.cyvenor.tv.loft.live.request.event.SwitchRequest;

/**
 * this is data report controller for mgtv live.
 */
public class LiveReportController {
    private final String defaultFlag = "0";
    /**
     * Created on the first getInstance call. All callers share this instance and therefore the
     * session, counters and page-view timers below.
     */
    private static LiveReportController instance;

    // 当前播放内容的信息
    private SessionInfo playInfo;

    /**
     * Sequence number shared by carousel and live heartbeats. It is incremented after each
     * heartbeat is sent and set back to 0 by resetCounters and release.
     */
    private int heartBeatCount;

    /**
     * Set when a VV is reported. reportCarouselStop measures play duration from it and skips
     * reporting while it is 0.
     */
    private long vvStartTime;

    private String fpName;
    private String fpId;
    private String fpAction;

    /**
     * Time of the last overlay load report, used to compute stay time when the overlay unload is
     * reported.
     */
    private long overlayPvTime;
    private long pvLoadTime;
    /**
     * Whether a page load has been reported without a matching unload. reportPV uses it so loads
     * and unloads alternate.
     */
    private boolean loaded;
    /**
     * Page info remembered from the overlay load, so the unload report repeats the same page name,
     * id and type.
     */
    private PageInfo overlayCdnInfo;

    private LiveReportController() {
    }

    public static LiveReportController getInstance() {
        if (instance == null) {
            instance = new LiveReportController();
        }
        return instance;
    }

    /**
     * set play info to report controller.
     *
     * @param playInfo play info
     */
    public void setPlayInfo(SessionInfo playInfo) {
        this.playInfo = playInfo;
    }


    public void setFpName(String fpName) {
        this.fpName = fpName;
    }

    public void setFpAction(String fpAction) {
        this.fpAction = fpAction;
    }

    public void setFpId(String fpId) {
        this.fpId = fpId;
    }


    public boolean isLoaded() {
        return loaded;
    }


    /**
     * report VV for player start.
     *
     * @param isLive   是否是直播播放
     * @param isNew    播放节目是否是场次内的第一个
     * @param buffTime 用户看到首帧的时间与打开直播的时间的间隔
     */
    public void reportVV(PageInfo pageInfo, String lastId, boolean isLive, boolean isNew, long buffTime) {
        if (!isReady()) {
            return;
        }

        Logger.d("LiveReportController", "reportVV");
        // The start time is recorded before branching, so both live and carousel VVs start the
        // stop-duration clock.
        vvStartTime = TimeUtils2.getCurrentTime2();
        // The session's extra value decides the report format: live content uses the request-style
        // play event, everything else uses the carousel play report.
        if (LivePlayerData.isLiveType(playInfo.getExtra())) {
            reportVVLive(pageInfo, lastId);
        } else {
            reportVVCarousel(pageInfo, lastId, isLive, isNew, buffTime);
        }
    }


    private void reportVVCarousel(PageInfo pageInfo, String lastId, boolean isLive, boolean isNew, long buffTime) {
        PlayReport.Builder2 builder = new PlayReport.Builder2();
        fillPlayerParams(builder);
        if (pageInfo != null) {
            builder.setAcpAlt(pageInfo.getName());
        }
        builder.setFpid(DeviceInfoManager2.getInstance().getDeviceModel());
        builder.setFpn(DeviceInfoManager2.getInstance().getDeviceId());

        builder.setLbcid(playInfo.getMode())
                .setLbt(playInfo.getQuality());
        builder.setLbcidAlt(lastId);
        builder.setPurl(playInfo.getPlayType());
        // A non-live play sets canl to "1" or "0". For a streaming session it is replaced with "4"
        // below, along with vtxt "a".
        builder.setCanl(isLive ? "1" : "0");

        builder.setAcp(isNew ? "1" : "0")
                .setFpaAlt(isNew ? "1" : "0");
        // buffTime is sent unchanged as the time from opening the stream to the first frame.
        builder.setSbs(buffTime);

        if (playInfo.isStreaming()) {
            builder.setCanl("4")
                    .setVtxt("a");

        }

        SysPlayerCore.getInstance().report(ReportUrls.logDispatcherUrl, builder.build());

    }

    /**
     * Live VVs carry only the shared base fields plus the previous id. pageInfo is accepted but
     * not used here.
     */
    private void reportVVLive(PageInfo pageInfo, String lastId) {
        PlayRequest.PlayBuilder builder = new PlayRequest.PlayBuilder();
        fillBaseParams(builder);
        builder.withCt(lastId);
        SysPlayerCore.getInstance().report(ReportUrls.logDispatcherUrl, builder.build());

    }


    public void reportOverlayPV(PageInfo pageInfo, boolean isLoad) {
        Logger.d("LiveReportController", "reportPV -- OverlayPV ，isLoad：" + isLoad);

        PageViewReport.PageViewBuilder builder = new PageViewReport.PageViewBuilder();
        // A load uses the page info passed in. An unload uses the info saved at load time, so
        // pageInfo is ignored then.
        if (isLoad) {
            if (pageInfo != null) {
                builder.cpn(pageInfo.getName());
                builder.cpid(pageInfo.getId());
                builder.pt(pageInfo.getType());
            }
        } else {
            if (overlayCdnInfo != null) {
                builder.cpn(overlayCdnInfo.getName());
                builder.cpid(overlayCdnInfo.getId());
                builder.pt(overlayCdnInfo.getType());
            }
        }

        builder.fpn("");
        // A load reports a stay time of 0. An unload reports the elapsed time since the load. For
        // example, a load at 10000 and an unload at 13500 give "3500".
        String duration = String.valueOf(isLoad ? 0 : TimeUtils2.getCurrentTime2() - overlayPvTime);
        builder.staytime(duration);
        builder.lot("1");
        SysPlayerCore.getInstance().report(ReportUrls.dispatcherUrl, builder.build(), false);
        // This state update happens after the report is sent, so the current report still uses the
        // values from before this call.
        if (isLoad) {
            overlayPvTime = TimeUtils2.getCurrentTime2();
            overlayCdnInfo = pageInfo;
        } else {
            overlayCdnInfo = null;
        }
    }


    /**
     * report pv.
     *
     * @param pageInfo  pageInfo
     * @param fromPage  fromPage
     * @param isLoad    isLoad
     * @param isCarousel 是否是点播类型
     */
    public void reportPV(PageInfo pageInfo, PageInfo fromPage, boolean isLoad, boolean isCarousel) {
        // Skips a second load while a page is already loaded and an unload with nothing loaded.
        // For example, load, load, unload sends only the first load and the unload.
        if ((isLoad && loaded)
                || (!isLoad && !loaded)) {
            return;
        }

        Logger.d("LiveReportController", "reportPV ，isLoad：" + isLoad);

        PageViewReport.PageViewBuilder builder = new PageViewReport.PageViewBuilder();
        if (pageInfo != null) {
            builder.cpn(pageInfo.getName());
            builder.cpid(pageInfo.getId());
            builder.pt(pageInfo.getType());
        }

        if (fromPage != null) {
            builder.fpn(fromPage.getName());
            builder.fpid(fromPage.getId());
            builder.fpt(fromPage.getType());
        } else {
            builder.fpn("");
        }
        builder.setOsVersion(DeviceInfoManager2.getInstance().getOsVersion());
        builder.setRegion(DeviceInfoManager2.getInstance().getRegion());

        // Same stay-time rule as the overlay: 0 on load, otherwise the current time minus
        // pvLoadTime.
        String duration = String.valueOf(isLoad ? 0 : TimeUtils2.getCurrentTime2() - pvLoadTime);
        builder.staytime(duration);
        builder.lot(isCarousel ? "1" : "2");//轮播类型为1，互动直播类型为2
        SysPlayerCore.getInstance().report(ReportUrls.dispatcherUrl, builder.build(), false);

        // The state is updated only after a report has been sent; skipped calls leave it
        // unchanged.
        if (isLoad) {
            pvLoadTime = TimeUtils2.getCurrentTime2();
            loaded = true;
        } else {
            loaded = false;
        }
    }


    /**
     * after get the player buffering start event,call this.
     *
     * @param lastId       用户来源ID（上一个ID）
     * @param times        缓冲次数
     * @param switchStream 是否是切码流的count统计
     * @param interval     节目播放时长秒
     */
    public void reportCarouselBuffer(String lastId, String times, boolean switchStream, int interval, boolean isPlaying) {
        if (!isReady()) {
            return;
        }

        Logger.d("LiveReportController", "reportCarouselBuffer");
        BufferReport.Builder2 builder = new BufferReport.Builder2();
        fillPlayerParams(builder);
        builder.withIdx(String.valueOf(interval));
        builder.withCt(lastId);
        // A buffer caused by a stream switch is tagged "1", any other buffer "2".
        builder.withBftype(switchStream ? "1" : "2");
        builder.withTd(times);
        builder.setAp(isPlaying ? "1" : "0");

        SysPlayerCore.getInstance().report(ReportUrls.logDispatcherUrl, builder.build());

    }


    /**
     * after the player stoped,call this.
     *
     * @param isDefaultFlag 缺省字段
     * @param isActive      用户是否主动暂停
     */
    public void reportCarouselStop(String isDefaultFlag, boolean isActive) {
        // Requires both a session and a prior VV, so a stop is never reported without a start
        // time.
        if (!isReady()
                || vvStartTime == 0) {
            return;
        }

        Logger.d("LiveReportController", "reportCarouselStop");

        // 判断停止是否以用户主动触发结束，还是自动结束
        // 用户正常结束为 1，自动停止为 0
        long now = TimeUtils2.getCurrentTime2();
        // The duration is in whole seconds. For example, 125400 ms elapsed gives "125". A clock
        // that went backwards gives "0" instead of a negative value.
        String duration = now >= vvStartTime ? String.valueOf((now - vvStartTime) / 1000) : "0";
        StopReport.Builder2 builder = new StopReport.Builder2();
        fillPlayerParams(builder);
        builder.setCt(isDefaultFlag);
        builder.setDuration(duration);
        builder.setFinish(isActive ? "1" : "0");

        SysPlayerCore.getInstance().report(ReportUrls.logDispatcherUrl, builder.build());
    }

    /**
     * the player is playing,call this.
     *
     * @param quanlity 码率
     * @param switchFlag 是否是切码流的count统计
     * @param bufferPoints 缓冲情况
     */

    public void reportCarouselHeartBeat(int quanlity, boolean switchFlag, long[] bufferPoints) {
        if (!isReady()) {
            return;
        }

        Logger.d("LiveReportController", "reportCarouselHeartBeat");
        HeartBeatReport.Builder2 builder = new HeartBeatReport.Builder2();

        fillPlayerParams(builder);
        builder.setSeq(String.valueOf(heartBeatCount));
        builder.setIdx(String.valueOf(quanlity));
        builder.setFlag(switchFlag ? "1" : "0");
        // A non-null array must have at least three elements; only the first three are reported.
        if (bufferPoints != null) {
            builder.setBufferPoint1(String.valueOf(bufferPoints[0]));
            builder.setBufferPoint2(String.valueOf(bufferPoints[1]));
            builder.setBufferPoint3(String.valueOf(bufferPoints[2]));
        }

        HeartBeatReport parameter = builder.build();
        SysPlayerCore.getInstance().report(ReportUrls.logDispatcherUrl, parameter);

        // The count is incremented after the report, so the first heartbeat after a reset is sent
        // with seq "0".
        heartBeatCount++;
    }


    /**
     * 互动直播心跳上报
     */
    public void reportLiveHeartBeat(int quanlity) {
        if (!isReady()) {
            return;
        }

        Logger.d("LiveReportController", "reportLiveHeartBeat");
        HeartbeatRequest.HeartbeatBuilder builder = new HeartbeatRequest.HeartbeatBuilder();
        fillBaseParams(builder);
        // Uses the same counter as carousel heartbeats, so both kinds share one sequence until the
        // next reset.
        builder.withIdx(String.valueOf(heartBeatCount));
        builder.withCt(String.valueOf(quanlity));
        SysPlayerCore.getInstance().report(ReportUrls.logDispatcherUrl, builder.build());

        heartBeatCount++;
    }

    /**
     * 互动直播切换场次
     */
    public void reportLiveSwitchCamera(ExtraInfo extraInfo , int count) {
        // Only the session is checked here; extraInfo must be non-null because its fields are read
        // directly below.
        if (!isReady()) {
            return;
        }

        Logger.d("LiveReportController", "reportLiveSwitchCamera");
        SwitchRequest.SwitchBuilder builder = new SwitchRequest.SwitchBuilder();
        fillBaseParams(builder);
        builder.withCt(String.valueOf(count));
        //切场信息
        builder.withPreLid(extraInfo.getAppKey())
                .withPreActiveId(extraInfo.getPlatform())
                .withPreLiveId(extraInfo.getRegion());
        //当前场次信息
        builder.withSourceId(extraInfo.getDeviceType())
                .withActiveId(extraInfo.getOsVersion())
                .withLiveId(extraInfo.getAppVersion());

        SysPlayerCore.getInstance().report(ReportUrls.logDispatcherUrl, builder.build());

    }

    /**
     * Fills the fields shared by every carousel playback report from the session. pt is always "2"
     * and cpn always "5". Without a session it leaves the builder untouched.
     */
    private void fillPlayerParams(BasePlayerReport.Builder2 builder) {
        if (!isReady()) {
            return;
        }

        builder.setPay(playInfo.getDeviceId())
                .setDef(playInfo.getUserId())
                .setVid(playInfo.getPartId())
                .setVts(playInfo.getAlbumId()).setPt("2")
                .setOvid(playInfo.getPartId())
                .setOplid(playInfo.getMode())
                .setCid(playInfo.getQuality())
                .setSuuid(playInfo.getUuid())
                .setCpn("5")
                .setPagename(playInfo.getVideoId());
    }


    /**
     * Fills the fields shared by live request-style events. It does not check the session itself;
     * its callers do that first through isReady.
     */
    private void fillBaseParams(BaseRequest.Builder builder) {
        if (builder == null) {
            return;
        }
        builder.setPay(playInfo.getDeviceId())
                .setDef(playInfo.getUserId())
                .setSourceId(playInfo.getEpgId())
                .setActiveId(playInfo.getClipId())
                .setLiveId(playInfo.getSourceType())
                .setSuuid(playInfo.getUuid())
                .setFpn(DeviceInfoManager2.getInstance().getDeviceId())
                .setFpid(DeviceInfoManager2.getInstance().getDeviceModel())
                .setPageName(playInfo.getVideoId());

        // An online session is reported with pt "4" and any other session with pt "1".
        if (playInfo.getOnline()) {
            builder.setPt("4");//直播4
        } else {
            builder.setPt("1");//回看1
        }

    }


    public void reportCDNF1(PlayInfo playerReportInfo) {
        if (playerReportInfo == null
                || playInfo == null) {
            return;
        }


        boolean hasError = playerReportInfo.getEnded();
        boolean finalInvoke = playerReportInfo.getPaused();
        String errorCode = playerReportInfo.getToken();
        PlayStep playStep = playerReportInfo.getStep();

        long fistData = playerReportInfo.getStartTime();
        Logger.d("LiveReportController", "reportCDNF1");

        String changeCodeRate = playerReportInfo.getReady() ? "1" : "0";
        String url = playerReportInfo.getPath();

        String playType = playInfo.getExtra();

        //广告流程中重新生成Uuid
        if (PlayStep.ACCESS_CMS_ADSERVER == playStep) {
            playInfo.generateUuid();
        }

        CDNF1ReportParameter.Builder builder = new CDNF1ReportParameter.Builder();
        builder.setChangeCodeRate(changeCodeRate);
        // The f field is "0" when the ended flag is set, otherwise "-1".
        builder.setF(hasError ? "0" : "-1");
        builder.setErrorCode(errorCode);
        builder.setFinalInvoke(finalInvoke ? "1" : "0");
        builder.setUrl(url).setHost(ReportUtil2.getHost(url));
        // The play type is 2 for carousel content, 7 for interaction or activity content, and 1
        // for anything else. reportCDNF2 uses the same mapping.
        if (LivePlayerData.isCarouselType(playType)) {
            builder.setPlayType("2");
        } else if (LivePlayerData.isInteractionOrActivityType(playType)) {
            builder.setPlayType("7");
        } else {
            builder.setPlayType("1");
        }

        builder.setPlayStep(String.valueOf(playStep.getValue()));
        builder.setProxyType(String.valueOf(playerReportInfo.getRetryCount()));
        builder.setIp(playerReportInfo.getHost());
        builder.setQuality(playInfo.getUserId());
        builder.setRt(String.valueOf(fistData));
        builder.setSuuid(playInfo.getUuid());

        SysPlayerCore.getInstance().report(ReportUrls.playInfoUrl, builder.build(), false);

    }


    /**
     * @param reportType 上报类型
     * @param outcome 播放结果
     * @param fCode 播放的错误码
     * @param proxyType 为代理类型
     */
    public void reportCDNF2(ReportType reportType, int outcome, int fCode, int proxyType) {
        if (playInfo == null) {
            return;
        }
        Logger.d("LiveReportController", "reportCDNF2");

        String playType = playInfo.getPlayType();

        CDNF2ReportParameter.Builder builder = new CDNF2ReportParameter.Builder();
        // Both the url field and the host are derived from the session's play type value.
        builder.setUrl(playType);
        builder.setQuality(playInfo.getUserId());
        builder.setHost(ReportUtil2.getHost(playType));
        builder.setProxyType(String.valueOf(proxyType));
        builder.setSuuid(playInfo.getUuid());

        builder.setDrm(playInfo.getSessionSeq(), playInfo.getDrmInfo());

        String extra = playInfo.getExtra();
        if (LivePlayerData.isCarouselType(extra)) {
            builder.setPlayType("2");
        } else if (LivePlayerData.isInteractionOrActivityType(extra)) {
            builder.setPlayType("7");
        } else {
            builder.setPlayType("1");
        }

        builder.setR(String.valueOf(reportType.getValue()));
        builder.setF(String.valueOf(fCode));
        builder.setO(String.valueOf(outcome));

        SysPlayerCore.getInstance().report(ReportUrls.playInfoUrl, builder.build(), false);


    }


    /**
     * If the provider returns no model for the action type, reportActionEvent skips the report.
     */
    public void reportAction(ActionEventModelProvider.ActionType actionType) {
        ActionEventModel actionEventModel = ActionEventModelProvider.provideActionEventModel(actionType);
        reportActionEvent(actionEventModel);
    }

    public void reportActionEvent(ActionEventModel actionEventModel) {
        if (actionEventModel == null) {
            return;
        }

        Logger.d("LiveReportController", "reportActionEvent");

        EpgClickReport.Builder2 builder = new EpgClickReport.Builder2()
                .withAct(actionEventModel.getAction())
                .withPos(actionEventModel.getPos())
                .withValue(actionEventModel.getValue());

        SysPlayerCore.getInstance().report(ReportUrls.dispatcherUrl, builder.build(), false);

    }

    /**
     * report common error.
     */
    public void reportCommonError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
        // Unlike the player error path, this does not require a session. Without one, the source
        // tag falls back to the fixed default.
        Logger.d("LiveReportController", "reportCommonError");
        // The current fp action, id and name are written into both error objects before reporting;
        // either object may be null.
        if (errorObject != null) {
            errorObject.setFpa(fpAction);
            errorObject.setFpid(fpId);
            errorObject.setFpn(fpName);
        }

        if (serverErrorObject != null) {
            serverErrorObject.setFpa(fpAction);
            serverErrorObject.setFpid(fpId);
            serverErrorObject.setFpn(fpName);
        }

        ErrorReporter.getInstance().reportNetworkError(getSourceTag(), errorObject, serverErrorObject);
    }


    /**
     * report for error.
     *
     * @param errorObject       errorObject
     * @param serverErrorObject serverErrorObject
     */
    public void reportError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
        // A generic error is reported as a player error with a buffer duration of 0.
        reportPlayerError(errorObject, serverErrorObject, 0);
    }

    public void reportPlayerError(ErrorObject errorObject, ServerErrorObject serverErrorObject, long bufferDuration) {
        if (!isReady()) {
            return;
        }

        //上报错误信息添加fp信息
        if (errorObject != null) {
            errorObject.setFpa(fpAction);
            errorObject.setFpid(fpId);
            errorObject.setFpn(fpName);
        }
        if (serverErrorObject != null) {
            serverErrorObject.setFpa(fpAction);
            serverErrorObject.setFpid(fpId);
            serverErrorObject.setFpn(fpName);
        }

        // Live content goes through the live error report. All other content goes through the VOD
        // report, which also carries the buffer duration.
        if (LivePlayerData.isLiveType(playInfo.getExtra())) {
            Logger.d("LiveReportController", "reportLivePlayerError");
            ErrorReporter.getInstance().reportLiveError(getSourceTag(),
                    errorObject, serverErrorObject, ErrorInfoBuilder.buildLiveError(playInfo));
        } else {
            Logger.d("LiveReportController", "reportCarouselPlayerError");
            ErrorReporter.getInstance().reportVodError(getSourceTag(),
                    errorObject, serverErrorObject, ErrorInfoBuilder.buildVodError(playInfo, bufferDuration));
        }
    }

    /**
     * Uses the session's video id when it is present and non-empty, otherwise the fixed "IAX" tag.
     */
    private String getSourceTag() {
        if (playInfo != null
                && !StringUtils2.isEmpty(playInfo.getVideoId())) {
            return playInfo.getVideoId();
        }
        return "IAX";
    }


    private boolean isReady() {
        if (playInfo == null) {
            return false;
        }
        return true;
    }

    /**
     * Clears only the VV start time and heartbeat sequence. The session and page-view state stay
     * as they are.
     */
    public void resetCounters() {
        vvStartTime = 0;
        heartBeatCount = 0;
    }

    /**
     * call this when release the current play.
     */
    public void release() {
        // After this, every report that checks the session does nothing until setPlayInfo is
        // called again.
        resetCounters();
        playInfo = null;
    }

}
