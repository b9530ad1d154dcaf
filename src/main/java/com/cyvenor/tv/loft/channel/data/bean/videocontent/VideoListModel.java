package com.cyvenor.tv.loft.channel.data.bean.videocontent;

import com.cyvenor.tv.loft.channel.data.bean.BaseChannelBean;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class VideoListModel extends BaseChannelBean {
    private VideoListDataModel data;

    public VideoListDataModel getData() {
        return data;
    }

    public void setData(VideoListDataModel data) {
        this.data = data;
    }
}
