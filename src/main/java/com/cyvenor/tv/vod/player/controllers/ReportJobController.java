/*
 * Builds and sends playback analytics reports for a video-on-demand player page: load and view
 * counts, play start, player init, buffering, stop, end, heartbeat, UI actions and CDN request
 * results. The auth model and video info arrive through their setters and are kept as shared
 * state. fillCommonParams copies those shared fields into every player-event builder before the
 * event-specific fields are added. Each report is built with a builder and sent through the
 * VodReporter singleton to one of the ReportUrls endpoints, tagged with the session id from
 * PlayingCache. reportLoadPv must run before reportPlayVv, because the view report resends the
 * builder that the load report stored.
 */
package com.cyvenor.tv.vod.player.controllers;

import android.content.Context;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.reporter.ReportUtil2;
import com.cyvenor.tv.lib.reporter.event.EpgClickReport;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.data.ActionEventModel;
import com.cyvenor.tv.lib.reporter.player.cdn.CDNF1ReportParameter;
import com.cyvenor.tv.lib.reporter.player.cdn.CDNF2ReportParameter;
import com.cyvenor.tv.lib.reporter.player.cdn.ReportType;
import com.cyvenor.tv.lib.reporter.player.play.BasePlayerReport;
import com.cyvenor.tv.lib.reporter.player.play.BufferReport;
import com.cyvenor.tv.lib.reporter.player.play.CheckpointReport;
import com.cyvenor.tv.lib.reporter.player.play.HeartBeatReport;
import com.cyvenor.tv.lib.reporter.player.play.PlayEndReport;
import com.cyvenor.tv.lib.reporter.player.play.PlayReport;
import com.cyvenor.tv.lib.reporter.player.play.StopReport;
import com.cyvenor.tv.loft.vod.data.model.CDNF1PenetrateData;
import com.cyvenor.tv.loft.vod.data.model.auth.IAuthModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.playerframework.util.QualityHelper;
import com.cyvenor.tv.vod.data.VodPlayerData;
import com.cyvenor.tv.vod.player.PlayingCache;
import com.cyvenor.tv.vod.util.CdnPenetrateUtils;
import com.cyvenor.tv.vod.util.PlayerUtils;
import com.cyvenor.tv.vod.util.VodReporter;

/**
 * 播放页上报job管理
 * <p>
 * <p>
 * <br>
 */
public class ReportJobController {
    private static final String TAG = "ReportJobController";

    private Context context;
    // 点播播放data
    private IAuthModel authModel;
    // 点播视频信息
    private VideoInfoDataModel videoInfo;
    /**
     * Holds the builder stored by reportLoadPv so that reportPlayVv can send it again with a new
     * staytime; it stays null until a load report has been sent.
     */
    private PageViewReport.PageViewBuilder loadReport;
    /**
     * Read on every fillCommonParams call and mapped to the source flag: "1" when true and "2"
     * when false, so the default reports "2".
     */
    private boolean isLocalPlayback = false;

    public ReportJobController(Context context) {
        this.context = context;
    }

    /***
     * 设置视频地址信息
     * 
     * @param model
     */
    public void setAuthModel(IAuthModel model) {
        // A null model is logged and ignored, so any earlier model stays in place and later
        // reports go on using it.
        if (model == null) {
            Logger.error(TAG, "onAuthInfo get AuthData failed!!!");
            return;
        }
        authModel = model;
    }

    /***
     * 设置视频信息
     * 
     * @param model
     */
    public void setVideoInfo(VideoInfoDataModel model) {
        // As with the auth model, null keeps the previous video info rather than clearing it.
        if (model == null) {
            Logger.error(TAG, "onGetVideoInfo data is null");
            return;
        }
        videoInfo = model;
    }

