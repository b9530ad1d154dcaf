/*
 * Calls onTick repeatedly, getIntervalMillis apart, on this handler's looper, from start or
 * startWithDelay until stop. The running flag blocks a double start and is checked again after
 * each tick to decide whether to schedule the next one. Without a looper argument, the handler
 * binds to the constructing thread's looper.
 */
package com.cyvenor.tv.live.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvenor.tv.base.core.log.Logger;

/**
 * 定时推送的handler
 * 
 */
public abstract class RepeatHandler extends Handler {
    private final int messageWhat = 1;
    private boolean running;

    /**
     * 默认构造器
     */
    public RepeatHandler() {}

    /**
     * 指定looper构造器
     * @param looper looper
     */
    public RepeatHandler(Looper looper) {
        // Lets the ticks run on the given looper instead of the constructing thread's.
        super(looper);
    }

    /**
     * 开始运行
     */
    public void start() {
        if (running) {
            return;
        } else {
            running = true;
        }
        // The first tick comes right away; with an interval of 1000, ticks land near 0, 1000 and
        // 2000 ms.
        sendEmptyMessage(messageWhat);

        Logger.d("RepeatHandler", "RepeatHandler --- start");
    }

    /**
     * 延迟开始的运行
     */
    public void startWithDelay() {
        if (running) {
            return;
        } else {
            running = true;
        }
        // The first tick waits one interval; with 1000, ticks land near 1000 and 2000 ms.
        sendEmptyMessageDelayed(messageWhat, getIntervalMillis());

        Logger.d("RepeatHandler", "RepeatHandler --- startWithDelay");
    }

    /**
     * 停止
     */
    public void stop() {
        Logger.d("RepeatHandler", "RepeatHandler --- stop");

        running = false;
        // Clearing every queued message and callback means an already scheduled tick never runs.
        removeCallbacksAndMessages(null);
    }

    /**
     * 是否正在运行
     * @return boolean
     */
    public boolean isRunning() {
        return running;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        // handleMessage runs first through super; a tick happens only for what 1 while running.
        if (running && messageWhat == msg.what) {
            onTick();

            // 只在仍在运行时继续下一次循环
            if (running) {
                // Checking running again lets onTick call stop to end the loop. The interval is
                // read anew each time, so it can change between ticks.
                sendEmptyMessageDelayed(messageWhat, getIntervalMillis());
            }
        }
    }

    /**
     * 获取时间间隔
     * @return int
     */
    protected abstract int getIntervalMillis();

    /**
     * 运行时滴答
     */
    protected abstract void onTick();

}
