/*
 * Collects the games shown on screen and reports them as one set under the key given at
 * construction. Each scheduleExposure replaces the pending range and restarts a one-second delay
 * on the main thread, so only a range left in place that long is collected. reportAndReset sends
 * the accumulated set and starts a new, empty one.
 */
package com.cyvenor.tv.channel.sports.util;

import android.os.Handler;
import android.os.Looper;

import com.cyvenor.tv.loft.channel.data.bean.SportGameBean;
import com.cyvenor.tv.loft.channel.data.bean.SportsTopicItemBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @ClassName ExposureTracker
 */
public class ExposureTracker {

    private final String key;

    private List<SportsTopicItemBean> topicItems;

    private PendingRange pendingRange = new PendingRange();

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Because this is a set, a game seen in several ranges is reported once, as far as the bean's
     * equality allows.
     */
    private Set<SportGameBean> pendingGames = new HashSet<>();

    public ExposureTracker(String key) {
        this.key = key;
    }

    public void setTopicItems(List<SportsTopicItemBean> newItems) {
        topicItems = newItems;
    }

    public void cancelPending() {
        handler.removeCallbacks(pendingRange);
    }

    public void scheduleExposure(int start, int end) {
        handler.removeCallbacks(pendingRange);
        pendingRange.start = start;
        pendingRange.end = end;

        handler.postDelayed(pendingRange, 1000);
    }

    public void reportAndReset() {
        SportGameReporter.reportGameSet(key, pendingGames);
        pendingGames = new HashSet<>();
        cancelPending();
    }

    private void collectExposedGames(int start, int end) {
        List<SportsTopicItemBean> list = topicItems;
        // A range that reaches beyond the current list is ignored. The end is exclusive, so start
        // 2 and end 5 collect items 2, 3 and 4.
        if (list == null || list.size() < start || list.size() < end) {
            return;
        }

        for (int i = start; i < end; i++) {
            if (list.get(i).getBean() != null) {
                pendingGames.add(list.get(i).getBean());
            }
        }

    }


    private class PendingRange implements Runnable {
        int start;
        int end;

        @Override
        public void run() {
            collectExposedGames(start, end);
        }
    }
}
