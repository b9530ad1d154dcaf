/*
 * Builds playback analytics reports from the state held in a ReportDataProvider and sends them.
 * These cover play start, checkpoint, buffer, stop, drag, heartbeat, CDN request and outcome, and
 * error reports. Each public method reads the provider, fills a report-specific builder and hands
 * the result to ReportManager, HttpReporter or ErrorReporter. The player-event reports first run
 * initPlayerCommonData, which writes the same identity, pricing, quality, session and position
 * fields into the builder; the caller then adds its own fields. Millisecond inputs become whole
 * seconds by integer division, and most methods return without sending anything when the provider
 * is null.
 */
package com.cyvenor.tv.h5.video.report;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.ReportUtil2;
import com.cyvenor.tv.lib.reporter.bean.VodErrorObject;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.player.play.BasePlayerReport;
import com.cyvenor.tv.lib.reporter.player.play.BufferReport;
import com.cyvenor.tv.lib.reporter.player.play.PlayReport;
import com.cyvenor.tv.lib.reporter.player.play.CheckpointReport;
import com.cyvenor.tv.lib.reporter.player.play.DragReport;
import com.cyvenor.tv.lib.reporter.player.play.HeartBeatReport;
import com.cyvenor.tv.lib.reporter.player.play.StopReport;
import com.cyvenor.tv.lib.reporter.player.cdn.CDNF1ReportParameter;
import com.cyvenor.tv.lib.reporter.player.cdn.CDNF2ReportParameter;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.cyvenor.tv.lib.reporter.player.cdn.ReportType;
import com.cyvenor.tv.loft.channel.report.ReportManager;
import com.cyvenor.tv.vod.util.PlayerUtils;

/**
 * 统一上报类
 */
public class PlayerReportExecutor {
    private static final String TAG = "PlayerReportExecutor";

    /**
     * Divisor that turns milliseconds into whole seconds; integer division truncates, so 1999 ms
     * becomes 1 and 999 ms becomes 0.
     */
    private static final int TIME_MS_UNIT = 1000;
    /**
     * 码率切换发生码率的原因
     */
    public static final String CDN_CHANGE_CODE_RATE_NATURE = "0";
    /**
     * reportCDNF1 writes CHANGE when the provider's quality-change flag is set and NATURE
     * otherwise.
     */
    public static final String CDN_CHANGE_CODE_RATE_CHANGE = "1";
    public static final String CDN_CHANGE_CODE_RATE_RETRY = "2";
    public static final String CDN_CHANGE_CODE_RATE_AUTO_RETRY = "3";
    /**
     * 请求的结果status
     */
    public static final String CDN_REQUEST_SUCCESS = "0";
    /**
     * reportCDNF1 maps its boolean request result onto these two strings: true sends "0" and false
     * sends "-1".
     */
    public static final String CDN_REQUEST_FAILURE = "-1";
    /**
     * 请求是否是最终调用一次
     */
    public static final String CDN_REQUEST_FINAL_INVOKE = "1";
    /**
     * reportCDNF1 sends "1" when the caller marks the call as the final one and "0" otherwise.
     */
    public static final String CDN_REQUEST_NOT_FINAL_INVOKE = "0";

    private static final String SEP_DIV = "/";
    /**
     * Source of nearly every report field; when it is null, every method except reportDrag returns
     * before sending.
     */
    private ReportDataProvider mDataProvider;

    /**
     * The provider is kept by reference, so values set on it after construction appear in later
     * reports.
     */
    public PlayerReportExecutor(ReportDataProvider dataProvider) {
        mDataProvider = dataProvider;
    }

