/*
 * Control surface of the dynamic overlay layer, adding to VodPlayerEventListener's lifecycle
 * calls. It covers setting state, display rect and container, showing like lists, setting a state
 * listener, updating video and page info, and visibility and enable switches. It also adds show,
 * hide, pause, resume and stop of the overlay.
 */
package com.cyvenor.tv.vod.player.dynamic;

import android.graphics.Rect;
import android.view.ViewGroup;

import com.cyvenor.tv.vod.data.model.EPG.VideoLikeListModel;
import com.cyvenor.tv.vod.player.VodPlayerEventListener;
import com.cyvenor.tv.vod.player.base.dynamic.listener.PlayerStateListener;

/**
 * 动态层
 * 内容：loading等，菜单层，试看提示等
 */
public interface OverlayControl extends VodPlayerEventListener {
    void setDynamicState(int state, boolean isPauseAd);

    void setDisplayRect(Rect rect);

    void attachToContainer(ViewGroup container);

    void showVideoLikeList(VideoLikeListModel model, int firstHint, int lastHint);

    void showVideoLikeListAt(VideoLikeListModel model, int videoIndex, int direction, int firstHint);

    void setEventListener(final PlayerStateListener listener);

    void updateDynamicInfo(String videoId, String clipId, String pageId, int intentFlags);

    void setDynamicVisible(int visibility, boolean animated);

    void setDynamicEnabled(boolean enabled);

    boolean isDynamicShowing();

    int getDynamicState();

    void showDynamic();

    void hideDynamic();

    void pauseDynamic();

    void resumeDynamic();

    boolean isDynamicVisible();

    void hideDynamicTip();

    void stopDynamic();
}
