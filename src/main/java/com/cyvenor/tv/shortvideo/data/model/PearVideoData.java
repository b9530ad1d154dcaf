/*
 * Holds one page of a video list response, with its page number and the items on it, in mutable
 * fields set through setters. toString prints both fields, including each item's own toString.
 */
package com.cyvenor.tv.shortvideo.data.model;

import java.util.List;

public class PearVideoData {
    private int pageNum;
    private List<PearVideoItem> videos;

    public int getPageNum() {
        return this.pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public List<PearVideoItem> getVideos() {
        return this.videos;
    }

    public void setVideos(List<PearVideoItem> videos) {
        this.videos = videos;
    }

    @Override
    public String toString() {
        return "PearVideoData{pageNum=" + this.pageNum + ", videos=" + this.videos + '}';
    }
}
