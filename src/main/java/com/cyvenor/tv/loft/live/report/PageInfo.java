package com.cyvenor.tv.loft.live.report;

/**
 * A page as the page-view reports name it: its page name, the id of its content and its template
 * type.
 */
public class PageInfo {
    protected String name;
    protected String id;
    protected String type;

    public PageInfo() {
    }

    public PageInfo(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
