/*
 * Tells whether another page follows and, as a string, the index to ask for next.
 */
package com.cyvenor.tv.loft.channel.data.bean;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class PageInfoBean {
    private boolean hasNextPage;
    private String nextIndex;

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public String getNextIndex() {
        return nextIndex;
    }

    public void setNextIndex(String nextIndex) {
        this.nextIndex = nextIndex;
    }

    /**
     * Reads the same hasNextPage field as isHasNextPage, so both accessors always agree.
     */
    public boolean getHasNextPage() {
        return hasNextPage;
    }
}
