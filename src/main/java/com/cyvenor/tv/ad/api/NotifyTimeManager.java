/*
 * Polls a PositivePlayerVideo's position every 500 ms on the main thread and notifies listeners
 * when playback crosses the time points held as AdTargetTimeBean entries. start must be called to
 * begin polling, and setPlayer must supply a player, otherwise each tick only reschedules. On each
 * tick checkTargets judges every bean by its notify type and its last recorded state, saves the
 * new position, and then notifies. release clears the targets and the player and stops polling,
 * but keeps the listeners. Both lists are CopyOnWriteArrayList, so they can change while a tick
 * iterates them.
 */
package com.cyvenor.tv.ad.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvenor.tv.ad.api.control.AdTargetTimeListener;
import com.cyvenor.tv.ad.api.impl.bean.AdTargetTimeBean;
import com.cyvenor.tv.ad.api.impl.callback.PositivePlayerVideo;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 打点器，用于监听视频达到某一个节点时的实时时间及状态
 */
public class NotifyTimeManager {
    /**
     * Holder idiom: the singleton is built lazily on first getInstance, and class initialisation
     * makes that thread-safe.
     */
    private static class InstanceHolder {
        public final static NotifyTimeManager INSTANCE = new NotifyTimeManager();
    }

    /**
     * Created on the first addListener and null until then; removeListener and notifyTarget both
     * allow for null.
     */
    private List<AdTargetTimeListener> listeners;
    private List<AdTargetTimeBean> targetTimes;
    private String logTag = "NotifyTimeManager";
    /**
     * Bound to the main looper, so checks and listener callbacks run on the main thread whichever
     * thread calls start. Each message 100 runs a check and then schedules the next one, a loop
     * that lasts until release removes pending messages.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                checkTargets();
                scheduleCheck();
            }
        }
    };
    PositivePlayerVideo player;

    public static NotifyTimeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Calling start again restarts the 500 ms delay instead of adding a second loop, because
     * scheduleCheck clears pending messages first.
     */
    public void start() {
        AdMGLog.i(logTag, "启动打点器");
        scheduleCheck();
    }

    /**
     * 设置播放器
     *
     * @param player 播放器
     */
    public void setPlayer(PositivePlayerVideo player) {
        this.player = player;
    }

