/*
 * Sends VOD playback telemetry: view, checkpoint, buffer, stop and heartbeat reports, CDN F1 and
 * F2 reports, and error reports. It is a lazily created singleton that reads every session value
 * from PlaySession, which AuthController fills in during auth. The play-event reports share
 * fillCommonParams for ids, quality, session id and pay flags, then add their own fields;
 * millisecond times become whole seconds through integer division. Reports go to ReportManager at
 * different ReportUrls endpoints, while errors go to ErrorReporter once device fields are stamped
 * on them. Each report method does nothing when the session is null.
 */
package com.cyvenor.tv.channel.vod;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.ReportUtil2;
import com.cyvenor.tv.lib.reporter.bean.VodErrorObject;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.player.cdn.CDNF1ReportParameter;
import com.cyvenor.tv.lib.reporter.player.cdn.CDNF2ReportParameter;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.cyvenor.tv.lib.reporter.player.cdn.ReportType;
import com.cyvenor.tv.lib.reporter.player.play.BasePlayerReport;
import com.cyvenor.tv.lib.reporter.player.play.BufferReport;
import com.cyvenor.tv.lib.reporter.player.play.CheckpointReport;
import com.cyvenor.tv.lib.reporter.player.play.HeartBeatReport;
import com.cyvenor.tv.lib.reporter.player.play.PlayReport;
import com.cyvenor.tv.lib.reporter.player.play.StopReport;
import com.cyvenor.tv.loft.channel.report.ReportManager;
import com.cyvenor.tv.vod.util.PlayerUtils;

/***
 * 点播播放器数据上报中心类
 */
public class PlayerReportCenter {
    /**
     * The PlaySession taken at construction; each report reads its current values at send time.
     */
    private PlaySession playerInfo;

    private static PlayerReportCenter instance;

    private PlayerReportCenter() {
        playerInfo = PlaySession.getInstance();
    }

    /**
     * Created on first use and shared by every caller after that.
     */
    public static PlayerReportCenter getInstance() {
        if (instance == null) {
            instance = new PlayerReportCenter();
        }
        return instance;
    }

    /**
     * 功能描述：VV上报
     * hasBufferBeforeStart: 表示是否开播前缓冲
     * VideoLength：视频时长
     * 处理逻辑：判断PlayerInfo是否为空，如果为空，然后return；记录Player的信息，参数生成上报
     */
    public void reportVideoView(boolean hasBufferBeforeStart, long videoLength) {
        if (playerInfo == null) {
            return;
        }
        Logger.debug("ChannelPlayerReportCenter", "reportVV");
        PlayReport.Builder2 playBuilder = new PlayReport.Builder2();

        // Passes 0 as the played time, so the common ct field is "0" in a view report.
        fillCommonParams(playBuilder, hasBufferBeforeStart, 0);

        playBuilder.setVtxt(playerInfo.getFormatTags());
        playBuilder.setPurl(playerInfo.getPath());
        playBuilder.setFpid(playerInfo.getDeviceAlias());
        playBuilder.setFpn(playerInfo.getDeviceId());
        playBuilder.setAcp(hasBufferBeforeStart ? "1" : "0");
        // videoLength goes in as given, without the seconds conversion the other reports apply.
        playBuilder.setSbs(videoLength);

        // Category "4" is set only for DRM content (DRM type "4"). The cache flag (playsrc) is always "0".
        if ("4".equals(playerInfo.getDrmType())) {
            playBuilder.setCanl("4");
        }
        playBuilder.setPlaysrc("0");
        playBuilder.setFpa(playerInfo.getDeviceCode());
        ReportManager.getInstance().report(ReportUrls.logDispatcherUrl, playBuilder.build(), true);
    }


    /**
     * 功能描述：CP: 播放检查点上报
     */
    public void reportCheckpoint() {
        if (playerInfo == null) {
            return;
        }
        Logger.debug("ChannelPlayerReportCenter", "reportCP");
        // A checkpoint carries only type "0" and the session id, without the common params, and
        // goes to dispatcherUrl instead of logDispatcherUrl.
        CheckpointReport.Builder2 checkpointBuilder = new CheckpointReport.Builder2();
        checkpointBuilder.setType("0");
        checkpointBuilder.setSuuid(playerInfo.getSessionId());
        ReportManager.getInstance().report(ReportUrls.dispatcherUrl, checkpointBuilder.build(), false);
    }

