/*
 * Holds one channel's id and name with its list of TagModel tags, and is the payload that
 * ChannelTagBean carries in its data field.
 */
package com.cyvenor.tv.loft.channel.data.bean;

import java.util.List;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class HomeTagDataModel {
    private String channelId;
    private String channelName;
    /**
     * Null when the reply has no tags list, so readers must check before iterating.
     */
    private List<TagModel> tags;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public List<TagModel> getTags() {
        return tags;
    }

    public void setTags(List<TagModel> tags) {
        this.tags = tags;
    }
}
