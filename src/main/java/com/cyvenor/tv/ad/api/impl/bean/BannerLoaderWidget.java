/*
 * Pairs the view of one loaded banner with its report handle; Bannerloader builds each pair from a
 * single widget object that is both, and the pair only hands them back unchanged.
 */
package com.cyvenor.tv.ad.api.impl.bean;

import com.cyvenor.tv.ad.api.impl.callback.BannerReporter;
import com.cyvenor.tv.ad.api.impl.callback.BannerView;

/**
 * One loaded banner ad: its view and its report handle.
 */
public class BannerLoaderWidget {
    private BannerView bannerView;
    private BannerReporter bannerReport;

    public BannerLoaderWidget(BannerView bannerView, BannerReporter bannerReport) {
        this.bannerView = bannerView;
        this.bannerReport = bannerReport;
    }

    public BannerView getBannerView() {
        return bannerView;
    }

    public BannerReporter getBannerReport() {
        return bannerReport;
    }
}
