/*
 * Video model given to the banner ad player. bindParams copies the url and id from the jump
 * params, and the getters expose them to the player framework. playLength and videoPlayTime are
 * never set in this class, so both read 0.
 */
package com.cyvenor.tv.ad.data;

import com.cyvenor.tv.sdk.burrow.tvapp.params.BannerAdJumpParams;
import com.cyvenor.tv.sdk.playerframework.player.data.IBasicVideoModel;

public class BannerAdPlayerData implements IBasicVideoModel {
    private String playUrl;
    private int playLength; // 片长
    private int videoPlayTime; // 播放时间
    private String id;
    private BannerAdJumpParams jumpParams;

    @Override
    public String getPlayUrl() {
        return this.playUrl;
    }

    @Override
    public int getPlayLength() {
        return playLength;
    }

    @Override
    public int getVideoPlayTime() {
        return videoPlayTime;
    }

    /**
     * 绑定参数.
     */
    public void bindParams(BannerAdJumpParams params) {
        // Null params leave every field unchanged.
        if (params == null) {
            return;
        }
        jumpParams = params;
        playUrl = params.getUrl();
        id = params.getId();
    }

    @Override
    public String toString() {
        return "VodPlayerData ["
                + " hashCode = " + this.hashCode()
                + ", mUrl = " + this.playUrl + ", mPlayLength = " + playLength
                + ", id = " + id + "]";
    }

}
