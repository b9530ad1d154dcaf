package com.cyvenor.tv.sdk.burrow.tvapp.callback;

/**
 * Told whether a deep link could be turned into a page jump.
 */
public interface JumpCallback {
    void onResult(boolean success);
}
