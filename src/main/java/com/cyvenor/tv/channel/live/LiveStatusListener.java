package com.cyvenor.tv.channel.live;

import com.cyvenor.tv.lib.coreplayer.impl.model.MediaItem;
import com.cyvenor.tv.loft.live.data.ActivityLiveInfoModel;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;

import java.util.List;

/**
 * 直播状态监听 
 */
public interface LiveStatusListener {
    /**
     * 直播状态变化
     */
    void onLiveStatusChanged(LiveStatus status);
    
    /**
     * 请求播放地址成功
     * 
     * @param info 媒资信息
     */
    void onPlayUrlReceived(MediaItem info);
    
    /**
     * 直播信息获取成功
     */
    void onLiveInfoGained(ActivityLiveInfoModel.ActivityInfoBean activityInfoModel,
            List<ActivityLiveInfoModel.CameraBean> cameraList,
            ActivityLiveInfoModel.CameraBean cameraInfo);
    
    /**
     * 播放流程失败
     * 
     * @param errorType 错误码
     * @param ev 错误信息
     */
    void onPlayFailed(String errorType, String ev, boolean isAuthorized);
    
    /**
     * 获取直播清晰度成功
     */
    void onQualityListReceived(List<QualityInfo> qualities);
}
