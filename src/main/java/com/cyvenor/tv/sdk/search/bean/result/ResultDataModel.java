/*
 * A plain holder of a result page, filled by fastjson from the search reply's data and then
 * adjusted by SearchRequest.keyAndPage.
 */
package com.cyvenor.tv.sdk.search.bean.result;

import java.util.List;

/**
 * A page of search results: the tabs (when ty is "0"), the collections and videos in the order orders names them, whether more pages follow, and the key and page it answers.
 */
public class ResultDataModel {
    /**
     * SearchRequest.keyAndPage overwrites searchKey and pageIndex after parsing with the key and
     * page that were asked for, so the page can spot a reply to an older key or page. The retry
     * path passes no adjuster, so there they keep whatever the reply carried.
     */
    private String searchKey;
    private int pageIndex;
    /**
     * An int, 0 when the reply omits it.
     */
    private int hasMore;
    private String ty;
    private List<String> orders;
    /**
     * colls and videos may be null when the reply omits them.
     */
    private List<ResultBean> colls;
    private List<ResultBean> videos;
    private List<TabItemBean> listItems;

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public String getTy() {
        return ty;
    }

    public void setTy(String ty) {
        this.ty = ty;
    }

    public List<String> getOrders() {
        return orders;
    }

    public void setOrders(List<String> orders) {
        this.orders = orders;
    }

    public List<ResultBean> getColls() {
        return colls;
    }

    public void setColls(List<ResultBean> colls) {
        this.colls = colls;
    }

    public List<ResultBean> getVideos() {
        return videos;
    }

    public void setVideos(List<ResultBean> videos) {
        this.videos = videos;
    }

    public List<TabItemBean> getListItems() {
        return listItems;
    }

    public void setListItems(List<TabItemBean> listItems) {
        this.listItems = listItems;
    }
}
