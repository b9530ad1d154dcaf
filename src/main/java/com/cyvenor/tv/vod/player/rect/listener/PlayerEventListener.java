/*
 * Declares the callbacks a player window reports in two groups. The first covers player-driven
 * events: size, progress, state, video info, jump parameters and reset. The second covers events
 * from the window's controls: visibility, mode, show and hide, pause and resume, stop, release,
 * error, VIP entry updates and item clicks.
 */
package com.cyvenor.tv.vod.player.rect.listener;

import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VodJumpParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBeanWrapper;

public interface PlayerEventListener {

    /*播放器，监听事件回调*/
    void onSizeChanged(int width, int height); // 尺寸改变

    void onProgressUpdate(int position, int duration, int buffered); // 播放更新

    void onStateChanged(int state, int position, boolean showAd); //播放状态改变

    void onVideoInfoLoaded(VideoInfoDataModel videoInfo, boolean auth, boolean isMultisource); // 视频信息获取

    void onJumpParams(VodJumpParams vodJumpParams);

    void onReset(); // 播放器重置

    /*播放窗体控件，触发事件回调*/
    void onVisibilityChanged(boolean visible); // 播放窗体可见性发生改变

    void onModeChanged(boolean isFullScreen, boolean isLittleWindow);

    void onShow(); // 出现

    void onHide(); // 隐藏

    void onPause(); // 暂停

    void onResume(); // 恢复

    void onStop(); // 停止

    void onRelease(); // 退出

    void onError(); //错误

    void onVipEntryUpdated(VipDynamicEntryNewBeanWrapper wrapper); // VIP充值入口变更

    void onItemClicked(int offset, int firstVisible, int lastVisible); // 列表条目点击
}
