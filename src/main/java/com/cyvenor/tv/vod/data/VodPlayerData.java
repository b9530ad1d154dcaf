/*
 * Holds what the player needs to start a video: a URL and play length kept in its own fields,
 * while the play time, clip, part and pllid ids and the front-ad, full-screen and from-out flags
 * are all read through from the current VodJumpParams. Because those getters delegate, replacing
 * the jump params with setJumpParams changes all of them at once.
 */
package com.cyvenor.tv.vod.data;

import com.cyvenor.tv.sdk.burrow.tvapp.params.VodJumpParams;
import com.cyvenor.tv.sdk.playerframework.player.data.IPlayerModel;

/**
 * 播放器Model
 */
public class VodPlayerData implements IPlayerModel {

    private String playUrl = "";
    private int playLength;
    /**
     * Starts as an empty instance so the delegating getters work before setJumpParams is called;
     * after setJumpParams(null) every delegating getter throws NullPointerException.
     */
    private VodJumpParams jumpParams = new VodJumpParams();

    public VodPlayerData() {
    }

    @Override
    public String getPlayUrl() {
        return playUrl;
    }

    @Override
    public int getPlayLength() {
        return playLength;
    }

    @Override
    public int getVideoPlayTime() {
        return jumpParams.getPlayTime();
    }

    @Override
    public int getClipId() {
        return jumpParams.getClipId();
    }

    @Override
    public int getPllid() {
        return jumpParams.getPllid();
    }

    @Override
    public int getPartId() {
        return jumpParams.getPartId();
    }

    /**
     * 是否跳过前贴广告
     */
    public boolean isSkipFrontAd() {
        return jumpParams.isSkipFrontAd();
    }

    /**
     * 是否全屏播放
     */
    public boolean isFullPlay() {
        return jumpParams.isFullPlay();
    }

    public boolean isFromOut() {
        return jumpParams.isFromOut();
    }

    public VodJumpParams getJumpParams() {
        return jumpParams;
    }

    public void setJumpParams(VodJumpParams mVodJumpParams) {
        this.jumpParams = mVodJumpParams;
    }

    @Override
    public String toString() {
        return "VodPlayerData [ hashCode = " + this.hashCode()
                + ", mUrl = " + playUrl
                + ", mPlayLength = " + playLength
                + ", mVodJumpParams = " + jumpParams
                + "]";
    }
}
