/*
 * Event carrying one PlayInfo; getData overrides the base method with this narrower type, so
 * receivers need no cast.
 */
package com.cyvenor.tv.live.data.model.eventModel;

import com.cyvenor.tv.base.core.event.EventMessage;
import com.cyvenor.tv.loft.live.info.PlayInfo;

public class CDNApiResultEvent extends EventMessage {
    private PlayInfo mData;

    @Override
    public PlayInfo getData() {
        return mData;
    }

    public void setData(PlayInfo data) {
        mData = data;
    }
}
