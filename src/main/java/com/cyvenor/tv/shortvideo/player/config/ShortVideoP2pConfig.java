/*
 * Player config for short-video mode. It keeps whether P2P is supported, read from the server-side
 * switch on every call, apart from whether P2P is enabled, a local flag that starts true and
 * changes only through setP2pEnabled.
 */
package com.cyvenor.tv.shortvideo.player.config;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.lib.coreplayer.config.DefaultPlayerConfig;

public class ShortVideoP2pConfig extends DefaultPlayerConfig {
    private boolean p2pEnabled = true;

    public boolean isP2pSupported() {
        return ServerSideConfigs.isVodP2PEnable();
    }

    @Override
    public boolean isP2pEnabled() {
        return this.p2pEnabled;
    }

    public boolean isShortVideoMode() {
        return true;
    }

    public void setP2pEnabled(boolean enable) {
        this.p2pEnabled = enable;
    }
}
