/*
 * Records a played video in two history stores from one VideoInfoDataModel. addHistory builds a
 * PlayHistoryWrapper and uses its play type to send a second, Builder-based record with a player
 * jump URI to HistoryOperatorManager. It then saves the wrapper through PlayHistoryDataManager,
 * and also through HistoryManager for one-play calls. The constructor calls
 * HistoryOperatorManager.init with the source id before notifyHistory calls its getInstance.
 * Positions come in as milliseconds and are stored as whole seconds.
 */
package com.cyvenor.tv.shortvideo.controller;

import android.content.Context;
import android.net.Uri;

import com.cyvenor.nunai.history.core.HistoryOperatorManager;
import com.cyvenor.nunai.history.core.bean.Builder;
import com.cyvenor.nunai.history.core.bean.PlayType;
import com.cyvenor.nunai.history.core.bean.VideoType;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.history.HistoryManager;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryWrapper;
import com.cyvenor.tv.sdk.history.manager.PlayHistoryDataManager;
import com.cyvenor.tv.shortvideo.util.ShortVideoUtils;
import com.cyvenor.tv.shortvideo.util.VoiceInfoUtil;

public class HistoryController {
    private static final String TAG = "HistoryController";
    /**
     * Written unchanged into the from field of every wrapper built here.
     */
    private final int historyFrom = 4;
    /**
     * Divisor that turns milliseconds into seconds; integer division truncates, so 95,900 ms
     * becomes 95 s.
     */
    private final int millisPerSecond = 1000;
    /**
     * Source id passed to HistoryOperatorManager.init in the constructor.
     */
    private final String sourceId = "0";

    public HistoryController(Context context) {
        HistoryOperatorManager.init(context, sourceId);
    }

    /**
     * curPlayTime is in milliseconds. A null model is logged and nothing is saved. isOnePlay is
     * passed on to savePlayHistory and also decides whether HistoryManager gets the wrapper.
     */
    public void addHistory(VideoInfoDataModel videoInfoModel, long curPlayTime, boolean isOnePlay) {
        if (videoInfoModel == null) {
            Logger.error(TAG, "addHistory error videoInfoModel is null");
            return;
        }
        Logger.debug(TAG, "addHistory : " + videoInfoModel.getShowTitle() + ", position = " + curPlayTime);
        PlayHistoryWrapper historyWrapper = buildWrapper(videoInfoModel, curPlayTime);

        // The play type chosen in buildWrapper is reused here, so both history records use the
        // same type. The position is converted to seconds first because notifyHistory writes its
        // argument as is.
        notifyHistory(videoInfoModel, historyWrapper.getPType(), curPlayTime / millisPerSecond);
        PlayHistoryDataManager.getInstance().savePlayHistory(historyWrapper, isOnePlay);
        if (isOnePlay) {
            HistoryManager.getInstance().saveWrapper(historyWrapper);
        }
    }

    /**
     * Copies the model's fields into a new wrapper. Numeric ids arrive as strings and go through
     * parseIntSafe.
     */
    private PlayHistoryWrapper buildWrapper(VideoInfoDataModel videoInfoModel, long curPlayTime) {
        PlayHistoryWrapper wrapper = new PlayHistoryWrapper();
        wrapper.setDuration(videoInfoModel.getDuration());
        wrapper.setFrom(historyFrom);
        wrapper.setFstlvlName(videoInfoModel.getFstlvlName());
        wrapper.setFstlvlType(ShortVideoUtils.parseIntSafe(videoInfoModel.getFstlvlId()));
        wrapper.setShowMode(ShortVideoUtils.parseIntSafe(videoInfoModel.getShowMode()));
        wrapper.setWatchTime(curPlayTime / millisPerSecond);
        // The level is computed from the pl id and clip id. It decides which parent fields fill
        // pid, pImage, pName and pVerticalImage below.
        final int pType = VoiceInfoUtil.getUserLevel(videoInfoModel.getPlId(), videoInfoModel.getClipId());
        wrapper.setPType(pType);
        wrapper.setVid(ShortVideoUtils.parseIntSafe(videoInfoModel.getVideoId()));
        // Level 3 takes the clip fields and level 2 takes the pl fields. Any other level leaves
        // the four parent fields unset on the wrapper.
        if (3 == pType) {
            wrapper.setPid(ShortVideoUtils.parseIntSafe(videoInfoModel.getClipId()));
            wrapper.setPImage(videoInfoModel.getClipImage());
            wrapper.setPName(videoInfoModel.getClipName());
            wrapper.setPVerticalImage(videoInfoModel.getClipVerticalImage());
        } else if (2 == pType) {
            wrapper.setPid(ShortVideoUtils.parseIntSafe(videoInfoModel.getPlId()));
            wrapper.setPImage(videoInfoModel.getPlImage());
            wrapper.setPName(videoInfoModel.getPlName());
            wrapper.setPVerticalImage(videoInfoModel.getPlVerticalImage());
        }
        wrapper.setUpdateInfo(videoInfoModel.getUpdateInfo());
        wrapper.setVName(videoInfoModel.getVideoName());
        wrapper.setSerialno(videoInfoModel.getSerialno());
        wrapper.setTotalNumber(videoInfoModel.getTotalNumber());
        // The update time is the current time divided by the same divisor as the watch time.
        wrapper.setUpdateTime(TimeUtils2.getCurrentTime2() / millisPerSecond);
        wrapper.setVImage(videoInfoModel.getVideoImage());
        wrapper.setVerImage(videoInfoModel.getVideoVerticalImage());
        // Stores the isIntact string parsed to an int. notifyHistory maps the same string to a
        // VideoType enum instead.
        wrapper.setVideoType(ShortVideoUtils.parseIntSafe(videoInfoModel.getIsIntact()));
        wrapper.setVarietyInfo(videoInfoModel.getInfo());
        wrapper.setVideoVerticalImage(videoInfoModel.getVideoVerticalImage());
        return wrapper;
    }

