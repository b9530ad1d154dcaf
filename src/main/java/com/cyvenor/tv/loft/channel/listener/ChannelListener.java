package com.cyvenor.tv.loft.channel.listener;

import com.cyvenor.tv.loft.channel.data.bean.ChannelDataModel;

/**
 * What a channel page hears from its data fetch: the start, the cached data, the server's data
 * and a failure.
 */
public interface ChannelListener {
    void onStartLoading();

    void onCacheDataFine(ChannelDataModel cacheDataModel, boolean needUpdate);

    void onServerDataFine(ChannelDataModel channelDataModel, boolean needUpdate);

    void onDataError(String errorInfo);
}
