/*
 * Item model for one entry of a video list page, holding string ids for video, clip and playlist
 * together with display text, an image, an optional corner label style and ordering fields. The
 * type field selects the jump: 3 goes to the clip id with kind "2", 2 to the playlist id with kind
 * "3", and anything else to the video id with kind "1". Corner font and color are read through the
 * label style and are null when no style is set. VideoListModel fills in dataType, playerOrder and
 * playIndex for each item when a page loads.
 */
package com.cyvenor.tv.vod.data.model.EPG;

import com.cyvenor.tv.loft.vod.data.model.CornerLabelStyleModel;

/**
 * 具体卡片
 *
 */

public class VideoListItemModel implements IVodEpgBaseItem {
    private String desc;
    private int index;
    private String image;
    private String name;
    private String clipId;
    private String videoId;
    private String plId;
    private String title;

    private int type;
    private int mDataType;

    private CornerLabelStyleModel cornerLabelStyle;
    private int mPlayerOrder;

    private int playIndex; // 用于标注其真实的播放序号

    @Override
    public String getClipId() {
        return clipId;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public CornerLabelStyleModel getCornerLabelStyle() {
        return cornerLabelStyle;
    }

    public void setCornerLabelStyle(CornerLabelStyleModel cornerLabelStyle) {
        this.cornerLabelStyle = cornerLabelStyle;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String getJumpKind() {
        switch (getType()){
            case 3:
                return "2";
            case 2:
                return "3";
            default:
                return "1";
        }
    }

    /**
     * Returns the stored string id as is, so the result is null when the matching setter was never
     * called; VideoLikeItemModel gives "-1" in that position instead.
     */
    public String getJumpId() {
        switch (getType()){
            case 3:
                return getClipId();
            case 2:
                return getPlId();
            default:
                return getVideoId();
        }
    }

    /**
     * Child and asset ids are both the video id, whatever the type.
     */
    public String getChildId() {
        return getVideoId();
    }

    public String getAssetId() {
        return getVideoId();
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns name, not the separate title field.
     */
    public String getOttTitle() {
        return getName();
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPlId() {
        return plId;
    }

    public void setPlId(String plid) {
        this.plId = plid;
    }


    @Override
    public String getCornerFont() {
        // Checks the style object first and returns null instead of throwing when no corner label
        // was supplied; getCornerColor does the same.
        return cornerLabelStyle == null?null:cornerLabelStyle.getFont();
    }


    @Override
    public String getCornerColor() {
        return cornerLabelStyle == null?null:cornerLabelStyle.getColor();
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }



    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getDataType() {
        return mDataType;
    }

    @Override
    public void setDataType(int dateType) {
        this.mDataType = dateType;
    }

    @Override
    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public int getPlayerOrder() {
        return this.mPlayerOrder;
    }

    @Override
    public void setPlayerOrder(int mPlayerOrder) {
        this.mPlayerOrder = mPlayerOrder;
    }

    @Override
    public int getPlayIndex() {
        return this.playIndex;
    }

    @Override
    public void setPlayIndex(int index) {
        this.playIndex = index;
    }

    @Override
    public String toString() {
        // Prints only index and name.
        return "VideoListItemModel{" +
                "index=" + index +
                ", name='" + name + '\'' +
                '}';
    }

}
