/*
 * Wraps one navigation-page recommendation together with the channel it belongs to and two UI
 * flags. It derives the jump link, image and id from the wrapped data, and each of these is null
 * when no data is set.
 */
package com.cyvenor.tv.channel.data.bean;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.loft.channel.data.bean.RecommendContentDatas;

/**
 * 导航页推荐包装类
 */

public class MenuRecommendWrapper {
    private String mChannelId;
    private RecommendContentDatas mRecommendData;
    private boolean mCanShow;
    private boolean mIsChecked;

    public String getJumpUrl() {
        return mRecommendData == null ? null : mRecommendData.getUri();
    }

    /**
     * Prefers imgurl1 and falls back to imgurl2 only when imgurl1 is empty. For example, imgurl1
     * "" and imgurl2 "b.png" yield "b.png". The result can still be null or empty when both are.
     */
    public String getImageUrl() {
        if (mRecommendData == null) {
            return null;
        }
        return StringUtils2.isEmpty(mRecommendData.getImgurl1()) ?
                mRecommendData.getImgurl2() : mRecommendData.getImgurl1();
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public RecommendContentDatas getRecommendData() {
        return mRecommendData;
    }

    public void setRecommendData(RecommendContentDatas recommendData) {
        mRecommendData = recommendData;
    }

    public boolean isCanShow() {
        return mCanShow;
    }

    public void setCanShow(boolean canShow) {
        mCanShow = canShow;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setChecked(boolean checked) {
        mIsChecked = checked;
    }

    public String getId() {
        return mRecommendData == null ? null : mRecommendData.getDataId();
    }
}
