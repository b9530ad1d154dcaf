package com.cyvenor.tv.loft.channel.data.bean.videocontent;

import com.cyvenor.tv.loft.channel.data.bean.BaseChannelBean;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class PearVideoResponseModel extends BaseChannelBean {
    private PearVideoData data;

    public PearVideoData getData() {
        return data;
    }

    public void setData(PearVideoData data) {
        this.data = data;
    }
}
