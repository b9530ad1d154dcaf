/*
 * Holds the video model handed to the player. setJumpParams copies identifying and timing fields
 * out of a jump-parameter object, and individual setters then adjust play time, URL, hash,
 * duration, play length and retry state. The overridden interface getters expose the URL, play
 * length and start time to the player framework.
 */
package com.cyvenor.tv.video.data;

import com.cyvenor.tv.sdk.burrow.tvapp.params.BriefVodJumpParams;
import com.cyvenor.tv.sdk.playerframework.player.data.IBasicVideoModel;
import com.cyvenor.tv.video.PlayerUtils;

public class PlayerData implements IBasicVideoModel {

    private BriefVodJumpParams mJumpParams;
    private String mVideoId;
    /**
     * Play time, duration and report time are parsed from strings in setJumpParams with
     * PlayerUtils.parseIntOrDefault.
     */
    private int mPlayTime;
    private int mDuration;
    private String mFielHash;
    private String mPlayUrl;
    private String mTitle;
    private String mDramType;
    // 上报播放时间
    private int mReportTime;
    private int mPlayLength;
    /**
     * Retry flag, retry server address and play length are never filled from jump params, so they
     * keep their earlier values across setJumpParams calls.
     */
    private boolean mIsRetry;
    private String mRetrySvip;

    public void setPlayTime(int playTime) {
        this.mPlayTime = playTime;
    }

    public String getDramType() {
        return mDramType;
    }

    @Override
    public String getPlayUrl() {
        return mPlayUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.mPlayUrl = playUrl;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public String getFielHash() {
        return mFielHash;
    }

    public void setFielHash(String fielHash) {
        this.mFielHash = fielHash;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public int getPlayLength() {
        return mPlayLength;
    }

    public void setPlayLength(int playLength) {
        this.mPlayLength = playLength;
    }

    public int getReportTime() {
        return mReportTime;
    }

    /**
     * Reports mPlayTime, which comes from setPlayTime or from the jump params' play time,
     * whichever ran last.
     */
    @Override
    public int getVideoPlayTime() {
        return mPlayTime;
    }

    public BriefVodJumpParams getJumpParams() {
        return mJumpParams;
    }

    public boolean isRetry() {
        return mIsRetry;
    }

    public void setIsRetry(boolean retry) {
        this.mIsRetry = retry;
    }

    public String getRetrySvip() {
        return mRetrySvip;
    }

    public void setRetrySvip(String retrySvip) {
        this.mRetrySvip = retrySvip;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setJumpParams(BriefVodJumpParams params) {
        // A null argument is ignored entirely, leaving every field, including the previous jump
        // params, unchanged.
        if (params == null) {
            return;
        }
        mJumpParams = params;

        this.mPlayTime = PlayerUtils.parseIntOrDefault(params.getPlayTime());
        // The play URL starts as the inner play path; a later setPlayUrl replaces it, and another
        // setJumpParams call restores it.
        this.mPlayUrl = params.getInnerPlayPath();
        this.mVideoId = params.getVideoId();
        this.mFielHash = params.getFileHash();
        this.mDuration = PlayerUtils.parseIntOrDefault(params.getDuration());
        this.mReportTime = PlayerUtils.parseIntOrDefault(params.getReportTime());
        this.mDramType = params.getDrmType();
        this.mTitle = params.getTitle();
    }

    @Override
    public String toString() {
        // Labelled VodPlayerData; it leaves out duration, retry state and the jump params.
        return "VodPlayerData [ hashCode = " + this.hashCode() + ", mUrl = " + mPlayUrl + ", mPlayLength = " + mPlayLength + ", playTime = " + mPlayTime + ", mVideoId = " + mVideoId + ", mFielHash = " + mFielHash + ", mReportTime = " + mReportTime + ",mDramType" + mDramType + ",mTitle = " + mTitle + "]";
    }
}
