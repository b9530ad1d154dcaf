/*
 * Passed to IAdCorePlayer.setOnCompletionListener; it receives the player itself.
 */
package com.cyvenor.tv.ad.api.impl.callback;

public interface OnCompletionListener {
    void onCompletion(IAdCorePlayer player);
}
