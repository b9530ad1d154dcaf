/*
 * An event message that carries one play bill item as its payload; setData stores it and the
 * overriding getData returns it typed.
 */
package com.cyvenor.tv.live.data.model.eventModel;

import com.cyvenor.tv.base.core.event.EventMessage;
import com.cyvenor.tv.live.data.model.PlayBillModel;

public class SwitchCameraEvent extends EventMessage {
    private PlayBillModel.PlayBillItemModel mData;

    @Override
    public PlayBillModel.PlayBillItemModel getData() {
        return mData;
    }

    public void setData(PlayBillModel.PlayBillItemModel data) {
        mData = data;
    }
}
