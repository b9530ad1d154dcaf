package com.cyvenor.tv.loft.channel.data.bean;

import com.cyvenor.tv.ad.api.impl.callback.BannerView;

/**
 * A channel tile that holds an ad: the ad SDK's banner view in place of the video's picture.
 */
public class ChannelAdVideoModel extends ChannelVideoModel {
    private BannerView adBannerView;

    public BannerView getAdBannerView() {
        return adBannerView;
    }

    public void setAdBannerView(BannerView adBannerView) {
        this.adBannerView = adBannerView;
    }
}
