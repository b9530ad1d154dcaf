package com.cyvenor.tv.loft.channel.data.bean;

import java.util.List;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class Rec3ResponseBean extends BaseChannelBean {
    private List<Rec3PoolBen> poolList;

    public List<Rec3PoolBen> getPoolList() {
        return poolList;
    }

    public void setPoolList(List<Rec3PoolBen> poolList) {
        this.poolList = poolList;
    }
}
