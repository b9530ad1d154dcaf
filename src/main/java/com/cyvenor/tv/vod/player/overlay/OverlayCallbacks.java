/*
 * Groups a listener interface with a primary and a secondary action callback.
 */
package com.cyvenor.tv.vod.player.overlay;

public class OverlayCallbacks {
    public interface OverlayListener {
        void onPrimaryAction();
        void onSecondaryAction();
    }
}
