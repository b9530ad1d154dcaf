package com.cyvenor.tv.loft.channel.listener;

import com.cyvenor.tv.loft.channel.data.bean.ChannelDataModel;

/**
 * The answer to one channel page request.
 */
public interface ChannelPageListener {
    void onPageLoaded(ChannelDataModel channelDataModel);

    void onPageError(String error);
}
