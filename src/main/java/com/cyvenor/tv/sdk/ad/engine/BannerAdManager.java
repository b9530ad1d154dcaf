package com.cyvenor.tv.sdk.ad.engine;

import com.cyvenor.tv.ad.api.impl.callback.BannerReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's banner manager (an ad service, not rebuilt): it keeps the report
 * handles of the home's banners, in their order, and the uuid of the banner last clicked. A banner
 * click opens its own URL: there is no app to open it through, so the jump source is none.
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

    public String getJumpSource() {
        return null;
    }
}
