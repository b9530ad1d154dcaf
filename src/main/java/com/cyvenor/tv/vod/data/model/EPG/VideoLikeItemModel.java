/*
 * Item model for a recommendation entry whose integer type decides which stored fields the shared
 * IVodEpgBaseItem accessors expose. Type 2 treats the entry as a playlist: name and title come
 * from video_title, desc comes from info, and collection_id becomes the playlist id with jump kind
 * "3". Type 3 treats collection_id as a clip id with jump kind "2", and any other type jumps by
 * video id with kind "1". Numeric ids are turned into strings, and the id that does not fit the
 * current type reads as "-1".
 */
package com.cyvenor.tv.vod.data.model.EPG;

/**
 * 具体卡片
 *
 */

public class VideoLikeItemModel implements IVodEpgBaseItem {
    /**
     * Integer ids are exposed as strings through String.valueOf, so an unset id reads as "0",
     * never null.
     */
    private int videoid;
    private int collection_id;
    private String collection_name;
    private int last_series;
    private int total_series;
    private String image;
    private int flag;
    private String desc;
    private int index;
    private int duration;
    private String play_url;

    private String leader;
    private String video_title;
    private int type;
    private int rcType;
    private String info;
    private int mDataType;

    private int mPlayerOrder;
    /**
     * Defaults to 0 here, while VideoCollItemModel starts its play index at -1.
     */
    private int mPlayIndex;

    public int getVideoid() {
        return videoid;
    }

    public void setVideoid(int videoId) {
        this.videoid = videoId;
    }

    public int getCollection_id() {
        return collection_id;
    }

    public void setCollection_id(int collection_id) {
        this.collection_id = collection_id;
    }

    public String getCollection_name() {
        return collection_name;
    }

    public void setCollection_name(String collection_name) {
        this.collection_name = collection_name;
    }

    public int getLast_series() {
        return last_series;
    }

    public void setLast_series(int last_series) {
        this.last_series = last_series;
    }

    public int getTotal_series() {
        return total_series;
    }

    public void setTotal_series(int total_series) {
        this.total_series = total_series;
    }

    @Override
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public String getDesc() {
        // Type 2 entries describe themselves with info instead of desc; for example, type 2 with
        // info "A" and desc "B" returns "A", while any other type returns "B".
        if(getType() == 2){
            return info;
        }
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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }


    public String getLeader() {
        return leader;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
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

    public int getRcType() {
        return rcType;
    }

    public void setRcType(int rcType) {
        this.rcType = rcType;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public String getVideoId() {
        return String.valueOf(videoid);
    }

    @Override
    public String getClipId() {
        // collection_id counts as a clip id only for type 3; for example, collection_id 42 gives
        // "42" at type 3 and "-1" at type 2.
        return (getType() == 3)?String.valueOf(collection_id):"-1";
    }

    @Override
    public String getPlId() {
        // The same collection_id counts as the playlist id only for type 2, so at most one of
        // getClipId and getPlId differs from "-1".
        return (getType() == 2)?String.valueOf(collection_id):"-1";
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
        // Type 2 uses the video title and every other type uses the collection name; getTitle and
        // getOttTitle give the same result.
        return getType() == 2?video_title:collection_name;
    }

    @Override
    public String getJumpKind() {
        // Type 3 maps to "2" and type 2 to "3"; every other value, including the default 0, maps
        // to "1".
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
        // Chooses the id by the same switch as getJumpKind, so kind and id agree; for example,
        // type 2 with collection_id 7 gives kind "3" and id "7".
        switch (getType()){
            case 3:
                return getClipId();
            case 2:
                return getPlId();
            default:
                return getVideoId();
        }
    }

    public String getChildId() {
        // Child and asset ids are both the stringified video id, whatever the type.
        return getVideoId();
    }

    public String getAssetId() {
        return getVideoId();
    }

    public String getOttTitle() {
        return getName();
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
    public String getTitle() {
        return getType() == 2?video_title:collection_name;
    }

    @Override
    public int getPlayIndex() {
        return this.mPlayIndex;
    }

    @Override
    public void setPlayIndex(int index) {
        this.mPlayIndex  = index;
    }



    @Override
    public String toString() {
        // Prints only desc, index and info, not the ids or the type.
        return "VideoLikeItemModel{" +
                "desc='" + desc + '\'' +
                ", index=" + index +
                ", info='" + info + '\'' +
                '}';
    }

}
