/*
 * Builds and sends on-demand playback reports: view counts, page views and load time, progress,
 * buffering, pause, heartbeat, checkpoint, CDN step results and network errors. Player reports
 * start in initPlayerCommonData, which fills shared fields from an AuthDataBean and the session
 * id. Each report then adds its own fields and goes out through sendReport. CDN reports are built
 * as request parameters and sent by postReport. The only state is the lazily created instance and
 * the page view builder that reportLoadPV stores, so reportLoadDuration works only after a
 * reportLoadPV has stored one.
 */
package com.cyvenor.tv.video;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.ReportUtil2;
import com.cyvenor.tv.lib.reporter.callback.ReportCallback;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.BaseCommonReport;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;
import com.cyvenor.tv.lib.reporter.request.LogReportRequest;
import com.cyvenor.tv.lib.reporter.player.cdn.CDNErrorCode;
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
import com.cyvenor.tv.video.data.AuthDataBean;

/**
 * 点播播放相关的数据上报
 */
public class VodReporter {
    /**
     * Written as the istry (trial view) value by initPlayerCommonData.
     */
    private static final String TEMP = "0";
    private static final String TAG = "VodReporter";

    /**
     * Created by the first getInstance call. That method is synchronized, so concurrent first
     * calls still share one instance.
     */
    public static VodReporter instance;
    /**
     * The builder from the last reportLoadPV that had data. reportLoadDuration resends it, so all
     * its fields except staytime stay as that call set them.
     */
    private PageViewReport.PageViewBuilder loadReport;

    private VodReporter() {
    }

    public static synchronized VodReporter getInstance() {
        if (instance == null) {
            instance = new VodReporter();
        }
        return instance;
    }

    /**
     * Report common error
     */
    public void reportCommonError(String errorCode, final ErrorObject mErrorObject,
                                  final ServerErrorObject mServerErrorObject) {
        Logger.d(TAG, "reportCommonError");
        // The callback forwards the code it receives as the message of a broadcast. The
        // broadcast's code is "20403" when mErrorObject is given, otherwise "20407" when
        // mServerErrorObject is given, and with both null nothing is broadcast.
        ErrorReporter.getInstance().reportNetworkError(errorCode, mErrorObject,
                mServerErrorObject, new ReportCallback() {
                    @Override
                    public void onReport(String errorCode) {
                        if (mErrorObject != null) {
                            PlayerIntentSender.sendErrorEvent("20403", errorCode);
                        } else if (mServerErrorObject != null) {
                            PlayerIntentSender.sendErrorEvent("20407", errorCode);
                        }
                    }
                });
    }

    public void reportVV(String versionName, String packageName, AuthDataBean data, boolean isMgtvCdn,  String newurl) {
        if (data == null) {
            return;
        }
        Logger.i(TAG, "reportVV isMgtvCdn : " + isMgtvCdn);
        PlayReport.Builder2 builder = new PlayReport.Builder2();
        // 基本数据上报
        initPlayerCommonData(builder, 0, data);

        builder.setPurl(PlayerUtils.encodeUrl(data.getUrl()));
        builder.setFpid(data.getReportVid());
        builder.setFpn("I");
        builder.setAcp("0");
        builder.setCanl("0");
        builder.setUrl(PlayerUtils.encodeUrl(newurl));
        // refcdn is "1" when isMgtvCdn is true and "2" otherwise. Both the auth data URL and
        // newurl are sent URL-encoded.
        builder.setRefcdn(isMgtvCdn ? "1" : "2");
        builder.setCanl("6");

        // isLog is true, so this goes through HttpReporter.send rather than a GET.
        getInstance().sendReport(ReportUrls.logDispatcherUrl, builder.build(), true);
    }

    public void reportPlayerStatus() {
        CheckpointReport.Builder2 playerStatusEntity = new CheckpointReport.Builder2();
        playerStatusEntity.setType("0");
        // Carries only a type and the session id, sent with a GET to the dispatcher URL.
        playerStatusEntity.setSuuid(SuuidManager.getInstance().getSuuid());
        sendReport(ReportUrls.dispatcherUrl, playerStatusEntity.build(), false);
    }

