package com.cyvenor.tv.vod.player.controllers.listener;

/**
 * event callback
 */
public interface EventCallback {

    /**
     * called when event complete or cancel
     */
    void onDone();
}
