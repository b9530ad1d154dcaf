package com.cyvenor.tv.ad.api.impl.callback;

import com.cyvenor.tv.ad.api.impl.enumtype.AdLostType;

/**
 * The player's life cycle as the video ads follow it.
 */
public interface AdLifeCallBack {
    void onStartPlay();

    void onPausePlay();

    void onResume();

    void onPause();

    void release(AdLostType adLostType);

    void reset();
}
