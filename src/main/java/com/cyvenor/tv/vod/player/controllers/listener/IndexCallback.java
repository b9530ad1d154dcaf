/*
 * Callback interface with one method receiving an integer target index.
 */
package com.cyvenor.tv.vod.player.controllers.listener;

public interface IndexCallback {
    void onSeek(int targetIndex);
}
