/*
 * A clips module's content for display: a type, a cornerNumber and the videos in the common
 * IShortVideoContent form, such as PearVideoItem.
 */
package com.cyvenor.tv.loft.channel.data.bean;

import com.cyvenor.tv.loft.channel.data.bean.videocontent.IShortVideoContent;
import java.util.List;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class VideoClipsWrapperModel {
    private int type;
    /**
     * type and cornerNumber are ints that stay 0 when their keys are absent, while modelList stays
     * null.
     */
    private int cornerNumber;
    private List<IShortVideoContent> modelList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCornerNumber() {
        return cornerNumber;
    }

    public void setCornerNumber(int cornerNumber) {
        this.cornerNumber = cornerNumber;
    }

    public List<IShortVideoContent> getModelList() {
        return modelList;
    }

    public void setModelList(List<IShortVideoContent> modelList) {
        this.modelList = modelList;
    }
}
