/*
 * Callback interface with a no-argument ready signal and an integer position.
 */
package com.cyvenor.tv.vod.player.controllers.listener;

public interface PositionCallback {
    /**
     * ready
     */
    void onReady();

    /**
     * position
     *
     * @param position
     */
    void onPosition(int position);
}
