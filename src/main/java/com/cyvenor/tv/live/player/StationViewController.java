/*
 * Drives the channel or live logo drawn by a HollowStationView. Each show call uses the
 * server-configured delay to choose what happens later: the logo dims to 60% alpha, fades to 0, or
 * dims and then fades, using two DelayedHandler tasks. A RepeatHandler swaps the logo text between
 * the shown label and an online-count line, fading the text colour out and back in over 800 ms
 * each. currentText and onlineCount feed that swap, and reset() stops every task and clears both.
 */
package com.cyvenor.tv.live.player;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.ui.HollowStationView;
import com.cyvenor.tv.live.util.DelayedHandler;
import com.cyvenor.tv.live.util.LiveProgramUtils;
import com.cyvenor.tv.live.util.RepeatHandler;

/**
 * 直播台标视图控制类
 *
 */
public class StationViewController {
    private HollowStationView stationView;
    private final int sentinelValue = -1;
    private final int mediumDelayThreshold = 8 * 1000;//中等间隔
    private final int defaultHideDelay = 30 * 1000;//不设置延时时间默认值
    private final float fullAlpha = 1f;//100%不透明
    private final float dimAlpha = 0.6f;//60%变暗
    private final int fadeDuration = 800;//渐变效果时间
    private final int hideTaskDelay = 7 * 1000;// 隐藏延时
    private final int defaultSize = 1;
    private DelayedHandler dimTask;//变暗任务
    private DelayedHandler fadeOutTask;//隐藏任务
    private RepeatHandler hideTask; // 台标交替显示任务
    /**
     * In milliseconds. 0 disables the logo; values up to mediumDelayThreshold mean fade only;
     * larger values mean dim at 8 s and fade at this time.
     */
    private int hideDelayTime;  //台标隐藏延时时间，单位毫秒
    private Context context;
    private int onlineCount;//在线人数
    private String currentText;//记录当前显示的TEXT
    private boolean useDefaultDelay;// 是否使用默认台标延时时间
    private Runnable textSwapTask;//待执行的文本切换任务

    public StationViewController(Context context) {
        stationView = new HollowStationView(context);
        this.context = context;
        String hideDelay = ServerSideConfigs.getOttStationIconShowTime();//台标延时时间
        // The config value is in seconds, so "10" gives 10000 ms. An empty or non-numeric value
        // falls back to 30000 ms and sets useDefaultDelay.
        if (StringUtils2.isEmpty(hideDelay) || !StringUtils2.isNumeric(hideDelay)) {
            useDefaultDelay = true;
            hideDelayTime = 30 * 1000;
        } else {
            useDefaultDelay = false;
            hideDelayTime = LiveProgramUtils.parseIntOrDefault(hideDelay) * 1000;
        }
        createDimTask();
        createFadeOutTask();
    }

    private void createFadeOutTask() {
        fadeOutTask = new DelayedHandler() {
            @Override
            protected int getDelayMillis() {
                return hideDelayTime;
            }

            @Override
            protected void onTimeout() {
                if (null == stationView) {
                    return;
                }
                // Fades from whatever alpha the logo has, so after a dim it goes from 0.6 to 0
                // over fadeDuration.
                ViewCompat.animate(stationView).alpha(0).setDuration(fadeDuration);

            }
        };
    }

    private void createDimTask() {
        dimTask = new DelayedHandler() {
            @Override
            protected void onTimeout() {
                if (null == stationView) {
                    return;
                }
                stationView.setAlpha(fullAlpha);//先恢复不透明再渐变
                ViewCompat.animate(stationView).alpha(dimAlpha).setDuration(fadeDuration);
            }

            @Override
            protected int getDelayMillis() {
                return mediumDelayThreshold;
            }
        };
    }

    public HollowStationView getStationView() {
        return stationView;
    }

    /**
     * 设置显示频道台标
     *
     * @param stationPath
     * @param defaultLabel
     */
    public void showChannelStationView(String stationPath, String defaultLabel) {
        Logger.info("StationViewController", "showChannelStationView !mHideDelayTime:" + hideDelayTime);
        // Returns before showStation, so with 0 the logo is never drawn and currentText keeps its
        // old value.
        if (hideDelayTime == 0) {
            //设置0，一直不显示
            return;
        }
        // Example: config "10" gives 10000 ms, above 8000, so the logo dims at 8 s and fades at 10
        // s. Config "5" only fades, at 5 s. With the default delay this method only dims.
        if (useDefaultDelay || hideDelayTime < 0) {
            //台标全部变暗
            startDimTimer();
        } else if (hideDelayTime <= mediumDelayThreshold) {
            //台标全部消失
            startFadeOutTimer();
        } else {
            //台标先变暗再消失
            startDimTimer();
            startFadeOutTimer();
        }
        resetLayoutSize();//还原台标布局
        stationView.showStation(stationPath, defaultLabel);
        currentText = defaultLabel;
    }

