/*
 * Serves two roles: ORMLite maps it to the tb_attention table, and fastjson fills it from each
 * entry of a followed-uploader list page.
 */
package com.cyvenor.tv.sdk.attention.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An uploader the user follows, as the server lists it and as it is kept locally (newest
 * updateTime first).
 */
@DatabaseTable(tableName = "tb_attention")
public class AttentionModel {
    /**
     * artistId is the table's id column, so each uploader id has at most one row. The class has
     * only the implicit no-argument constructor, which ORMLite needs to build objects from rows.
     */
    @DatabaseField(id = true)
    private String artistId;
    @DatabaseField
    private String nickname;
    @DatabaseField
    private String avatar;
    @DatabaseField
    private String introduction;
    /**
     * A long, so it reads as 0 when the server leaves it out.
     */
    @DatabaseField
    private long updateTime;

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
