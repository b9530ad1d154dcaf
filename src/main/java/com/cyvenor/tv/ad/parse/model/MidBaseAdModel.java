package com.cyvenor.tv.ad.parse.model;

import com.cyvenor.tv.ad.parse.xml.VideoAdTab;
import java.util.ArrayList;
import java.util.List;

/**
 * A video ad: its linear creatives in play order and how long a creative may take to load.
 */
public class MidBaseAdModel extends BaseCommonAd {
    private List<VideoAdTab> videoInfos = new ArrayList<>();
    private int adGetTimeout;

    public List<VideoAdTab> getVideoInfos() {
        return videoInfos;
    }

    public void setVideoInfos(List<VideoAdTab> videoInfos) {
        this.videoInfos = videoInfos;
    }

    public int getAdGetTimeout() {
        return adGetTimeout;
    }

    public void setAdGetTimeout(int adGetTimeout) {
        this.adGetTimeout = adGetTimeout;
    }

    public void addVideoInfos(List<VideoAdTab> infos) {
        if (infos != null) {
            videoInfos.addAll(infos);
        }
    }
}
