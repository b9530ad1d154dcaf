/*
 * Holds the values a single live playback is built from: ids, names, URL, the chosen and previous
 * quality, DRM info, retry count and UI flags. It is carried as a serializable IBasicVideoModel.
 * It has two separate classifications: channelType takes a CHANNELTYPE_ constant and type takes a
 * TYPE_ constant. The static parse methods turn the server's numeric codes into these constants,
 * and the is... helpers test them. Each helper compares with constant.equals, so a null argument
 * gives false. ActivityLiveController reads the activity id from it and writes the camera id
 * before the quality lookup.
 */
package com.cyvenor.tv.live.player;

import com.cyvenor.tv.live.data.model.DrmInfoModel;
import com.cyvenor.tv.sdk.playerframework.player.data.IBasicVideoModel;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;

import java.io.Serializable;
import java.util.List;

/**
 * OTT直播播放数据类
 *
 */

public class LivePlayerData implements IBasicVideoModel, Serializable {
    /**
     * Values for channelType, produced by parseChannelType from the codes "1" and "2".
     */
    public static final String CHANNELTYPE_ACTIVITY_LIVE = "channeltype_activity_live";
    public static final String CHANNELTYPE_CAROUSEL_LIVE = "channeltype_carousel_live";
    /**
     * Values for type: TYPE_TV_LIVE and TYPE_CAROUSEL come from parseLiveType, and
     * TYPE_INTERACTION and TYPE_NORMAL_ACTIVITY come from parseInteractionType. So the one type
     * field can hold the result of either parser.
     */
    public static final String TYPE_CAROUSEL = "type_carousel";
    public static final String TYPE_INTERACTION = "type_interaction";
    public static final String TYPE_NORMAL_ACTIVITY = "type_normal_activity";
    public static final String TYPE_TV_LIVE = "type_tv_live";

    private boolean isLocalLive;
    private String playUrl;
    private String cameraId;
    private String channelId;
    private String channelName;
    private String categoryId;
    private String activityId;
    private String activityName;
    private String channelType;
    /**
     * Holds a TYPE_ constant. getChannelFlag and setChannelFlag read and write this same field, so
     * setType and setChannelFlag overwrite each other.
     */
    private String type;
    private QualityInfo prePlayQuality;
    /**
     * Null means unset; getPlayQuality then hands out a default instead.
     */
    private QualityInfo playQuality;
    private int retryTimes;
    private String sourceId;
    private String partId;
    private String videoDuration;
    private boolean isAutoPlay;
    private boolean isRetained;
    private DrmInfoModel drmInfo;
    private boolean isChangeQuality;
    private boolean isFree;
    private boolean isFromChannelPoster;//是否是通过频道Poster跳转带入的
    private List<QualityInfo> qualityList;
    //跳转标题和副标题
    private String jumpTitle;
    private String jumpSubTitle;
    private String extraText;
    private String extraInfo;

    /**
     * 判断是否是活动直播频道类型
     *
     * @param channelType
     * @return
     */
    public static boolean isActivityLiveChannelType(String channelType) {
        return CHANNELTYPE_ACTIVITY_LIVE.equals(channelType);
    }

    /**
     * 判断是否是活动或互动类型
     *
     * @param type
     * @return
     */
    public static boolean isInteractionOrActivityType(String type) {
        // Unlike isLiveType, this leaves out TYPE_TV_LIVE.
        return TYPE_INTERACTION.equals(type) || TYPE_NORMAL_ACTIVITY.equals(type);
    }

    /**
     * 判断是否是轮播频道类型
     *
     * @param channelType
     * @return
     */
    public static boolean isCarouselLiveChannelType(String channelType) {
        return CHANNELTYPE_CAROUSEL_LIVE.equals(channelType);
    }

    /**
     * 判断是否是轮播类型
     *
     * @param type
     * @return
     */
    public static boolean isCarouselType(String type) {
        return TYPE_CAROUSEL.equals(type);
    }

    public static boolean isLiveType(String type) {
        // Every TYPE_ constant except TYPE_CAROUSEL counts as live. A raw, unparsed code such as
        // "0" gives false, because only the constants match.
        return TYPE_INTERACTION.equals(type) || TYPE_NORMAL_ACTIVITY.equals(type)
                || TYPE_TV_LIVE.equals(type);
    }

    /**
     * 判断是否是互动类型
     *
     * @param type
     * @return
     */
    public static boolean isInteractionType(String type) {
        return TYPE_INTERACTION.equals(type);
    }

    /**
     * Unknown codes, and null, map to null, which every is... check treats as no match.
     */
    public static String parseChannelType(String channelType) {
        if ("1".equals(channelType)) {
            return CHANNELTYPE_CAROUSEL_LIVE;
        } else if ("2".equals(channelType)) {
            return CHANNELTYPE_ACTIVITY_LIVE;
        } else {
            return null;
        }
    }

    /**
     * Example: "0" gives TYPE_TV_LIVE. "2" is not handled here and returns null, although
     * parseInteractionType maps "2" to TYPE_NORMAL_ACTIVITY.
     */
    public static String parseLiveType(String type) {
        if ("0".equals(type)) {
            return TYPE_TV_LIVE;
        } else if ("1".equals(type)) {
            return TYPE_CAROUSEL;
        } else {
            return null;
        }
    }

    /**
     * Reads "1" as TYPE_INTERACTION, while parseLiveType reads the same "1" as TYPE_CAROUSEL.
     * Callers must therefore know which server field a code came from before choosing the parser.
     */
    public static String parseInteractionType(String type) {
        if ("1".equals(type)) {
            return TYPE_INTERACTION;
        } else if ("2".equals(type)) {
            return TYPE_NORMAL_ACTIVITY;
        } else {
            return null;
        }
    }


