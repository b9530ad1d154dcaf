/*
 * Keeps process-wide ad settings in static fields: a play limit and two mode values, a lazily
 * built list of type id strings, and three timing values that callers set and later read through
 * the getters.
 */
package com.cyvenor.tv.ad.utils;

import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;

import java.util.ArrayList;
import java.util.List;

public class AdConstants {

    public static int MODE_PLAY_LIMIT = 5;

    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;

    /**
     * Builds the list on the first call and returns that same mutable instance on every later
     * call, so a caller that changes it changes it for all callers.
     */
    public static List<String> getTypeIds() {
        if (typeIds == null) {
            typeIds = new ArrayList<>();
            typeIds.add("12");
            typeIds.add("1");
            typeIds.add("13");
            typeIds.add("2");
            typeIds.add("11");
        }
        return typeIds;
    }

    /**
     * Total play time, roll time and fixed viewing time all start at 0 until a setter or
     * initPlayAndRollTime runs.
     */
    private static int playTime = 0;    //广告总的播放时间
    private static int rollTime = 0;   //广告轮换时间
    private static int fixedTime = 0;  //广告固定查看时间
    public static String cacheDirName = "mgunionsdkcache";

    private static List<String> typeIds;

    /**
     * playTime is assigned directly while rollTime goes through setRollTime; both values are then
     * logged.
     */
    public static void initPlayAndRollTime(int playTime, int rollTime) {
        AdConstants.playTime = playTime;
        setRollTime(rollTime);
        AdMGLog.i("AdConstants", "初始化广告固定观影时长,playTime:" + playTime + ",rollTime:" + rollTime);
    }

    public static void setRollTime(int timeS) {
        rollTime = timeS;
    }

    public static void setFixedTime(int timeS) {
        fixedTime = timeS;
    }


    public static int getFixedTime() {
        return fixedTime;
    }

    public static int getPlayTime() {
        return playTime;
    }

    public static int getRollTime() {
        return rollTime;
    }


}
