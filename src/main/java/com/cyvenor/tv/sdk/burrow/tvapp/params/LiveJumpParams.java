/*
 * Plain holder for live-jump parameters: ids for the item, the camera and the category, title and
 * subtitle text, and two flags. Fields keep the m prefix while their accessors drop it, and both
 * booleans read false until set.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.params;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;

public class LiveJumpParams extends JumpParams2 {

    private String mId;
    private String mCameraId;
    private String mCategoryId;
    /**
     * The boolean accessors are isActivityLive and setActivityLive, not names built from the
     * field, and likewise for isFromChannelPoster.
     */
    private boolean mIsActivityLive;
    private String mJumpTitle;
    private String mJumpSubTitle;
    private boolean mIsFromChannelPoster;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getCameraId() {
        return mCameraId;
    }

    public void setCameraId(String cameraId) {
        this.mCameraId = cameraId;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(String categoryId) {
        this.mCategoryId = categoryId;
    }

    public boolean isActivityLive() {
        return mIsActivityLive;
    }

    public void setActivityLive(boolean activityLive) {
        mIsActivityLive = activityLive;
    }

    public String getJumpTitle() {
        return mJumpTitle;
    }

    public void setJumpTitle(String jumpTitle) {
        this.mJumpTitle = jumpTitle;
    }

    public String getJumpSubTitle() {
        return mJumpSubTitle;
    }

    public void setJumpSubTitle(String jumpSubTitle) {
        this.mJumpSubTitle = jumpSubTitle;
    }

    public boolean isFromChannelPoster() {
        return mIsFromChannelPoster;
    }

    public void setFromChannelPoster(boolean fromChannelPoster) {
        this.mIsFromChannelPoster = fromChannelPoster;
    }
}
