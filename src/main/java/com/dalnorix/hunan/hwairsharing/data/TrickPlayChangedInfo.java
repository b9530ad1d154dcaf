/*
 * Record of a trick-play change, holding the old and new play mode and rate together with
 * position, duration, media code and media type. The constructor sets every value once and the
 * getters only read them back; position and duration are int milliseconds.
 */
package com.dalnorix.hunan.hwairsharing.data;

public class TrickPlayChangedInfo {
    private int mNewPlayMode = 0;
    private int mNewPlayRate = 0;
    private int mOldPlayMode = 0;
    private int mOldPlayRate = 0;
    private int mPlayPosition = 0; //当前播放位置，单位毫秒
    private int mDuration = 0; //当前播放时长，单位毫秒
    private String mMediaCode = null; //当前播放视屏id
    private String mMediaType = null; //当前播放类别：直播、回看、点播

    /**
     * Old values follow new ones in the argument order, so swapping them reverses the reported
     * direction of the change without any error.
     */
    public TrickPlayChangedInfo(int newPlayMode, int newPlayRate, int oldPlayMode, int oldPlayRate, int playPosition, int duration, String mediaCode, String mediaType) {
        mNewPlayMode = newPlayMode;
        mNewPlayRate = newPlayRate;
        mOldPlayMode = oldPlayMode;
        mOldPlayRate = oldPlayRate;
        mPlayPosition = playPosition;
        mDuration = duration;
        mMediaCode = mediaCode;
        mMediaType = mediaType;
    }
    public int getDuration() {
        return mDuration;
    }

    public String getMediaCode() {
        return mMediaCode;
    }

    public String getMediaType() {
        return mMediaType;
    }

    public int getNewPlayMode() {
        return mNewPlayMode;
    }

    public int getNewPlayRate() {
        return mNewPlayRate;
    }

    public int getOldPlayMode() {
        return mOldPlayMode;
    }

    public int getOldPlayRate() {
        return mOldPlayRate;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }
}
