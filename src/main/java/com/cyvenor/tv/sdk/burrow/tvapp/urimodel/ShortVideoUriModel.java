/*
 * Gathers five string identifiers for short-video jumps from key/value pairs, keeping each in its
 * own field, and copies them unchanged into a fresh ShortVideoJumpParams in onGetParams. No value
 * is parsed, so empty or malformed strings reach the params exactly as given.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.urimodel;

import com.cyvenor.tv.sdk.burrow.tvapp.params.ShortVideoJumpParams;

/**
 * 短视频模块跳转参数模型
 */

public class ShortVideoUriModel extends BaseUriModel<ShortVideoJumpParams> {
    public static final String KEY_PARTID = "partId";
    public static final String KEY_CLIPID = "clipId";
    public static final String KEY_VID = "vid";
    public static final String KEY_PLID = "plId";
    public static final String KEY_TOPIC_TITLE = "topicTitle";
    private String partId;
    private String clipId;
    private String plId;
    private String vid;
    private String topicTitle;


    @Override
    public void setValue(String key, String value) {
        if (KEY_PARTID.equals(key)) {
            this.partId = value;
        } else if (KEY_CLIPID.equals(key)) {
            this.clipId = value;
        } else if (KEY_PLID.equals(key)) {
            this.plId = value;
        } else if (KEY_VID.equals(key)) {
            this.vid = value;
        } else if (KEY_TOPIC_TITLE.equals(key)) {
            this.topicTitle = value;
        }
        super.setValue(key, value);
    }

    @Override
    public ShortVideoJumpParams onGetParams() {
        ShortVideoJumpParams params = new ShortVideoJumpParams();
        params.setClipId(clipId);
        params.setPartId(partId);
        params.setPlId(plId);
        params.setVid(vid);
        params.setTopicTitle(topicTitle);
        return params;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        setValue(KEY_VID, vid);
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        setValue(KEY_TOPIC_TITLE, topicTitle);
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        setValue(KEY_PARTID, partId);
    }

    public String getClipId() {
        return clipId;
    }

    public void setClipId(String clipId) {
        setValue(KEY_CLIPID, clipId);
    }

    public String getPlId() {
        return plId;
    }

    public void setPlId(String plId) {
        setValue(KEY_PLID, plId);
    }

}
