/*
 * Holds one channel page's look, its title, background image, icon, font colour and page type,
 * together with its module rows in server order; ChannelPageBean carries it as its data payload.
 */
package com.cyvenor.tv.loft.channel.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class ChannelDataModel {
    private String title;
    private String bgImgUrl;
    private String channelIcon;
    private String fontColor;
    private String pageType;
    /**
     * Kept as an ArrayList, so both setModuleList overloads convert to that type before storing.
     */
    private ArrayList<ChannelModuleListBean> moduleList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public ArrayList<ChannelModuleListBean> getModuleList() {
        return moduleList;
    }

    public void setModuleList(ArrayList<ChannelModuleListBean> moduleList) {
        this.moduleList = moduleList;
    }

    /**
     * Takes any List: null or an ArrayList is stored as the same object, so later edits to it show
     * here; any other list is copied, e.g. a fixed-size Arrays.asList(a, b) becomes a two-item
     * ArrayList that can grow.
     */
    public void setModuleList(List<ChannelModuleListBean> moduleList) {
        this.moduleList = moduleList == null || moduleList instanceof ArrayList
                ? (ArrayList<ChannelModuleListBean>) moduleList : new ArrayList<>(moduleList);
    }
}
