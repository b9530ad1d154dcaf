package com.cyvenor.tv.vod.player.controllers.listener;

import com.cyvenor.tv.loft.vod.data.model.CDNF1PenetrateData;
import com.cyvenor.tv.loft.vod.data.model.auth.IAuthModel;
import com.cyvenor.tv.sdk.playerframework.player.job.JobError;

/**
 * 状态回调
 */
public interface ControllerCallback {

    /**
     * 真正的播放
     *
     * @param authModel 从auth中拿到的参数，可以用来播放
     */
    void onAuth(IAuthModel authModel);

    /**
     * job 失败
     *
     * @param jobError 失败信息
     */
    void onJobError(JobError jobError);

    /**
     * @param data 穿透的数据
     */
    void onCdnPenetrate(CDNF1PenetrateData data);

    /**
     * 正片，预告片等 index变化
     * @param index 当前下标
     */
    void onIndexChanged(int index);

}
