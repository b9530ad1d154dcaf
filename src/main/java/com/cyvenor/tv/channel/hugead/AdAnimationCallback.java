package com.cyvenor.tv.channel.hugead;

/**
 * Told when the channel list's enter or exit animation around the huge ad ends; false when it
 * was cut short.
 */
public interface AdAnimationCallback {
    void onAnimationEnd(boolean isFinished);
}
