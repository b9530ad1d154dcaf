package com.cyvenor.tv.ott.instantvideo.entity;

import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantListInnerVideoInfo;

import java.util.List;

/**
 * The feed list kept to restore the page: the default videos, the page index range they
 * cover and whether the server has pages before and after it.
 */
public class InstantListRecoverData {
    private List<InstantListInnerVideoInfo> defaultVideoList;
    private int[] videoPageIndexInterval;
    private boolean serverHasLastData;
    private boolean serverHasNextData;

    public List<InstantListInnerVideoInfo> getDefaultVideoList() {
        return defaultVideoList;
    }

    public void setDefaultVideoList(List<InstantListInnerVideoInfo> defaultVideoList) {
        this.defaultVideoList = defaultVideoList;
    }

    public int[] getVideoPageIndexInterval() {
        return videoPageIndexInterval;
    }

    public void setVideoPageIndexInterval(int[] videoPageIndexInterval) {
        this.videoPageIndexInterval = videoPageIndexInterval;
    }

    public boolean isServerHasLastData() {
        return serverHasLastData;
    }

    public void setServerHasLastData(boolean serverHasLastData) {
        this.serverHasLastData = serverHasLastData;
    }

    public boolean isServerHasNextData() {
        return serverHasNextData;
    }

    public void setServerHasNextData(boolean serverHasNextData) {
        this.serverHasNextData = serverHasNextData;
    }
}
