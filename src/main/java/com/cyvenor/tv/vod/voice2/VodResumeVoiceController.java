/*
 * Handles the voice command to resume playback on the resume page: when the player reports that it
 * needs a reload, it jumps to VOD playback with null params, and otherwise it calls the inherited
 * voicePlay. It returns false only when there is no player.
 */
package com.cyvenor.tv.vod.voice2;

import android.app.Activity;

import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VodJumpParams;
import com.cyvenor.tv.sdk.voice.yzs.IYZSVodPlayPageVoiceListener;
import com.cyvenor.tv.vod.player.dynamic.DynamicPlayer;

/**
 * 续播页语音交互管理类
 */
public class VodResumeVoiceController extends VodCommonVoiceListener implements IYZSVodPlayPageVoiceListener {

    public VodResumeVoiceController(DynamicPlayer vodPlayer, Activity activity) {
        super(vodPlayer, activity);
    }

    @Override
    public boolean voicePlayResume() {
        if (vodPlayer == null) {
            return false;
        }
        if (vodPlayer.isNeedReload()) {
            TvAppJumper.jumpVodPlay((VodJumpParams) null);
        } else {
            voicePlay();
        }
        return true;
    }
}
