package com.cyvenor.tv.channel.sports.util;

import android.content.Context;
import android.widget.TextView;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.loft.channel.data.bean.GameAppointInfo;
import com.cyvenor.tv.loft.channel.data.bean.SportGameBean;
import com.cyvenor.tv.loft.channel.data.bean.SportsTopicItemBean;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for the sports schedule. The "today" label and weekday names are cached on first
 * use, so later resource changes are not picked up.
 */
public class SportGameHelper {
    private static String todayLabel;
    private static String[] weekNames;

    /**
     * Skips null items and header items whose bean is null. Returns the first matching position,
     * or -1 for a null or empty list or no match.
     */
    public static int indexOfGame(List<SportsTopicItemBean> list, int i) {
        if (list == null || list.size() <= 0) {
            return -1;
        }
        for (int i2 = 0; i2 < list.size(); i2++) {
            if (!(list.get(i2) == null || list.get(i2).getBean() == null || list.get(i2).getBean().getSportGameId() != i)) {
                return i2;
            }
        }
        return -1;
    }

    public static String extractClockTimes(String str) {
        if (StringUtils2.isEmpty(str)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Joins every h:mm match with no separator, so "19:30-21:00" gives "19:3021:00". Returns
        // "" when nothing matches, and null only for empty input.
        Matcher matcher = Pattern.compile("(\\d{1,2}):(\\d{1,2})").matcher(str);
        while (matcher.find()) {
            sb.append(matcher.group());
        }
        return sb.toString();
    }

    /**
     * Returns 0 for unknown codes, which is not a usable resource id. Codes 4, 5 and 8 share one
     * label, and 6 and 7 share another.
     */
    public static int getStatusResId(int i) {
        switch (i) {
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

    // 1 = date header, 2 = game entry, 0 = neither
    public static int getItemType(SportsTopicItemBean sportsTopicItemBean) {
        // The date is checked first, so an item that has both a date and a bean counts as a
        // header.
        if (sportsTopicItemBean.getGameDate() != null) {
            return 1;
        }
        return sportsTopicItemBean.getBean() == null ? 0 : 2;
    }

    /**
     * A null view is ignored. Null or empty text clears the view.
     */
    public static void setTextSafe(TextView textView, String str) {
        if (textView != null) {
            if (StringUtils2.isEmpty(str)) {
                str = "";
            }
            textView.setText(str);
        }
    }

    // 3 = after today, 2 = before today, 1 = today
    public static int compareDateWithToday(String str) {
        // Now is formatted to yyyy-MM-dd and parsed back to get the start of today, so the result
        // compares whole days and ignores the time of day.
        long parseTime = TimeUtils2.parseTime(TimeUtils2.formatTime(TimeUtils2.getCurrentTime2(), "yyyy-MM-dd"), "yyyy-MM-dd");
        long parseTime2 = TimeUtils2.parseTime(str, "yyyy-MM-dd") - parseTime;
        if (parseTime2 > 0) {
            return 3;
        }
        return parseTime2 < 0 ? 2 : 1;
    }

    public static boolean isStartTimeAfterNow(String str) {
        return isAfterNow(TimeUtils2.parseTime(str, "yyyy-MM-dd HH:mm:ss"));
    }

    public static boolean isAfterNow(long j) {
        return j > TimeUtils2.getCurrentTime2();
    }

    /**
     * Same test as compareDateWithToday returning 3.
     */
    public static boolean isDateAfterToday(String str) {
        return TimeUtils2.parseTime(str, "yyyy-MM-dd") - TimeUtils2.parseTime(TimeUtils2.formatTime(TimeUtils2.getCurrentTime2(), "yyyy-MM-dd"), "yyyy-MM-dd") > 0;
    }

    public static String formatGameDate(String str) {
        Context context = AppContext.getContext();
        String currentDate = TimeUtils2.formatTime(TimeUtils2.getCurrentTime2(), "yyyy-MM-dd");
        // Exact string match, so only a zero-padded yyyy-MM-dd value can get the today label.
        if (currentDate != null && currentDate.equals(str)) {
            if (todayLabel == null) {
                todayLabel = context.getString(R.string.channel_sports_game_date_today);
            }
            return todayLabel;
        }
        long parseTime = TimeUtils2.parseTime(str, "yyyy-MM-dd");
        if (weekNames == null) {
            weekNames = context.getResources().getStringArray(R.array.channel_sports_game_date_week);
        }
        // The month is unpadded and the day padded. The trailing space separates the weekday name.
        String datePrefix = TimeUtils2.formatTime(parseTime, "M月dd日 ");
        // The weekday is taken in Asia/Shanghai whatever the device zone. weekNames must hold
        // seven entries, Sunday first, because DAY_OF_WEEK 1..7 maps to index 0..6.
        Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        instance.setTime(new Date(parseTime));
        // Calendar.DAY_OF_WEEK starts at 1 (Sunday)
        return datePrefix + weekNames[instance.get(7) - 1];
    }

    public static GameAppointInfo toAppointInfo(SportGameBean sportGameBean) {
        if (sportGameBean == null) {
            return null;
        }
        GameAppointInfo gameAppointInfo = new GameAppointInfo();
        gameAppointInfo.setId(String.valueOf(sportGameBean.getSportGameId()));
        gameAppointInfo.setOpenTime(TimeUtils2.parseTime(sportGameBean.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
        gameAppointInfo.setTitle(sportGameBean.getTitle());
        return gameAppointInfo;
    }

    // Orders by game date, then start time, then game id
    public static List<SportGameBean> sortByDateAndTime(List<SportGameBean> list) {
        // Sorts the caller's list in place and returns that same list, so it must be non-null and
        // mutable. The game id breaks ties, which keeps the order stable for equal times.
        Collections.sort(list, new Comparator() {
            public int compareBeans(SportGameBean sportGameBean, SportGameBean sportGameBean2) {
                int i = 0;
                if (sportGameBean == null || sportGameBean2 == null) {
                    return sportGameBean != null ? 1 : (sportGameBean2 != null ? -1 : 0);
                }
                long parseTime = TimeUtils2.parseTime(sportGameBean.getGameDate(), "yyyy-MM-dd");
                long parseTime2 = TimeUtils2.parseTime(sportGameBean2.getGameDate(), "yyyy-MM-dd");
                if (parseTime > parseTime2) {
                    return 1;
                }
                if (parseTime < parseTime2) {
                    return -1;
                }
                long parseTime3 = TimeUtils2.parseTime(sportGameBean.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                long parseTime4 = TimeUtils2.parseTime(sportGameBean2.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                if (parseTime3 > parseTime4) {
                    return 1;
                }
                if (parseTime3 < parseTime4) {
                    return -1;
                }
                if (sportGameBean.getSportGameId() > sportGameBean2.getSportGameId()) {
                    return 1;
                }
                if (sportGameBean.getSportGameId() < sportGameBean2.getSportGameId()) {
                    i = -1;
                }
                return i;
            }

            @Override
            public int compare(Object obj, Object obj2) {
                return compareBeans((SportGameBean) obj, (SportGameBean) obj2);
            }
        });
        return list;
    }

    public static boolean equalsSafe(String str, String str2) {
        // Null and "" count as equal to each other.
        return StringUtils2.isEmpty(str) ? StringUtils2.isEmpty(str2) : str.equals(str2);
    }
}