    /**
     * 添加监听
     *
     * @param listener 外部监听者
     */
    public void addListener(AdTargetTimeListener listener) {
        if (this.listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * 移除监听
     *
     * @param listener 外部监听者
     */
    public void removeListener(AdTargetTimeListener listener) {
        if (this.listeners == null || !this.listeners.contains(listener)) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * 按标签移除打点信息
     *
     * @param tag 要移除的打点信息的标签
     */
    public void removeTargetByTag(int tag) {
        if (targetTimes == null) {
            return;
        }
        // Removes only the first bean with this tag. Removing inside the for-each is allowed
        // because the copy-on-write iterator reads a snapshot.
        for (AdTargetTimeBean bean : targetTimes) {
            if (bean.getTag() == tag) {
                AdMGLog.i(logTag, "移除打点信息1:" + tag);
                targetTimes.remove(bean);
                break;
            }
        }
    }

    /**
     * 移除打点信息
     *
     * @param bean 要移除的打点信息
     */
    public void removeTargetTime(AdTargetTimeBean bean) {
        if (targetTimes == null || bean == null) {
            return;
        }
        // Matches by equals and removes only the first equal entry.
        for (AdTargetTimeBean targetTime : targetTimes) {
            if (targetTime.equals(bean)) {
                AdMGLog.i(logTag, "移除打点信息2:" + bean.toString());
                targetTimes.remove(targetTime);
                break;
            }
        }
    }

    /**
     * 添加打点信息
     *
     * @param bean 要添加的信息
     */
    public void addTargetTime(AdTargetTimeBean bean) {
        if (bean == null) {
            return;
        }
        if (targetTimes == null) {
            targetTimes = new CopyOnWriteArrayList<>();
        }
        // A bean equal to one already held is ignored.
        if (!targetTimes.contains(bean)) {
            targetTimes.add(bean);
            AdMGLog.i(logTag, "添加点位：" + bean.toString());

        }
    }

    private void checkTargets() {
        if (player == null) {
            return;
        }
        // Position in milliseconds, as the 2000 offsets below assume.
        int position = player.getCurrentPosition();
        if (targetTimes != null) {
            for (AdTargetTimeBean bean : targetTimes) {
                // Beans tagged 301 are skipped while isHasPlayed is true. They are re-armed once
                // the position is at least 2000 past the end time; for example, end time 30000
                // re-arms at 32000. Skipped beans do not get their last state updated.
                if (bean.getTag() == 301) {
                    if (position >= bean.getEndTime() + 2000) {
                        AdMGLog.i(logTag, "重置时间position:" + position + "bean.getEndTime()：" + bean.getEndTime());
                        bean.setHasPlayed(false);
                    }
                    if (bean.isHasPlayed()) {
                        AdMGLog.i(logTag, "被拦截了" + position + "bean.getEndTime()：" + bean.getEndTime());
                        continue;
                    }
                }
                boolean shouldNotify;
                // The notify type picks the crossing rule. Any type other than 2 to 5 fires when
                // the last check was before the target and this one is not.
                switch (bean.getNotifyType()) {
                    case 2:
                        // Type 2 fires on leaving the range, or when the last state was none of
                        // before, during or after and the position is outside the range.
                        shouldNotify = (bean.isLastDuring() && !bean.isDuring(position))
                                || !(bean.isLastDuring() || bean.isLastPre() || bean.isLastAfter() || bean.isDuring(position));
                        break;
                    case 3:
                        // Type 3 fires on entering the range.
                        shouldNotify = !bean.isLastDuring() && bean.isDuring(position);
                        break;
                    case 4:
                        // Type 4 fires once the position is no longer before the target, unless
                        // the last state was already after.
                        shouldNotify = !bean.isLastAfter() && !bean.isTargetPre(position);
                        break;
                    case 5:
                        int lastPosition = bean.getLastTimePosition();
                        // Type 5 fires on the same crossing as the default. It sets match type 2
                        // for continuous play, meaning the last position was above 0 and under
                        // 2000 ms back, as in 9500 to 10100. Otherwise it sets 3, as after a seek.
                        // Both branches notify.
                        if (bean.isLastPre() && !bean.isTargetPre(position)) {
                            // 与上次位置相差不足2秒视为连续播放，否则视为拖动
                            boolean rightBeforeTarget = lastPosition > 0 && position - lastPosition < 2000;
                            if (rightBeforeTarget) {
                                shouldNotify = true;
                                bean.setMatchType(2);
                            } else {
                                shouldNotify = true;
                                bean.setMatchType(3);
                            }
                        } else {
                            shouldNotify = false;
                        }
                        break;
                    default:
                        shouldNotify = bean.isLastPre() && !bean.isTargetPre(position);
                        break;
                }
                // State is saved before notifying, for every bean not skipped, so the next tick
                // compares against this position.
                bean.setLastTimeState(position);
                if (shouldNotify) {
                    notifyTarget(bean);
                }
            }
        }
    }

    /**
     * A null bean is still passed on to listeners; the null check only guards the log line.
     */
    private void notifyTarget(AdTargetTimeBean bean) {
        if (bean != null) {
            AdMGLog.i(logTag, "通知点位：" + bean.toString());
        }
        if (listeners != null) {
            for (AdTargetTimeListener listener : listeners) {
                if (listener != null) {
                    listener.onTargetTime(bean);
                }
            }
        }
    }

    private void scheduleCheck() {
        if (handler == null) {
            return;
        }
        // Clearing first keeps at most one tick pending.
        handler.removeCallbacksAndMessages(null);
        Message message = handler.obtainMessage();
        message.what = 100;
        handler.sendMessageDelayed(message, 500);
    }

    /**
     * Listeners survive release. After a later start, polling resumes but does nothing until
     * setPlayer is called again, and the targets must be added again.
     */
    public void release() {
        AdMGLog.i(logTag, "释放打点器");
        if (targetTimes != null) {
            targetTimes.clear();
        }
        if (player != null) {
            player = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
