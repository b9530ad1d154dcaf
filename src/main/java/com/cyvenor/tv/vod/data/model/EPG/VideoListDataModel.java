/*
 * Plain holder for one page of episode rows, with its page number and size, total, extra count and
 * related video. No field is checked against another, so rows may be null or hold any number of
 * entries whatever pageSize and total say.
 */
package com.cyvenor.tv.vod.data.model.EPG;

import java.util.List;

/**
 * The data of a paged episode list: one page of rows, the paging counts, and the related video to
 * play after the list.
 */
public class VideoListDataModel {
    private List<VideoListItemModel> rows;
    /**
     * The counters are ints that default to 0, so an unfilled model reports page 0, size 0 and
     * total 0.
     */
    private int pageNo;
    private int pageSize;
    private int total;
    private int extraCount;
    private VideoInfoRelatedPlayModel relatedPlay;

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

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getExtraCount() {
        return extraCount;
    }

    public void setExtraCount(int extraCount) {
        this.extraCount = extraCount;
    }

    public VideoInfoRelatedPlayModel getRelatedPlay() {
        return relatedPlay;
    }

    public void setRelatedPlay(VideoInfoRelatedPlayModel relatedPlay) {
        this.relatedPlay = relatedPlay;
    }

    @Override
    public String toString() {
        // Prints only the row count, not the rows, and prints 0 when rows is null. For example,
        // page 2 of size 20 with total 45 and 5 rows prints "[pageNo: 2, pageSize: 20, total: 45,
        // rows: 5]".
        return "[pageNo: " + pageNo + ", pageSize: " + pageSize + ", total: " + total
                + ", rows: " + (rows == null ? 0 : rows.size()) + "]";
    }
}
