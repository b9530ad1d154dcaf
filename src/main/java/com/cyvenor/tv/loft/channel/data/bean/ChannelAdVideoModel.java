package com.cyvenor.tv.loft.channel.data.bean;

import com.cyvenor.tv.ad.api.impl.callback.BannerView;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class ChannelAdVideoModel {
    private String fpa;
    private String fpos;
    private BannerView adBannerView;

    public String getFpa() {
        return fpa;
    }

    public void setFpa(String fpa) {
        this.fpa = fpa;
    }

    public String getFpos() {
        return fpos;
    }

    public void setFpos(String fpos) {
        this.fpos = fpos;
    }

    public BannerView getAdBannerView() {
        return adBannerView;
    }

    public void setAdBannerView(BannerView adBannerView) {
        this.adBannerView = adBannerView;
    }
}
