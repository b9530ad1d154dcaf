package com.cyvenor.tv.ad.api.advertising.boot.renderer;

import com.cyvenor.tv.ad.api.advertising.base.HugeScreenAdImagePlayer;
import com.cyvenor.tv.ad.http.bootbean.BootAdBean;

/**
 * Shows the image of a boot ad for its play time.
 */
public class ImageAdView extends HugeScreenAdImagePlayer<BootAdBean> {

    /**
     * How long the ad shows, in seconds.
     */
    @Override
    public long getDuration() {
        return ad == null ? 0 : ad.getDuration();
    }
}
