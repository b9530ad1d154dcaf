/*
 * Gives the voice SDK a snapshot of the current video on request. preparePlay builds the base
 * MgtvVoiceInfo and sets the status, and getCurrentPlayerInfo refreshes position, duration and
 * status on that same object each time it is called. registerCallback and unregisterCallback
 * install or clear this object on VoiceServiceManager. detachPlayer drops the player, so later
 * snapshots report position -1.
 */
package com.cyvenor.tv.vod.voice2;

import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.playerframework.control.PlayerController;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;
import com.cyvenor.tv.sdk.voice.base.listener.ICustomVoiceCallBack;
import com.cyvenor.tv.sdk.voice.base.model.MgtvVoiceInfo;
import com.cyvenor.tv.vod.player.dynamic.DynamicPlayer;
import com.cyvenor.tv.vod.util.PlayerUtils;

public class VodVoiceCallback implements ICustomVoiceCallBack {

    private DynamicPlayer vodPlayer;
    /**
     * Status text passed to the SDK: "preparePlay" after preparePlay, otherwise whatever setStatus
     * last stored.
     */
    protected String status;
    protected MgtvVoiceInfo voiceInfo;

    public VodVoiceCallback(DynamicPlayer player) {
        this.vodPlayer = player;
    }

    public void preparePlay(VideoInfoDataModel videoInfoData, String videoUrl, int duration) {
        this.voiceInfo = PlayerUtils.buildVoiceInfo(videoInfoData, duration, videoUrl);
        this.status = "preparePlay";
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public MgtvVoiceInfo getCurrentPlayerInfo(boolean useRawPosition) {
        // Null until preparePlay has run. The same instance is changed and returned on every call,
        // and without a player the position is -1 and the earlier duration is kept.
        if (voiceInfo != null) {
            int position = -1;
            final PlayerController player = getPlayer();
            if (player != null) {
                position = useRawPosition ? player.getRawPosition() : player.getCurrentPosition();
                voiceInfo.setDuration(player.getDuration());
            }
            voiceInfo.setCurrentPosition(position);
            voiceInfo.setStatus(status);
            return voiceInfo;
        }
        return null;
    }

    public void registerCallback() {
        VoiceServiceManager.setVoiceCallback(this);
    }

    public void unregisterCallback() {
        VoiceServiceManager.setVoiceCallback(null);
    }

    public void detachPlayer() {
        this.vodPlayer = null;
    }

    protected PlayerController getPlayer() {
        if (vodPlayer != null) {
            return vodPlayer.getPlayer();
        }
        return null;
    }
}