    /**
     * curPlayTime here is already in seconds. playType uses the same values as the wrapper's
     * pType.
     */
    private void notifyHistory(VideoInfoDataModel videoInfoModel, int playType, long curPlayTime) {
        if (videoInfoModel == null) {
            Logger.error(TAG, "notifyNiuNaiOsHistory failed videoInfoDataModel is null");
            return;
        }
        String vid = videoInfoModel.getVideoId();
        String clipId = videoInfoModel.getClipId();
        String plId = videoInfoModel.getPlId();

        Builder builder = new Builder();
        builder.vid(vid);
        builder.videoName(videoInfoModel.getVideoName());
        builder.albumId(clipId);
        builder.albumName(videoInfoModel.getClipName());
        // The horizontal image defaults to the video image. It is replaced by the clip image for
        // type 3 or the pl image for type 2, but only when that image is non-empty.
        String imageH = videoInfoModel.getVideoImage();
        if (3 == playType && !StringUtils2.isStringEmpty(videoInfoModel.getClipImage())) {
            imageH = videoInfoModel.getClipImage();
        } else if (2 == playType && !StringUtils2.isStringEmpty(videoInfoModel.getPlImage())) {
            imageH = videoInfoModel.getPlImage();
        }
        builder.imageH(imageH);
        builder.duration(videoInfoModel.getDuration());
        builder.watchTime(curPlayTime);
        //历史的副标题，优先取综艺信息，如果使用没有，则使用更新信息
        String info = videoInfoModel.getInfo();
        if (StringUtils2.isStringEmpty(info)) {
            info = videoInfoModel.getUpdateInfo();
        }
        Logger.debug(TAG, "notifyNiuNaiOsHistory info : " + info);
        builder.watchExplain(info);
        StringBuilder jumpUri = new StringBuilder().append("exampleapp://vod.example/player?");
        // Each parameter is added only when its id is non-empty. Only the first one lacks a
        // leading "&", so with an empty vid the query starts with "&clipId=...".
        if (!StringUtils2.isStringEmpty(vid)) {
            jumpUri.append("partId").append("=").append(vid);
        }
        if (!StringUtils2.isStringEmpty(clipId)) {
            jumpUri.append("&").append("clipId").append("=").append(clipId);
        }
        if (!StringUtils2.isStringEmpty(plId)) {
            jumpUri.append("&").append("plId").append("=").append(plId);
        }
        // These three parameters are always appended. Only the title is URI-encoded. For example,
        // playType 3 and 95 s give "&type=3&title=<encoded>&playTime=95".
        jumpUri.append("&")
                .append("type").append("=").append(playType)
                .append("&")
                .append("title").append("=").append(Uri.encode(videoInfoModel.getTitle()))
                .append("&")
                .append("playTime").append("=").append(curPlayTime);
        Logger.info(TAG, "notifyNiuNaiOsHistory name = " + videoInfoModel.getVideoName() + ",  videoId = " + vid
                + ", clipId = " + clipId + ", plId = " + plId + ", jumpUrl = " + jumpUri.toString());
        builder.jumpUri(jumpUri.toString());
        builder.videoType(toVideoType(videoInfoModel.getIsIntact()));
        builder.playType(toPlayType(playType));
        HistoryOperatorManager.getInstance().insert(builder.build());
    }

    /**
     * Compares the int with the values of the album and collect enum constants. Any other value, 0
     * included, falls back to TYPE_SINGLE_VIDEO.
     */
    private PlayType toPlayType(int type) {
        PlayType playType;
        if (type == PlayType.TYPE_ALBUM_VIDEO.getValue()) {
            playType = PlayType.TYPE_ALBUM_VIDEO;
        } else if (type == PlayType.TYPE_COLLECT_VIDEO.getValue()) {
            playType = PlayType.TYPE_COLLECT_VIDEO;
        } else {
            playType = PlayType.TYPE_SINGLE_VIDEO;
        }
        return playType;
    }

    /**
     * Empty input returns INTACT. Numeric input is compared with the four enum values. Non-numeric
     * or unmatched input also stays INTACT.
     */
    private VideoType toVideoType(String videoType) {
        VideoType type = VideoType.INTACT;
        if (StringUtils2.isStringEmpty(videoType)) {
            return type;
        }
        if (StringUtils2.isNumeric(videoType)) {
            int value = Integer.valueOf(videoType);
            if (value == VideoType.HIGH_LIGHT.getValue()) {
                type = VideoType.HIGH_LIGHT;
            } else if (value == VideoType.INTACT.getValue()) {
                type = VideoType.INTACT;
            } else if (value == VideoType.PREVIEW.getValue()) {
                type = VideoType.PREVIEW;
            } else if (value == VideoType.SHORT.getValue()) {
                type = VideoType.SHORT;
            }
        }
        return type;
    }
}
