package com.cyvenor.tv.sdk.templateview.data.message;

/**
 * A page of a paged card, posted on the event bus: the tag says what to do ("load-page",
 * "load-to-page"), the page number which page, and the data holds the page's items once loaded.
 */
public class PageCardMessageEvent {

    private final String tag;
    private final int loadPageNo;
    private final Object data;

    public PageCardMessageEvent(String tag, int loadPageNo, Object data) {
        this.tag = tag;
        this.loadPageNo = loadPageNo;
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public int getLoadPageNo() {
        return loadPageNo;
    }

    public Object getData() {
        return data;
    }
}
