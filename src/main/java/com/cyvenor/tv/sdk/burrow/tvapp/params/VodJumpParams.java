/*
 * Carries the settings for opening on-demand playback as a mutable holder on top of JumpParams2,
 * with no logic between its setters and getters: a caller fills it and a consumer reads the same
 * values back. The IDs and play time start at -1 and the bitstream code at -999, which differ from
 * the 0 an unassigned int would hold. The boolean flags start false except the clear-cache flag,
 * which starts true. toString gives a one-line dump for logging and falls back to a fixed message
 * if building that string throws an exception.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.params;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;

/**
 *
 * <p/>
 * 点播跳转参数
 */
public class VodJumpParams extends JumpParams2 {
    private static final String TAG = "VodJumpParams";

    /**
     * Player-type codes; mPlayerType starts at the second one, 17, unless setPlayerType changes
     * it.
     */
    public static final int VOD_PALYER_V1 = 16;
    public static final int VOD_PALYER_V2 = 17;

    /**
     * Source-type codes for mFromType, which starts at FROM_TYPE_DEFAULT, 0.
     */
    public static int FROM_TYPE_DEFAULT = 0;
    public static int FROM_TYPE_AD_JUMP = 1;

    /**
     * -1 is the unset value for the three IDs below, and the setters accept any int without
     * checking range.
     */
    private int mPartId = -1; //媒资ID
    private int mClipId = -1; //视频ID
    private int mPllid = -1; //相关标识ID(播单ID\频道ID)

    /**
     * -1 is the unset value until setPlayTime stores something else.
     */
    private int mPlayTime = -1; //视频播放到的时间
    /**
     * -999 is the unset code; setBitStream is the only way to change it and always replaces the
     * name in the same call.
     */
    private int mBitStream = -999; //码流
    private String mBitStreamName; // 码流名称
    /**
     * The episode index and mPlayerOrder both start at 0, so a caller can't tell an unset value
     * from an explicit 0.
     */
    private int mIndex = 0; //视频播放到的集数
    private int mPlayerOrder = 0;
    private int mDataType; //数据类型
    /**
     * mType starts at 1, while mDataType and mChange start at the int default of 0.
     */
    private int mType = 1; //媒资类型
    private String mOnDate; //直播频道时移回看

    private String mTitile;
    private int mChange; //拉标识
    private int mPlayerType = VOD_PALYER_V2;
    private boolean mIsAutoPlay = false;
    private boolean mIsCloseEpg = false;
    private boolean mIsFullPlay = false;
    private boolean mIsClearCache = true; //打开视频时是否需要清除之前的跳转记录

    private boolean mIsFromOut = false;
    private boolean mIsFullScreen = false;
    private int mFromType = FROM_TYPE_DEFAULT;
    private boolean mIsSkipFrontAd; //外部告知视频播放器跳过前贴广告

    public int getPartId() {
        return mPartId;
    }

    public void setPartId(int partId) {
        mPartId = partId;
    }


    public int getClipId() {
        return mClipId;
    }

    public void setClipId(int clipId) {
        mClipId = clipId;
    }


    public int getPllid() {
        return mPllid;
    }

    public void setPllid(int pllid) {
        mPllid = pllid;
    }


    public int getPlayTime() {
        return mPlayTime;
    }

    public void setPlayTime(int playTime) {
        mPlayTime = playTime;
    }


    public int getBitStream() {
        return mBitStream;
    }

    public String getBitStreamName() {
        return mBitStreamName;
    }

    /**
     * Code and name are always written together, so passing null as the name clears any earlier
     * name even when only the code is meant to change.
     */
    public void setBitStream(int bitStream, String bitStreamName) {
        mBitStream = bitStream;
        mBitStreamName = bitStreamName;
    }


    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }


    public int getPlayerOrder() {
        return mPlayerOrder;
    }

    public void setPlayerOrder(int playerOrder) {
        mPlayerOrder = playerOrder;
    }


    public int getDataType() {
        return mDataType;
    }

    public void setDataType(int dataType) {
        mDataType = dataType;
    }


    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }


    public String getOnDate() {
        return mOnDate;
    }

    public void setOnDate(String onDate) {
        mOnDate = onDate;
    }


    public String getTitile() {
        return mTitile;
    }

    public void setTitile(String titile) {
        this.mTitile = titile;
    }


    public int getChange() {
        return mChange;
    }

    public void setChange(int change) {
        mChange = change;
    }


    public boolean isAutoPlay() {
        return mIsAutoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        mIsAutoPlay = autoPlay;
    }


    public int getPlayerType() {
        return mPlayerType;
    }

    public void setPlayerType(int playerType) {
        mPlayerType = playerType;
    }

    public boolean isCloseEpg() {
        return mIsCloseEpg;
    }

    public void setCloseEpg(boolean mIsCloseEpg) {
        this.mIsCloseEpg = mIsCloseEpg;
    }


    public boolean isClearCache() {
        return mIsClearCache;
    }

    public void setClearCache(boolean isClearCache) {
        this.mIsClearCache = isClearCache;
    }


    public boolean isFullPlay() {
        return mIsFullPlay;
    }

    public void setFullPlay(boolean fullPlay) {
        this.mIsFullPlay = fullPlay;
    }

    public void setFullScreen(boolean fullscreen) {
        this.mIsFullScreen = fullscreen;
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }


    public boolean isFromOut() {
        return mIsFromOut;
    }

    public void setFromOut(boolean mIsFromOut) {
        this.mIsFromOut = mIsFromOut;
    }

    public int getFromType() {
        return mFromType;
    }

    public void setFromType(int mFromType) {
        this.mFromType = mFromType;
    }

    public boolean isSkipFrontAd() {
        return mIsSkipFrontAd;
    }

    public void setSkipFrontAd(boolean skipFrontAd) {
        this.mIsSkipFrontAd = skipFrontAd;
    }


    @Override
    public String toString() {
        // This fallback text is what gets returned if building the full string throws; the dump
        // lists the IDs, play state, flags and title, but not mBitStreamName or mIsSkipFrontAd.
        String toStr = "VodJumpParams with error while toString";
        try {
            toStr = "VodJumpParams[ hashCode = " + this.hashCode()
                    + ", mPartId = " + mPartId
                    + ", mClipId = " + mClipId
                    + ", mPllid = " + mPllid
                    + ", mPlayTime = " + mPlayTime
                    + ", mBitStream = " + mBitStream
                    + ", mIndex = " + mIndex
                    + ", mPlayerOrder = " + mPlayerOrder
                    + ", mDataType = " + mDataType
                    + ", mType = " + mType
                    + ", mOnDate = " + mOnDate
                    + ", mIsAutoPlay = " + mIsAutoPlay
                    + ", mTitile = " + mTitile
                    + ", mPlayType = " + mPlayerType
                    + ",mIsCloseEpg = " + mIsCloseEpg
                    + ",mIsClearCache = " + mIsClearCache
                    + ",mIsFullPlay = " + mIsFullPlay
                    + ",mFromType = " + mFromType
                    + ",mIsFromOut = " + mIsFromOut
                    + ",mIsFullScreen = " + mIsFullScreen
                    + "]";
        } catch (Exception e) {

        }
        return toStr;

    }
}
