/*
 * Converts a MediaItem into the PlayParams the vendor player consumes, and maps player-side enums
 * and retry state into vendor report fields. buildPlayParams fills playback fields, a
 * ReportParams, a DataSourceInfo and DrmParams from the item, using toReportVideoType and
 * toReportSwitchFlag to translate enums. applyProxyType and getReportPlayerCode annotate reports
 * for each retry, and smaller helpers read per-UID traffic and test URL path suffixes.
 */
package com.cyvenor.tv.lib.coreplayer.playerutil;

import android.net.TrafficStats;

import com.rallerel.media.player.MgtvMediaPlayer;
import com.rallerel.media.report.ReportParams;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.UriUtils;
import com.cyvenor.tv.lib.coreplayer.event.PlayerInfo;
import com.cyvenor.tv.lib.coreplayer.impl.model.DrmParams;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaItem;
import com.cyvenor.tv.lib.coreplayer.impl.model.PlayParams;

/**
 * Desc: 媒体相关工具类
 */
public class MediaUtils {

    /**
     * 获取总的接收字节数，包含Mobile和WiFi等
     *
     * @return 对应UID的接收到的连接的总的Byte
     */
    public static long getTrafficBytes() {
        long recvBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
        // TrafficStats.UNSUPPORTED is reported as 0 so callers get a usable number; otherwise the
        // counter is read again and that second reading is returned.
        return recvBytes == TrafficStats.UNSUPPORTED ? 0 : TrafficStats.getUidRxBytes(android.os.Process.myUid());
    }

    /**
     * m3u8
     *
     * @param path 地址
     */
    public static boolean isM3u8Url(String path) {
        return hasSuffix(path, ".m3u8");
    }

    /**
     * hasSuffix
     *
     * @param path   地址
     * @param suffix ".m3u8"
     */
    public static boolean hasSuffix(String path, String suffix) {
        String filePath = UriUtils.getPathFromUrl(path);
        // Only the extracted path is lowercased, not the suffix, so the suffix must be passed in
        // lowercase; a null path gives false.
        return (filePath != null && filePath.toLowerCase().endsWith(suffix));
    }

    /**
     * 生成播放需要的参数
     */
    public static PlayParams buildPlayParams(MediaItem mediaItem, boolean keepLastFrame, boolean supportPreLoad) {
        PlayParams playParams = new PlayParams();
        playParams.setKeepLastFrame(keepLastFrame);
        playParams.setPath(mediaItem.getPath());
        playParams.setStartPosition(mediaItem.getStartPosition());
        playParams.setSpareDuration(mediaItem.getSpareDuration());
        playParams.setVid(mediaItem.getVid());
        playParams.setQuality(mediaItem.getQuality());
        // Preload is on only when the item asks for it and the caller supports it.
        playParams.setPreLoad(mediaItem.isPreLoad() && supportPreLoad);

        ReportParams reportParams = new ReportParams();
        // The session is left unset for an empty suuid instead of being set to an empty value.
        if (!StringUtils2.isEmpty(mediaItem.getSuuid())) {
            reportParams.setVideoSession(mediaItem.getSuuid());
        }
        // The null checks matter because switching on a null enum in the converters would throw
        // NullPointerException.
        if (null != mediaItem.getVideoType()) {
            reportParams
                    .setVideoType(MediaUtils.toReportVideoType(mediaItem.getVideoType()));
        }
        if (null != mediaItem.getCaseType()) {
            reportParams.setCaseType(MediaUtils.toReportSwitchFlag(mediaItem.getCaseType()));
        }
        reportParams.setVid(mediaItem.getVid());
        reportParams.setCdnip(mediaItem.getCdnip());
        reportParams.setDid(ChannelUtils.getDeviceId());
        ////////////////上报字段///////////////////////////////

        playParams.setReportParams(reportParams);

        MgtvMediaPlayer.DataSourceInfo dataSourceInfo = new MgtvMediaPlayer.DataSourceInfo();
        dataSourceInfo.setVideoFormat(mediaItem.getVideoFormat());
        dataSourceInfo.setFileFormat(mediaItem.getFileFormat());
        playParams.setDataSourceInfo(dataSourceInfo);

        DrmParams drmParams = new DrmParams();
        drmParams.setDrmToken(mediaItem.getDrmToken());
        drmParams.setDrmCid(mediaItem.getDrmCid());
        drmParams.setRootEnable(mediaItem.isDrmRootEnable());
        playParams.setDrmParams(drmParams);

        playParams.setBufferTimeout(mediaItem.getBufferTimeout());

        return playParams;
    }

    /**
     * 转化播放器上报内容类型
     */
    public static ReportParams.VideoType toReportVideoType(PlayerUtils.ContentType contentType) {
        // INSTANT reports as VOD and CAROUSEL as LIVE; NONE and AD_BOOT fall through to NONE.
        switch (contentType) {
            case VOD:
            case INSTANT:
                return ReportParams.VideoType.VOD;
            case LIVE:
            case CAROUSEL:
                return ReportParams.VideoType.LIVE;
            case AD_PRE:
                return ReportParams.VideoType.AD_PRE;
            case AD_MID:
                return ReportParams.VideoType.AD_MID;
            default:
                return ReportParams.VideoType.NONE;
        }
    }

    /**
     * 处理上报时候的切换清晰度/清晰度相同等情况
     */
    public static int toReportSwitchFlag(PlayerUtils.SwitchMode switchMode) {
        // Only CHANGE_DEFINITION maps to 1; NORMAL gives 0.
        switch (switchMode) {
            case CHANGE_DEFINITION:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * A null reportParams is replaced by a new one, so callers must use the returned object rather
     * than the argument.
     */
    public static ReportParams applyProxyType(boolean noProxy, boolean p2pOnly, int retryCount, ReportParams reportParams) {
        if (reportParams == null) {
            reportParams = new ReportParams();
        }
        // noProxy wins over p2pOnly: with both true the type is NOPROXY_DRM.
        if (noProxy) {
            reportParams.setProxyType(ReportParams.ProxyType.NOPROXY_DRM);
        } else {
            if (p2pOnly) {
                reportParams.setProxyType(ReportParams.ProxyType.ONLY_P2P);
            } else {
                reportParams.setProxyType(ReportParams.ProxyType.NO_PROXY);
            }
        }
        reportParams.setRetryIndex(retryCount); // 设置当前找第几个播放器
        return reportParams;
    }

    public static int getReportPlayerCode(PlayerInfo.PlayerType playerType, int count) {
        int code = 0;
        // The system player always reports 2 whatever the count; otherwise count 0, 1, 2 give 1,
        // 2, 3 and any other count, negatives included, gives 4, so count 3 reports 4.
        if (playerType == PlayerInfo.PlayerType.PLAYER_TYPE_SYSTEM) {
            code = 2;
        } else {
            switch (count) {
                case 0:
                    code = 1;
                    break;
                case 1:
                    code = 2;
                    break;
                case 2:
                    code = 3;
                    break;
                default:
                    code = 4;
                    break;
            }
        }

        return code;
    }
}