    /***
     * 重新播放时的上报
     * 
     * @param isActive
     *            是否主动切换
     * @param isAdvance
     *            是否是预加载
     * @param isHistory
     *            是否有历史记录
     * @param historyPosition
     *            历史记录位置
     * @param lastPageName
     *            上个页面page Name
     */
    public void reportPlayInfo(boolean isActive, boolean isAdvance, boolean isHistory, long historyPosition,
            String lastPageName) {
        // 打点2实时上报
        PlayReport.Builder2 builder = new PlayReport.Builder2();
        // Passing 0 as historyPs makes the common ct "0" for this report; the real history
        // position is sent separately as sbs.
        fillCommonParams(builder, isAdvance, isHistory, 0, lastPageName);
        // Reads authModel directly, so setAuthModel must already have supplied a model before this
        // report is sent.
        if (authModel.isDrm()) {
            builder.setCanl("4");
        }
        // Produces "a" for DRM and "b" for H.265, joined by ";". For example, DRM plus H.265 gives
        // "a;b", and neither gives "n".
        builder.setVtxt(buildCodecTags());
        builder.setPurl(authModel.getUrl());
        // Carries the same preload flag that fillCommonParams already put into ap.
        builder.setAcp(isAdvance ? "1" : "0");
        builder.setSbs((historyPosition));
        builder.setFpid(DeviceInfoManager2.getInstance().getDeviceModel());
        builder.setFpn(DeviceInfoManager2.getInstance().getDeviceId());
        builder.setSvid(DeviceInfoManager2.getInstance().getSerialNumber());
        builder.setFpa(DeviceInfoManager2.getInstance().getOsVersion());
        builder.setLob(DeviceInfoManager2.getInstance().getFirmware());
        builder.setCanlAlt(isActive ? "1" : "0");

        VodReporter.getInstance().reportEvent(ReportUrls.logDispatcherUrl, builder.build(), true);
    }

    /***
     * 播放器初始化上报- 打点3
     */
    public void reportPlayerInit() {
        // Needs only the session id and not the auth or video data, so it can be sent before
        // either setter has run.
        CheckpointReport.Builder2 builder = new CheckpointReport.Builder2();
        builder.setType("0");
        builder.setSuuid(PlayingCache.Inst.getSessionId());
        VodReporter.getInstance().reportEvent(ReportUrls.dispatcherUrl, builder.build(), false);
    }

    /**
     * 上报playPV上报
     *
     * @param jumpType
     *            跳转类型
     * @param historyEvent
     *            是否有历史记录
     * @param isSuccess
     *            是否获取成功点播信息成功
     * @param videoInfo
     *            点播信息
     */
    public void reportLoadPv(VodPlayerData jumpType, boolean historyEvent, boolean isSuccess,
            VideoInfoDataModel videoInfo, String lastPageName) {
        // Without jump params nothing is sent, and loadReport keeps whatever builder it held
        // before.
        if (jumpType == null || jumpType.getJumpParams() == null) {
            return;
        }
        PageViewReport.PageViewBuilder builder = new PageViewReport.PageViewBuilder();
        // Starts at "0"; reportPlayVv later overwrites it with the real play time on this same
        // builder.
        builder.staytime("0");// 打点3详情
        DeviceInfoManager2 deviceInfo = DeviceInfoManager2.getInstance();
        builder.fpa(deviceInfo.getOsVersion());// 系统版本
        builder.cid(deviceInfo.getMacAddress());// MAC地址
        builder.fpos(deviceInfo.getRegion());// 区域
        builder.svid(deviceInfo.getSerialNumber());// 机顶盒序列号
        builder.fpid(deviceInfo.getDeviceModel());// 机器型号
        builder.fpn(deviceInfo.getDeviceId()); // 机器唯一标识符
        builder.fpt(deviceInfo.getNetworkType());// 网络类型
        builder.lob(deviceInfo.getFirmware());// 版本号
        // Uses "1" when playback came from history and "2" otherwise, unlike the "1"/"0" istry
        // flag in fillCommonParams.
        builder.lot(historyEvent ? "1" : "2");// 是否通过播放历史记录进入播放
        builder.cpn(lastPageName);
        // The code reads indexes 0, 1 and 2 as videoId, plId and clipId, so the returned array
        // must hold at least three entries.
        String[] ids = PlayerUtils
                .getPlayIds(jumpType, videoInfo);
        String videoId = ids[0];
        String plId = ids[1];
        String clipId = ids[2];
        // The series id is sent only when the info fetch succeeded, the info is present and the id
        // is non-empty; otherwise bsid stays unset.
        if (isSuccess && videoInfo != null && !StringUtils2.isEmpty(videoInfo.getSeriesId())) {
            builder.bsid(videoInfo.getSeriesId());
        }
        Logger.info(TAG,
                "reportLoadPV isSucess = " + isSuccess + ", partId = " + videoId + ", plId = " + plId
                        + ", clipId = " + clipId);
        // The play type is derived from the same three ids that are logged just above.
        builder.pt(PlayerUtils.getPlayType(videoId, plId, clipId));
        // bdid is added only for a non-empty playlist id, while cpid is always set, even when
        // videoId is empty.
        if (!StringUtils2.isEmpty(plId)) {
            builder.bdid(plId);
        }
        builder.cpid(videoId);
        // Uses the videoInfo parameter, not the field, which may not have been set yet at load
        // time.
        if (videoInfo != null) {
            builder.cma(CdnPenetrateUtils.buildDataTypeString(videoInfo.getCategoryList()));
        }
        builder.ctl("0");
        VodReporter.getInstance().reportEvent(ReportUrls.dispatcherUrl, builder.build(), false);
        // Stored after sending, so every field set above also goes into the later view report
        // built from this builder.
        loadReport = builder;
    }

