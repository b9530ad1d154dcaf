package com.cyvenor.tv.ad.api.impl.callback;

import com.cyvenor.tv.ad.parse.model.VipSkipAdBean;

/**
 * What the video ads ask of the app's player: the ad player and the state of the main video.
 */
public interface AdVideoPlayCallback extends PositivePlayerVideo {
    IAdCorePlayer getADVideoPlayer();

    VipSkipAdBean getVipInfo();

    boolean isFull();

    int getCurrentPosition();

    boolean hasFirstFrame();

    boolean isPlaying();
}
