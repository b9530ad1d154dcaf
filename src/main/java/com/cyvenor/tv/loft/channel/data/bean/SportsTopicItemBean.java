package com.cyvenor.tv.loft.channel.data.bean;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class SportsTopicItemBean {
    private int itemId;
    private String gameDate;
    private SportGameBean bean;

    public SportsTopicItemBean() {
    }

    /**
     * A date row of the schedule.
     */
    public SportsTopicItemBean(String gameDate) {
        this.gameDate = gameDate;
    }

    /**
     * A game row of the schedule, on its game's date.
     */
    public SportsTopicItemBean(SportGameBean bean) {
        this.bean = bean;
        this.gameDate = bean == null ? null : bean.getGameDate();
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getGameDate() {
        return gameDate;
    }

    public void setGameDate(String gameDate) {
        this.gameDate = gameDate;
    }

    public SportGameBean getBean() {
        return bean;
    }

    public void setBean(SportGameBean bean) {
        this.bean = bean;
    }
}
