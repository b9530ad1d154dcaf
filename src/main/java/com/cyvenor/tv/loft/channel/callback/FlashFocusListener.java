package com.cyvenor.tv.loft.channel.callback;

/**
 * The flash (banner) card the immersive player plays over: it stops turning while the player is
 * expanded over it and starts again when the player reverts.
 */
public interface FlashFocusListener {
    void startFlash();

    void stopFlash();
}
