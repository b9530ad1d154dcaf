/*
 * One short video of the feed, set by fastjson and usable both as IShortVideoContent in the
 * channel views and as IShortVideoContentItem. Each getter of the common form maps onto these few
 * fields, and clone gives a field-for-field copy.
 */
package com.cyvenor.tv.loft.channel.data.bean.videocontent;

import com.cyvenor.tv.shortvideo.data.model.IShortVideoContentItem;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class PearVideoItem implements IShortVideoContent, IShortVideoContentItem, Cloneable {
    private String dispatchUrl;
    private String vid;
    private String title;
    private String image;
    private String duration;
    private String rdata;
    private String sid;
    private String vTime;
    private String cid;
    private String fpos;
    private String fpa;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getRdata() {
        return rdata;
    }

    public void setRdata(String rdata) {
        this.rdata = rdata;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getFpos() {
        return fpos;
    }

    public void setFpos(String fpos) {
        this.fpos = fpos;
    }

    public String getFpa() {
        return fpa;
    }

    public void setFpa(String fpa) {
        this.fpa = fpa;
    }

    @Override
    public String getClipId() {
        // Returns null, as do getPlId, getVideoId and getJumpKind: the bean holds no field for any
        // of them, so code reading it as IShortVideoContent must handle null.
        return null;
    }

    @Override
    public String getPlId() {
        return null;
    }

    @Override
    public String getVideoId() {
        return null;
    }

    @Override
    public String getJumpKind() {
        return null;
    }

    @Override
    public String getName() {
        // getName and getShowName both return title, so a view shows the same text whichever one
        // it calls.
        return title;
    }

    @Override
    public String getShowName() {
        return title;
    }

    @Override
    public String getShowImage() {
        return image;
    }

    @Override
    public PearVideoItem clone() {
        // super.clone copies every field reference; all fields are immutable Strings, so setting a
        // field on the copy leaves the original unchanged.
        try {
            return (PearVideoItem) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable, because the class implements Cloneable and so Object.clone does not
            // throw here.
            throw new AssertionError(e);
        }
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getVTime() {
        return vTime;
    }

    public void setVTime(String vTime) {
        this.vTime = vTime;
    }

    /**
     * Overrides a member of IShortVideoContentItem, not of IShortVideoContent, which declares no
     * such method.
     */
    @Override
    public String getDispatchUrl() {
        return dispatchUrl;
    }

    public void setDispatchUrl(String dispatchUrl) {
        this.dispatchUrl = dispatchUrl;
    }
}
