/*
 * Player settings for brief VOD: surface reuse is on and P2P is off; everything else comes from
 * DefaultPlayerConfig.
 */
package com.cyvenor.tv.video.player;

import com.cyvenor.tv.lib.coreplayer.config.DefaultPlayerConfig;

public class BriefVodPlayerConfig extends DefaultPlayerConfig {

    public boolean isSurfaceReuseEnabled() {
        return true;
    }

    @Override
    public boolean isP2pEnabled() {
        return false;
    }
}
