/*
 * Tracks the current page and the span of pages already loaded, so a list can page forward past
 * the foot or backward before the head.
 */
package com.cyvenor.tv.shortvideo.data.model;

public class PageInfo {
    private int footIndex;
    private int headIndex;
    private int historyIndex;
    private int pageIndex;
    private int totalPage;

    /**
     * Example starting from history 0: update(3) sets head and foot to 3, update(4) moves foot to
     * 4, and update(2) moves head to 2. That gives a next page of 5 and a last page of 1. Any
     * value of 0 or less resets head and foot to that value.
     */
    public void updatePageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        if (this.historyIndex <= 0 || pageIndex <= 0) {
            this.headIndex = pageIndex;
            this.footIndex = pageIndex;
        } else if (this.historyIndex < pageIndex) {
            this.footIndex = pageIndex;
        } else {
            this.headIndex = pageIndex;
        }
        this.historyIndex = pageIndex;
    }

    public boolean hasNextPage() {
        return this.pageIndex < this.totalPage;
    }

    public boolean hasLastPage() {
        return this.pageIndex > 1;
    }

    public int getLastPageIndex() {
        return this.headIndex - 1;
    }

    public int getNextPageIndex() {
        return this.footIndex + 1;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
