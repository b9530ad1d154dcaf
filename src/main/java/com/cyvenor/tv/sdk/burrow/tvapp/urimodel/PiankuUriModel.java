/*
 * Collects channel, tag and filter values by key and copies them into a new PiankuJumpParams. Each
 * typed setter routes through setValue, which stores one of the three known keys and then forwards
 * the pair to the base class.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.urimodel;

import com.cyvenor.tv.sdk.burrow.tvapp.params.PiankuJumpParams;

/**
 * <p/>
 * 片库JumpModel
 */
public class PiankuUriModel extends BaseUriModel<PiankuJumpParams> {
    public static final String KEY_CHANNEL_ID = "channelId";
    public static final String KEY_TAG_ID = "tagId";
    public static final String KEY_FILTER_DATA = "filterData";


    private String channelId;
    private String tagId;
    private String filterData;

    @Override
    public void setValue(String key, String value) {
        if (KEY_CHANNEL_ID.equals(key)) {
            this.channelId = value;
        } else if (KEY_TAG_ID.equals(key)) {
            this.tagId = value;
        } else if (KEY_FILTER_DATA.equals(key)) {
            // filterData is stored as one opaque string; nothing here parses or checks it.
            this.filterData = value;
        }
        super.setValue(key, value);
    }

    @Override
    PiankuJumpParams onGetParams() {
        // A new params object per call; fields never set go over as null.
        PiankuJumpParams params = new PiankuJumpParams();
        params.setChannelId(channelId);
        params.setTagId(tagId);
        params.setFilterData(filterData);
        return params;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        setValue(KEY_CHANNEL_ID, channelId);
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        setValue(KEY_TAG_ID, tagId);
    }

    public String getFilterData() {
        return filterData;
    }

    public void setFilterData(String filterData) {
        setValue(KEY_FILTER_DATA, filterData);
    }
}
