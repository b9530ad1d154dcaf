package com.cyvenor.tv.live.util;

import com.cyvenor.tv.lib.reporter.CollectReporter;
import com.cyvenor.tv.live.player.LivePlayerData;

import java.math.BigDecimal;

/**
 * The live play records of the CH devices' launcher (CollectReporter): the channel a jump brought
 * the user to is recorded as TV watching, the end of a play with its time and share watched.
 */
public class LiveStreamHelper {

    public static void restoreRetainedState(LivePlayerData data) {
        if (data == null) {
            return;
        }
        CollectReporter.reportTv(name(data), id(data), data.getCategoryId());
    }

    /**
     * The share watched is position / duration in whole percent, rounded half-up to two decimals
     * first, as the short videos report it; a zero duration reports 0.
     */
    public static void reportPlayDuration(LivePlayerData data, long playedMillis, int position, int duration) {
        if (data == null) {
            return;
        }
        int percent = 0;
        if (duration > 0) {
            BigDecimal share = new BigDecimal((double) position / duration).setScale(2, BigDecimal.ROUND_HALF_UP);
            percent = share.movePointRight(2).intValue();
        }
        CollectReporter.reportQuit(name(data), id(data), data.getCategoryId(), (int) playedMillis, percent);
    }

    private static String name(LivePlayerData data) {
        return LivePlayerData.isActivityLiveChannelType(data.getChannelType()) ? data.getActivityName() : data.getChannelName();
    }

    private static String id(LivePlayerData data) {
        return LivePlayerData.isActivityLiveChannelType(data.getChannelType()) ? data.getCameraId() : data.getChannelId();
    }
}
