/*
 * Plain holder of three strings for this jump: a channel id, a tag id and filterData. Each is
 * stored exactly as given, with no parsing, and reads null until set.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.params;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;

public class PiankuJumpParams extends JumpParams2 {
    private String channelId;
    private String tagId;
    private String filterData;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getFilterData() {
        return filterData;
    }

    public void setFilterData(String filterData) {
        this.filterData = filterData;
    }
}
