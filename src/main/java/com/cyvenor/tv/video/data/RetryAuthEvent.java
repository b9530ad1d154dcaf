/*
 * Event message carrying a PlayerData for a retried authorization; every tag it stores gets the
 * "VodMessageEvent@" prefix.
 */
package com.cyvenor.tv.video.data;

import com.cyvenor.tv.base.core.event.EventMessage;

public class RetryAuthEvent extends EventMessage {

    public RetryAuthEvent(PlayerData data) {
        this(data, null);
    }

    public RetryAuthEvent(PlayerData data, String tag) {
        this(data, tag, System.currentTimeMillis());
    }

    public RetryAuthEvent(PlayerData data, String tag, long timeStamp) {
        this.data = data;
        this.timeStamp = timeStamp;
        if (tag == null) {
            // Without a tag, the suffix is the payload's class, giving "VodMessageEvent@class
            // com.cyvenor.tv.video.data.PlayerData", or "null" when data is null.
            this.tag = "VodMessageEvent@" + (data == null ? "null" : data.getClass());
        } else {
            this.tag = "VodMessageEvent@" + tag;
        }
    }

    @Override
    public void setTag(String tag) {
        this.tag = "VodMessageEvent@" + tag;
    }
}
