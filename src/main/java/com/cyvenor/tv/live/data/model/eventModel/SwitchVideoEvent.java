/*
 * An event message whose payload is a LivePlayerData; setData stores it and the overriding getData
 * returns it typed.
 */
package com.cyvenor.tv.live.data.model.eventModel;

import com.cyvenor.tv.base.core.event.EventMessage;
import com.cyvenor.tv.live.player.LivePlayerData;

public class SwitchVideoEvent extends EventMessage {
    private LivePlayerData mData;

    @Override
    public LivePlayerData getData() {
        return mData;
    }

    public void setData(LivePlayerData data) {
        mData = data;
    }
}