    public void reportLoadPV(AuthDataBean data) {
        if (data == null) {
            return;
        }

        // 进页面统计pv
        PageViewReport.PageViewBuilder pageViewBuilder = new PageViewReport.PageViewBuilder();
        pageViewBuilder.staytime("0");
        pageViewBuilder.fpa(DeviceInfoManager2.getInstance().getOsVersion());
        pageViewBuilder.fpid(DeviceInfoManager2.getInstance().getDeviceModel());
        pageViewBuilder.fpn(DeviceInfoManager2.getInstance().getDeviceId());
        pageViewBuilder.fpt(DeviceInfoManager2.getInstance().getNetworkType());
        pageViewBuilder.lot("2");
        pageViewBuilder.cpn("I");
        String partId = data.getReportVid();
        String plId = data.getReportPlid();
        String clipId = data.getReportCid();
        Logger.i(TAG, "reportLoadPV partId = " + partId + ", plId = " + plId
                + ", clipId = " + clipId);

        // pt is derived from which ids are positive, while cpid below follows the separately
        // reported play type. The two can disagree, and any play type other than 1, 2 or 3 leaves
        // cpid unset.
        int playType = PlayerUtils.parseIntOrDefault(data.getReportPlayType());
        pageViewBuilder.pt(PlayerUtils.resolvePlayType(data.getReportVid(), data.getReportPlid(),
                data.getReportCid()));
        pageViewBuilder.bdid(plId);
        if (playType == 3) {
            pageViewBuilder.cpid(clipId);
        } else if ( playType == 2) {
            pageViewBuilder.cpid(plId);
        } else if (playType == 1) {
            pageViewBuilder.cpid(partId);
        }

        // The builder is stored after sending, so a later reportLoadDuration(1500) resends the
        // same fields with staytime "1500".
        getInstance().sendReport(ReportUrls.dispatcherUrl, pageViewBuilder.build(), false);
        // 保存进页面上报对象，供上报加载时间使用
        loadReport = pageViewBuilder;
    }

    public void reportLoadDuration(long load) {
        // Before any reportLoadPV has stored a builder, this only logs.
        if (loadReport == null) {
            Logger.e(TAG, "state error, should report Load VV frist");
            return;
        }
        // 上报加载时间
        loadReport.staytime(String.valueOf(load));
        getInstance().sendReport(ReportUrls.dispatcherUrl, loadReport.build(), false);
    }

    /**
     * Fills the fields that all player reports share. mProgress is in milliseconds and becomes
     * whole seconds in ct, for example 65400 gives "65". With a null argument nothing is set, so
     * the caller's report carries only its own fields.
     */
    private void initPlayerCommonData(BasePlayerReport.Builder2 builder, long mProgress,
            AuthDataBean data) {
        if (builder == null || data == null) {
            Logger.e(TAG, "initPlayerCommonData failed :player data is null");
            return;
        }
        builder.setIstry(TEMP);

        String defn = data.getReportDefinition();
        //付费
        builder.setPay("1");

        int playType = PlayerUtils.parseIntOrDefault(data.getReportPlayType());
        // Only play type 3 (clip id) and play type 2 (playlist id) set oplid and plid. Other types
        // leave both unset.
        if ( playType == 3) {//基于片id播放
            builder.setOplid(data.getReportCid());
            builder.setPlid(data.getReportCid());
        } else if ( playType == 2) {//基于专辑id播放
            builder.setOplid(data.getReportPlid());
            builder.setPlid(data.getReportPlid());
        }
        builder.setBdid(data.getReportPlid());
        builder.setAp("0");
        builder.setCpn(PlayerUtils.resolvePlayType(data.getReportVid(), data.getReportPlid(),
                data.getReportCid()));
        //运营平台视频id
        builder.setOvid(data.getReportVid());
        //运营平台视频id（公用字段）
        builder.setSovid(data.getReportVid());
        builder.setVid(data.getReportVid());
        //CMS栏目ID
        builder.setCid(data.getReportFstlvlId());
        //清晰度
        builder.setDef(defn);
        builder.setPagename("I");
        //会话id（公用字段）
        builder.setSuuid(SuuidManager.getInstance().getSuuid());
        //是否是试看
        builder.setIstry(TEMP);
        //视频总时长，秒
        builder.setVts(String.valueOf((long) data.getDuration()));
        //当前播放时间戳，单位：秒
        builder.setCt(String.valueOf(mProgress / 1000L));
        //视频完整性标识
        builder.setCf(data.getReportIsIntact());
        //视频文件类型
        builder.setTpt("2");
        builder.setPt("0");
        //bsid
        if (!StringUtils2.isEmpty(data.getReportSeriesId())) {
            builder.setBsid(data.getReportSeriesId());
        }
    }

