/*
 * Event carrying one channel entry from CategoryChannelListModel rather than the whole list;
 * getData narrows the base return type to ChannelsBean and is null until set.
 */
package com.cyvenor.tv.live.data.model.eventModel;

import com.cyvenor.tv.base.core.event.EventMessage;
import com.cyvenor.tv.live.data.model.CategoryChannelListModel;

public class StationShowEvent extends EventMessage {
    private CategoryChannelListModel.CategoryBean.ChannelsBean mData;

    @Override
    public CategoryChannelListModel.CategoryBean.ChannelsBean getData() {
        return mData;
    }

    public void setData(CategoryChannelListModel.CategoryBean.ChannelsBean data) {
        mData = data;
    }
}
