/*
 * A clips module's request info: clipId and pageSize, the two strings VideoClipsRequest takes, and
 * plId, the string PlaylistParameter takes.
 */
package com.cyvenor.tv.loft.channel.data.bean;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class VideoClipsModel {
    private String clipId;
    private String plId;
    /**
     * Kept as a string to match VideoClipsRequest's pageSize; nothing here parses or checks it.
     */
    private String pageSize;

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

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
