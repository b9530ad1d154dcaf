/*
 * Channel presenter that, after each resume handled by ChannelMainPresenter, also updates the
 * voice service UI controller with fixed arguments.
 */
package com.cyvenor.tv.channel.activity;

import android.widget.FrameLayout;

import com.cyvenor.tv.base.core.activity.tv.TVBaseFragmentActivity;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;

public class VoiceChannelPresenter extends ChannelMainPresenter {
    public VoiceChannelPresenter(TVBaseFragmentActivity activity,
            FrameLayout container) {
        super(activity, container);
    }

    @Override
    public void resume() {
        super.resume();
        VoiceServiceManager.updateUIController("1", null, false, true);
    }
}