    /**
     * A channel's flag: "0" is tv live and "1" carousel, as parseLiveType reads it.
     */
    public static String toChannelFlag(String channelFlag) {
        return parseLiveType(channelFlag);
    }

    /**
     * A flagged channel is a tv live channel, the one kind that must be found in the category list
     * to play.
     */
    public static boolean isFlagged(String channelFlag) {
        // Expects the parsed constant, not the raw code: isFlagged("0") is false, while
        // isFlagged(toChannelFlag("0")) is true.
        return TYPE_TV_LIVE.equals(channelFlag);
    }

    /**
     * The channel flag is the data's type (tv live or carousel).
     */
    public String getChannelFlag() {
        return type;
    }

    /**
     * Writes the type field, the same field that setType sets.
     */
    public void setChannelFlag(String channelFlag) {
        this.type = channelFlag;
    }

    /**
     * Live data carries no look-back (playback) position, so it never asks to skip the checks
     * before live play.
     */
    public boolean hasPlaybackFlag() {
        return false;
    }

    public boolean isChangeQuality() {
        return isChangeQuality;
    }

    public void setChangeQuality(boolean changeQuality) {
        isChangeQuality = changeQuality;
    }

    public boolean isLocalLive() {
        return isLocalLive;
    }

    public String getCameraId() {
        return cameraId;
    }


    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    @Override
    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public QualityInfo getPlayQuality() {
        // While playQuality is unset, each call returns a new QualityInfo(2), so changes made to
        // the returned object are not stored. hasVipQualityOption reads the field directly and
        // sees null instead.
        return playQuality == null ? new QualityInfo(2) : playQuality;
    }

    public void setPlayQuality(QualityInfo playQuality) {
        this.playQuality = playQuality;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public QualityInfo getPrePlayQuality() {
        return prePlayQuality;
    }

    public void setPrePlayQuality(QualityInfo prePlayQuality) {
        this.prePlayQuality = prePlayQuality;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }

    public boolean isRetained() {
        return isRetained;
    }

    public void setRetained(boolean retained) {
        isRetained = retained;
    }

    public DrmInfoModel getDrmInfo() {
        return drmInfo;
    }

    public void setDrmInfo(DrmInfoModel drm) {
        drmInfo = drm;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public List<QualityInfo> getQualityList() {
        return qualityList;
    }

    public void setQualityList(List<QualityInfo> qualityList) {
        this.qualityList = qualityList;
    }

    public boolean hasVipQualityOption() {
        boolean vipQuality;
        // A null list returns false before the stream check below, so even a stream of 5 counts as
        // non-VIP when qualityList is missing.
        if (qualityList == null || playQuality == null) {
            return false;
        }
        int curStream = playQuality.getStream();
        // A stream of 4 or more counts as VIP on its own, whatever the list holds.
        vipQuality = curStream >= 4;
        // The loop can only add true results: a non-null VIP entry whose stream equals
        // playQuality's. Examples: stream 3 with a VIP entry of stream 3 gives true; stream 3 with
        // no such entry gives false; stream 5 with an empty list gives true.
        for (QualityInfo quality : qualityList) {
            if (quality == null || !quality.isVip()) {
                continue;
            }
            if (playQuality.getStream() == quality.getStream()) {
                return true;
            }
        }
        return vipQuality;
    }

    public String getJumpTitle() {
        return jumpTitle;
    }

    public void setJumpTitle(String jumpTitle) {
        this.jumpTitle = jumpTitle;
    }

    public String getJumpSubTitle() {
        return jumpSubTitle;
    }

    public void setJumpSubTitle(String jumpSubTitle) {
        this.jumpSubTitle = jumpSubTitle;
    }

    public boolean isFromChannelPoster() {
        return isFromChannelPoster;
    }

    public void setFromChannelPoster(boolean fromChannelPoster) {
        isFromChannelPoster = fromChannelPoster;
    }

    public String getExtraText() {
        return extraText;
    }

    public void setExtraText(String text) {
        extraText = text;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String info) {
        extraInfo = info;
    }

    @Override
    public String toString() {
        // Uses m-prefixed labels that differ from the field names. isRetained, extraText and
        // extraInfo are not part of this string.
        return "LivePlayerData{" +
                "mIsLocalLive=" + isLocalLive +
                ", mPlayUrl='" + playUrl + '\'' +
                ", mCameraId='" + cameraId + '\'' +
                ", mChannelId='" + channelId + '\'' +
                ", mChannelName='" + channelName + '\'' +
                ", mCategoryId='" + categoryId + '\'' +
                ", mActivityId='" + activityId + '\'' +
                ", mActivityName='" + activityName + '\'' +
                ", mChannelType='" + channelType + '\'' +
                ", mType='" + type + '\'' +
                ", mPrePlayQuality=" + prePlayQuality +
                ", mPlayQuality=" + playQuality +
                ", mRetryTimes=" + retryTimes +
                ", mSourceId='" + sourceId + '\'' +
                ", mPartId='" + partId + '\'' +
                ", mVideoDuration='" + videoDuration + '\'' +
                ", mDrmInfo=" + drmInfo +
                ", mIsAutoPlay=" + isAutoPlay +
                ", mIsChangeQuality=" + isChangeQuality +
                ", mIsFree=" + isFree +
                ", mIsFromChannelPoster=" + isFromChannelPoster +
                ", mQualityList=" + qualityList +
                ", mJumpTitle='" + jumpTitle + '\'' +
                ", mJumpSubTitle='" + jumpSubTitle + '\'' +
                '}';
    }

    @Override
    public int getVideoPlayTime() {
        // Always 0, as is getPlayLength; no field holds a play time or length.
        return 0;
    }

    @Override
    public int getPlayLength() {
        return 0;
    }
}
