/*
 * Callback contract with one method each for live start and live stop.
 */
package com.cyvenor.tv.live.activity;

public interface LiveStateListener {
    void onLiveStart();
    void onLiveStop();
}
