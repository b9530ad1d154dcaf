/*
 * Holds the uploader shown with a video: an id, nickname, photo, follow state and a corner badge
 * given as an icon and a name. All members are plain accessors, so each field is null until its
 * setter runs.
 */
package com.cyvenor.tv.ott.instantvideo.entity.inner;

/**
 * 上传作者信息
 */

public class InstantInnerUploaderInfo {

    private String artistId;
    private String nickName;
    private String photo;
    /**
     * Follow state is kept as a String, not a boolean, so callers compare the text themselves.
     */
    private String isFollowed;
    /**
     * cornerIcon and cornerName are set through separate setters; nothing here keeps the pair
     * consistent.
     */
    private String cornerIcon;
    private String cornerName;

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(String isFollowed) {
        this.isFollowed = isFollowed;
    }

    public String getCornerIcon() {
        return cornerIcon;
    }

    public void setCornerIcon(String cornerIcon) {
        this.cornerIcon = cornerIcon;
    }

    public String getCornerName() {
        return cornerName;
    }

    public void setCornerName(String cornerName) {
        this.cornerName = cornerName;
    }
}