    /**
     * 功能描述：FS: 缓冲上报
     * bufferDuration:表示先前卡顿时长(毫秒级别，可以除以1000)
     * bufferNum：表示先前卡顿次数
     * playType：表示当前播放的是何种类型的视频
     * playTime: 表示当前视频播放的时长
     * canPreviewPlay：表示用预览视频方式进行播放
     */
    public void reportBuffer(long bufferDuration, int bufferNum, int playType, long playTime, boolean canPreviewPlay) {
        // Nothing is sent when no stalls were counted. Example: bufferDuration 2500 and playTime
        // 61999 give td "2" and ct "61".
        if (playerInfo == null || bufferNum == 0) {
            return;
        }
        Logger.debug("ChannelPlayerReportCenter", "reportBuffer");
        BufferReport.Builder2 bufferBuilder = new BufferReport.Builder2();

        fillCommonParams(bufferBuilder, canPreviewPlay, playTime);
        //表示卡顿时长
        bufferBuilder.withTd(String.valueOf(bufferDuration / 1000L));
        //表示卡顿次数
        bufferBuilder.withIdx(String.valueOf(bufferNum));
        //表示播放的视频类型
        bufferBuilder.withBftype(String.valueOf(playType));
        //表示当前播放视频的时长
        bufferBuilder.withCt(String.valueOf(playTime / 1000));
        ReportManager.getInstance().report(ReportUrls.logDispatcherUrl, bufferBuilder.build());
    }

    /**
     * 功能描述：视频停止上报
     * duration：时长(毫秒级别，上报时除以1000)
     * playType：表示当前播放的是何种类型的视频
     * playTime: 表示当前视频播放的时长
     * canPreviewPlay：表示用预览视频方式进行播放
     */
    public void reportStop(long duration, int playType, long playTime, boolean canPreviewPlay) {
        if (playerInfo == null) {
            return;
        }
        Logger.debug("ChannelPlayerReportCenter", "reportStop");
        StopReport.Builder2 stopBuilder = new StopReport.Builder2();
        fillCommonParams(stopBuilder, canPreviewPlay, playTime);
        // Duration is sent in whole seconds, so 90500 ms gives "90"; playType goes into the finish
        // field.
        stopBuilder.setDuration(String.valueOf(duration / 1000));
        stopBuilder.setFinish(String.valueOf(playType));
        stopBuilder.setCt(String.valueOf(playTime / 1000));
        ReportManager.getInstance().report(ReportUrls.logDispatcherUrl, stopBuilder.build());
    }

    /**
     * 功能逻辑：心跳上报
     * playType：表示当前播放的是何种类型的视频
     * canPreviewPlay：表示用预览视频方式进行播放
     * playTime: 表示当前视频播放的时长
     */
    public void reportHeartBeat(int playType, long playTime, boolean canPreviewPlay, long[] netSpeed) {
        if (playerInfo == null) {
            return;
        }
        Logger.debug("ChannelPlayerReportCenter", "reportHeartBeat");
        HeartBeatReport.Builder2 hbReport = new HeartBeatReport.Builder2();
        fillCommonParams(hbReport, canPreviewPlay, playTime);
        // playType is sent as seq; a non-null netSpeed must hold at least three values, since
        // indexes 0 to 2 are read.
        hbReport.setSeq(String.valueOf(playType));
        hbReport.setCt(String.valueOf(playTime / 1000));
        if (netSpeed != null) {
            hbReport.setBufferPoint1(String.valueOf(netSpeed[0]));
            hbReport.setBufferPoint2(String.valueOf(netSpeed[1]));
            hbReport.setBufferPoint3(String.valueOf(netSpeed[2]));
        }

        ReportManager.getInstance().report(ReportUrls.logDispatcherUrl, hbReport.build());
    }


