package com.cyvenor.tv.loft.channel.data.bean;

import java.util.List;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class Rec3ResponseBean extends BaseChannelBean {
    private List<Rec3PoolBen> data;

    public List<Rec3PoolBen> getData() {
        return data;
    }

    public void setData(List<Rec3PoolBen> data) {
        this.data = data;
    }
}