    public void reportPlayProgress(long mProgress, int types, int idx, long events, long eventc, AuthDataBean data) {
        BufferReport.Builder2 builder = new BufferReport.Builder2();
        // eventc feeds only the common ct. events, mProgress and the counters are divided or
        // formatted separately below, all times in milliseconds turned into whole seconds.
        initPlayerCommonData(builder, eventc, data);
        // 播放时间
        builder.withTd(String.valueOf(mProgress / 1000L));
        //操作类型
        builder.withBftype(String.valueOf(types));
        // seek次数
        builder.withIdx(String.valueOf(idx));
        // 当前播放时间 seek到的点
        builder.withCt(String.valueOf(events / 1000L));
        if (data != null) {
            builder.withSoplid(data.getReportCid());
            builder.withSovid(data.getReportVid());
        }
        sendReport(ReportUrls.logDispatcherUrl, builder.build(), true);
    }

    public void reportPlayBuffer(long mProgress, int idx, long mBufferStart, long mBufferEnd, AuthDataBean data) {
        BufferReport.Builder2 bufferReportEntity = new BufferReport.Builder2();
        // The buffer start time serves as the progress for the common fields, and td then carries
        // mBufferEnd in seconds as the buffer length.
        initPlayerCommonData(bufferReportEntity, mBufferStart, data);
        // 播放时间: the buffer report has no field for it (mProgress only shows in the log)
        Logger.d(TAG, "reportPlayBuffer progress: " + mProgress / 1000L);
        // Seek次数(idx)
        bufferReportEntity.withIdx(String.valueOf(idx));
        // 当前缓冲时间点
        bufferReportEntity.withCt(String.valueOf(mBufferStart / 1000L));
        // 缓冲时长
        bufferReportEntity.withTd(String.valueOf(mBufferEnd / 1000L));
        if (data != null) {
            bufferReportEntity.withCid(data.getReportCid());
            bufferReportEntity.withVid(data.getReportVid());
        }
        sendReport(ReportUrls.logDispatcherUrl, bufferReportEntity.build(), true);
    }

    public void reportPlayPause(long position, int idx, long current, AuthDataBean data) {
        StopReport.Builder2 stopReport = new StopReport.Builder2();
        initPlayerCommonData(stopReport, current, data);
        // position becomes the duration and current becomes ct, both in whole seconds, for example
        // 90500 gives "90".
        stopReport.setDuration(String.valueOf(position / 1000L));
        stopReport.setIdx(String.valueOf(idx));
        stopReport.setCt(String.valueOf(current / 1000L));
        if (data != null) {
            stopReport.setCid(data.getReportCid());
        }
        sendReport(ReportUrls.logDispatcherUrl, stopReport.build(), true);
    }

    public void reportPlayStatus(int status, long position, AuthDataBean data) {
        HeartBeatReport.Builder2 playingStatusReport = new HeartBeatReport.Builder2();
        initPlayerCommonData(playingStatusReport, position, data);
        // 上报播放状态
        playingStatusReport.setFlag(String.valueOf(status));
        // 播放时间
        playingStatusReport.setCt(String.valueOf(position / 1000L));
        if (data != null) {
            playingStatusReport.setCid(data.getReportCid());
        }
        sendReport(ReportUrls.logDispatcherUrl, playingStatusReport.build(), true);
    }

