/*
 * Item model for a single clip entry: it stores a clip id, a name, two image urls and update text,
 * and maps them onto the IVodEpgBaseItem accessors. Type is fixed at 7 and jump kind at "2", with
 * the clip id as the jump target. Video and playlist ids are the constant "-1", and corner font
 * and color are null. Index and play index start at -1 until a caller sets them.
 */
package com.cyvenor.tv.vod.data.model.EPG;

/**
 * 具体的视频元素
 *
 */

public class VideoCollItemModel implements IVodEpgBaseItem {

    private String clipId;
    private String clipName;
    private String imgurl2;
    private String imgurl3;
    private String updateInfo;

    private int mIndex = -1;

    private int mDataType;
    private int mPlayerOrder;

    private int mPlayIndex = -1;

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    @Override
    public int getPlayIndex() {
        return this.mPlayIndex;
    }

    @Override
    public void setPlayIndex(int index) {
        this.mPlayIndex = index;
    }


    public String getClipName() {
        return clipName;
    }

    public void setClipName(String clipName) {
        this.clipName = clipName;
    }

    public String getImgurl2() {
        return imgurl2;
    }

    public void setImgurl2(String imgurl2) {
        this.imgurl2 = imgurl2;
    }

    public String getImgurl3() {
        return imgurl3;
    }

    public void setImgurl3(String imgurl3) {
        this.imgurl3 = imgurl3;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    @Override
    public int getType() {
        // Constant regardless of content; unlike the other item models there is no setter for the
        // type.
        return 7;
    }

    @Override
    public String getVideoId() {
        return "-1";
    }

    @Override
    public String getClipId() {
        return this.clipId;
    }

    @Override
    public String getPlId() {
        return "-1";
    }

    @Override
    public String getCornerFont() {
        return null;
    }

    @Override
    public String getCornerColor() {
        return null;
    }

    @Override
    public String getName() {
        return clipName;
    }

    @Override
    public String getJumpKind() {
        return "2";
    }

    public String getJumpId() {
        // The clip id is the jump target, matching jump kind "2", the same kind the other item
        // models use for clip jumps.
        return this.clipId;
    }

    public String getChildId() {
        return "";
    }

    public String getAssetId() {
        // Goes through getChildId, so the asset id is always the empty string here.
        return getChildId();
    }

    public String getOttTitle() {
        return this.clipName;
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
    public String getImage() {
        // Prefers imgurl2 and falls back to imgurl3 only when imgurl2 is null; an empty imgurl2
        // string is still returned as is.
        return imgurl2==null?imgurl3:imgurl2;
    }

    @Override
    public String getTitle() {
        return this.clipName;
    }

    @Override
    public String getDesc() {
        return this.updateInfo;
    }


    @Override
    public int getIndex() {
        return this.mIndex;
    }

    @Override
    public void setIndex(int index) {
        this.mIndex = index;
    }

    @Override
    public int getDataType() {
        return this.mDataType;
    }

    @Override
    public void setDataType(int dateType) {
        this.mDataType = dateType;
    }

    @Override
    public String toString() {
        // Only the clip name is printed, not the ids or the ordering fields.
        return "VideoCollItemModel{" +
                "clipName='" + clipName + '\'' +
                '}';
    }

}
