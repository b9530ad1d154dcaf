/*
 * One suggestion row: its title, its sobody, and itemType, an int that is 0 when the reply omits
 * it. fastjson fills it through the setters.
 */
package com.cyvenor.tv.sdk.search.bean.suggest;

/**
 * A suggestion for the typed key.
 */
public class SuggestBean {
    private String title;
    private String sobody;
    private int itemType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSobody() {
        return sobody;
    }

    public void setSobody(String sobody) {
        this.sobody = sobody;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
