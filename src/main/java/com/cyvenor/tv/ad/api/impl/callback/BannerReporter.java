package com.cyvenor.tv.ad.api.impl.callback;

/**
 * The report handle of one banner ad, kept by the channel page in the order of its banners.
 */
public interface BannerReporter {
}
