/*
 * The recommend reply's data as fastjson parses it. The list is null if the reply has no recommend
 * field.
 */
package com.cyvenor.tv.sdk.search.bean.recommend;

import java.util.List;

/**
 * The search page's hot words.
 */
public class RecommendDataBean {
    private List<RecommendBean> recommend;

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<RecommendBean> recommend) {
        this.recommend = recommend;
    }
}