    /**
     * 功能逻辑：播放数据公用上报参数的填充
     * duration：表示播放视频时长
     */
    private void fillCommonParams(BasePlayerReport.Builder2 builder, boolean canPreviewPlay, long duration) {
        // A null builder or session leaves the builder untouched.
        if (builder == null || playerInfo == null) {
            return;
        }
        builder.setAp(playerInfo.isUseCache() ? "1" : "0");
        // pay is "0" when the auth left the play enabled (not VIP-restricted) and "1" otherwise.
        builder.setPay(playerInfo.isEnabled() ? "0" : "1");

        // The collection ids prefer the clip id over the playlist id. If both are empty, neither
        // is set. The playlist id field (bdid) below is set either way.
        if (!StringUtils2.isEmpty(playerInfo.getClipId())) {
            builder.setPlid(playerInfo.getClipId());
            builder.setOplid(playerInfo.getClipId());
        } else if (!StringUtils2.isEmpty(playerInfo.getPlId())) {
            builder.setPlid(playerInfo.getPlId());
            builder.setOplid(playerInfo.getPlId());
        }

        // Unlike plid and oplid above, bdid gets the playlist id even when it is empty.
        builder.setBdid(playerInfo.getPlId());
        builder.setSct("2");
        builder.setCpn(PlayerUtils.getPlayTypeByCodecType(playerInfo.getVideoId(), playerInfo.getPlId(), playerInfo.getClipId()));
        builder.setVid(playerInfo.getVideoId());
        builder.setOvid(playerInfo.getVideoId());

        builder.setSovid(playerInfo.getVideoId());
        builder.setBsid(playerInfo.getSeriesId());
        // def is the display type that AuthController stored as quality.
        builder.setDef(String.valueOf(playerInfo.getQuality()));
        builder.setSuuid(playerInfo.getSessionId());
        builder.setPagename(playerInfo.getBackupUrl());
        builder.setCid(playerInfo.getFstlvlId());
        builder.setVts(String.valueOf(playerInfo.getDuration()));
        // Example: a duration of 125400 ms gives ct "125".
        builder.setCt(String.valueOf(duration / 1000L));
        builder.setTpt(StringUtils2.emptyIfNull(playerInfo.getReferrer()));
        builder.setPt("0");
        // cf is set only when the session has a non-empty value.
        if (!StringUtils2.isEmpty(playerInfo.getIsIntact())) {
            builder.setCf(playerInfo.getIsIntact());
        }
    }

