/*
 * Base for an ad's display layer, kept apart from playback: subclasses build the content, logo and
 * close views around the held ad model.
 */
package com.cyvenor.tv.ad.api.advertising.base;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.cyvenor.tv.ad.parse.model.BaseCommonAd;

/**
 * 广告布局，不包含广告播放，做到播放和显示分离
 */
public abstract class BaseAdView<T extends BaseCommonAd> {
    protected T ad;

    public BaseAdView(T ad) {
        this.ad = ad;
    }

    /**
     * 获取显示有效广告的控件
     */
    public abstract ViewGroup getContentView();

    public abstract ViewGroup getLogoView();

    public abstract ViewGroup getCloseView();

    public abstract void setBitmap(Bitmap jniBitmap);

    protected boolean shouldShowLogo() {
        // False when ad or its base ad is null, so callers need no null check.
        return ad != null && ad.getBaseAd() != null && ad.getBaseAd().isShowLogo();
    }

    public abstract void recycle();

    public abstract void setEventListener(AdKeyEventListener adKeyEventListener);
}
