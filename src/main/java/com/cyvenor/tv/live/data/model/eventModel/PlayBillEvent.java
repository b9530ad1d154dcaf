/*
 * Event carrying one PlayBillModel; getData narrows the base return type, so receivers need no
 * cast, and it returns null until setData is called.
 */
package com.cyvenor.tv.live.data.model.eventModel;

import com.cyvenor.tv.base.core.event.EventMessage;
import com.cyvenor.tv.live.data.model.PlayBillModel;

public class PlayBillEvent extends EventMessage {
    private PlayBillModel mData;

    @Override
    public PlayBillModel getData() {
        return mData;
    }

    public void setData(PlayBillModel data) {
        mData = data;
    }
}
