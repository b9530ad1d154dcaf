/*
 * A Runnable that skips execute once cancel has been called; volatile makes a cancel from another
 * thread visible.
 */
package com.cyvenor.tv.live.barrage;

/**
 * 可取消的异步任务
 */
public abstract class CancelableTask implements Runnable {
    private volatile boolean cancelled = false;

    public void cancel() {
        this.cancelled = true;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        execute();
    }

    protected abstract void execute();
}
