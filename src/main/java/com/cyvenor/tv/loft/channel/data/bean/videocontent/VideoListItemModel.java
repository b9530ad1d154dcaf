/*
 * Adapts one short-video list entry to the shared short-video content interfaces, so callers can
 * read display, jump and reporting values from one object. Most members are plain accessors, but a
 * few getters derive their result. The jump kind and jump id both depend on whether clipId is
 * empty. The fpos value turns the sort number into a string, with -1 meaning unset. A shallow
 * clone lets callers copy an entry without rebuilding it.
 */
package com.cyvenor.tv.loft.channel.data.bean.videocontent;

import com.cyvenor.tv.shortvideo.data.model.IShortVideoContentItem;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.loft.vod.data.model.CornerLabelStyleModel;

/**
 * 短视频列表项，以通用格式 IShortVideoContent 提供数据
 */
public class VideoListItemModel implements IShortVideoContent, IShortVideoContentItem, Cloneable {
    private String dispatchUrl;
    /**
     * Marks sortNo as unset, so getFpos returns an empty string until setSortNo supplies a value.
     */
    private static final int SORT_NUM_DEFAULT_VALUE = -1;
    private String clipId;
    private CornerLabelStyleModel cornerLabelStyle;
    private String desc;
    private String image;
    private int index;
    private String name;
    private String plId;
    private String title;
    private int type;
    private String videoId;
    private int mDataType;
    private int mPlayerOrder;
    // 视频的播放顺序
    private int playIndex;
    private String cid;
    /**
     * Starts at the unset marker. An explicit setSortNo(-1) therefore reads the same as never
     * setting it.
     */
    private int sortNo = SORT_NUM_DEFAULT_VALUE;
    private String fpa;

    @Override
    public String getClipId() {
        return clipId;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public CornerLabelStyleModel getCornerLabelStyle() {
        return this.cornerLabelStyle;
    }

    public void setCornerLabelStyle(CornerLabelStyleModel cornerLabelStyle) {
        this.cornerLabelStyle = cornerLabelStyle;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Derived from clipId alone. A non-empty clipId gives "12", otherwise "13", so it stays paired
     * with getJumpId below.
     */
    @Override
    public String getJumpKind() {
        return String.valueOf(!StringUtils2.isEmpty(clipId) ? 12 : 13);
    }

    /**
     * Uses the same empty test as getJumpKind, so kind and id agree. For example, clipId "" with
     * plId "p1" gives kind "13" and id "p1", while clipId "c1" gives kind "12" and id "c1"
     * whatever plId holds.
     */
    public String getJumpId() {
        return StringUtils2.isEmpty(clipId) ? plId : clipId;
    }

    /**
     * The child id is the video id; no separate field backs it.
     */
    public String getChildId() {
        return videoId;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns name, the same value as getName and getShowName; the title field is not used here.
     */
    public String getOttTitle() {
        return name;
    }

    @Override
    public String getPlId() {
        return plId;
    }

    public void setPlId(String plId) {
        this.plId = plId;
    }

    /**
     * Returns null when no corner label style is set, instead of dereferencing the missing model.
     */
    public String getCornerFont() {
        return this.cornerLabelStyle == null ? null : this.cornerLabelStyle.getFont();
    }

    public String getCornerColor() {
        return this.cornerLabelStyle == null ? null : this.cornerLabelStyle.getColor();
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDataType() {
        return this.mDataType;
    }

    public void setDataType(int dataType) {
        this.mDataType = dataType;
    }

    /**
     * Returns null for every instance; this model stores no asset id.
     */
    public String getAssetId() {
        return null;
    }

    @Override
    public String getVideoId() {
        return this.videoId;
    }

    @Override
    public String getShowName() {
        return this.name;
    }

    @Override
    public String getShowImage() {
        return this.image;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getPlayerOrder() {
        return this.mPlayerOrder;
    }

    public void setPlayerOrder(int mPlayerOrder) {
        this.mPlayerOrder = mPlayerOrder;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    @Override
    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * Example: sortNo 3 gives "3", while the default -1 gives "" rather than "-1".
     */
    @Override
    public String getFpos() {
        return sortNo == SORT_NUM_DEFAULT_VALUE ? "" : String.valueOf(sortNo);
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    @Override
    public String getFpa() {
        return fpa;
    }

    public void setFpa(String fpa) {
        this.fpa = fpa;
    }

    /**
     * Returns null for every instance; the video id is exposed through getVideoId instead.
     */
    @Override
    public String getVid() {
        return null;
    }

    /**
     * Object.clone copies fields one by one, so the copy shares the same CornerLabelStyleModel
     * instance as the original. Because the class implements Cloneable, the catch branch is not
     * expected to run. If it did, the method would return null.
     */
    @Override
    public VideoListItemModel clone() {
        VideoListItemModel o = null;
        try {
            o = (VideoListItemModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Prints fields only up to mPlayerOrder; playIndex, cid, sortNo, fpa and dispatchUrl are left
     * out.
     */
    @Override
    public String toString() {
        return "VideoListItemModel["
                + ", clipId : " + clipId
                + ", cornerLabelStyle : " + (cornerLabelStyle == null ? "null" : cornerLabelStyle.toString())
                + ", desc: " + desc
                + ", image: " + image
                + ", index: " + index
                + ", name: " + name
                + ", plId: " + plId
                + ", title: " + title
                + ", type: " + type
                + "\uff0cvideoId\uff1a" + videoId
                + ", mDataType: " + mDataType
                + ", mPlayerOrder: " + mPlayerOrder
                + "]";
    }

    @Override
    public String getDispatchUrl() {
        return dispatchUrl;
    }

    public void setDispatchUrl(String dispatchUrl) {
        this.dispatchUrl = dispatchUrl;
    }
}
