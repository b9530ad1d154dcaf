package com.cyvenor.tv.ad.parse.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An origin ad: a mid-roll drawn in the style of the video, with companion images.
 */
public class OriginAdModel extends MidBaseAdModel {
    private List<OriginAdTab> originInfos = new ArrayList<>();
    private int showTime;

    public List<OriginAdTab> getOriginInfos() {
        return originInfos;
    }

    public void setOriginInfos(List<OriginAdTab> originInfos) {
        this.originInfos = originInfos;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public void addVideoInfos(OriginAdTab tab) {
        originInfos.add(tab);
        getVideoInfos().add(tab.getVideoAdTab());
    }
}
