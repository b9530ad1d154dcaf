package com.cyvenor.tv.sdk.voice.base.listener;

import com.cyvenor.tv.lib.voice.listener.IPageVoiceListener;

/**
 * A page's answer to the page operations of a voice command (actionType "3").
 */
public interface IPageOperationVoiceListener extends IPageVoiceListener {

    boolean onSwitchTabByVoice(String operationValue);

    boolean onPageUpAndDown(boolean isUp);

    boolean onJumpChannelByVoice(String operationValue);
}
