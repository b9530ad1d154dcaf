/*
 * Each method runs one playback voice command and returns whether the play page handled it; seek
 * amounts, episode indexes and definitions come as the command's raw strings, for the page to
 * parse.
 */
package com.cyvenor.tv.sdk.voice.base.listener;

import com.cyvenor.tv.lib.voice.listener.IPageVoiceListener;

/**
 * The play page's answer to the playback operations of a voice command (actionType "2").
 */
public interface IVodPlayPageVoiceListener extends IPageVoiceListener {

    boolean voicePlay();

    boolean voicePause();

    boolean voiceForwardTo(String seconds);

    boolean voiceBackwardTo(String seconds);

    boolean voiceForwardBy(String seconds);

    boolean voiceBackwardBy(String seconds);

    boolean voiceStop();

    boolean voiceLastVideo();

    boolean voiceNextVideo();

    boolean voicePickVideo(String videoIndex);

    boolean voiceSwitchDefinition(String definition);

    boolean voiceChangeScreenMode(boolean isFullScreen);
}
