/*
 * Collects live-stream keys and, when building a LiveJumpParams, decides whether the target is an
 * activity live or a plain channel. The setters route through setValue, which stores the three
 * known keys and then forwards the pair to the base class.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.urimodel;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.sdk.burrow.tvapp.params.LiveJumpParams;

/**
 * <p/>
 * 直播
 */
public class LiveUriModel extends BaseUriModel<LiveJumpParams> {
    public static final String KEY_CHANNEL_ID = "channelId";
    public static final String KEY_CATEGORY_ID = "categoryId";
    public static final String KEY_ACTIVITY_ID = "activityId";

    private String categoryId;
    private String channelId;
    private String activityId;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        setValue(KEY_CATEGORY_ID, categoryId);
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        setValue(KEY_CHANNEL_ID, channelId);
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        setValue(KEY_ACTIVITY_ID, activityId);
    }

    @Override
    public void setValue(String key, String value) {
        if (KEY_ACTIVITY_ID.equals(key)) {
            this.activityId = value;
        } else if (KEY_CHANNEL_ID.equals(key)) {
            this.channelId = value;
        } else if (KEY_CATEGORY_ID.equals(key)) {
            this.categoryId = value;
        }
        super.setValue(key, value);
    }

    @Override
    LiveJumpParams onGetParams() {
        LiveJumpParams params = new LiveJumpParams();
        // An activity ID takes priority: with activityId "a1" and channelId "c9", the params get
        // id "a1", camera ID "c9" and the activity flag true. When StringUtils2 reports activityId
        // as empty, id becomes "c9" and no camera ID is set.
        if (!StringUtils2.isEmpty(activityId)) {
            params.setId(activityId);
            params.setCameraId(channelId);
            params.setActivityLive(true);
        } else {
            params.setId(channelId);
            params.setActivityLive(false);
        }
        // The category ID is copied in both branches.
        params.setCategoryId(categoryId);
        return params;
    }
}
