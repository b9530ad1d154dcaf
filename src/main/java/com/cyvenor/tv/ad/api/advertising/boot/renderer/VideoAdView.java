package com.cyvenor.tv.ad.api.advertising.boot.renderer;

import com.cyvenor.tv.ad.api.advertising.base.BaseVideoAdPlayer;
import com.cyvenor.tv.ad.http.bootbean.BootAdBean;

/**
 * Plays the video of a boot ad on the app's ad player.
 */
public class VideoAdView extends BaseVideoAdPlayer<BootAdBean> {

    /**
     * How long the ad shows, in seconds.
     */
    @Override
    public long getDuration() {
        return player == null ? 0 : player.getDuration() / 1000;
    }
}
