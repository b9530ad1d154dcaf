/*
 * Groups the Rec3SourceBean items of one pool under its poolId; Rec3ResponseBean holds a list of
 * these pools.
 */
package com.cyvenor.tv.loft.channel.data.bean;

import java.util.List;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class Rec3PoolBen {
    private String poolId;
    /**
     * Null when the reply has no source list for this pool.
     */
    private List<Rec3SourceBean> sourceList;

    public String getPoolId() {
        return poolId;
    }

    public void setPoolId(String poolId) {
        this.poolId = poolId;
    }

    public List<Rec3SourceBean> getSourceList() {
        return sourceList;
    }

    public void setSourceList(List<Rec3SourceBean> sourceList) {
        this.sourceList = sourceList;
    }
}