    /**
     * Sends the load report again as the view report. Nothing is sent at all if reportLoadPv has
     * not stored a builder.
     */
    public void reportPlayVv(long playTime) {
        if (loadReport == null) {
            Logger.error(TAG, "state error, should report Load VV frist");
            return;
        }
        // playTime is written raw with no /1000. For example, 5000 becomes "5000", while the other
        // reports send seconds.
        loadReport.staytime(String.valueOf(playTime));
        // If either model is missing, the report still goes out, but without refreshing cma.
        if (authModel == null || videoInfo == null) {
            Logger.error(TAG, "initPlayData data is null");
            VodReporter.getInstance().reportEvent(ReportUrls.dispatcherUrl, loadReport.build(), false);
            return;
        }
        // Recomputes cma from the field videoInfo, which can differ from the info passed to
        // reportLoadPv.
        loadReport.cma(CdnPenetrateUtils.buildDataTypeString(videoInfo.getCategoryList()));

        VodReporter.getInstance().reportEvent(ReportUrls.dispatcherUrl, loadReport.build(), false);
    }

    /***
     * 播放过程上报
     * <p>
     * <br>
     * 
     * @param playTime
     *            播放时间 毫秒
     * @param jumpStatus
     *            跳播类型
     * @param jumpTime
     *            跳播时间
     * @param consumeTime
     *            缓冲时常
     * @param isAdvance
     *            是否是预加载
     * @param isHistory
     *            是否有历史记录
     * @param historyPosition
     *            历史记录位置
     * @param lastPageName
     *            上个页面page Name
     */
    public void reportPlayProgress(long playTime, int jumpStatus, int jumpTime, long consumeTime, boolean isAdvance,
            boolean isHistory, long historyPosition, String lastPageName) {
        // 播放过程中打点-打点2 buffer上报
        BufferReport.Builder2 builder2 = new BufferReport.Builder2();
        // Here historyPosition fills the common ct, converted to seconds by integer division.
        fillCommonParams(builder2, isAdvance, isHistory, historyPosition, lastPageName);
        // 当前视频播放位置，也就是当前播放时间（以秒为单位）
        builder2.withTd(String.valueOf(playTime / 1000));
        // 跳播类型
        builder2.withBftype(String.valueOf(jumpStatus));
        // 跳播时间
        builder2.withIdx(String.valueOf(jumpTime));
        // 缓冲时长 s
        builder2.withCt(String.valueOf(consumeTime / 1000));
        // The clip and video ids are added only when video info has been set; otherwise these
        // fields stay unset.
        if (videoInfo != null) {
            builder2.withSoplid(videoInfo.getClipId());
            builder2.withSovid(videoInfo.getVideoId());
        }
        // Uses the two-argument reportEvent overload, as the other log-dispatcher player events
        // do.
        VodReporter.getInstance().reportEvent(ReportUrls.logDispatcherUrl, builder2.build());

    }

