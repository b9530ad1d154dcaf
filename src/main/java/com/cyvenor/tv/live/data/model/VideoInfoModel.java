/*
 * Plain holder for the text shown about the current video: current program, station name, channel
 * number, main and sub titles, begin and end times, and a flag for hiding a tip icon. Values are
 * stored exactly as given, and every text field is null until its setter is called.
 */
package com.cyvenor.tv.live.data.model;

public class VideoInfoModel {

    private String mCurrentprogram;
    private String mStationName;
    private String mChannelNumber;

    private String mMainTitle;
    private String mSubTitle;
    /**
     * Times are kept as strings and are neither parsed nor validated here.
     */
    private String mBeginTime;
    private String mEndTime;
    /**
     * Defaults to false until setNeedHideTipIcon(true) is called.
     */
    private boolean mNeedHideTipIcon;


    public String getCurrentprogram() {
        return mCurrentprogram;
    }

    public void setCurrentprogram(String currentprogram) {
        mCurrentprogram = currentprogram;
    }

    public String getMainTitle() {
        return mMainTitle;
    }

    public void setMainTitle(String mainTitle) {
        mMainTitle = mainTitle;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    public String getBeginTime() {
        return mBeginTime;
    }

    public void setBeginTime(String beginTime) {
        mBeginTime = beginTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }

    public String getChannelNumber() {
        return mChannelNumber;
    }

    /**
     * The argument is stored as the channel number and returned by getChannelNumber.
     */
    public void setChannelNumber(String columnId) {
        mChannelNumber = columnId;
    }

    public String getStationName() {
        return mStationName;
    }

    public void setStationName(String stationName) {
        mStationName = stationName;
    }

    public boolean isNeedHideTipIcon() {
        return mNeedHideTipIcon;
    }

    public void setNeedHideTipIcon(boolean needHideTipIcon) {
        mNeedHideTipIcon = needHideTipIcon;
    }
}
