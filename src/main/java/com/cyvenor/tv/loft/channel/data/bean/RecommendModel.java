package com.cyvenor.tv.loft.channel.data.bean;

import java.util.List;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class RecommendModel extends BaseChannelBean {
    private List<RecommendContentDatas> data;

    public List<RecommendContentDatas> getData() {
        return data;
    }

    public void setData(List<RecommendContentDatas> data) {
        this.data = data;
    }
}
