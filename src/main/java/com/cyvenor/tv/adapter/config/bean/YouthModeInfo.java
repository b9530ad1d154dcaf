package com.cyvenor.tv.adapter.config.bean;

import com.cyvenor.tv.adapter.config.annotation.YouthModeStatus;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;

/**
 * Youth mode state: the status (none, on, app banned), today's used time, kept in preferences with
 * the day it was counted on, whether it may run over, and whether today's tip window has shown.
 */
public class YouthModeInfo {

    private static final String SP_FILE = "youth_mode";
    private static final String KEY_USED_TIME = "used_time";
    private static final String KEY_USED_TIME_STAMP = "used_time_stamp";
    private static final String KEY_TIP_WINDOW_TIME = "tip_window_time";

    private int youthModeStatus = YouthModeStatus.STATUS_NONE;
    private boolean prolongUsedTime;

    public int getYouthModeStatus() {
        return youthModeStatus;
    }

    public void setYouthModeStatus(int youthModeStatus) {
        this.youthModeStatus = youthModeStatus;
    }

    public boolean isYouthModeEnable() {
        return youthModeStatus == YouthModeStatus.STATUS_ENABLE;
    }

    public boolean isYouthModeBannedAPP() {
        return youthModeStatus == YouthModeStatus.STATUS_APP_BANNED;
    }

    public boolean isProlongUsedTime() {
        return prolongUsedTime;
    }

    public void prolongUsedTime(boolean prolong) {
        prolongUsedTime = prolong;
    }

    /**
     * Seconds used on the day of the stored time stamp.
     */
    public long getUsedTime() {
        return SharedPreferenceUtils2.getLong2(SP_FILE, KEY_USED_TIME, 0L);
    }

    public long getUsedTimeStampFromSp() {
        return SharedPreferenceUtils2.getLong2(SP_FILE, KEY_USED_TIME_STAMP, 0L);
    }

    public void putUsedTimeToSp(long usedTime, long timeStamp) {
        SharedPreferenceUtils2.put(SP_FILE, KEY_USED_TIME, usedTime);
        SharedPreferenceUtils2.put(SP_FILE, KEY_USED_TIME_STAMP, timeStamp);
    }

    public void clearUsedTime() {
        putUsedTimeToSp(0L, TimeUtils2.getCurrentTime2());
    }

    /**
     * Clears a used time counted on an earlier day.
     *
     * @return true when it was from an earlier day
     */
    public boolean isUsedTimeNotTodayAndClear() {
        long stamp = getUsedTimeStampFromSp();
        if (stamp > 0 && TimeUtils2.isToday(stamp)) {
            return false;
        }
        clearUsedTime();
        return true;
    }

    public boolean isShowYouthTipWindowToday() {
        long shown = SharedPreferenceUtils2.getLong2(SP_FILE, KEY_TIP_WINDOW_TIME, 0L);
        return shown > 0 && TimeUtils2.isToday(shown);
    }

    /**
     * Marks today's tip window as shown.
     */
    public void youthTipWindowPop() {
        SharedPreferenceUtils2.put(SP_FILE, KEY_TIP_WINDOW_TIME, TimeUtils2.getCurrentTime2());
    }
}