    /***
     * 播放结束上报
     * <p>
     * <br>
     * 
     * @param playTime
     *            播放时间 毫秒
     * @param endType
     *            结束类型
     * @param consumeTime
     *            缓冲时常
     * @param playDuraiton
     *            总时长
     * @param isAdvance
     *            是否是预加载
     * @param isHistory
     *            是否有历史记录
     * @param lastPageName
     *            上个页面page Name
     */
    public void reportPlayEnd(long playTime, int endType, long consumeTime, long playDuraiton, boolean isAdvance,
            boolean isHistory, String lastPageName) {
        PlayEndReport.Builder2 builder = new PlayEndReport.Builder2();
        // consumeTime goes in as historyPs, so the common ct equals the seconds value that setTime
        // also sends below.
        fillCommonParams(builder, isAdvance, isHistory, consumeTime, lastPageName);
        // 当前视频播放位置，也就是当前播放时间（以秒为单位）
        builder.setPosition(String.valueOf(playTime / 1000));
        // 结束类型
        builder.setType(String.valueOf(endType));
        // 上次开始播放的时间
        builder.setTime(String.valueOf(consumeTime / 1000));
        // 播放时长，单位为秒
        builder.setDuration(String.valueOf(playDuraiton / 1000));
        // Both ids come from the stored video info; without it, clipId and videoId are left unset.
        if (videoInfo != null) {
            builder.setClipId(videoInfo.getClipId());
            builder.setVideoId(videoInfo.getVideoId());
        }
        VodReporter.getInstance().reportEvent(ReportUrls.logDispatcherUrl, builder.build());
    }

    /***
     * 播放停止上报
     * <p>
     * <br>
     * 
     * @param playTime
     *            播放时间 毫秒
     * @param stopType
     *            0：非主动 1：主动停止
     * @param consumeTime
     *            上次开始播放的时间
     * @param isAdvance
     *            是否是预加载
     * @param isHistory
     *            是否有历史记录
     * @param lastPageName
     *            上个页面page Name
     */
    public void reportPlayState(long playTime, int stopType, long consumeTime, boolean isAdvance, boolean isHistory,
            String lastPageName) {
        // 播放停止
        StopReport.Builder2 builder = new StopReport.Builder2();
        // Like reportPlayEnd, consumeTime fills the common ct. Only the clip id is added below,
        // not the video id.
        fillCommonParams(builder, isAdvance, isHistory, consumeTime, lastPageName);
        // 当前视频播放位置，也就是当前播放时间（以秒为单位）
        builder.setDuration(String.valueOf(playTime / 1000));
        // 停止播放类型0：非主动 1：主动
        builder.setFinish(String.valueOf(stopType));
        // 上次开始播放的时间
        builder.setCt(String.valueOf(consumeTime / 1000));

        if (videoInfo != null) {
            builder.setClipId(videoInfo.getClipId());
        }

        VodReporter.getInstance().reportEvent(ReportUrls.logDispatcherUrl, builder.build());
    }

    /***
     * 心跳打点上报
     * 
     * @param statsGap
     *            统计间隔
     * @param consumeTime
     *            缓冲时差
     * @param isAdvance
     *            是否是预加载
     * @param isHistory
     *            是否有历史记录
     * @param bufferTime
     *            缓冲时长
     * @param lastPageName
     *            上个页面page Name
     */
    public void reportPlayStats(int statsGap, long consumeTime, boolean isAdvance, boolean isHistory,
            long[] bufferTime, String lastPageName) {
        HeartBeatReport.Builder2 builder = new HeartBeatReport.Builder2();
        // consumeTime fills the common ct, and setCt below then writes the same seconds value,
        // consumeTime / 1000.
        fillCommonParams(builder, isAdvance, isHistory, consumeTime, lastPageName);
        // 心跳间隔
        builder.setSeq(String.valueOf(statsGap));
        // 当前视频播放位置，也就是当前播放时间（以秒为单位）
        builder.setCt(String.valueOf(consumeTime / 1000));

        if (videoInfo != null) {
            builder.setClipId(videoInfo.getClipId());
        }
        // The three buffer points are sent only when the array has at least three entries, and any
        // extra entries are ignored. A shorter or null array leaves all three points unset.
        if (bufferTime != null && bufferTime.length >= 3) {
            builder.setBufferPoint1(String.valueOf(bufferTime[0]));
            builder.setBufferPoint2(String.valueOf(bufferTime[1]));
            builder.setBufferPoint3(String.valueOf(bufferTime[2]));
        }

        VodReporter.getInstance().reportEvent(ReportUrls.logDispatcherUrl, builder.build());
    }

    /**
     * A null event is dropped silently, with no log.
     */
    public void reportActionEvent(ActionEventModel actionEvent) {
        if (actionEvent == null) {
            return;
        }
        Logger.debug(TAG, "reportActionEvent");

        EpgClickReport.Builder2 builder = new EpgClickReport.Builder2();
        // Action, position and value are copied unchanged from the event model.
        builder.withAct(actionEvent.getAction()).withPos(actionEvent.getPos()).withValue(actionEvent.getValue());
        VodReporter.getInstance().reportEvent(ReportUrls.dispatcherUrl, builder.build(), false);

    }

