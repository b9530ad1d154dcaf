package com.cyvenor.tv.jump.http;

/**
 * The film-library channel a packet id belongs to.
 */
public class RSChannelIdByPktBean {
    private String channelId;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
