/*
 * Maps one liked video to a row of the local tb_video_like table, keyed by partId. The like DAO
 * orders rows by updateTime to find the most recent likes. Equality and hashing use partId only,
 * so saving a model with an existing partId updates that row instead of adding a new one. The
 * report-data accessors at the end all return null.
 */
package com.cyvenor.tv.sdk.like.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.cyvenor.tv.lib.reporter.ReportData;

import java.util.Arrays;

@DatabaseTable(tableName = "tb_video_like")
public class VideoLikeModel implements ReportData {

    /**
     * partId is the primary key, so createOrUpdate in the DAO replaces any row with the same
     * partId.
     */
    @DatabaseField(id = true)
    private String partId;
    @DatabaseField
    private String artistId;
    @DatabaseField
    private String originalId;
    @DatabaseField
    private String title;
    @DatabaseField
    private String likeNum;
    @DatabaseField
    private String likeNumStr;
    @DatabaseField
    private String imgurl;
    @DatabaseField
    private String duration;
    /**
     * updateTime is set by the DAO on every save and is the only sort key for recent and trim
     * queries. Larger values count as newer.
     */
    @DatabaseField
    private long updateTime;


    public String getPartId() {
        return partId;
    }

    public void setPartId(final String partId) {
        this.partId = partId;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(final String artistId) {
        this.artistId = artistId;
    }

    public String getOriginalId() {
        return originalId;
    }

    public void setOriginalId(final String originalId) {
        this.originalId = originalId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(final String likeNum) {
        this.likeNum = likeNum;
    }

    public String getLikeNumStr() {
        return likeNumStr;
    }

    public void setLikeNumStr(final String likeNumStr) {
        this.likeNumStr = likeNumStr;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(final String imgurl) {
        this.imgurl = imgurl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(final String duration) {
        this.duration = duration;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // updateTime is left out of the text form, so two saves of the same video print the same
        // way.
        return "VideoLikeModel{" +
                "partId='" + partId + '\'' +
                ", artistId='" + artistId + '\'' +
                ", originalId='" + originalId + '\'' +
                ", title='" + title + '\'' +
                ", likeNum='" + likeNum + '\'' +
                ", likeNumStr='" + likeNumStr + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", duration='" + duration + '\'' +
                '}';
    }

    /**
     * Two instances are equal only when they are the same class and share a non-null partId. An
     * instance with a null partId equals only itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        VideoLikeModel videoLikeModel = (VideoLikeModel) o;
        return partId != null && partId.equals(videoLikeModel.partId);
    }

    @Override
    public int hashCode() {
        // Hashes partId alone, matching equals. Every null-partId instance gets the same hash.
        return Arrays.hashCode(new Object[]{partId});
    }

    /**
     * These report accessors return null, so anything reported from this model carries no child,
     * asset, name, jump or title values.
     */
    public String getChildId() {
        return null;
    }


    public String getAssetId() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getJumpKind() {
        return null;
    }

    public String getJumpId() {
        return null;
    }

    public String getOttTitle() {
        return null;
    }
}
