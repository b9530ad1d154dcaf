/*
 * Event carrying one VideoInfoModel; getData narrows the base return type, so receivers need no
 * cast, and it is null until set.
 */
package com.cyvenor.tv.live.data.model.eventModel;

import com.cyvenor.tv.base.core.event.EventMessage;
import com.cyvenor.tv.live.data.model.VideoInfoModel;

public class ChannelInfoShowEvent extends EventMessage {
    private VideoInfoModel mData;

    @Override
    public VideoInfoModel getData() {
        return mData;
    }

    public void setData(VideoInfoModel data) {
        mData = data;
    }
}