    /**
     * 功能描述：常规错误上报(其他路错误上报)
     * errorObject代表本地错误信息
     * serverErrorObject:代表后台返回的错误信息
     * 处理逻辑：首先将填入VV上报的相关参数填入到上报错误数据结构
     */
    public void reportCommonError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
        // Stamps device code, alias and id on whichever error objects are present, then sends them
        // as a network error tagged with the session's backup URL; unlike reportPlayerError, it
        // builds no VOD error object.
        if (playerInfo == null) {
            return;
        }
        Logger.debug("ChannelPlayerReportCenter", "reportCommonError");
        if (errorObject != null) {
            errorObject.setFpa(playerInfo.getDeviceCode());
            errorObject.setFpid(playerInfo.getDeviceAlias());
            errorObject.setFpn(playerInfo.getDeviceId());
        }
        if (serverErrorObject != null) {
            serverErrorObject.setFpa(playerInfo.getDeviceCode());
            serverErrorObject.setFpid(playerInfo.getDeviceAlias());
            serverErrorObject.setFpn(playerInfo.getDeviceId());
        }
        ErrorReporter.getInstance().reportNetworkError(playerInfo.getBackupUrl(), errorObject, serverErrorObject);
    }


    /**
     * 功能描述：播放错误上报
     * errorObject代表本地错误信息
     * serverErrorObject:代表后台返回的错误信息
     * 处理逻辑：首先将填入VV上报的相关参数填入到上报错误数据结构
     */
    public void reportError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
        // Uses a played time of 0, so the error's ct is "0" and its play position starts with
        // "0/".
        reportPlayerError(errorObject, serverErrorObject, 0);
    }

    /**
     * 功能描述：播放错误上报
     * errorObject代表本地错误信息
     * serverErrorObject:代表后台返回的错误信息
     * 处理逻辑：首先将填入VV上报的相关参数填入到上报错误数据结构
     */
    public void reportPlayerError(ErrorObject errorObject, ServerErrorObject serverErrorObject, long playTime) {
        if (playerInfo == null) {
            return;
        }
        Logger.debug("ChannelPlayerReportCenter", "reportPlayerError");
        if (errorObject != null) {
            errorObject.setFpa(playerInfo.getDeviceCode());
            errorObject.setFpid(playerInfo.getDeviceAlias());
            errorObject.setFpn(playerInfo.getDeviceId());
        }
        if (serverErrorObject != null) {
            serverErrorObject.setFpa(playerInfo.getDeviceCode());
            serverErrorObject.setFpid(playerInfo.getDeviceAlias());
            serverErrorObject.setFpn(playerInfo.getDeviceId());
        }
        // playTime is converted to seconds before buildErrorObject uses it.
        ErrorReporter.getInstance().reportVodError(playerInfo.getBackupUrl(), errorObject, serverErrorObject, buildErrorObject(playerInfo, playTime / 1000));
    }


    /**
     * 功能描述：CDN F1上报
     */
    public void reportCdnF1(boolean isNetOk, boolean isAuthDone,
                            String errCode, long cost, String url, PlayStep playStep) {
        // Fills proxyType with -1 and ip with null.
        reportCdnF1Detailed(isNetOk, isAuthDone, errCode, cost, url, playStep, -1, null);
    }

    /**
     * 功能描述：CDN F1上报
     */
    public void reportCdnF1Detailed(boolean isNetOk, boolean isAuthDone,
                                    String errCode, long cost, String url, PlayStep playStep, int proxyType, String ip) {
        if (playerInfo == null) {
            return;
        }
        Logger.debug("ChannelPlayerReportCenter", "reportCDNF1");
        CDNF1ReportParameter.Builder builder = new CDNF1ReportParameter.Builder();
        builder.setChangeCodeRate("0");
        // f is "0" for a working network call and "-1" otherwise; finalInvoke is "1" when
        // isAuthDone is true.
        builder.setF(isNetOk ? "0" : "-1");
        builder.setErrorCode(errCode);
        builder.setFinalInvoke(isAuthDone ? "1" : "0");
        builder.setUrl(url).setHost(ReportUtil2.getHost(url));
        builder.setPlayType("0");
        // The step is sent as its numeric value, so playStep must not be null.
        builder.setPlayStep(String.valueOf(playStep.getValue()));
        builder.setProxyType(String.valueOf(proxyType));
        builder.setIp(ip);
        builder.setQuality(String.valueOf(playerInfo.getQuality()));
        // rt is the cost as given, with no unit conversion.
        builder.setRt(String.valueOf(cost));
        builder.setSuuid(playerInfo.getSessionId());
        CDNF1ReportParameter param = builder.build();
        ReportManager.getInstance().report(ReportUrls.infoUrl, param, false);
    }

    /**
     * 功能描述：CDN F2上报
     */
    public void reportCdnF2(ReportType reportType, int isChanged, int isNetOk, int proxyType, String errCode) {
        if (playerInfo == null) {
            return;
        }
        Logger.debug("ChannelPlayerReportCenter", "reportCDNF2");
        // F2 takes its URL and host from the session's play path, not from a parameter.
        String url = playerInfo.getPath();
        CDNF2ReportParameter.Builder builder = new CDNF2ReportParameter.Builder();
        builder.setUrl(url);
        builder.setQuality(String.valueOf(playerInfo.getQuality()));
        builder.setHost(ReportUtil2.getHost(url));
        builder.setProxyType(String.valueOf(proxyType));
        builder.setSuuid(playerInfo.getSessionId());
        builder.setErrorCode(errCode);
        builder.setPlayType("0");
        builder.setDrm(playerInfo.getDrmFlag(), playerInfo.getDrmFirm());
        builder.setR(String.valueOf(reportType.getValue()));
        builder.setF(String.valueOf(isNetOk));
        builder.setO(String.valueOf(isChanged));
        CDNF2ReportParameter param = builder.build();
        ReportManager.getInstance().report(ReportUrls.playInfoUrl, param, false);
    }

    /**
     * 功能逻辑，构建播放错误数据
     */
    private VodErrorObject buildErrorObject(PlaySession playerInfo, long playTime) {
        // Returns null for a null session. The play position is seconds played over the session
        // duration, so playTime 42 with duration 300 gives "42/300"; the clip id fills both oplid
        // and soplid.
        if (playerInfo == null) {
            return null;
        }
        String playPos = playTime + "/" + playerInfo.getDuration();
        VodErrorObject.Builder builder = new VodErrorObject.Builder();
        return builder.buildCt(String.valueOf(playTime)).buildLn(playerInfo.getTitle())
                .buildOplid(playerInfo.getClipId()).buildOvid(playerInfo.getVideoId()).buildPlayPos(playPos).buildPlid(playerInfo.getPlId())
                .buildPt("0").buildSoplid(playerInfo.getClipId()).buildVid(playerInfo.getVideoId()).build();
    }
}
