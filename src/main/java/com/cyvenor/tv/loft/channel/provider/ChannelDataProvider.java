package com.cyvenor.tv.loft.channel.provider;

import android.support.v7.widget.RecyclerView;

import com.cyvenor.tv.loft.channel.contract.ExposureInterceptor;

/**
 * The page a channel view controller works for: the view pool its cards share, and the exposure
 * reports it takes over.
 */
public interface ChannelDataProvider extends ExposureInterceptor {
    RecyclerView.RecycledViewPool getRecycledViewPool();
}