    /**
     * VV上报
     *
     * @param isTry 是否是试看
     * @param sbs   试看秒数
     * @param isAut 是否自动播放下一个状态
     */
    public void reportVV(boolean isTry, long sbs, boolean isAut) {
        if (mDataProvider == null) {
            return;
        }
        PlayReport.Builder2 builder = new PlayReport.Builder2();
        // Passes 0 as the position, so the common ct field is "0" in play-start reports.
        initPlayerCommonData(builder, isTry, 0);
        builder.setVtxt(mDataProvider.getVtxt());
        builder.setPurl(mDataProvider.getPlayUrl());
        builder.setFpid(mDataProvider.getLastPageId());
        builder.setFpn(mDataProvider.getLastPageName());
        // acp follows the caller's isTry argument, while the common istry field follows the
        // provider's try-see flag, so the two can differ.
        builder.setAcp(isTry ? "1" : "0");
        builder.setSbs(sbs);
        // canl is set to "4" only when isDrmVideo is true; otherwise the field is left unset.
        if (mDataProvider.isDrmVideo()) {
            builder.setCanl("4");
        }
        // isAut only adds canlAlt "0"; when it is false, nothing is set.
        if (isAut) {
            builder.setCanlAlt("0");
        }

        // Sent to the log dispatcher with true as the extra argument, unlike the buffer, stop and
        // heartbeat reports, which use the two-argument call.
        ReportManager.getInstance().report(ReportUrls.logDispatcherUrl, builder.build(), true);
    }

    /**
     * CP上报
     */
    public void reportCP() {
        if (null == mDataProvider) {
            return;
        }

        // Checkpoint reports carry only type "0" and the session id; no common player data is
        // added.
        CheckpointReport.Builder2 checkpointReportParameter = new CheckpointReport.Builder2();
        checkpointReportParameter.setType("0");
        checkpointReportParameter.setSuuid(mDataProvider.getSuuid());
        //FIXME: 鉴权错误的时候 是否需要上报CP呢？
        ReportManager.getInstance().report(ReportUrls.dispatcherUrl, checkpointReportParameter.build(), false);
    }

    /**
     * buffer上报
     *
     * @param td        本次buffer耗时/ticket
     * @param bfType    buffer 原因 0无效，播放前，1码率切换，2seek跳转，3卡顿
     * @param idx       表示第几片 1s一片
     * @param curTimeMs 单位是 ms
     */
    public void reportBuffer(long td, int bfType, int idx, long curTimeMs, boolean isTry) {
        if (mDataProvider == null) {
            return;
        }
        //为0buffer无效
        if (bfType == 0) {
            // Returning here means no builder is created and nothing is sent for this buffer type.
            return;
        }
        // td and curTimeMs are sent as whole seconds: td 2500 ms with curTimeMs 61999 ms gives td
        // "2" and ct "61". ct is written again after initPlayerCommonData, with the same value.
        BufferReport.Builder2 builder = new BufferReport.Builder2();
        initPlayerCommonData(builder, isTry, curTimeMs);
        //buffer耗时秒数
        builder.withTd(String.valueOf(td / TIME_MS_UNIT));
        //buffer 原因
        builder.withBftype(String.valueOf(bfType));
        //表示第几个buffer
        builder.withIdx(String.valueOf(idx));
        //buffer节点秒数
        builder.withCt(String.valueOf(curTimeMs / TIME_MS_UNIT));
        ReportManager.getInstance().report(ReportUrls.logDispatcherUrl, builder.build());
    }

    /**
     * 播放结束/暂停/缓冲 上报
     *
     * @param endTimeMs 播放结束点，单位是 ms
     * @param idx       当前P2P index 1s 递增
     * @param curTimeMs 当前时间点，绝对值,单位是 ms
     * @param isTry     当前播放是否试看
     */
    public void reportStop(long endTimeMs, int idx, long curTimeMs, boolean isTry) {
        if (null == mDataProvider) {
            return;
        }
        StopReport.Builder2 builder = new StopReport.Builder2();
        // endTimeMs is sent in the duration field as whole seconds, so 125400 ms becomes "125".
        initPlayerCommonData(builder, isTry, curTimeMs);
        //播放点
        builder.setDuration(String.valueOf(endTimeMs / TIME_MS_UNIT));
        //当前P2P index
        builder.setIdx(String.valueOf(idx));
        //当前时间点
        builder.setCt(String.valueOf(curTimeMs / TIME_MS_UNIT));

        ReportManager.getInstance().report(ReportUrls.logDispatcherUrl, builder.build());
    }

