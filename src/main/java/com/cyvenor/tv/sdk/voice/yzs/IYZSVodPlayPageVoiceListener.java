package com.cyvenor.tv.sdk.voice.yzs;

import com.cyvenor.tv.sdk.voice.base.listener.IVodPlayPageVoiceListener;

/**
 * The YZS play page: it can also resume from the saved position ("playResume").
 */
public interface IYZSVodPlayPageVoiceListener extends IVodPlayPageVoiceListener {

    boolean voicePlayResume();
}
