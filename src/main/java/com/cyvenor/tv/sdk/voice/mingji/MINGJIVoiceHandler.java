package com.cyvenor.tv.sdk.voice.mingji;

import android.content.Intent;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.sdk.voice.base.handler.BaseVoiceHandler;

/**
 * The BENQ channel's voice handler: the voice commands come to the MINGJIRemoteController service,
 * started on bind and stopped on unbind.
 */
public class MINGJIVoiceHandler extends BaseVoiceHandler {

    @Override
    public void bindVoiceService() {
        AppContext.getContext().startService(new Intent(AppContext.getContext(), MINGJIRemoteController.class));
    }

    @Override
    public void unbindVoiceService() {
        AppContext.getContext().stopService(new Intent(AppContext.getContext(), MINGJIRemoteController.class));
    }
}
