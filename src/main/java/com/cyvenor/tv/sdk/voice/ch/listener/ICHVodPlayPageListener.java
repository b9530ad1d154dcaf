package com.cyvenor.tv.sdk.voice.ch.listener;

import com.cyvenor.tv.sdk.voice.base.listener.IVodPlayPageVoiceListener;

/**
 * The CH voice scene's play page: it can also restart the video.
 */
public interface ICHVodPlayPageListener extends IVodPlayPageVoiceListener {

    boolean voiceRestartPlay();
}
