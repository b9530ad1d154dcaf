/*
 * Holds one page of liked videos plus paging counters. hasNextPage() is worked out from videoList
 * alone: it is true whenever the list holds at least one entry, and false for a null or empty
 * list.
 */
package com.cyvenor.tv.sdk.like.bean;

import java.util.List;

public class LikeResponseModel {
    private List<VideoLikeModel> videoList;
    private int totalNumber;
    private int nextIndex;
    private boolean hasNextPage;

    public List<VideoLikeModel> getVideoList() {
        return videoList;
    }

    public void setVideoList(final List<VideoLikeModel> videoList) {
        this.videoList = videoList;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(final int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public int getNextIndex() {
        return nextIndex;
    }

    public void setNextIndex(final int nextIndex) {
        this.nextIndex = nextIndex;
    }

    public boolean hasNextPage() {
        return videoList != null && videoList.size() > 0;
    }
}
