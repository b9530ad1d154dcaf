/*
 * Collects danmaku items and, on each flush tick, merges them into a queue capped at ten, from
 * which the consumer polls.
 */
package com.cyvenor.tv.live.barrage;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.live.util.RepeatHandler;

import java.util.HashSet;
import java.util.concurrent.ConcurrentLinkedQueue;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class BarrageQueue {

    /**
     * 要维护的队列长度
     */
    private final int minSize = 10;
    /**
     * 刷新间隔
     */
    private final int flushIntervalMs = 2000;

    private ConcurrentLinkedQueue<BaseDanmaku> pendingQueue = new ConcurrentLinkedQueue<>();

    /**
     * Being a HashSet, equal items offered between flushes collapse into one, and their order is
     * lost.
     */
    private HashSet<BaseDanmaku> pendingSet = new HashSet<>();

    private RepeatHandler flushTimer;

    public BarrageQueue() {
        flushTimer = new RepeatHandler() {
            @Override
            protected int getIntervalMillis() {
                return flushIntervalMs;
            }

            @Override
            protected void onTick() {
                flush();
            }
        };
    }

    public synchronized void offer(BaseDanmaku danmaku) {
        pendingSet.add(danmaku);

        // The timer starts on the first offer after construction or clear.
        if (!flushTimer.isRunning()) {
            scheduleFlush();
        }
    }

    /**
     * 启动定时刷新任务
     */
    private void scheduleFlush() {
        flushTimer.start();
    }

    /***
     * 将暂存的数据并入消息队列，只保留队尾最新的若干条
     */
    private synchronized void flush() {
        pendingQueue.addAll(pendingSet);
        int queueOriginSize = pendingQueue.size();
        Logger.d("BarrageQueue", "realOffer queueOriginSize" + queueOriginSize);
        // Polls from the head until ten remain; e.g. 4 queued plus 9 pending gives 13, so the 3 at
        // the head are dropped.
        for (int i = 0; i < (queueOriginSize - minSize); i++) {
            pendingQueue.poll();
        }
        pendingSet.clear();
    }

    public BaseDanmaku poll() {
        // Returns null when the queue is empty.
        return pendingQueue.poll();
    }

    public synchronized void clear() {
        pendingQueue.clear();
        pendingSet.clear();
        flushTimer.stop();
    }
}
