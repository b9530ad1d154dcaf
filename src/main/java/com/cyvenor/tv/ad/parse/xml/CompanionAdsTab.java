package com.cyvenor.tv.ad.parse.xml;

/**
 * The companion image of a video ad.
 */
public class CompanionAdsTab {
    private String staticResUrl;

    public String getStaticResUrl() {
        return staticResUrl;
    }

    public void setStaticResUrl(String staticResUrl) {
        this.staticResUrl = staticResUrl;
    }
}
