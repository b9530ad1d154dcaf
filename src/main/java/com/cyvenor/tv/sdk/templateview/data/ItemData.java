/*
 * Per-item data for a card entry: display size and orientation, ids for clip, playlist and video,
 * type codes, indices, playback state, tips and corner badge info. All of these are plain getters
 * and setters. Only setItemType does more, deriving width and height from the orientation.
 */
package com.cyvenor.tv.sdk.templateview.data;

import com.cyvenor.tv.sdk.templateview.model.corner.CornerInfo;
import com.cyvenor.tv.sdk.templateview.card.common.Orientation;

/**
 * item数据
 */
public class ItemData extends DataSource {

    /**
     * Starts as LANDSCAPE, but width and height stay 0 until setItemType is called, because this
     * initializer does not go through the setter.
     */
    private Orientation mItemType = Orientation.LANDSCAPE;

    private int mWidth;

    private int mHigh;

    private int mIconRes;

    private String mDescirption;

    private String mClipId;

    private String mPlId;

    private String mVideoId;

    private String videoNo;

    /**
     * mDataType and mType are independent codes with separate accessors.
     */
    private int mDataType;

    private int mType;

    private int mIndex;

    private int mPlayerOrder;

    private int mPlayerIndex;

    private String mTips;

    private boolean hasVipCorner;

    private boolean isPlaying = false;

    private CornerInfo mItemCorner;

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public int getHeight() {
        return mHigh;
    }

    /**
     * Sets the value that getHeight returns.
     */
    public void setHigh(int mHigh) {
        this.mHigh = mHigh;
    }

    public int getPlayerOrder() {
        return mPlayerOrder;
    }

    public void setPlayerOrder(int mPlayerOrder) {
        this.mPlayerOrder = mPlayerOrder;
    }

    public Orientation getItemType() {
        return mItemType;
    }

    /**
     * Overwrites width and height: PORTRAIT gives 250 wide by 452 high, LANDSCAPE gives 410 by
     * 325, and any other value gives 300 by 300. A null argument throws NullPointerException at
     * the switch. Later calls to setWidth or setHigh can override these values.
     */
    public void setItemType(Orientation mItemType) {
        this.mItemType = mItemType;
        switch (mItemType) {
            case PORTRAIT:
                mHigh = 452;
                mWidth = 250;
                break;
            case LANDSCAPE:
                mHigh = 325;
                mWidth = 410;
                break;
            default:
                mHigh = 300;
                mWidth = 300;
        }
    }

    @Override
    public String toString() {
        return "ItemData [mTitle=" + mTitle + ", mItemType=" + mItemType
                + ", mImage=" + mImage + ", mWidth=" + mWidth + ", mHigh="
                + mHigh + ", mIconRes=" + mIconRes + ", mDescirption="
                + mDescirption + ", mClipId=" + mClipId + ", mPlId=" + mPlId
                + ", mVideoId=" + mVideoId + ", type=" + mType + ", mType="
                + mDataType + ", mIsPlaying = " + isPlaying + ", mPlayerOrder="
                + mPlayerOrder;
    }

    public String getmPlId() {
        return mPlId;
    }

    public void setPlId(String mPlId) {
        this.mPlId = mPlId;
    }

    public String getClipId() {
        return mClipId;
    }

    public void setClipId(String mClipId) {
        this.mClipId = mClipId;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String mVideoId) {
        this.mVideoId = mVideoId;
    }

    public int getIconRes() {
        return mIconRes;
    }

    public void setIconRes(int mIconRes) {
        this.mIconRes = mIconRes;
    }

    public CornerInfo getItemCorner() {
        return mItemCorner;
    }

    public void setItemCorner(CornerInfo mItemCorner) {
        this.mItemCorner = mItemCorner;
    }

    public String getDescirption() {
        return mDescirption;
    }

    public void setDescirption(String mDescirption) {
        this.mDescirption = mDescirption;
    }

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public int getDataType() {
        return mDataType;
    }

    public void setDataType(int mDataType) {
        this.mDataType = mDataType;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    public boolean isHasVipCorner() {
        return hasVipCorner;
    }

    public void setHasVipCorner(boolean mHasVipCorner) {
        this.hasVipCorner = mHasVipCorner;
    }

    public String getVideoNo() {
        return videoNo;
    }

    public void setVideoNo(String videoNo) {
        this.videoNo = videoNo;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean mIsPlaying) {
        this.isPlaying = mIsPlaying;
    }

    public int getPlayerIndex() {
        return mPlayerIndex;
    }

    public void setPlayerIndex(int mPlayerIndex) {
        this.mPlayerIndex = mPlayerIndex;
    }

    public String getTips() {
        return mTips;
    }

    public void setTips(String mTips) {
        this.mTips = mTips;
    }
}
