/*
 * Runs onTimeout once, getDelayMillis after startDelayed, on this handler's thread unless cancel
 * comes first. The pending flag keeps repeated starts from stacking extra timers.
 */
package com.cyvenor.tv.live.util;

import android.os.Handler;
import android.os.Message;

/**
 * 延迟的handler
 */
public abstract class DelayedHandler extends Handler {
    private final int messageWhat = 1;
    private boolean pending;

    /**
     * 默认构造器
     */
    public DelayedHandler() {
    }

    /**
     * 开始
     */
    public void startDelayed() {
        // A second call while a timer is pending is ignored, so the delay counts from the first
        // call.
        if (pending) {
            return;
        } else {
            pending = true;
        }
        sendEmptyMessageDelayed(messageWhat, getDelayMillis());
    }

    /**
     * 停止
     */
    public void cancel() {
        pending = false;
        // A null token removes every message and callback queued on this handler, not only the
        // timer.
        removeCallbacksAndMessages(null);
    }

    @Override
    public final void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        // handleMessage runs first through super; onTimeout fires only for what 1 while pending,
        // so a stray message after cancel does nothing.
        if (pending && messageWhat == msg.what) {
            onTimeout();
            // pending is still true while onTimeout runs, so a startDelayed called from inside
            // onTimeout returns early and starts no new timer.
            pending = false;
            removeCallbacksAndMessages(null);
        }
    }

    /**
     * 获取延迟时间
     * 
     * @return int
     */
    protected abstract int getDelayMillis();

    /**
     * 延迟时间到了执行方法
     */
    protected abstract void onTimeout();

}
