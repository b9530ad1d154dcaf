/*
 * Carries one ranking entry: index, type, video and collection ids, collection_name,
 * video_subtile, desc and image, with plain getters, setters and toString.
 */
package com.cyvenor.tv.pianku.http.bean;

/**
 * 榜单中的一个视频；type 为 1 时是合集
 */
public class RankVideo {
    /**
     * The int fields default to 0 when never set, so here an id of 0 cannot be told apart from an
     * id that was never filled in.
     */
    private int index;
    private int type;
    private int videoid;
    private int collection_id;
    private String collection_name;
    private String video_subtile;
    private String desc;
    private String image;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVideoid() {
        return videoid;
    }

    public void setVideoid(int videoid) {
        this.videoid = videoid;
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

    public String getVideo_subtile() {
        return video_subtile;
    }

    public void setVideo_subtile(String video_subtile) {
        this.video_subtile = video_subtile;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, and null strings print as "null".
        return "RankVideo{" + "index=" + index + ", " + "type=" + type + ", " + "videoid=" + videoid + ", " + "collection_id=" + collection_id + ", " + "collection_name=" + collection_name + ", " + "video_subtile=" + video_subtile + ", " + "desc=" + desc + ", " + "image=" + image + "}";
    }
}
