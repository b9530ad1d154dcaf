/*
 * Plain holder for one related video: videoId, clipId and plId, its name, title and description,
 * two image URLs and a corner label style. Nothing is derived from these values. It implements
 * ReportData so it can be handed to the reporting library. VideoListDataModel carries one as the
 * video to play after the list, and VodPageTabModel carries one as a tab's recommendation.
 */
package com.cyvenor.tv.vod.data.model.EPG;

import com.cyvenor.tv.lib.reporter.ReportData;
import com.cyvenor.tv.loft.vod.data.model.CornerLabelStyleModel;

public class VideoInfoRelatedPlayModel implements ReportData {
    /**
     * Every field starts as null and changes only through its setter. No getter falls back to
     * another field, so an unset imgurl2 comes back as null, not as imgurl.
     */
    private String videoId;
    private String clipId;
    private String plId;
    private String name;
    private String title;
    private String desc;
    private String imgurl;
    private String imgurl2;
    private CornerLabelStyleModel cornerLabelStyle;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getClipId() {
        return clipId;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public String getPlId() {
        return plId;
    }

    public void setPlId(String plId) {
        this.plId = plId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getImgurl2() {
        return imgurl2;
    }

    public void setImgurl2(String imgurl2) {
        this.imgurl2 = imgurl2;
    }

    public CornerLabelStyleModel getCornerLabelStyle() {
        return cornerLabelStyle;
    }

    public void setCornerLabelStyle(CornerLabelStyleModel cornerLabelStyle) {
        this.cornerLabelStyle = cornerLabelStyle;
    }
}