    /**
     * 生成CDNF1条目,上报缓存信息。
     *
     * @param cdnf1PenetrateData
     *            cdn缓存信息
     */
    public void reportCdnF1(CDNF1PenetrateData cdnf1PenetrateData) {
        Logger.debug(TAG, "reportCDNF1");
        // Unlike most other null checks here, a null input is logged as an error before returning.
        if (cdnf1PenetrateData == null) {
            Logger.error(TAG, "reportCDNCache cdnf1PenetrateData is null");
            return;
        }
        CDNF1ReportParameter.Builder cdnF1ReportBuilder = new CDNF1ReportParameter.Builder();
        // The flag is "1" when PlayingCache reports that playback has ended, and "0" otherwise.
        cdnF1ReportBuilder.setChangeCodeRate(PlayingCache.Inst.isEnded() ? "1" : "0");
        // On success the report sends f "0" with error code "200". On failure it sends f "-1" with
        // the data's own error code, which may be whatever the data holds.
        if (cdnf1PenetrateData.isSuccess()) {
            cdnF1ReportBuilder.setF("0");
            cdnF1ReportBuilder.setErrorCode("200");
        } else {
            String errorCode = cdnf1PenetrateData.getErrorCode();
            cdnF1ReportBuilder.setF("-1");
            cdnF1ReportBuilder.setErrorCode(errorCode);
        }
        cdnF1ReportBuilder.setPlayType("0");
        cdnF1ReportBuilder.setFinalInvoke(cdnf1PenetrateData.isFinalInvoke() ? "1" : "0");
        // The URL is formatted for the report, while the host is taken from the unformatted
        // request URL.
        cdnF1ReportBuilder.setUrl(StringUtils2.formatUrl(cdnf1PenetrateData.getRequestUrl()));
        cdnF1ReportBuilder.setHost(ReportUtil2.getHost(cdnf1PenetrateData.getRequestUrl()));
        cdnF1ReportBuilder.setIp(cdnf1PenetrateData.getIp());
        // The play step is sent as the numeric value of the step from the penetrate data.
        cdnF1ReportBuilder.setPlayStep(String.valueOf(cdnf1PenetrateData.getPlayStep().getValue()));
        cdnF1ReportBuilder.setProxyType(String.valueOf(cdnf1PenetrateData.getProxyType()));
        // The quality comes from the global QualityHelper, whereas reportCdnF2 reads it from the
        // auth model.
        cdnF1ReportBuilder.setQuality(QualityHelper.getQualityInfo().getStream() + "");
        // rt is the request's consume time, converted with string concatenation and without unit
        // conversion.
        cdnF1ReportBuilder.setRt(cdnf1PenetrateData.getConsumeTime() + "");
        cdnF1ReportBuilder.setSuuid(PlayingCache.Inst.getSessionId());
        cdnF1ReportBuilder.setUvip(PlayerUtils.isVipUser() ? "1" : "0");
        // Goes to infoUrl, while the F2 entry goes to playInfoUrl.
        VodReporter.getInstance().reportEvent(ReportUrls.infoUrl, cdnF1ReportBuilder.build());
    }

    /**
     * 生成CDNF2条目。同上
     * 
     * @param F
     *            业务类型
     * @param O
     *            正常播放
     * @param R
     *            操作类型
     * @param errorCode
     *            错误码
     * @param proxyType
     *            代理类型
     */
    public void reportCdnF2(int F, long O, ReportType R, String errorCode, int proxyType) {
        // F, O and R are sent as strings; R is sent through its numeric value, so a null R would
        // fail here.
        Logger.debug(TAG, "reportCDNF2");
        CDNF2ReportParameter.Builder builder = new CDNF2ReportParameter.Builder();
        builder.setF(String.valueOf(F));
        builder.setO(String.valueOf(O));
        builder.setR(String.valueOf(R.getValue()));
        builder.setErrorCode(errorCode);
        // Starts empty so that, without an auth model, the URL and host are built from an empty
        // string and the DRM fields are left unset.
        String url = "";
        if (authModel != null) {
            url = authModel.getUrl();
            builder.setDrm(authModel.getDrmFlag(), authModel.getDrmFirm());
        }
        builder.setUrl(StringUtils2.formatUrl(url));
        builder.setHost(ReportUtil2.getHost(url));
        builder.setSuuid(PlayingCache.Inst.getSessionId());
        builder.setPlayType("0");
        builder.setProxyType(String.valueOf(proxyType));
        builder.setUvip(PlayerUtils.isVipUser() ? "1" : "0");
        // Quality falls back to an empty string when the auth model or its quality info is absent.
        if (authModel != null && authModel.getQualityInfo() != null) {
            builder.setQuality(String.valueOf(authModel.getQualityInfo().getStream()));
        } else {
            builder.setQuality("");
        }
        VodReporter.getInstance().reportEvent(ReportUrls.playInfoUrl, builder.build());
    }

