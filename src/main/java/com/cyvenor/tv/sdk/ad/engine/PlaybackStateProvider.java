/*
 * Read-only view of playback state that AdPlayController forwards to the ad SDK; PlaybackStateImpl
 * implements it.
 */
package com.cyvenor.tv.sdk.ad.engine;

import com.cyvenor.tv.ad.parse.model.VipSkipAdBean;

public interface PlaybackStateProvider {
    VipSkipAdBean getVipInfo();

    boolean isFull();

    int getCurrentPosition();

    boolean hasFirstFrame();

    boolean isPlaying();
}
