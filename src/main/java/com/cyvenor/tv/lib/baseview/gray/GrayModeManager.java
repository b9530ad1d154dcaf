/*
 * Tracks which channels and activity classes should be shown in grayscale. It switches an activity
 * between color and gray when the current channel moves into or out of the gray list.
 * setGrayConfig sets the switch and the channel list and also clears registered activities, so
 * addActivity calls must come after it. switchChannel acts only when the gray state changes.
 * Entering gray notifies every registered listener; from API 16 it then renders the decor view
 * through a hardware layer with a grayscale color filter, and older versions notify the first
 * content child that implements the listener.
 */
package com.cyvenor.tv.lib.baseview.gray;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.util.FocusUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 动态灰度管理类
 */
public class GrayModeManager {
    /**
     * Filled from the holder class on the first getInstance call.
     */
    private static GrayModeManager instance;
    /*是否开启灰度*/
    private boolean grayEnabled;
    /*灰度频道列表*/
    private List<String> grayChannels = new ArrayList<>();
    /*要灰度化的页面列表*/
    private List<String> grayActivities = new ArrayList<>();
    /*当前处于灰度频道*/
    private String currentChannel;
    /*为了统一修改view的灰度化状态，获得的调用回传的类*/
    private Set<GrayListener> listeners = new HashSet<>();

    private GrayModeManager() {
    }

    public static GrayModeManager getInstance() {
        if (instance == null) {
            instance = SingletonHolder.INSTANCE;
        }
        return instance;
    }

    public void setGrayConfig(boolean isEnable, List<String> grayChannels) {
        grayEnabled = isEnable;
        this.grayChannels.clear();
        this.grayActivities.clear();
        if (grayChannels != null) {
            this.grayChannels.addAll(grayChannels);
        }
    }

    public void addActivity(Context context) {
        if (context == null || context.getClass() == null) {
            return;
        }
        grayActivities.add(context.getClass().getName());
    }

    /** 切换频道,如果要灰度化当前的页面，要调用一次
     * @param channelId 频道id
     */
    public void switchChannel(String channelId, Activity activity) {
        // Empty ids and repeats of the current channel return early.
        if (StringUtils2.isStringEmpty(channelId) || channelId.equals(currentChannel)) {
            return;
        }
        // While gray is disabled the current channel is not updated, so a later switch compares
        // against the channel recorded before.
        if (!isGrayEnabled()) {
            Logger.d("GrayModeImp", "不具备动态灰度能力！");
            return;
        }
        // A null current channel counts as not gray, so the first gray channel after start enters
        // gray mode.
        boolean lastInGrayChannel = (currentChannel != null) && grayChannels.contains(currentChannel);
        boolean currentInGrayChannel = grayChannels.contains(channelId);
        Logger.d("GrayModeImp",
                "页面切换！lastInGrayChannel:" + lastInGrayChannel + ",currentInGrayChannel:" + currentInGrayChannel+",channel:"+channelId);
        // The channel is recorded before the mode change, so the enter and exit logs show the new
        // one.
        currentChannel = channelId;
        // Moving between two gray channels, or between two normal ones, changes nothing visible.
        if (lastInGrayChannel && !currentInGrayChannel) {
            exitGrayMode(activity);
        } else if (!lastInGrayChannel && currentInGrayChannel){
            enterGrayMode(activity);
        }
    }

    public boolean isGrayEnabled() {
        return grayEnabled && grayChannels.size() > 0;
    }

    public boolean shouldApplyGray(Context context) {
        // A non-activity wrapper is unwrapped one level, so a context wrapping an activity is
        // matched by that activity's class.
        if(!(context instanceof Activity) && context instanceof ContextWrapper){
            context=((ContextWrapper)context).getBaseContext();
        }
        if (isGrayEnabled()) {
            // Gray applies only when the current channel is in the list and the activity class was
            // registered with addActivity.
            return  grayChannels.contains(currentChannel) && (context != null) && (context.getClass() != null)
                    && grayActivities.contains(context.getClass().getName());
        }
        // Reached only when gray is off or the channel list is empty; returns the raw enable flag.
        return grayEnabled;
    }

    public void addListener(GrayListener listener) {
        if (listener == null) {
            return;
        }
        // Listeners are kept in a HashSet, so adding one twice keeps a single entry, and
        // notification order is unspecified.
        listeners.add(listener);
    }

    public void removeListener(GrayListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    private void enterGrayMode(Activity activity) {
        Logger.i("GrayModeImp", "enterGrayMode !mCurrentChannel:" + currentChannel);
        for (GrayListener listener : listeners) {
            listener.onGrayChanged(true);
        }
        Paint renderedPaint = new Paint();
        renderedPaint.setColorFilter(FocusUtils.grayscaleColorFilter());
        // Before API 16 the layer paint is not used; only the first matching content child is
        // told, and the loop stops there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (content instanceof ViewGroup) {
                ViewGroup contentVG = (ViewGroup) content;
                int count = contentVG.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = contentVG.getChildAt(i);
                    if (child instanceof GrayListener) {
                        GrayListener listener = (GrayListener) child;
                        listener.onGrayChanged(true);
                        break;
                    }
                }
            }
        } else {
            // A hardware layer draws the decor view offscreen and composites it through the paint,
            // so the grayscale filter covers the whole window.
            activity.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, renderedPaint);
        }
    }

    private void exitGrayMode(Activity activity) {
        Logger.i("GrayModeImp", "exitGrayMode !mCurrentChannel:" + currentChannel);
        for (GrayListener listener : listeners) {
            listener.onGrayChanged(false);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (content instanceof ViewGroup) {
                ViewGroup contentVG = (ViewGroup) content;
                int count = contentVG.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = contentVG.getChildAt(i);
                    if (child instanceof GrayListener) {
                        GrayListener listener = (GrayListener) child;
                        listener.onGrayChanged(false);
                        break;
                    }
                }
            }
        } else {
            // Dropping the layer removes the filter and restores color.
            activity.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * Clears listeners, registered activities and the current channel. It keeps the enable flag
     * and the channel list, and does not touch any window already in gray mode.
     */
    public void reset() {
        listeners.clear();
        grayActivities.clear();
        currentChannel = null;
    }

    /**
     * The nested class is loaded on first access, which creates the single instance lazily.
     */
    private static class SingletonHolder {
        private static final GrayModeManager INSTANCE = new GrayModeManager();
    }
}
