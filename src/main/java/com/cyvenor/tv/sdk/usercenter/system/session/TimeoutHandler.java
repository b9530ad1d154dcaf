/*
 * Delivers an onTimeout callback three seconds after startTimer, and separately tests whether a
 * timestamp is more than five minutes old. Disabling only blocks new timers, while cancelTimer
 * drops every pending message on this handler.
 */
package com.cyvenor.tv.sdk.usercenter.system.session;

import android.os.Handler;
import android.os.Message;

import com.cyvenor.tv.base.core.TimeUtils2;

/**
 * 定时回调handler(3秒后回调)，并提供5分钟超时判断
 */
public class TimeoutHandler extends Handler {

    public interface TimeoutListener {
        void onTimeout();
    }

    public static boolean isTimedOut(long last) {
        return TimeUtils2.getCurrentTime2() - last > 5 * 60 * 1000;
    }

    private TimeoutListener listener;

    private boolean enabled = true;

    public TimeoutHandler(TimeoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1 && listener != null) {
            listener.onTimeout();
        }
    }

    public void startTimer() {
        if (!enabled) {
            return;
        }
        Message message = Message.obtain();
        message.what = 1;
        // Each call queues its own message, so two calls without a cancel in between produce two
        // onTimeout calls.
        sendMessageDelayed(message, 3 * 1000);
    }

    public void cancelTimer() {
        removeCallbacksAndMessages(null);
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

}
