/*
 * Holds one page of short-video items, its page number and list, as a plain mutable bean that the
 * channel report controller reads when reporting a list refresh.
 */
package com.cyvenor.tv.loft.channel.data.bean.videocontent;

import java.util.List;

/**
 * 梨视频分页数据
 */
public class PearVideoData {
    private int pageNum;
    /**
     * May be null; reportShortVideoRefresh then sends nothing, while an empty list is still
     * reported.
     */
    private List<PearVideoItem> videos;

    public PearVideoData() {
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public List<PearVideoItem> getVideos() {
        return videos;
    }

    public void setVideos(List<PearVideoItem> videos) {
        this.videos = videos;
    }

    @Override
    public String toString() {
        return "PearVideoData{" +
                "pageNum=" + pageNum +
                ", videos=" + videos +
                '}';
    }
}
