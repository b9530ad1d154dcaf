package com.cyvenor.tv.ad.api.impl.callback;

import com.cyvenor.tv.ad.api.impl.enumtype.AdType;
import com.cyvenor.tv.ad.api.impl.error.AdError;

/**
 * What a loader tells the app about its ad.
 */
public interface BaseAdListener {
    void onNoAD(AdType adType, AdError adError);

    void onADExposure(AdType adType);

    void onAdFinish(boolean isClick, AdType adType, AdError adError);

    IAdCorePlayer getADVideoPlayer(AdType adType);

    void onAdReadyToShow(AdType adType);
}