    /**
     * Takes effect only for reports built after this call, because fillCommonParams reads the flag
     * each time it runs.
     */
    public void setLocalPlayback(boolean local) {
        this.isLocalPlayback = local;
    }

    /**
     * Copies the fields shared by all player-event builders. If the builder, the auth model or the
     * video info is missing, it logs and leaves the builder unfilled, but callers still send the
     * report without these fields.
     */
    private void fillCommonParams(BasePlayerReport.Builder2 builder, boolean advance, boolean history, long historyPs,
            String lastPageName) {
        if (builder == null || authModel == null || videoInfo == null) {
            Logger.error(TAG, "initPlayerCommonData failed :player data is null");
            return;
        }
        // Stays -1 without quality info, so def is sent as "-1".
        int currentQuality = -1;
        if (authModel.getQualityInfo() != null) {
            currentQuality = authModel.getQualityInfo().getStream();
        }

        builder.setPay(PlayerUtils.getVipState(authModel, videoInfo));
        // Content type 3 fills oplid and plid with the clip id, and type 2 fills them with the
        // playlist id. Any other type leaves both unset.
        int playType = PlayerUtils.getContentType(videoInfo);
        if (playType == 3) {
            builder.setOplid(videoInfo.getClipId());
            builder.setPlid(videoInfo.getClipId());
        } else if (playType == 2) {
            builder.setOplid(videoInfo.getPlId());
            builder.setPlid(videoInfo.getPlId());

        }
        // bdid is always the playlist id, whatever the content type.
        builder.setBdid(videoInfo.getPlId());
        builder.setAp(advance ? "1" : "0");
        // The caller's previous page name goes into pagename; cpn below holds a play type instead.
        builder.setPagename(lastPageName);
        builder.setCpn(PlayerUtils
                .getPlayTypeByCodecType(videoInfo.getVideoId(), videoInfo.getPlId(), videoInfo.getClipId()));

        // The video id is written to ovid, sovid and vid, so all three always match.
        builder.setOvid(videoInfo.getVideoId());
        builder.setSovid(videoInfo.getVideoId());

        // 当前播放视频ID
        builder.setVid(videoInfo.getVideoId());
        // 分类id
        builder.setCid(videoInfo.getFstlvlId());
        // 码流
        builder.setDef(String.valueOf(currentQuality));
        // 播放session id
        builder.setSuuid(PlayingCache.Inst.getSessionId());
        // 是否有历史记录
        builder.setIstry(history ? "1" : "0");
        // 播放源
        builder.setSct(isLocalPlayback ? "1" : "2");
        // 视频总时长
        builder.setVts(String.valueOf(videoInfo.getDuration()));
        // 本次观看时长
        builder.setCt(String.valueOf((historyPs) / 1000));
        // 是否获取到完整信息
        builder.setCf(String.valueOf(videoInfo.getIsIntact()));
        // 播放类型
        builder.setPt("0");

        // bsid is added only when the series id is non-empty.
        if (!StringUtils2.isEmpty(videoInfo.getSeriesId())) {
            builder.setBsid(videoInfo.getSeriesId());
        }
    }

    /**
     * Reads authModel without a null check, so it relies on the same precondition as
     * reportPlayInfo.
     */
    private String buildCodecTags() {
        StringBuilder tags = new StringBuilder();
        if (authModel.isDrm()) {
            tags.append("a");
        }
        if (authModel.isH265()) {
            if (tags.length() > 0) {
                tags.append(";");
            }
            tags.append("b");
        }

        // The "n" tag is used only when neither DRM nor H.265 was added, so the result is never
        // empty.
        if (tags.length() <= 0) {
            tags.append("n");
        }
        return tags.toString();
    }

    public void release() {

    }
}
