package com.cyvenor.tv.ott.instantvideo.player.vod;

import com.cyvenor.tv.loft.vod.VodFeatureConfig;

/**
 * Vod形态的player
 */
public class InstantVodPlayer extends VodFeatureConfig {
}
