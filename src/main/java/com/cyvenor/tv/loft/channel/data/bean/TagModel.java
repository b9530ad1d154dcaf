/*
 * One tag in a channel's tag list. It holds ids and names, a picture, a description, the channel's
 * id and name, and the cid, fpos and fpa strings it exposes as ReportData. fastjson sets every
 * field through its setter.
 */
package com.cyvenor.tv.loft.channel.data.bean;

import com.cyvenor.tv.lib.reporter.ReportData;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class TagModel implements ReportData {
    private String tagId;
    /**
     * tagName and name are separate fields filled from separate keys; neither falls back to the
     * other here.
     */
    private String tagName;
    private String name;
    private String tagPic;
    private String description;
    /**
     * Spelled channelid with a lower-case i, unlike channelName; fastjson binds by the setter's
     * property name, so keep that spelling when renaming.
     */
    private String channelid;
    private String channelName;
    /**
     * cid, fpos and fpa are the same three strings that PearVideoItem carries and
     * IShortVideoContent names.
     */
    private String cid;
    private String fpos;
    private String fpa;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTagPic() {
        return tagPic;
    }

    public void setTagPic(String tagPic) {
        this.tagPic = tagPic;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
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
}
