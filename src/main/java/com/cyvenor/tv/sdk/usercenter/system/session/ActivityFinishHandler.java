/*
 * Counts down once per second on this handler's thread and finishes the activity when the count
 * reaches zero, unless the listener intercepts. startCountdown posts the first delayed message,
 * and each handleMessage decrements the counter, reports it through onTick and reposts itself. The
 * activity is held weakly, so once it is collected the next message is dropped and the countdown
 * stops.
 */
package com.cyvenor.tv.sdk.usercenter.system.session;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 关闭Activity通用handler(3,2,1,倒计时,退出）
 */
public class ActivityFinishHandler extends Handler {

    public interface CountdownListener {
        void onTick(int remainSecond);

        boolean interceptFinish();//拦截finish动作，返回true代表拦截，不执行finish，返回false代表执行finish 正常退出操作
    }

    private static final int FINISH_ACTIVITY = 1;

    /**
     * Weak so that a pending delayed message does not keep a destroyed activity alive.
     */
    private WeakReference<Activity> activityRef;

    private int remainingSeconds;

    private CountdownListener listener;

    public ActivityFinishHandler(Activity activity, int leftSecond, CountdownListener listener) {
        activityRef = new WeakReference<>(activity);
        remainingSeconds = leftSecond;
        this.listener = listener;
    }

    public void setRemainingSeconds(int leftSecond) {
        remainingSeconds = leftSecond;
    }

    public void startCountdown() {
        sendEmptyMessageDelayed(FINISH_ACTIVITY, 1000);
    }

    public void stopCountdown() {
        removeMessages(FINISH_ACTIVITY);
    }

    @Override
    public void handleMessage(Message msg) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        // With leftSecond 3 the listener sees onTick(2) and then onTick(1), and the third message
        // finishes the activity about three seconds after startCountdown; a starting value of 1 or
        // less finishes on the first message.
        --remainingSeconds;
        if (remainingSeconds > 0) {
            if (listener != null) {
                listener.onTick(remainingSeconds);
            }
            // Clearing every pending message before reposting keeps a single tick chain even if
            // startCountdown was called more than once.
            removeCallbacksAndMessages(null);
            sendEmptyMessageDelayed(FINISH_ACTIVITY, 1000);
        } else {
            removeCallbacksAndMessages(null);
            if (listener != null && listener.interceptFinish()) {
                return;
            }
            if (!activityRef.get().isFinishing()) {
                activityRef.get().finish();
            }
        }
    }
}
