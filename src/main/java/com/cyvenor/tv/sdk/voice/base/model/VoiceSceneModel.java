package com.cyvenor.tv.sdk.voice.base.model;

import com.cyvenor.tv.lib.voice.listener.IPageVoiceListener;

/**
 * A page's voice listener under its scene id (null for the page's only scene).
 */
public class VoiceSceneModel {
    private String voiceSceneId;
    private IPageVoiceListener pageVoiceListener;

    public VoiceSceneModel(String voiceSceneId, IPageVoiceListener pageVoiceListener) {
        this.voiceSceneId = voiceSceneId;
        this.pageVoiceListener = pageVoiceListener;
    }

    public String getVoiceSceneId() {
        return voiceSceneId;
    }

    public IPageVoiceListener getPageVoiceListener() {
        return pageVoiceListener;
    }
}
