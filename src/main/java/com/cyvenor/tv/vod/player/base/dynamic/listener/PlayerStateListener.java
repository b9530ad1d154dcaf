package com.cyvenor.tv.vod.player.base.dynamic.listener;

import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBeanWrapper;
import com.cyvenor.tv.vod.player.rect.listener.PlayerEventListener;

/**
 * The VOD page hears the player's state through this: window changes, auth, pay and VIP state,
 * video info and the start of playback. It is also the overlay's and the jump helper's listener.
 */
public interface PlayerStateListener extends PlayerEventListener {

    void onWindowEvent(); // 窗口请求变化

    void onWindowStateChanged(int oldState, int newState, boolean needAnim); // 窗口状态改变

    void onVideoInfo(VideoInfoDataModel videoInfo, boolean autoPlay, boolean isRetry); // 视频信息获取

    void onVipEntry(VipDynamicEntryNewBeanWrapper wrapper); // VIP入口

    void onVideoSwitched(); // 切换到另一个视频

    void onPlayStarted(); // 开始播放

    void onEnterFullScreen(); // 进入全屏

    void showAuthLoading(boolean show, boolean immediate); // 鉴权加载

    void onPayUpdated(); // 支付状态更新

    void updateVipState(int vipMark, int previewState); // VIP状态
}
