/*
 * Holds a channel's name with its list of Tag objects. toString prints the list through the list's
 * own toString.
 */
package com.cyvenor.tv.pianku.http.bean;

import java.util.List;

/**
 * 频道的标签列表
 */
public class ChannelTagBean {
    private String channelName;
    private List<Tag> tags;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    @Override
    public String toString() {
        return "ChannelTagBean{" + "channelName=" + channelName + ", " + "tags=" + tags + "}";
    }
}
