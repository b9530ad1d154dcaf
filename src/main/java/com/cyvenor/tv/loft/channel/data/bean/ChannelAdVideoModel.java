package com.cyvenor.tv.loft.channel.data.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.cyvenor.tv.ad.api.impl.callback.BannerReporter;
import com.cyvenor.tv.ad.api.impl.callback.BannerView;

/**
 * A channel tile that holds an ad: the ad SDK's banner view in place of the video's picture, and
 * its reporter.
 */
public class ChannelAdVideoModel extends ChannelVideoModel {
    private BannerView adBannerView;
    private BannerReporter bannerReport;

    // The channel's cache is written as JSON off the main thread: the ad's view is not data.
    @JSONField(serialize = false)
    public BannerView getAdBannerView() {
        return adBannerView;
    }

    public void setAdBannerView(BannerView adBannerView) {
        this.adBannerView = adBannerView;
    }

    public void setBannerReport(BannerReporter bannerReport) {
        this.bannerReport = bannerReport;
    }
}
