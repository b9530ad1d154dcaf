/*
 * Ties the display base to the boot banner model; subclasses implement the views.
 */
package com.cyvenor.tv.ad.api.advertising.base;

import com.cyvenor.tv.ad.parse.model.BootBannerAdModel;

/**
 * 开机横幅广告布局
 */
public abstract class BootBannerAdView extends BaseAdView<BootBannerAdModel> {

    public BootBannerAdView(BootBannerAdModel ad) {
        super(ad);
    }

}
