/*
 * Wraps one page of a paged video list: the videos, this page's index and a total count held as
 * text, with hasNextPage and getNextIndex giving the condition and index for the following page.
 */
package com.cyvenor.tv.ott.instantvideo.entity;

import java.util.List;

/**
 * UP Video Response Model
 */

public class UPVideoResponseModel {
    private List<UPVideoModel> videoList;
    private int pageIndex;
    private String totalNumber;

    public List<UPVideoModel> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<UPVideoModel> videoList) {
        this.videoList = videoList;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * pageIndex plus one with no upper bound, e.g. 3 gives 4. An unset page index is 0, so it
     * gives 1.
     */
    public int getNextIndex(){
        return pageIndex + 1;
    }

    /**
     * True when this page has at least one video; null or empty gives false. totalNumber is not
     * consulted.
     */
    public boolean hasNextPage(){
        if(videoList!=null && videoList.size()>0){
            return true;
        }else{
            return false;
        }
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }
}
