package com.cyvenor.tv.loft.channel.data.bean;

import java.util.List;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class ChannelRecDataModel extends BaseChannelBean {
    private List<ChannelVideoModel> videoList;

    public List<ChannelVideoModel> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<ChannelVideoModel> videoList) {
        this.videoList = videoList;
    }
}
