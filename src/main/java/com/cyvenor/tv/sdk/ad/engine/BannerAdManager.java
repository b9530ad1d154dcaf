package com.cyvenor.tv.sdk.ad.engine;

import com.cyvenor.tv.ad.api.impl.callback.BannerReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's banner manager (an ad service, not rebuilt): it keeps the report
 * handles of the home's banners, in their order, and the uuid of the banner last clicked, the id
 * under which a banner click opens the banner's video page.
 */
public enum BannerAdManager {
    INSTANCE;

    private final List<BannerReporter> bannerReporters = new ArrayList<>();
    private String clickedUuid;

    public void setBannerReporters(List<BannerReporter> reporters) {
        bannerReporters.clear();
        if (reporters != null) {
            bannerReporters.addAll(reporters);
        }
    }

    public void setClickedUuid(String uuid) {
        clickedUuid = uuid;
    }

    /**
     * The id of the banner last clicked (its uuid), whose video the banner page plays; -1 when
     * none is known.
     */
    public int getJumpSource() {
        try {
            return Integer.parseInt(clickedUuid);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
