/*
 * Collects the identifiers for a video-info (episode) request and turns them into request
 * parameters. The shorter constructors chain down to the four-argument one, passing -1 for any id
 * not given. Optional setters add type, data type, change and watch time. combineParams puts each
 * numeric value only when positive, the watch time only when non-empty and the source in every
 * case, then hands on to the parent's combineParams.
 */
package com.cyvenor.tv.vod.data.params;

import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * 视频信息分集
 */
public class VideoInfoParameter extends MgtvParameterWrapper {

    private static final String TAG = "VideoInfoParameter";

    /**
     * 视频id
     */
    private static final String PART_ID = "partId";
    /**
     * -1 marks an id as unset; combineParams skips it.
     */
    private int mPartId = -1;

    /**
     * 片段id
     */
    private static final String CLIP_ID = "clipId";
    private int mClipId = -1;

    private static final String PL_ID = "plId";
    private int mPlId = -1;

    /**
     * 来源类型
     */
    private static final String SOURCE = "source";
    private int mFromeType = 0;

    /**
     * 类型
     */
    private static final String TYPE = "type";
    private int mType = -1;

    /**
     * 视频剧集数据类型
     */
    private static final String DATE_TYPE = "datatype";
    private int mDatatype = -1;

    private static final String CHANGE = "change";
    private int mChange = -1;

    /**
     * 版本号
     */
    private double mVersion = 5.0;

    /**
     * 观看历史时间
     */
    private String mWatchTime;
    private static final String WATCHTIME = "watchTime";

    public VideoInfoParameter(int partId, int clipId, int plId, int fromType) {
        mPartId = partId;
        mClipId = clipId;
        mPlId = plId;
        mFromeType = fromType;
    }

    public VideoInfoParameter(int partId, int fromType) {
        // For example, (partId, fromType) becomes (partId, -1, -1, fromType), so neither clipId
        // nor plId is sent.
        this(partId, -1, fromType);
    }

    public VideoInfoParameter(int partId, int clipId, int fromType) {
        this(partId, clipId, -1, fromType);
    }

    public void setType(int type) {
        mType = type;
    }

    public void setDatatype(int dataType) {
        mDatatype = dataType;
    }

    public void setChange(int change) {
        mChange = change;
    }

    public void setWatchTime(String watchTime) {
        mWatchTime = watchTime;
    }

    @Override
    public RequestParams combineParams() {
        // Zero and negative values both count as unset, so a partId of 0 is not sent.
        if (mPartId > 0) {
            this.put(PART_ID, mPartId);
        }
        if (mClipId > 0) {
            this.put(CLIP_ID, mClipId);
        }
        if (mPlId > 0) {
            this.put(PL_ID, mPlId);
        }
        if (mType > 0) {
            this.put(TYPE, mType);
        }
        if (mDatatype > 0) {
            this.put(DATE_TYPE, mDatatype);
        }
        if (mChange > 0) {
            this.put(CHANGE, mChange);
        }
        if (mWatchTime != null && !mWatchTime.isEmpty() && !mWatchTime.equals("")) {
            this.put(WATCHTIME, mWatchTime);
        }
        // Source is sent even when it is 0.
        this.put(SOURCE, mFromeType);
        return super.combineParams();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(" VideoInfoParameter[ hashCode: " + this.hashCode() + ", partId : " + mPartId
                + ", clipId: " + mClipId + ", plId: " + mPlId + ", version: " + mVersion
                + ", fromeType: " + mFromeType + ", type: " + mType + ", mac : " + ChannelUtils.getMacAddress()
                + "]");
        return builder.toString();
    }

}
