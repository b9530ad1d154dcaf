/*
 * Stateless helpers for instant-video playback. They turn auth data into a codec tag string and a
 * player info entity, build the play-flags string, and map network state, player error codes and
 * video types to string codes. buildPlayFlags treats the "n" that buildCodecTag returns for "no
 * tags" as absent, so a codec tag can be passed straight in as its tag.
 */
package com.cyvenor.tv.ott.instantvideo.util;

import android.content.Context;

import com.cyvenor.tv.base.core.NetworkUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.UriUtils;
import com.cyvenor.tv.loft.vod.data.model.auth.AuthDataModel;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;
import com.cyvenor.tv.ott.instantvideo.player.entity.InstantPlayerInfo;

public class PlaybackHelper {

    /**
     * 构建多个CodecTag标签
     *
     * @param authData 鉴权数据
     */
    public static String buildCodecTag(AuthDataModel authData) {
        // "a" stands for DRM and "b" for H.265, joined with ";" in that order, with "n" when
        // neither applies; both together give "a;b".
        StringBuilder builder = new StringBuilder();
        if (authData.isDrm()) {
            builder.append("a");
        }
        if (authData.isH265()) {
            if (builder.length() > 0) {
                builder.append(";");
            }
            builder.append("b");
        }

        if (builder.length() <= 0) {
            builder.append("n");
        }
        return builder.toString();
    }

    /**
     * 构建播放流的PlayFlags
     *
     * @param tag           stream的tag
     */
    public static String buildPlayFlags(String tag, boolean hasDownload) {
        StringBuffer playFlags = new StringBuffer();
        // An empty tag or "n" is dropped, "d" is appended after a ";" when hasDownload is set, and
        // "n" is returned when nothing remains. For example, ("a;b", true) gives "a;b;d" and ("n",
        // false) gives "n".
        if (!StringUtils2.isEmpty(tag) && !"n".equals(tag)) {
            playFlags.append(tag);
        }
        if (hasDownload) {
            if (playFlags.length() > 0) {
                playFlags.append(";");
            }
            playFlags.append("d");
        }
        if (playFlags.length() <= 0) {
            playFlags.append("n");
        }
        return playFlags.toString();
    }

    /**
     * 构建播放器数据实体
     */
    public static InstantPlayerInfo buildPlayerInfo(String vid, AuthDataModel data) {
        InstantPlayerInfo playerInfo = new InstantPlayerInfo();
        playerInfo.setVideoFormat(data.getVideoFormat());
        playerInfo.setFileFormat(data.getFileFormat());
        playerInfo.setDrmFlag(data.getDrmFlag());
        playerInfo.setDrmToken(data.getDrmToken());
        playerInfo.setDrmCid(data.getDrmCid());
        playerInfo.setDrmRootControl(data.getDrmRootControl());
        playerInfo.setVid(vid);
        // The host is taken from the stream URL, and the full URL is kept as the path.
        playerInfo.setCdnip(UriUtils.getHostFromUrl(data.getUrl()));
        playerInfo.setPath(data.getUrl());
        playerInfo.setVideoType(PlayerUtils.ContentType.INSTANT);
        playerInfo.setRetryIndex(data.getRetry());
        // The auth duration is multiplied by 1000 before it is stored as the spare duration.
        playerInfo.setSpareDuration(data.getDuration() * 1000);
        playerInfo.setTrySee(data.isPreviewStream());
        return playerInfo;
    }

    /**
     * 获取错误码
     *
     * @param context   上下文
     * @param errorCode 播放器错误码
     * @return 自定义错误码
     */
    public static String getErrorCode(Context context, int errorCode) {

        // A missing network takes precedence over any player error code.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return "2010206";
        }

        // Only three player codes have their own result; every other code maps to the default
        // below.
        switch (errorCode) {
            case 7002001:
            case 7002002:
                return "2010306";
            case 7002005:
                return "2010308";

        }
        return "2010304";
    }

    /**
     * 获取播放流类型
     *
     * @param videoType         视频类型
     * @param downloadStreamNum 下载流数量
     */
    public static String getStreamType(int videoType, int downloadStreamNum) {
        // Type 7 depends on whether any download streams exist, type 8 has its own value, and
        // every other type gives "3".
        if (videoType == 7) {
            return downloadStreamNum > 0 ? "2" : "0";
        } else if (videoType == 8) {
            return "1";
        }
        return "3";
    }
}
