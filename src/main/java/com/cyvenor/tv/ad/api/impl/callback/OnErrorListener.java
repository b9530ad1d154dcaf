/*
 * Passed to IAdCorePlayer.setOnErrorListener; it gets the player, an int code and an extra string,
 * and returns a boolean.
 */
package com.cyvenor.tv.ad.api.impl.callback;

public interface OnErrorListener {
    boolean onError(IAdCorePlayer player, int what, String extra);
}
