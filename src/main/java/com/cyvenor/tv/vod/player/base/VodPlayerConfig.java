/*
 * Player configuration for VOD that takes the P2P switch from server-side configs and always
 * enables caching and preloading.
 */
package com.cyvenor.tv.vod.player.base;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.lib.coreplayer.config.DefaultPlayerConfig;

public class VodPlayerConfig extends DefaultPlayerConfig {
    /**
     * 快播总控开关，取自服务端配置
     */
    @Override
    public boolean isP2pEnabled() {
        return ServerSideConfigs.isVodP2PEnable();
    }

    public boolean isCacheEnable() {
        return true;
    }

    public boolean isPreloadEnable() {
        return true;
    }
}
