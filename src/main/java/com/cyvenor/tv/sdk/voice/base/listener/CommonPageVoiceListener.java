package com.cyvenor.tv.sdk.voice.base.listener;

/**
 * A page's voice listener with no page operation of its own: each answers false (not handled).
 */
public abstract class CommonPageVoiceListener implements IPageOperationVoiceListener {

    @Override
    public boolean onSwitchTabByVoice(String operationValue) {
        return false;
    }

    @Override
    public boolean onPageUpAndDown(boolean isUp) {
        return false;
    }

    @Override
    public boolean onJumpChannelByVoice(String operationValue) {
        return false;
    }

    /** The voice service's recording started or stopped ("change_record_state"). */
    public boolean voiceRecordStateChanged(String status) {
        return false;
    }
}
