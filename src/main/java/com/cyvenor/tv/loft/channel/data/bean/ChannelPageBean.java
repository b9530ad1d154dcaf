package com.cyvenor.tv.loft.channel.data.bean;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class ChannelPageBean extends BaseChannelBean {
    private ChannelDataModel data;

    public ChannelDataModel getData() {
        return data;
    }

    public void setData(ChannelDataModel data) {
        this.data = data;
    }
}
