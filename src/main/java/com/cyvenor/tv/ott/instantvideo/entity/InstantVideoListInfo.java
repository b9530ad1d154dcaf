/*
 * Holds one page of a feed list; the page index is a string, so callers must parse it before
 * comparing pages.
 */
package com.cyvenor.tv.ott.instantvideo.entity;

import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantListInnerVideoInfo;

import java.util.List;

/**
 * One page of a feed list: its sub-theme, page index and videos.
 */
public class InstantVideoListInfo {
    private String subTopicId;
    private String pageIndex;
    /**
     * Null until set, so callers check it before iterating.
     */
    private List<InstantListInnerVideoInfo> videoList;

    public String getSubTopicId() {
        return subTopicId;
    }

    public void setSubTopicId(String subTopicId) {
        this.subTopicId = subTopicId;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<InstantListInnerVideoInfo> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<InstantListInnerVideoInfo> videoList) {
        this.videoList = videoList;
    }
}