    /**
     * 拖动上报
     *
     * @param startTime 起始点，单位是 ms
     * @param idx       当前P2P index 1s 递增
     * @param curTimeMs 当前时间点，绝对值,单位是 ms
     * @param endTime   拖动之后的时间点 单位是 ms
     */
    public void reportDrag(long startTime, int idx, long curTimeMs, long endTime) {
        // Passes false as isTry, so the common ap field is "0" on every drag report that gets
        // common data.
        DragReport.Builder2 dragReportParameter = new DragReport.Builder2();
        initPlayerCommonData(dragReportParameter, false, curTimeMs);
        //播放点
        dragReportParameter.setFrom(String.valueOf(startTime / TIME_MS_UNIT));
        //当前P2P index
        dragReportParameter.setIdx(String.valueOf(idx));
        //当前时间点
        dragReportParameter.setCt(String.valueOf(curTimeMs / TIME_MS_UNIT));
        //目标播放点
        dragReportParameter.setTo(String.valueOf(endTime / TIME_MS_UNIT));

        // Goes straight through HttpReporter rather than ReportManager, with true as the third
        // argument.
        HttpReporter.getInstance().send(ReportUrls.logDispatcherUrl, dragReportParameter.build(), true);
    }

    /**
     * 特殊事件上报
     *
     * @param eventCode      event
     * @param curTimeMs      当前时间点，单位是 ms
     * @param isTry          是否试看
     * @param nameForHbValue HB下标name 0，1,2
     */
    public void reportHeartBeat(int eventCode, long curTimeMs, boolean isTry, long[] nameForHbValue) {

        if (null == mDataProvider) {
            return;
        }
        HeartBeatReport.Builder2 hbReportParameter = new HeartBeatReport.Builder2();
        initPlayerCommonData(hbReportParameter, isTry, curTimeMs);

        // The event code is sent as seq, and the position as whole seconds in ct.
        hbReportParameter.setSeq(String.valueOf(eventCode));
        hbReportParameter.setCt(String.valueOf(curTimeMs / TIME_MS_UNIT));
        // A null array leaves out the three buffer points. A non-null array needs at least three
        // elements, because indices 0 to 2 are read and a shorter array throws
        // ArrayIndexOutOfBoundsException.
        if (null != nameForHbValue) {
            hbReportParameter.setBufferPoint1(String.valueOf(nameForHbValue[0]));
            hbReportParameter.setBufferPoint2(String.valueOf(nameForHbValue[1]));
            hbReportParameter.setBufferPoint3(String.valueOf(nameForHbValue[2]));
        }
        ReportManager.getInstance().report(ReportUrls.logDispatcherUrl, hbReportParameter.build());
    }

    /**
     * 每次cdn请求之后的统计
     *
     * @param f           请求的结果 status
     * @param finalInvoke 是否是最终调用一次
     * @param errorCode   errorCode
     * @param rt          请求消耗时间
     * @param url         请求的URI地址
     * @param p           具体的一个播放步骤
     * @param type        Proxy
     * @param ip          请求的结果IP
     */
    public void reportCDNF1(boolean f, boolean finalInvoke, String errorCode, long rt, String url, PlayStep p, int type, String ip) {
        if (null == mDataProvider) {
            return;
        }

        // One report per request. The caller supplies the result, final flag, code, time, URL,
        // step, proxy type and IP; the provider supplies the quality-change state, play type,
        // quality and session. The host is derived from the URL through ReportUtil2.getHost. p
        // must not be null, because its getValue is called.
        CDNF1ReportParameter.Builder builder = new CDNF1ReportParameter.Builder();
        //码率切换
        builder.setChangeCodeRate(mDataProvider.isChangeQuality() ? CDN_CHANGE_CODE_RATE_CHANGE : CDN_CHANGE_CODE_RATE_NATURE);
        //http请求失败的状态
        builder.setF(f ? CDN_REQUEST_SUCCESS : CDN_REQUEST_FAILURE);

        //http的结果码
        builder.setErrorCode(errorCode);

        //是否是最终调用一次
        builder.setFinalInvoke(finalInvoke ? CDN_REQUEST_FINAL_INVOKE : CDN_REQUEST_NOT_FINAL_INVOKE);

        //uri
        builder.setUrl(url).setHost(ReportUtil2.getHost(url));
        //播放类型
        builder.setPlayType(String.valueOf(mDataProvider.getPlayType()));
        //一个具体的步骤
        builder.setPlayStep(String.valueOf(p.getValue()));
        //代理类型
        builder.setProxyType(String.valueOf(type));
        //请求的结果IP
        builder.setIp(ip);
        //码率
        builder.setQuality(String.valueOf(mDataProvider.getQuality()));
        //http请求耗时
        builder.setRt(String.valueOf(rt));
        //session
        builder.setSuuid(mDataProvider.getSuuid());
        // Sent to the info URL with false as the third argument.
        ReportManager.getInstance().report(ReportUrls.infoUrl, builder.build(), false);

    }

