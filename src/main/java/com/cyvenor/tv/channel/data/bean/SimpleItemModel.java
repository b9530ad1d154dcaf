/*
 * A plain bean of three strings for one menu line: a main title, a subtitle and a type string. All
 * start null and nothing here checks them.
 */
package com.cyvenor.tv.channel.data.bean;

/**
 * One menu line of the Mine page.
 */
public class SimpleItemModel {
    private String mainTitle;
    private String subTitle;
    private String type;

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
