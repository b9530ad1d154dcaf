/*
 * Event carrying one int count, which reads 0 until set; nothing stops a negative value.
 */
package com.cyvenor.tv.live.data.model.eventModel;

import com.cyvenor.tv.base.core.event.EventMessage;

public class OnLineCountEvent extends EventMessage {
    private int mOnLineCount;

    public int getOnLineCount() {
        return mOnLineCount;
    }

    public void setOnLineCount(int onLineCount) {
        mOnLineCount = onLineCount;
    }
}
