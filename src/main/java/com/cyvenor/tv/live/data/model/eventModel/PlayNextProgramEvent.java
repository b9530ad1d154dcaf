/*
 * Event carrying a LivePlayerData and a tips string. The two are set independently, so either may
 * be null, and getData narrows the base return type to LivePlayerData.
 */
package com.cyvenor.tv.live.data.model.eventModel;

import com.cyvenor.tv.base.core.event.EventMessage;
import com.cyvenor.tv.live.player.LivePlayerData;

public class PlayNextProgramEvent extends EventMessage {
    private LivePlayerData mData;
    private String mTips;

    @Override
    public LivePlayerData getData() {
        return mData;
    }

    public void setData(LivePlayerData data) {
        mData = data;
    }

    public String getTips() {
        return mTips;
    }

    public void setTips(String tips) {
        mTips = tips;
    }
}
