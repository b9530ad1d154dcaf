package com.cyvenor.tv.loft.channel.data.bean;

import java.util.List;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class InstantServerData extends BaseChannelBean {
    private List<InstantDataModel> data;

    public List<InstantDataModel> getData() {
        return data;
    }

    public void setData(List<InstantDataModel> data) {
        this.data = data;
    }
}
