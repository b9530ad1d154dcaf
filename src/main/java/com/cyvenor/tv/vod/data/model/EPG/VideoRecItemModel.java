/*
 * Adapts a VideoInfoRelatedPlayModel into a VideoListItemModel by copying its fields in the
 * constructor, and keeps the source model for later lookup through getRelatedModel.
 */
package com.cyvenor.tv.vod.data.model.EPG;

import com.cyvenor.tv.base.core.StringUtils2;

public class VideoRecItemModel extends VideoListItemModel {

    private final VideoInfoRelatedPlayModel mRelatedPlayModel;

    /**
     * A null model is stored as is, and every copied field stays at its default.
     */
    public VideoRecItemModel(VideoInfoRelatedPlayModel model) {
        this.mRelatedPlayModel = model;
        if (mRelatedPlayModel != null) {
            this.setClipId(mRelatedPlayModel.getClipId());
            this.setCornerLabelStyle(mRelatedPlayModel.getCornerLabelStyle());
            this.setDesc(mRelatedPlayModel.getDesc());
            String imgUrl = mRelatedPlayModel.getImgurl();
            // When the first image URL is empty, the second one is used instead.
            if (StringUtils2.isEmpty(imgUrl)) {
                imgUrl = mRelatedPlayModel.getImgurl2();
            }
            this.setImage(imgUrl);
            this.setName(mRelatedPlayModel.getName());
            this.setPlId(mRelatedPlayModel.getPlId());
            this.setTitle(mRelatedPlayModel.getTitle());
            this.setVideoId(mRelatedPlayModel.getVideoId());
        }
    }

    public VideoInfoRelatedPlayModel getRelatedModel() {
        return mRelatedPlayModel;
    }
}
