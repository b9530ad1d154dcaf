package com.cyvenor.tv.vod.player.controllers.listener;

import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBeanWrapper;

/**
 * used for vip
 */
public interface VipCallback {

    /**
     * videoInfo
     * @param model
     */
    void onVideoInfo(VideoInfoDataModel model);

    /**
     * called when clear player
     */
    void onCleared();

    /**
     * ask if show vip entrance
     * @param wrapper
     */
    void onVipInfo(VipDynamicEntryNewBeanWrapper wrapper);

}
