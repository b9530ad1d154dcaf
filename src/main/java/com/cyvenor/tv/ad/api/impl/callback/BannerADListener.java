/*
 * Bannerloader calls this once per fetch with either the loaded widgets or an error, then per
 * banner when its image loads and when OK is released on it.
 */
package com.cyvenor.tv.ad.api.impl.callback;

import com.cyvenor.tv.ad.api.impl.bean.BannerLoaderWidget;
import com.cyvenor.tv.ad.api.impl.bean.CommonJumpData;
import com.cyvenor.tv.ad.api.impl.error.AdError;

import java.util.List;

public interface BannerADListener {
    void onloaderSuccess(List<BannerLoaderWidget> list);

    void onNoAD(AdError adError);

    void onADExposure();

    void onADClicked(CommonJumpData jumpData);
}
