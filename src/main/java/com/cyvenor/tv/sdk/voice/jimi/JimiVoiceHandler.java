package com.cyvenor.tv.sdk.voice.jimi;

import com.cyvenor.tv.sdk.voice.base.handler.BaseVoiceHandler;

/**
 * The JIMI channel's voice handler: the voice broadcasts are received from bind to unbind.
 */
public class JimiVoiceHandler extends BaseVoiceHandler {
    private JimiRemoteController mRemoteController;

    @Override
    public void bindVoiceService() {
        mRemoteController = new JimiRemoteController();
        mRemoteController.registerVoiceReceiver();
    }

    @Override
    public void unbindVoiceService() {
        if (mRemoteController != null) {
            mRemoteController.unRegisterVoiceReceiver();
            mRemoteController = null;
        }
    }
}
