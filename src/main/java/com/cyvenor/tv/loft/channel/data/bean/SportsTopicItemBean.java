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
     * A game row of the schedule. It has no date of its own: a row with a date is a date row
     * (SportGameHelper.getItemType), and the game's date is its bean's.
     */
    public SportsTopicItemBean(SportGameBean bean) {
        this.bean = bean;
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
