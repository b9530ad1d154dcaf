/*
 * One sports topic page: background and icon images, a sceneCode, paging info and the games it
 * lists, each a SportGameBean, all set by fastjson.
 */
package com.cyvenor.tv.loft.channel.data.bean;

import java.util.List;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class SportTopicModel {
    private String imageBackground;
    private String imageIcon;
    private String sceneCode;
    /**
     * Null when the response has no pageInfo object; otherwise fastjson builds it from the nested
     * object.
     */
    private PageInfoBean pageInfo;
    /**
     * The games that the schedule rows (SportsTopicItemBean) wrap; null, not empty, when the
     * response lacks the key, so check it before iterating.
     */
    private List<SportGameBean> sportGames;

    public String getImageBackground() {
        return imageBackground;
    }

    public void setImageBackground(String imageBackground) {
        this.imageBackground = imageBackground;
    }

    public String getImageIcon() {
        return imageIcon;
    }

    public void setImageIcon(String imageIcon) {
        this.imageIcon = imageIcon;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<SportGameBean> getSportGames() {
        return sportGames;
    }

    public void setSportGames(List<SportGameBean> sportGames) {
        this.sportGames = sportGames;
    }
}
