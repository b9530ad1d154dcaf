/*
 * Lazily created singleton that returns a new ad player controller for either the first or the
 * second targeting strategy, built from the given bean and buffer-ad flag. getInstance checks for
 * null without synchronisation.
 */
package com.cyvenor.tv.ad.api.target;

import com.cyvenor.tv.ad.api.control.AdPlayerController;
import com.cyvenor.tv.ad.api.impl.bean.AdTargetTimeBean;
import com.cyvenor.tv.ad.api.target.first.AdTargetTimeFirstStrategyImpl;
import com.cyvenor.tv.ad.api.target.second.AdTargetTimeSecondStrategyImpl;

public class AdTargetTimeFactory {
    private static AdTargetTimeFactory instance;

    private AdTargetTimeFactory() {}

    public static AdTargetTimeFactory getInstance() {
        if (instance == null) {
            instance = new AdTargetTimeFactory();
        }
        return instance;
    }

    public AdPlayerController createFirstStrategy(AdTargetTimeBean singleAdBean, boolean
            isBufferAd) {
        return new AdTargetTimeFirstStrategyImpl(singleAdBean, isBufferAd);
    }

    public AdPlayerController createSecondStrategy(AdTargetTimeBean singleAdBean, boolean
            isBufferAd) {
        return new AdTargetTimeSecondStrategyImpl(singleAdBean, isBufferAd);
    }
}
