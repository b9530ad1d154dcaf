package com.cyvenor.tv.sdk.playerframework.view;

import android.content.Context;

import com.cyvenor.tv.sdk.playerframework.R;

/**
 * The player's buffering overlay: a spinner and the network speed over the playing video, sized
 * to the player window like the loading view.
 */
public class PlayBufferView extends PlayLoadingView {

    public PlayBufferView(Context context, float[] scaleRatios) {
        this(context, scaleRatios, R.layout.sdkplayer_buffer_view);
    }

    public PlayBufferView(Context context, float[] scaleRatios, int layoutId) {
        super(context, scaleRatios, layoutId);
    }
}
