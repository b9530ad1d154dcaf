/*
 * Batches incoming barrage messages and hands them to a BarrageCallback on each timer tick.
 * dispatch passes each response to the BarrageListener at once, queues big gifts apart from other
 * messages, records the online count, and starts the timer if it is idle. Each tick flushes
 * ordinary messages, trimmed to ten, then every big gift, then the online count unless the
 * listener disables it. dispatch and both flush methods hold the object's lock, so a batch cannot
 * be cleared while data is being added. release stops the timer and drops the callback.
 */
package com.cyvenor.tv.live.barrage;

import com.cyvenor.tv.live.data.model.barragemodel.BarrageResponseModel;
import com.cyvenor.tv.live.data.model.barragemodel.BigGiftBarrageModel;
import com.cyvenor.tv.live.data.model.barragemodel.CallMsgBarrageModel;
import com.cyvenor.tv.live.data.model.barragemodel.LittleGiftBarrageModel;
import com.cyvenor.tv.live.data.model.barragemodel.OnlineMsgBarrageModel;
import com.cyvenor.tv.live.data.model.barragemodel.TxtMsgBarrageModel;
import com.cyvenor.tv.live.util.RepeatHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BarrageBuffer {

    /**
     * 消息缓存数量阈值
     */
    private final int bufferLimit = 10;
    /**
     * 刷新缓存间隔
     */
    private final int flushIntervalMs = 1000;

    private BarrageCallback listener;

    /**
     * Holds little-gift, call and text messages together as Object; flushMessages sorts them back
     * by type.
     */
    private CopyOnWriteArrayList<Object> pendingMessages = new CopyOnWriteArrayList<>();

    /**
     * 大礼物要单独放到一个队列里处理，确保所有大礼物都会被处理
     */
    private ConcurrentLinkedQueue<BigGiftBarrageModel> pendingBigGifts = new ConcurrentLinkedQueue<>();

    /***
     * 当前的在线人数
     */
    private int onlineCount;
    private RepeatHandler flushTimer;
    private BarrageListener callback;
    private boolean released;

    /***
     * 把弹幕消息回调给UI层注册的监听
     */
    public BarrageBuffer(BarrageCallback listener, BarrageListener callback) {
        flushTimer = new RepeatHandler() {
            @Override
            protected int getIntervalMillis() {
                return flushIntervalMs;
            }

            @Override
            protected void onTick() {
                flushMessages();
                flushBigGifts();
                // The check runs on every tick rather than once at construction.
                if(!BarrageBuffer.this.callback.isOnlineCountDisabled()) {
                    notifyOnlineCount();
                }
            }
        };
        this.listener = listener;
        this.callback = callback;
    }

    public void startFlush() {
        if (flushTimer.isRunning()) {
            return;
        }
        flushTimer.start();
    }

    public void pauseFlush() {
        flushTimer.stop();
    }

    public synchronized void release() {
        // With listener null, later ticks deliver nothing, and dispatch no longer restarts the
        // timer.
        released = true;
        flushTimer.stop();
        listener = null;
    }

    /***
     * 将数据暂存到本地，以指定间隔时间批量回调
     *
     * @param data 消息全集
     */
    public synchronized void dispatch(BarrageResponseModel data) {
        // With a null callback the data is dropped entirely, big gifts included.
        if (data == null || callback == null) {
            return;
        }
        callback.onBarrageResponse(data);
        if (data.getBigGiftBarrageModels() != null && data.getBigGiftBarrageModels().size() != 0) {
            // Big gifts go to their own queue, which trimMessages never touches.
            pendingBigGifts.addAll(data.getBigGiftBarrageModels());
        }
        if (data.getLittleGiftBarrageModels() != null && data.getLittleGiftBarrageModels().size() != 0) {
            pendingMessages.addAll(data.getLittleGiftBarrageModels());
        }
        if (data.getCallMsgBarrageModels() != null && data.getCallMsgBarrageModels().size() != 0) {
            pendingMessages.addAll(data.getCallMsgBarrageModels());
        }
        if (data.getTxtMsgBarrageModels() != null && data.getTxtMsgBarrageModels().size() != 0) {
            pendingMessages.addAll(data.getTxtMsgBarrageModels());
        }

        List<OnlineMsgBarrageModel> onlineMsgBarrageModels = data.getOnlineMsgBarrageModels();
        if (onlineMsgBarrageModels != null && onlineMsgBarrageModels.size() > 0) {
            // Only the first online entry is used; a response without one keeps the previous
            // count.
            onlineCount = onlineMsgBarrageModels.get(0).getO();
        }

        // Every dispatch before release restarts the timer, so pauseFlush lasts only until the next message.
        if (!released) {
            startFlush();
        }
    }

    /**
     * 大礼物一定不能丢，这里不限制数量
     */
    private synchronized void flushBigGifts() {
        ArrayList<BigGiftBarrageModel> currList = new ArrayList<>();
        // Copy and clear both run under the lock that dispatch holds, so no gift can be added
        // between them.
        currList.addAll(pendingBigGifts);
        if (null != listener) {
            // An empty list is still delivered on ticks that have no big gifts.
            listener.onBigGiftMsgs(currList);
        }
        // The queue is cleared even when listener is null, so gifts still pending at release are
        // dropped.
        pendingBigGifts.clear();
    }

    /***
     * 单位时间内刷新不超过预设值数量的消息
     */
    private synchronized void flushMessages() {
        // With more than ten pending, a random ten are kept and the rest are discarded before
        // sorting.
        if (isOverLimit()) {
            trimMessages();
        }
        ArrayList<TxtMsgBarrageModel> currTxtMessages = new ArrayList<>();
        ArrayList<CallMsgBarrageModel> currCallMessages = new ArrayList<>();
        ArrayList<LittleGiftBarrageModel> currLittleMessages = new ArrayList<>();
        for (Object value : pendingMessages) {
            if (value instanceof TxtMsgBarrageModel) {
                currTxtMessages.add((TxtMsgBarrageModel) value);
            }
            if (value instanceof CallMsgBarrageModel) {
                currCallMessages.add((CallMsgBarrageModel) value);
            }
            if (value instanceof LittleGiftBarrageModel) {
                currLittleMessages.add((LittleGiftBarrageModel) value);
            }
        }

        // Each of the three lists is delivered even when empty, little gifts first and text last.
        if (null != listener) {
            listener.onLittleGiftMsgs(currLittleMessages);
            listener.onCallMsgs(currCallMessages);
            listener.onTxtMsgs(currTxtMessages);
        }
        pendingMessages.clear();
    }

    /***
     * 通知主播在线人数消息
     */
    private void notifyOnlineCount() {
        if (null != listener) {
            // Sent on every tick, even if the count has not changed.
            listener.onOnlineCount(onlineCount);
        }
    }

    private boolean isOverLimit() {
        return pendingMessages.size() > bufferLimit;
    }

    private void trimMessages() {
        // Shuffling first makes the removed entries random rather than the earliest ones.
        Collections.shuffle(pendingMessages);

        int sum = pendingMessages.size();
        int trimCount = 0;
        // The loop iterates over a CopyOnWriteArrayList snapshot, so removing inside it is
        // allowed; e.g. 25 pending lose their first 15 after the shuffle, leaving 10.
        for (Object value : pendingMessages) {
            if (trimCount >= (sum - bufferLimit)) {
                break;
            }
            pendingMessages.remove(value);
            trimCount++;
        }
    }
}
