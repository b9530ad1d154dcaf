/*
 * Feature config that always reports enabled and inherits everything else.
 */
package com.cyvenor.tv.channel.vod;

import com.cyvenor.tv.loft.vod.VodFeatureConfig;

public class VodDefaultConfig extends VodFeatureConfig {

    @Override
    public boolean isEnabled() {
        return true;
    }
}
