/*
 * Passed to IAdCorePlayer.setOnFirstFrameListener; the callback takes no arguments.
 */
package com.cyvenor.tv.ad.api.impl.callback;

public interface OnFirstFrameListener {
    void onFirstFrame();
}