    /**
     * 设置显示直播台标
     *
     * @param liveLabel
     */
    public void showLiveStationView(String liveLabel) {
        Logger.info("StationViewController", "showLiveStationView !mHideDelayTime:" + hideDelayTime);
        if (hideDelayTime == 0) {
            return;
        }
        // Unlike showChannelStationView, this ignores useDefaultDelay. The default 30000 ms
        // therefore takes the last branch: dim at 8 s, then fade at 30 s.
        if (hideDelayTime < 0) {
            //台标全部变暗
            startDimTimer();
        } else if (hideDelayTime <= mediumDelayThreshold) {
            //台标全部消失
            startFadeOutTimer();
        } else {
            //台标先变暗再消失
            startDimTimer();
            startFadeOutTimer();
        }
        resetLayoutSize();
        stationView.showLive(liveLabel);
        currentText = liveLabel;
        //显示直播台标
        stationView.setSelected(true);
    }

    /**
     * 启动变暗逻辑
     */
    private void startDimTimer() {
        // Restarts only while the logo is not VISIBLE. The check runs before showStation or
        // showLive, so a repeat show call on a visible logo leaves the running timers unchanged.
        if (stationView.getVisibility() != View.VISIBLE) {
            dimTask.cancel();
            dimTask.startDelayed();
        }
    }

    /**
     * 启动隐藏逻辑
     */
    private void startFadeOutTimer() {
        if (stationView.getVisibility() != View.VISIBLE) {
            fadeOutTask.cancel();
            fadeOutTask.startDelayed();
        }
    }

    /**
     * 设置在线人数
     *
     * @param onlineCount
     */
    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    /**
     * 台标几秒交替刷新Text的逻辑
     */
    public void startHideTimer() {
        if (hideTask == null) {
            hideTask = new RepeatHandler() {
                @Override
                protected void onTick() {
                    refreshText();
                }

                // Each tick comes 7800 ms apart, longer than the 1600 ms text animation, so one
                // swap animation ends before the next tick.
                @Override
                protected int getIntervalMillis() {
                    // 减掉200毫秒
                    return mediumDelayThreshold - 200;
                }
            };
        }

        // The double negation means the task starts only when the logo is VISIBLE. A task that is
        // already running is not restarted.
        if (!hideTask.isRunning() && !(stationView.getVisibility() != View.VISIBLE)) {
            hideTask.startWithDelay();
        }
    }

    /**
     * 更新显示的Text
     */
    private void refreshText() {
        // Alternates: if the view still shows currentText, it switches to the online count,
        // otherwise back to currentText. After reset, currentText is null, so later ticks stop at
        // animateText's null check.
        if (null != currentText && currentText.equals(stationView.getText())) {
            animateText(formatOnlineText(onlineCount));
        } else {
            animateText(currentText);
        }
    }

    /**
     * 播放Text动画
     *
     * @param text
     */
    private void animateText(final String text) {
        Logger.debug("StationViewController", "change text to :" + text);
        if (text == null) {
            return;
        }
        // Runs from 1 to 0, then repeats once in reverse. The text fades out over fadeDuration and
        // back in over another fadeDuration, 1600 ms in all.
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.setRepeatCount(1);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setDuration(fadeDuration).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                float v = (float) animation.getAnimatedValue();
                stationView.setTextColor(withAlpha(v));
            }
        });
        animator.start();
        //延迟时间，等渐隐渐显执行完成后
        textSwapTask = new Runnable() {
            //执行的内容，设置显示的文本
            @Override
            public void run() {
                //文本变化过程中，布局固定为当前view的大小
                matchViewSize();
                stationView.setText(text);
            }
        };
        // Fires at fadeDuration, the moment the colour alpha reaches 0, so the change is hidden.
        // It is kept in a field so reset can remove it.
        stationView.postDelayed(textSwapTask, fadeDuration);
    }

    /**
     * 用来设置画笔透明度
     *
     * @param v
     * @return
     */
    private int withAlpha(float v) {
        // Scales only the alpha byte of opaque white. v = 1 gives 0xFFFFFFFF; v = 0.5 gives (int)
        // 127.5 = 127, so 0x7FFFFFFF.
        return (int) ((Color.alpha(0xFFFFFFFF) * v)) << 24 | Color.red(0xFFFFFFFF) << 16
                | Color.green(0xFFFFFFFF) << 8 | Color.blue(0xFFFFFFFF);
    }

    /**
     * 格式化在线人数文本
     *
     * @param onlineCount
     * @return
     */
    private String formatOnlineText(int onlineCount) {
        return String.format(context.getString(R.string.ottlive_live_online), onlineCount);
    }

    /**
     * 重置台标
     */
    public void reset() {
        if (hideTask != null) {
            hideTask.stop();
        }
        if (dimTask != null) {
            dimTask.cancel();
        }
        if (fadeOutTask != null) {
            fadeOutTask.cancel();
        }
        if (textSwapTask != null) {
            stationView.removeCallbacks(textSwapTask);
            textSwapTask = null;
        }
        // Alpha and layout size are not touched here; the next show call sets the layout back to
        // wrap content.
        onlineCount = 0;
        currentText = null;
    }

    /**
     * 重置布局大小
     */
    private void resetLayoutSize() {
        ViewGroup.LayoutParams layoutParams = stationView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // Undoes matchViewSize so a new label can size the logo again.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        stationView.invalidate();
    }

    /**
     * 匹配布局大小，设置为当前view的大小
     */
    private void matchViewSize() {
        ViewGroup.LayoutParams layoutParams = stationView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // Freezes the current pixel size so the text swap does not resize the logo while it fades
        // back in.
        layoutParams.width = stationView.getWidth();
        layoutParams.height = stationView.getHeight();
        stationView.invalidate();
    }
}
