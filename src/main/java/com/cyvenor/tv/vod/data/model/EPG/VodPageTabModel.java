package com.cyvenor.tv.vod.data.model.EPG;

import com.cyvenor.tv.sdk.templateview.data.PageTabModel;

/**
 * A page tab of the episode list; the recommendation tab carries the related video it opens.
 */
public class VodPageTabModel extends PageTabModel {
    private VideoInfoRelatedPlayModel recommend;

    public VideoInfoRelatedPlayModel getRecommend() {
        return recommend;
    }

    public void setRecommend(VideoInfoRelatedPlayModel recommend) {
        this.recommend = recommend;
    }
}
