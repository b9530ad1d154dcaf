package com.cyvenor.tv.ad.library.baseview.convenientbanner.holder;

/*
 * Stand-in for the holder factory of the ConvenientBanner copy the ad SDK carries (not served by
 * any registry).
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder(int position);
}