    /**
     * Reports an outcome against the provider's current play URL. The caller passes r as an enum
     * value and o, f and type as ints; all are sent as strings, together with the provider's DRM
     * flag and firm.
     */
    public void reportCDNF2(ReportType r, int o, int f, int type, String code) {
        if (null == mDataProvider) {
            return;
        }
        // The play URL is read once and used for both the url and host fields.
        String urlPlay = mDataProvider.getPlayUrl();
        CDNF2ReportParameter.Builder builder = new CDNF2ReportParameter.Builder();
        //playUrl 原地址
        builder.setUrl(urlPlay);
        //码率值
        builder.setQuality(String.valueOf(mDataProvider.getQuality()));
        //host（主机名，切域名后）
        builder.setHost(ReportUtil2.getHost(urlPlay));
        //代理类型
        builder.setProxyType(String.valueOf(type));
        //请求的唯一id
        builder.setSuuid(mDataProvider.getSuuid());
        //http result
        builder.setErrorCode(code);
        //表示走的播放类型等
        builder.setPlayType(String.valueOf(mDataProvider.getPlayType()));
        //DRM flag // firm
        builder.setDrm(mDataProvider.getDrmFlag(), mDataProvider.getDrmFirm());
        //上报的参数 不同位置定义
        builder.setR(String.valueOf(r.getValue()));
        //达到类型 参数
        builder.setF(String.valueOf(f));
        //缓存类型 参数
        builder.setO(String.valueOf(o));

        // Sent to the play-info URL with false as the third argument.
        ReportManager.getInstance().report(ReportUrls.playInfoUrl, builder.build(), false);
    }

    /**
     * 普通异常上报
     *
     * @param errorObject       errorObject
     * @param serverErrorObject serverErrorObject
     */
    public void reportCommonError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
        if (null == mDataProvider) {
            return;
        }
        // Each error object that is not null gets fpa, fpid and fpn from the provider's last-page
        // getters, which return the OS version, device model and device id. Both objects are then
        // passed on as given, nulls included.
        if (null != errorObject) {
            errorObject.setFpa(mDataProvider.getLastPageModule());
            errorObject.setFpid(mDataProvider.getLastPageId());
            errorObject.setFpn(mDataProvider.getLastPageName());
        }

