package com.cyvenor.tv.vod.player.dynamic;

/**
 * The player window's state for the overlays: 101 full screen, 102 small window, 103 little
 * window, 104 small window beside a float ad.
 */
public interface PlayerStateProvider {
    int getState();

    /**
     * Whether the window has been placed in a state yet.
     */
    boolean isReady();
}
