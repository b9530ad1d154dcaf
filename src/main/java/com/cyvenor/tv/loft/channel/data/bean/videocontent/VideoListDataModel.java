/*
 * One page of a clip's video list: its rows, this page's number and the total page count.
 * VideoListModel carries it as its data, and VideoClipsListener receives it.
 */
package com.cyvenor.tv.loft.channel.data.bean.videocontent;

import java.util.List;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class VideoListDataModel {
    private List<VideoListItemModel> rows;
    /**
     * Both ints stay 0 when their keys are absent, so a missing count reads as zero pages.
     */
    private int pageNo;
    private int totalPage;

    public List<VideoListItemModel> getRows() {
        return rows;
    }

    public void setRows(List<VideoListItemModel> rows) {
        this.rows = rows;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
