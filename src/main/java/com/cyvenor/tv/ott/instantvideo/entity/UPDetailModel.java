/*
 * Plain data for an uploader's profile; every field starts null or false until set, and no method
 * checks or changes a value.
 */
package com.cyvenor.tv.ott.instantvideo.entity;

/**
 * UP主详情：昵称、头像、角标、粉丝数、简介，以及当前用户是否已关注
 */
public class UPDetailModel {
    /**
     * artistId is the id that the uploader detail jump takes.
     */
    private String artistId;
    private String nickName;
    private String photo;
    private String cornerIcon;
    /**
     * fansNum is kept as text, so it is shown as given and not summed or compared.
     */
    private String fansNum;
    private String introduction;
    /**
     * followed is a plain flag; flipping it on follow or unfollow is left to the caller, and
     * nothing here saves it.
     */
    private boolean followed;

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

    public String getCornerIcon() {
        return cornerIcon;
    }

    public void setCornerIcon(String cornerIcon) {
        this.cornerIcon = cornerIcon;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
