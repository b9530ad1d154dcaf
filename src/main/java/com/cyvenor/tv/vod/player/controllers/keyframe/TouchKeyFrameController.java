/*
 * Shows a touch-mode key frame panel for the player. It inflates its own layout into the given
 * parent, keeps the current and total play time texts up to date, and picks the key frame that
 * matches the play position. The superclass hands over the frame list through onKeyFramesReady and
 * the duration through setKeyFrames. onPlayPosition then maps a millisecond position to a frame
 * and shows it through the inherited showRunnable, waiting until 250 ms have passed since
 * lastShowTime. Left and right keys and visibility changes show or hide the panel, and
 * host.requestShow is told of each change.
 */
package com.cyvenor.tv.vod.player.controllers.keyframe;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.vod.data.model.auth.KeyFrame;
import com.cyvenor.tv.loft.vod.data.model.auth.KeyFrameData;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.util.PlayerUtils;

import java.util.List;

/**
 * 触屏落点
 */
public class TouchKeyFrameController extends KeyFrameController {

    private TextView allTimeText;
    private List<KeyFrame> keyFrames;

    @Override
    public void init(Context context, ViewGroup parent) {
        super.init(context, parent);
        View touchFrame = LayoutInflater.from(context).inflate(
                R.layout.vodplayer_dynamic_keyframe_root_touch, parent, true);
        // rootView, timerView and focusBox are inherited fields, so init must run before any other
        // method; isInit and isKeyFrameEnabled treat a null rootView as not ready.
        rootView = touchFrame.findViewById(R.id.vodplayer_dynamic_keyframe_root_touch_root);
        allTimeText = (TextView) touchFrame.findViewById(R.id.vodplayer_dynamic_keyframe_root_touch_all_time);
        timerView = (TextView) touchFrame.findViewById(R.id.vodplayer_dynamic_keyframe_root_touch_cur_time);

        focusBox = (SimpleView) touchFrame.findViewById(R.id.vodplayer_dynamic_keyframe_focustouch_box);
        focusBox.setStrokeShadowAlwaysEnable(true);
        focusBox.setStrokeWidth(ViewHelper2.getScaledDimen(context,
                R.dimen.vodplayer_dynamic_keyframe_focus_box_stroke_width));
        int width = ViewHelper2.getScaledDimen(context, R.dimen.vodplayer_dynamic_keyframe_focus_box_width_touch);
        int height = ViewHelper2.getScaledDimen(context, R.dimen.vodplayer_dynamic_keyframe_focus_box_height_touch);
        focusBox.setLayoutParams(width, height);
        focusBox.setStrokeColor(Color.RED);//边框色
        focusBox.setPlaceDrawable(context.getResources().getDrawable(R.drawable.vodplayer_dynamic_keyframe_view_defalut_img));

        // These calls set the stroke width and color that stay in effect, replacing the width and
        // red color set above.
        focusBox.setStrokeWidth(DisplayUtils.toScaledWidth(context,
                R.dimen.vodplayer_dynamic_keyframe_root_touch_stroke_width));
        focusBox.setStrokeColor(Color.WHITE);

        ScaleManager.getInstance().scaleView(rootView);
    }

    @Override
    public boolean isKeyFrameEnabled() {
        // Enabled only while the panel is shown, so onKeyEvent drops key-up events once it is
        // hidden.
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setKeyFrames(List<KeyFrameData> keyFrameData, int duration) {
        super.setKeyFrames(keyFrameData, duration);
        Logger.i("TouchKeyFrameController", "setData duration=" + duration);
        allTimeText.setText("/ " + formatTime(duration));
    }

    @Override
    public void onPlayPosition(int position) {
        // isInit also guarantees a non-empty frame list, which the get(size - 1) below relies on.
        if (!isInit() || position < 0) {
            Logger.w("TouchKeyFrameController", "selectCurrentItem null return");
            return;
        }
        int index;
        // Milliseconds become whole seconds, for example 7300 becomes 7, to match the second-based
        // frame positions compared below.
        position = position / 1000;
        KeyFrame framePosition = keyFrames.get(keyFrames.size() - 1);
        // 二分搜索播放秒数所在的关键帧
        if (framePosition.getPosition() > position) {
            // Within the list's range the matching frame is found by binary search over the frame
            // start seconds.
            index = PlayerUtils.binarySearchKeyFrame(keyFrames, position);
        }
        // 如果播放秒数大于关键帧起始秒数不在关键帧列表中，重新计算列表的位置
        else {
            // Past the last frame's start, the index is estimated from the average item duration;
            // position 7 with an average of 2 gives 3, and if the list holds only 3 frames the
            // size check below skips the frame update while the time text still changes.
            index = (int) (position / averageItemDuration);
        }

        timerView.setText(formatTime(position));
        if (keyFrames.size() > index) {
            KeyFrame currentFrame = keyFrames.get(index);
            if (rootView.getVisibility() == View.VISIBLE) {
                if (currentFrame != null) {
                    currentKeyFrame = currentFrame;
                    // Dropping a pending show means only the latest frame is displayed during fast
                    // seeking.
                    handler.removeCallbacks(showRunnable);

                    long needWaitingTime = System.currentTimeMillis() - lastShowTime; // 快速拖动时，减少闪烁次数
                    // Example: if the last show was 100 ms ago the show is posted 150 ms later; at
                    // 250 ms or more it runs at once.
                    if (needWaitingTime < 250) {
                        handler.postDelayed(showRunnable, 250 - needWaitingTime); // 如果间隔没有到250ms，等会再显示
                    } else {
                        showRunnable.run();
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyEvent(KeyEvent keyEvent) {
        // Key events are never consumed; every path of this method returns false, so it only
        // reacts to them.
        if (!isInit() || keyEvent == null || host == null) {
            Logger.w("TouchKeyFrameController", "interruptKeyEvent !isInit()");
            return false;
        }
        // Key-down still passes while the panel is hidden, which is what lets left or right open
        // it below.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && !isKeyFrameEnabled()) {
            return false;
        }
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_RIGHT: // TODO 触屏时是否对左右方向键拦截
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // With the panel shown, both key-down and key-up of left or right reach here,
                // refreshing the frame for the host's current position.
                showRoot();
                onPlayPosition(host.getCurrentPosition());
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onVisibilityChanged(boolean hidden) {
        if (rootView == null || host == null) {
            return;
        }
        // Hiding tells the host even if the panel was already gone, while showing goes through
        // showRoot, which only requests when the visibility actually changes.
        if (hidden) {
            if (rootView.getVisibility() == View.VISIBLE) {
                rootView.setVisibility(View.GONE);
            }
            host.requestShow(false);

        } else {
            showRoot();
            onPlayPosition(host.getCurrentPosition());
        }
    }


    @Override
    protected void onKeyFramesReady(List<KeyFrame> keyFrames) {
        // Storing the list is what lets isInit pass; until then every position and key callback
        // returns early.
        this.keyFrames = keyFrames;
    }

    private boolean isInit() {
        // Ready means the panel is attached, no ad is showing, the player is ready and at least
        // one key frame exists.
        return rootView != null && rootView.getParent() != null
                && host != null
                && !host.isAdShowing()
                && host.isPlayerReady() && keyFrames != null && keyFrames.size() > 0;
    }


    private void showRoot() {
        if (rootView != null && host != null && rootView.getVisibility() != View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);
            host.requestShow(true);
        }
    }

}
