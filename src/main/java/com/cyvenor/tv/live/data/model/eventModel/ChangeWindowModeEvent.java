/*
 * Event carrying one boolean named for switching to full window; it reads false until
 * setChangeToFullWindow(true) is called.
 */
package com.cyvenor.tv.live.data.model.eventModel;

import com.cyvenor.tv.base.core.event.EventMessage;

public class ChangeWindowModeEvent extends EventMessage {
    private boolean mChangeToFullWindow;

    public boolean isChangeToFullWindow() {
        return mChangeToFullWindow;
    }

    public void setChangeToFullWindow(boolean changeToFullWindow) {
        mChangeToFullWindow = changeToFullWindow;
    }
}
