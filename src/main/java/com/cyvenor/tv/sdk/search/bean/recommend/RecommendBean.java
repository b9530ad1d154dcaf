/*
 * A hot word: its title and sobody, filled through the setters when fastjson parses the recommend
 * reply.
 */
package com.cyvenor.tv.sdk.search.bean.recommend;

/**
 * A hot word the search page recommends.
 */
public class RecommendBean {
    private String title;
    private String sobody;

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
}
