package com.cyvenor.tv.vod.player.base.dynamic.listener;

import com.cyvenor.tv.vod.player.rect.listener.PlayerEventListener;

/**
 * The VOD page hears the player's state through this: window requests, the start of playback,
 * full screen, auth loading, pay and VIP state. It is also the overlay's and the jump helper's
 * listener.
 */
public interface PlayerStateListener extends PlayerEventListener {

    void onWindowEvent(); // 窗口请求全屏

    void onPlayStarted(); // 开始播放

    void onEnterFullScreen(); // 进入全屏

    void showAuthLoading(boolean isLocked, boolean isBossAssignMode); // 鉴权加载

    void onPayUpdated(); // 支付状态更新

    void updateVipState(int vipMark, int previewState); // VIP状态
}
