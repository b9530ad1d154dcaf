/*
 * Describes a playbill: a typed list of program entries for a carousel, TV live or activity live
 * channel, plus channel number, activity id, playing entry id, title and an optionally attached
 * second playbill. Each entry holds display text, begin and end times as strings, a pay style,
 * status values and an image URL. Pay styles are string codes; isFree counts an empty code as
 * free.
 */
package com.cyvenor.tv.live.data.model;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.live.util.LiveProgramUtils;

import java.util.List;

public class PlayBillModel {
    /**
     * Pay-style codes are compared as strings against the entry's pay style.
     */
    public static final String PAY_FREE = "0";
    public static final String PAY_VIP = "1";
    public static final String PAY_SINGLE_POINT = "2";
    public static final String PAY_COUPONS = "3";

    /**
     * Integer status codes; the carousel status on an entry is stored as a plain int.
     */
    public static final int STATUS_NOT_START = 0;
    public static final int STATUS_END = 1;
    public static final int STATUS_PLAYING = 2;

    public enum PlayBillType {
        TYPE_CAROUSEL, TYPE_TV_LIVE, TYPE_ACTIVITY_LIVE
    }


    /**
     * One row of a playbill. Live and carousel entries have separate begin/end time fields, and
     * live, activity-live and carousel entries have separate status fields. Setters store values
     * as given, without checks.
     */
    public static class PlayBillItemModel {
        private String mChannelType;
        private String mLiveTitle;
        private String mLiveBeginTime;
        private String mLiveEndTime;
        private String mCameraText;

        private String mCarouselBeginTime;
        private String mCarouselEndTime;
        private String mProgramText;
        private String mPartId;
        private String mPayStyle;


        private LiveProgramUtils.PlayStatus mActivityLiveStatus;
        private LiveProgramUtils.PlayStatus mLiveStatus;
        private int mCarouselPlayStatus;
        private String mImgUrl;
        private String mId;

        public String getChannelType() {
            return mChannelType;
        }

        public void setChannelType(String channelType) {
            mChannelType = channelType;
        }

        public String getPartId() {
            return mPartId;
        }

        public void setPartId(String partId) {
            mPartId = partId;
        }

        public String getPayStyle() {
            return mPayStyle;
        }

        public void setPayStyle(String payStyle) {
            mPayStyle = payStyle;
        }

        /**
         * Example: a pay style of null, "" or "0" counts as free, while "1" or "2" does not.
         */
        public boolean isFree() {
            return StringUtils2.isEmpty(mPayStyle) || PAY_FREE.equals(mPayStyle);
        }

        /**
         * live status.
         */
        public LiveProgramUtils.PlayStatus getLiveStatus() {
            return mLiveStatus;
        }

        public void setLiveStatus(LiveProgramUtils.PlayStatus liveStatus) {
            mLiveStatus = liveStatus;
        }

        public LiveProgramUtils.PlayStatus getActivityLiveStatus() {
            return mActivityLiveStatus;
        }

        public void setActivityLiveStatus(LiveProgramUtils.PlayStatus activityLiveStatus) {
            mActivityLiveStatus = activityLiveStatus;
        }

        public int getCarouselPlayStatus() {
            return mCarouselPlayStatus;
        }

        public void setCarouselPlayStatus(int status) {
            mCarouselPlayStatus = status;
        }


        public String getLiveTitle() {
            return mLiveTitle;
        }

        public void setLiveTitle(String liveTitle) {
            mLiveTitle = liveTitle;
        }

        public String getLiveBeginTime() {
            return mLiveBeginTime;
        }

        public void setLiveBeginTime(String liveBeginTime) {
            mLiveBeginTime = liveBeginTime;
        }

        public String getLiveEndTime() {
            return mLiveEndTime;
        }

        public void setLiveEndTime(String liveEndTime) {
            mLiveEndTime = liveEndTime;
        }

        public String getCameraText() {
            return mCameraText;
        }

        public void setCameraText(String cameraText) {
            mCameraText = cameraText;
        }

        public String getImgUrl() {
            return mImgUrl;
        }

        public void setImgUrl(String activityRollPic) {
            mImgUrl = activityRollPic;
        }

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            mId = id;
        }

        public String getProgramText() {
            return mProgramText;
        }

        public void setProgramText(String programText) {
            mProgramText = programText;
        }

        public String getCarouselBeginTime() {
            return mCarouselBeginTime;
        }


        public void setCarouselBeginTime(String carouselBeginTime) {
            mCarouselBeginTime = carouselBeginTime;
        }

        public String getCarouselEndTime() {
            return mCarouselEndTime;
        }

        public void setCarouselEndTime(String carouselEndTime) {
            mCarouselEndTime = carouselEndTime;

        }


    }

    /**
     * Chooses the playbill kind; it stays null until setType is called.
     */
    private PlayBillType mType;


    /**
     * Stored and returned by reference, so changes through getItemList alter this model's list.
     */
    private List<PlayBillItemModel> itemList;
    private String mChannelNumber;
    private String mActivityId;
    /**
     * Holds the id of the entry currently playing, set by the caller.
     */
    private String mPlayingId;
    /**
     * Another PlayBillModel linked to this one; it is stored as given.
     */
    private PlayBillModel mAttachPlayBillModel;
    private String mTitle;

    public String getChannelNumber() {
        return mChannelNumber;
    }

    /**
     * The argument is stored as the channel number and returned by getChannelNumber.
     */
    public void setChannelNumber(String columnId) {
        mChannelNumber = columnId;
    }

    public String getActivityId() {
        return mActivityId;
    }

    public void setActivityId(String activityId) {
        mActivityId = activityId;
    }

    public String getPlayingId() {
        return mPlayingId;
    }

    public void setPlayingId(String playingId) {
        mPlayingId = playingId;
    }

    public PlayBillModel getAttachPlayBillModel() {
        return mAttachPlayBillModel;
    }

    public void setAttachPlayBillModel(PlayBillModel attachPlayBillModel) {
        mAttachPlayBillModel = attachPlayBillModel;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public PlayBillType getType() {
        return mType;
    }


    public void setType(PlayBillType type) {
        mType = type;
    }

    public List<PlayBillItemModel> getItemList() {
        return itemList;
    }

    public void setItemList(List<PlayBillItemModel> itemList) {
        this.itemList = itemList;
    }



}
