/*
 * Player configuration whose isCompleted result is fixed in the constructor; AdCorePlayer passes
 * its pause-on-open flag as that value.
 */
package com.cyvenor.tv.sdk.ad.engine;

import com.cyvenor.tv.lib.coreplayer.config.DefaultPlayerConfig;

/**
 * 广告播放器配置
 */
public class AdPlayerConfig extends DefaultPlayerConfig {
    /**
     * 播放器完成标志
     */
    private final boolean isCompleted;

    public AdPlayerConfig(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    @Override
    public boolean isCompleted() {
        return isCompleted;
    }
}
