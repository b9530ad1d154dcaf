/*
 * Each of the two factories makes a creative with one side set, a video ad or a picture ad, and
 * the other side null. VideoAd checks the linear side first.
 */
package com.dalnorix.hunan.ads;

/** What an ad shows: a video (linear) or a picture (non-linear). */
public class VideoAdCreative {
    private final LinearAd linearAd;
    private final NonLinearAds nonLinearAds;

    /**
     * Private, so only the factories can build one.
     */
    private VideoAdCreative(LinearAd linearAd, NonLinearAds nonLinearAds) {
        this.linearAd = linearAd;
        this.nonLinearAds = nonLinearAds;
    }

    public static VideoAdCreative newLinearAdCreative(LinearAd linearAd) {
        return new VideoAdCreative(linearAd, null);
    }

    public static VideoAdCreative newNonLinearAdCreative(NonLinearAds nonLinearAds) {
        return new VideoAdCreative(null, nonLinearAds);
    }

    public LinearAd getLinearAd() {
        return linearAd;
    }

    public NonLinearAds getNonLinearAds() {
        return nonLinearAds;
    }
}
