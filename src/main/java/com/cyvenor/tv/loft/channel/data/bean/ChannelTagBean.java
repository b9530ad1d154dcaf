package com.cyvenor.tv.loft.channel.data.bean;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class ChannelTagBean extends BaseChannelBean {
    private HomeTagDataModel data;

    public HomeTagDataModel getData() {
        return data;
    }

    public void setData(HomeTagDataModel data) {
        this.data = data;
    }
}
