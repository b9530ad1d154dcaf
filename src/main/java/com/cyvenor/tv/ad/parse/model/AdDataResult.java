/*
 * Records which ad kinds a VAST answer held, plus the pause and float details. The four flags are
 * fixed at construction, while the two details are set afterwards and stay null until then.
 */
package com.cyvenor.tv.ad.parse.model;

/**
 * Which ads a VAST answer held.
 */
public class AdDataResult {
    private final boolean frontAd;
    private final boolean midAd;
    private final boolean pauseAd;
    private final boolean floatAd;
    /**
     * Filled after parsing through the setter, separately from the pauseAd flag, so the flag and
     * the info can disagree.
     */
    private PauseAdsInfo pauseAdsInfo;
    private FloatAdsInfo floatAdsInfo;

    public PauseAdsInfo getPauseAdsInfo() {
        return pauseAdsInfo;
    }

    public void setPauseAdsInfo(PauseAdsInfo pauseAdsInfo) {
        this.pauseAdsInfo = pauseAdsInfo;
    }

    public FloatAdsInfo getFloatAdsInfo() {
        return floatAdsInfo;
    }

    public void setFloatAdsInfo(FloatAdsInfo floatAdsInfo) {
        this.floatAdsInfo = floatAdsInfo;
    }

    public AdDataResult(boolean frontAd, boolean midAd, boolean pauseAd, boolean floatAd) {
        this.frontAd = frontAd;
        this.midAd = midAd;
        this.pauseAd = pauseAd;
        this.floatAd = floatAd;
    }

    /**
     * The front flag is the one the shown code exposes. The mid, pause and float flags are kept
     * without getters.
     */
    public boolean hasFrontAd() {
        return frontAd;
    }
}
