/*
 * Event carrying a LivePlayerData and a focus flag. getData narrows the base return type, and the
 * flag reads false unless setNeedChangeFocus(true) is called.
 */
package com.cyvenor.tv.live.data.model.eventModel;

import com.cyvenor.tv.base.core.event.EventMessage;
import com.cyvenor.tv.live.player.LivePlayerData;

public class ResumeVideoEvent extends EventMessage {
    private LivePlayerData mData;
    private boolean mNeedChangeFocus;

    @Override
    public LivePlayerData getData() {
        return mData;
    }

    public void setData(LivePlayerData data) {
        mData = data;
    }

    public boolean isNeedChangeFocus() {
        return mNeedChangeFocus;
    }

    public void setNeedChangeFocus(boolean needChangeFocus) {
        mNeedChangeFocus = needChangeFocus;
    }
}
