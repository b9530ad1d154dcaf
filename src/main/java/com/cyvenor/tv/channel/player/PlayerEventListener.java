/*
 * Callback for a single player-ready notification.
 */
package com.cyvenor.tv.channel.player;

public interface PlayerEventListener {
   void onPlayerReady();
}
