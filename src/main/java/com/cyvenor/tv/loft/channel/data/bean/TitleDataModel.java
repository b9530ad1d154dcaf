/*
 * A channel title from the server, set by fastjson and Serializable so the last list can be kept
 * in a file. No serialVersionUID is declared, so Java derives one from the class's shape; changing
 * the fields changes it, and a file saved before the change won't read back.
 */
package com.cyvenor.tv.loft.channel.data.bean;

import java.io.Serializable;

/**
 * Server data bean, filled by fastjson from the response JSON; ChannelTitleProvider keeps the last
 * list in a file.
 */
public class TitleDataModel implements Serializable {
    /**
     * ChannelIdHelper.resolveChannelId brings numeric channel ids to this form, so an id of 052
     * from a jump matches 52 here.
     */
    private String vclassId;
    private String title;
    private String cid;
    private String bgImgUrl;
    private String channelIcon;
    private String vclassStyle;

    public String getVclassId() {
        return vclassId;
    }

    public void setVclassId(String vclassId) {
        this.vclassId = vclassId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public void setChannelIcon(String channelIcon) {
        this.channelIcon = channelIcon;
    }

    public String getVclassStyle() {
        return vclassStyle;
    }

    public void setVclassStyle(String vclassStyle) {
        this.vclassStyle = vclassStyle;
    }
}
