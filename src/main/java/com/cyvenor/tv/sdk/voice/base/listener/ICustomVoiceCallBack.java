package com.cyvenor.tv.sdk.voice.base.listener;

import com.cyvenor.tv.sdk.voice.base.model.MgtvVoiceInfo;

/**
 * The player's state when a voice service asks for it.
 */
public interface ICustomVoiceCallBack {

    MgtvVoiceInfo getCurrentPlayerInfo(boolean useRawPosition);
}
