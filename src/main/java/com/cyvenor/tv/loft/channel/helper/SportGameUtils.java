/*
 * Helpers for the sports schedule. They map a numeric game status to a string resource, classify a
 * game date against today, and sort games by date, start time and id. Dates are parsed through
 * TimeUtils2 with fixed patterns.
 */
package com.cyvenor.tv.loft.channel.helper;

import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.data.bean.SportGameBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 体育赛程工具
 */

public class SportGameUtils {

    /**
     * Returns a string resource id, and several codes share one text; for example, 4, 5 and 8 all
     * show the to-be-started text. Unknown codes give 0, which is not a valid resource id, so
     * callers must check for it.
     */
    public static int getSportsStatusText(int status) {
        switch (status) {
            case 1:
                return R.string.channel_sports_game_status_end;
            case 2:
                return R.string.channel_sports_game_status_record;
            case 3:
                return R.string.channel_sports_game_status_living;
            case 4:
            case 5:
            case 8:
                return R.string.channel_sports_game_status_to_be_started;
            case 6:
            case 7:
                return R.string.channel_sports_game_status_prospect;
            default:
                return 0;
        }
    }

    public static int getGameDateStatus(String gameDate) {
        // Formatting the current time as yyyy-MM-dd and parsing it back drops the time of day.
        // Both values then compare at day precision, so any time on the same date counts as equal.
        String currentDate = TimeUtils2.formatTime(TimeUtils2.getCurrentTime2(), "yyyy-MM-dd");
        long currentTime = TimeUtils2.parseTime(currentDate, "yyyy-MM-dd");
        long beanTime = TimeUtils2.parseTime(gameDate, "yyyy-MM-dd");
        long delta = beanTime - currentTime;
        // Returns 3 for a later date, 2 for an earlier one and 1 for today.
        if (delta > 0) {
            return 3;
        } else if (delta < 0) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * 实现sports类型赛程的时间从先到后排序
     *
     * @param sportGameList 赛程列表
     */
    public static List<SportGameBean> sortSportGames(List<SportGameBean> sportGameList) {
        // Sorts the given list in place and returns the same list object.
        Collections.sort(sportGameList, new Comparator<SportGameBean>() {
            @Override
            public int compare(SportGameBean bean1, SportGameBean bean2) {
                // A null entry compares lower than any bean, so nulls sort to the front.
                if (bean1 == null || bean2 == null) {
                    return bean1 != null ? 1 : (bean2 != null ? -1 : 0);
                }
                long dateTime1 = TimeUtils2.parseTime(bean1.getGameDate(), "yyyy-MM-dd");
                long dateTime2 = TimeUtils2.parseTime(bean2.getGameDate(), "yyyy-MM-dd");
                if (dateTime1 > dateTime2) {
                    return 1;
                } else if (dateTime1 < dateTime2) {
                    return -1;
                } else {
                    // Games on the same date fall back to the full start time and then to the game
                    // id. So two games at the same moment sort by ascending id, and 0 is returned
                    // only when all three match.
                    long timeTime1 = TimeUtils2.parseTime(bean1.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                    long timeTime2 = TimeUtils2.parseTime(bean2.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                    if (timeTime1 > timeTime2) {
                        return 1;
                    } else if (timeTime1 < timeTime2) {
                        return -1;
                    } else {
                        int sportsIdTime1 = bean1.getSportGameId();
                        int sportsIdTime2 = bean2.getSportGameId();
                        if (sportsIdTime1 > sportsIdTime2) {
                            return 1;
                        } else if (sportsIdTime1 < sportsIdTime2) {
                            return -1;
                        }
                    }
                }
                return 0;
            }
        });
        return sportGameList;
    }
}
