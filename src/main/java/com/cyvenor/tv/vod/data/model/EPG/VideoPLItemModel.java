/*
 * Item model for a playlist video entry that stores its ids as strings and maps them onto
 * IVodEpgBaseItem. The type field picks the jump: 3 uses the clip id with kind "2", 2 uses the
 * playlist id with kind "3", and any other value uses the video id with kind "1". Child and asset
 * ids are the video id whatever the type, and corner font and color are always null. Ordering
 * values such as index, play index, data type and play order are plain fields set by callers.
 */
package com.cyvenor.tv.vod.data.model.EPG;

/**
 * 具体的视频元素
 *
 */

public class VideoPLItemModel implements IVodEpgBaseItem {
    private String ntitle;
    private int videoIndex;

    private int rcType;
    private String plid;

    private int type;
    private String image;
    private String desc;

    /**
     * 视频id
     */
    private String videoId;
    private String clipId;
    private String title;


    private String name;

    private int plcount;
    private String info;
    /**
     * Both start at 0 until a caller sets them.
     */
    private int playIndex;
    private int index;

    private int dataType;
    private int playOrder;

    public String getPlid() {
        return plid;
    }

    public void setPlid(String plid) {
        this.plid = plid;
    }

    public String getNtitle() {
        return ntitle;
    }

    public void setNtitle(String ntitle) {
        this.ntitle = ntitle;
    }

    public int getRcType() {
        return rcType;
    }

    public void setRcType(int rcType) {
        this.rcType = rcType;
    }

    @Override
    public String getTitle() {
        // title is kept apart from name; getName and getOttTitle return name, not this field.
        return title;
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

    public String getJumpId() {
        // Returns the stored id for the chosen kind, which is null if the matching setter was
        // never called; for example, type 2 with plid "p1" gives "p1".
        switch (getType()) {
            case 3:
                return getClipId();
            case 2:
                return getPlId();
            default:
                return getVideoId();
        }
    }

    public String getChildId() {
        // Child and asset ids both return the video id, whatever the type.
        return getVideoId();
    }

    public String getAssetId() {
        return getVideoId();
    }

    @Override
    public String getName() {
        return name;
    }

    public String getOttTitle() {
        return getName();
    }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVideoIndex() {
        return videoIndex;
    }

    public void setVideoIndex(int videoIndex) {
        this.videoIndex = videoIndex;
    }

    public int getPlcount() {
        return plcount;
    }

    public void setPlcount(int plcount) {
        this.plcount = plcount;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public int getDataType() {
        return dataType;
    }

    @Override
    public void setDataType(int dateType) {
        this.dataType = dateType;
    }

    @Override
    public int getPlayerOrder() {
        // Backed by the field playOrder, which has no accessors of its own.
        return this.playOrder;
    }

    @Override
    public void setPlayerOrder(int order) {
        this.playOrder = order;
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String getVideoId() {
        return this.videoId;
    }

    @Override
    public String getClipId() {
        return this.clipId;
    }

    @Override
    public String getPlId() {
        // Reads the plid field, so the interface's getPlId and this class's getPlid return the
        // same value, and setPlid is the only way to change it.
        return this.plid;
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
        // Prints ntitle and the two ordering indexes, not the ids.
        return "VideoPLItemModel{" +
                "ntitle='" + ntitle + '\'' +
                ", playIndex=" + playIndex +
                ", index=" + index +
                '}';
    }

    @Override
    public String getCornerColor() {
        return null;
    }

    @Override
    public String getCornerFont() {
        return null;
    }
}