        if (null != serverErrorObject) {
            serverErrorObject.setFpa(mDataProvider.getLastPageModule());
            serverErrorObject.setFpid(mDataProvider.getLastPageId());
            serverErrorObject.setFpn(mDataProvider.getLastPageName());
        }
        // The page name comes from the provider, not from either error object.
        ErrorReporter.getInstance().reportNetworkError(mDataProvider.getPageName(), errorObject, serverErrorObject);
    }

    /**
     * 播放器异常上报
     *
     * @param errorObject       errorObject
     * @param serverErrorObject serverErrorObject
     * @param posMs             posMs
     */
    public void reportPlayerError(ErrorObject errorObject, ServerErrorObject serverErrorObject, long posMs) {
        if (null == mDataProvider) {
            return;
        }
        // Page fields are filled just as in reportCommonError; this method also builds a VOD error
        // object from the provider.
        if (null != errorObject) {
            errorObject.setFpa(mDataProvider.getLastPageModule());
            errorObject.setFpid(mDataProvider.getLastPageId());
            errorObject.setFpn(mDataProvider.getLastPageName());
        }

        if (null != serverErrorObject) {
            serverErrorObject.setFpa(mDataProvider.getLastPageModule());
            serverErrorObject.setFpid(mDataProvider.getLastPageId());
            serverErrorObject.setFpn(mDataProvider.getLastPageName());
        }

        // posMs is converted to whole seconds before the VOD error object is built, so 95500 ms
        // becomes 95.
        VodErrorObject videoErrorObject = getVideoErrorObject(mDataProvider, posMs / TIME_MS_UNIT);
        ErrorReporter.getInstance().reportVodError(mDataProvider.getPageName(), errorObject,
                serverErrorObject, videoErrorObject);
    }

    //初始化player上报相关的key 和 value
    private void initPlayerCommonData(BasePlayerReport.Builder2 builder, boolean isTry, long curTimeMs) {
        // A null builder or provider leaves the builder without common fields. istry comes from
        // the provider, while ap comes from the caller's isTry. pay is the inverse of isFree: a
        // free video sends "0". ovid, sovid and vid all take the provider's common video id, which
        // is the part id. ct is the position in whole seconds.
        if (null == builder || null == mDataProvider) {
            return;
        }
        //是否试看
        builder.setIstry(mDataProvider.isTrySee() ? "1" : "0");
        //是否收费 参数
        builder.setPay(mDataProvider.isFree() ? "0" : "1");
        //是否片段
        if (!StringUtils2.isStringEmpty(mDataProvider.getClipId())) {
            // oplid and soplid take the clip id first and fall back to the playlist id; neither is
            // set when both are empty. bdid below is always the playlist id.
            builder.setOplid(mDataProvider.getClipId());
            builder.setSoplid(mDataProvider.getClipId());
        } else if (!StringUtils2.isStringEmpty(mDataProvider.getPlId())) {
            builder.setOplid(mDataProvider.getPlId());
            builder.setSoplid(mDataProvider.getPlId());
        }

        //bdid
        builder.setBdid(mDataProvider.getPlId());
        //是否自动播放状态
        builder.setAp(isTry ? "1" : "0");
        //cpn (同id一致但是长度经过处理)
        builder.setCpn(PlayerUtils.getPlayTypeByCodecType(mDataProvider.getPartId(), mDataProvider.getPlId(), mDataProvider.getClipId()));

        //ovid
        builder.setOvid(mDataProvider.getCommonVideoId());
        //sovid
        builder.setSovid(mDataProvider.getCommonVideoId());
        //vid 同ovid
        builder.setVid(mDataProvider.getCommonVideoId());
        //cid 频道类别
        builder.setCid(mDataProvider.getCid());
        //码率 1,2,3,4
        builder.setDef(String.valueOf(mDataProvider.getQuality()));
        //播放请求 session
        builder.setSuuid(mDataProvider.getSuuid());
        //pagename 当前activity
        builder.setPagename(StringUtils2.nullToEmpty(mDataProvider.getPageName()));
        //视频时间长度
        builder.setVts(String.valueOf(mDataProvider.getDuration()));
        //当前时间点
        builder.setCt(String.valueOf(curTimeMs / TIME_MS_UNIT));
        //是否完整 参数
        builder.setCf(StringUtils2.nullToEmpty(mDataProvider.getIsIntact()));
        //视频类型 片花 预告片 正片
        builder.setPt(String.valueOf(mDataProvider.getPt()));
        // bsid is set only when the series id is not empty.
        if (!StringUtils2.isStringEmpty(mDataProvider.getSeriesId())) {
            builder.setBsid(mDataProvider.getSeriesId());
        }

    }

    /**
     * Returns null for a null provider. playPos joins playTime and the duration with "/", so
     * playTime 95 and duration 3600 give "95/3600".
     */
    private VodErrorObject getVideoErrorObject(ReportDataProvider param, long playTime) {
        if (param == null) {
            return null;
        }
        String playPos = playTime + SEP_DIV + param.getDuration();
        VodErrorObject.Builder libBuilder = new VodErrorObject.Builder();
        // The clip id fills both oplid and soplid, and the common video id fills both ovid and
        // vid, the same pairing that initPlayerCommonData uses.
        libBuilder.buildCt(String.valueOf(playTime))
                .buildLn(param.getPlayTitle())
                .buildOplid(param.getClipId())
                .buildOvid(param.getCommonVideoId())
                .buildPlayPos(playPos)
                .buildPlid(param.getPlId())
                .buildPt(String.valueOf(param.getPt()))
                .buildSoplid(param.getClipId())
                .buildVid(param.getCommonVideoId());
        return libBuilder.build();
    }
}
