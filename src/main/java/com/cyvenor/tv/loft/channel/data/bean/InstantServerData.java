package com.cyvenor.tv.loft.channel.data.bean;

import java.util.List;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class InstantServerData extends BaseChannelBean {
    private List<InstantDataModel> videoList;

    public List<InstantDataModel> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<InstantDataModel> videoList) {
        this.videoList = videoList;
    }
}
