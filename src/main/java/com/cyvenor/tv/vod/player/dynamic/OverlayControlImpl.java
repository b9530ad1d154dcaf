/*
 * Adapts OverlayControl onto a DynamicPlayer created in the constructor, forwarding every call to
 * that single instance. Lifecycle calls forward to same-named methods. Several interface methods
 * map onto DynamicPlayer methods with different names, as the comments below record. hideDynamic
 * and setDynamicEnabled both end in setOverlayEnabled.
 */
package com.cyvenor.tv.vod.player.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.sdk.playerframework.player.data.IBasicVideoModel;
import com.cyvenor.tv.vod.data.model.EPG.VideoLikeListModel;
import com.cyvenor.tv.vod.player.base.dynamic.listener.PlayerStateListener;

public class OverlayControlImpl implements OverlayControl {

    private DynamicPlayer overlay;

    /**
     * The container's click listener catches any click not handled by a child. When
     * isDynamicShowing is false, it calls seekAndRestart(101, false), which is what
     * setDynamicState(101, false) does.
     */
    public OverlayControlImpl(final Context context, final ViewGroup container) {
        overlay = new DynamicPlayer(context, container);
        // 设置一个兜底方案,父容器可以接受的所有点击事件
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDynamicShowing()) {
                    overlay.seekAndRestart(101, false);
                }
            }
        });
    }

    @Override
    public void onPlayEnd() {
        overlay.onPlayEnd();
    }

    @Override
    public void attachToContainer(ViewGroup container) {
        overlay.setControlContainer(container);
    }

    @Override
    public void prepare() {
        overlay.prepare();
    }

    @Override
    public void start() {
        overlay.start();
    }

    @Override
    public void resume() {
        overlay.resume();
    }

    @Override
    public void pause() {
        overlay.pause();
    }

    @Override
    public void stop() {
        overlay.stop();
    }

    @Override
    public void stopDynamic() {
        overlay.getReauthLimit();
    }

    @Override
    public void destroy() {
        overlay.destroy();
    }

    @Override
    public void newIntent(Intent intent) {
        overlay.newIntent(intent);
    }

    @Override
    public void windowFocusChanged(boolean hasFocus) {
        overlay.windowFocusChanged(hasFocus);
    }

    @Override
    public void setVideoModel(IBasicVideoModel model) {
        overlay.setVideoModel(model);
    }

    @Override
    public void release() {
        overlay.release();
    }

    @Override
    public void setAdjustType(AdjustType adjustType) {
        overlay.setAdjustType(adjustType);
    }

    @Override
    public boolean interceptKeyEvent(KeyEvent event) {
        return overlay.interceptKeyEvent(event);
    }

    @Override
    public void attach(Activity activity) {
        overlay.attach(activity);
    }

    @Override
    public boolean isDynamicShowing() {
        return overlay.isOnlinePlay();
    }

    @Override
    public int getDynamicState() {
        return overlay.dealHistory();
    }

    @Override
    public void setEventListener(PlayerStateListener listener) {
        overlay.setEventListener(listener);
    }

    @Override
    public void setDisplayRect(Rect rect) {
        overlay.updatePlayerRect(rect);
    }

    @Override
    public void setDynamicState(int state, boolean isAd) {
        overlay.seekAndRestart(state, isAd);
    }

    @Override
    public void updateDynamicInfo(String videoId, String clipId, String pageId, int intentFlags) {
        overlay.jumpToPayPage(videoId, clipId, pageId, intentFlags);
    }

    @Override
    public void showDynamic() {
        overlay.checkCouponAndShow();
    }

    @Override
    public void hideDynamic() {
        overlay.setOverlayEnabled(false);
    }

    @Override
    public void setDynamicVisible(int visibility, boolean isAd) {
        overlay.stopAndReset(visibility, isAd);
    }

    @Override
    public void pauseDynamic() {
        overlay.fetchHeadTailPosition();
    }

    @Override
    public void showVideoLikeList(VideoLikeListModel model, int fromIndex, int toIndex) {
        overlay.reportLike(model, fromIndex, toIndex);
    }

    @Override
    public void showVideoLikeListAt(VideoLikeListModel model, int videoIndex, int direction, int firstHint) {
        overlay.reportLikeWithId(model, videoIndex, direction, firstHint);
    }

    @Override
    public void resumeDynamic() {
        overlay.showBitStreamMenu();
    }

    @Override
    public boolean isDynamicVisible() {
        return overlay.resetAfterOpen();
    }

    @Override
    public void hideDynamicTip() {
        overlay.getVideoText();
    }

    @Override
    public void setDynamicEnabled(boolean enabled) {
        overlay.setOverlayEnabled(enabled);
    }
}