    /**
     * Sent as request parameters through postReport to playInfoUrl. value is read without a null
     * check, so it must be non-null.
     */
    public void reportCdnF2(final int errorCode, long timeTaken, final ReportType value, final String mediaUnknownErrorCode, final int proxyType, final String url, final AuthDataBean data, final boolean isDrmTest) {
        Logger.d(TAG, "reportCDNF2");
        CDNF2ReportParameter.Builder builder = new CDNF2ReportParameter.Builder();
        builder.setF(String.valueOf(errorCode));
        builder.setO(String.valueOf(timeTaken));
        builder.setR(String.valueOf(value.getValue()));
        builder.setErrorCode(mediaUnknownErrorCode);
        if (data != null) {
            // isDrmTest selects the inner DRM flag and firm in place of the regular ones.
            if (isDrmTest) {
                builder.setDrm(data.getInnerDrmFlag(), data.getInnerDrmFirm());
            } else {
                builder.setDrm(data.getDrmFlag(), data.getDrmFirm());
            }
            builder.setQuality(data.getReportDefinition());
        } else {
            builder.setQuality("");
        }
        // With an empty url, neither url nor host is set.
        if (!StringUtils2.isEmpty(url)) {
            String encodeUrl = PlayerUtils.encodeUrl(url);
            builder.setUrl(encodeUrl);
            builder.setHost(ReportUtil2.getHost(url));
        }
        builder.setSuuid(SuuidManager.getInstance().getSuuid());
        builder.setPlayType("0");
        builder.setProxyType(String.valueOf(proxyType));
        builder.setUvip("1");

        postReport(ReportUrls.playInfoUrl, builder.build());
    }

    public void reportCdnF1ByMediaCode(boolean isSuccess, boolean finalInvoke, final String playUrl, final String cdnIp, long time, PlayStep step, final int mediaCode, final int mediaType, final int proxyType, AuthDataBean data) {
        // The media code and type are first turned into a CDN error string by mapCdnErrorCode.
        reportCdnF1(isSuccess, finalInvoke, playUrl, cdnIp, time, step, mapCdnErrorCode(mediaCode, mediaType), proxyType, data);
    }

    public void reportCdnF1(final boolean isSuccess, final boolean finalInvoke, final String url, final String cdnIp, long time, PlayStep step, final String mediaUnknownErrorCode, final int proxyType, AuthDataBean data) {
        Logger.i(TAG, "reportCDNF1");
        CDNF1ReportParameter.Builder builder = new CDNF1ReportParameter.Builder();
        builder.setChangeCodeRate("0");
        // Success forces f "0" and error code "200". On failure f is "-1" and the given code is
        // sent.
        if (isSuccess) {
            builder.setF("0");
            builder.setErrorCode("200");
        } else {
            builder.setF("-1");
            builder.setErrorCode(mediaUnknownErrorCode);
        }
        builder.setPlayType("0");
        builder.setFinalInvoke(finalInvoke ? "1" : "0");
        // 播放器播放URL地址
        builder.setUrl(StringUtils2.nullToEmpty(url));
        builder.setHost(ReportUtil2.getHost(url));
        // CDN服务器IP
        builder.setIp(cdnIp);
        // step is read without a null check, so it must be non-null.
        builder.setPlayStep(String.valueOf(step.getValue()));
        builder.setProxyType(String.valueOf(proxyType));
        if (data != null) {
            builder.setQuality(data.getReportDefinition());
        } else {
            builder.setQuality("");
        }
        builder.setRt("" + time);
        builder.setSuuid(SuuidManager.getInstance().getSuuid());
        builder.setUvip("1");
        postReport(ReportUrls.infoUrl, builder.build());
    }

    public static String mapCdnErrorCode(final int mediaCode, final int type) {
        // Types 3 and 1 give fixed codes whatever mediaCode is. Type -1 goes through the
        // unknown-error lookup and any other type through the media-error lookup, for example
        // (500, 0) gives CDNErrorCode.getMediaError("500").
        if (type == 3) {
            return "103000";
        }
        if (type == 1) {
            return "102000";
        }
        if (type == -1) {
            return CDNErrorCode.getMediaUnknownError(String.valueOf(mediaCode));
        }
        return CDNErrorCode.getMediaError(String.valueOf(mediaCode));
    }

    /**
     * Send report
     */
    public void sendReport(String url, BaseCommonReport builder, boolean isLog) {
        // An empty url or a null report is dropped without logging.
        if (StringUtils2.isEmpty(url) || builder == null) {
            return;
        }
        // isLog selects HttpReporter.send with true; otherwise the report goes out as
        // HttpReporter.get.
        if (isLog) {
            HttpReporter.getInstance().send(url, builder, true);
        } else {
            HttpReporter.getInstance().get(url, builder);
        }
    }

    /**
     * 通过请求直接上报参数
     */
    public void postReport(String url, RequestParams params) {
        if (StringUtils2.isEmpty(url) || params == null) {
            return;
        }
        LogReportRequest request = new LogReportRequest(url, params);
        // Although named postReport, this executes the request with GET.
        request.execute(NetWorkTask.RequestMethod.GET, false);
    }
}
