/*
 * Static helpers for the sports schedule list: locating a game by id, mapping status codes to
 * string resources, classifying list items as date headers or games, comparing dates with the
 * current day, building date labels, turning a game into an appointment record and sorting games.
 * Date checks truncate the current time to midnight by formatting it as yyyy-MM-dd and parsing it
 * back, so they compare whole days. Two static fields cache the "today" label and the weekday
 * names the first time formatGameDate needs them, and later calls reuse them.
 */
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

public class SportGameHelper {
    /**
     * Loaded from resources on the first formatGameDate call for today's date, then reused.
     */
    private static String todayLabel;
    private static String[] weekNames;

    /**
     * Returns the position of the first item whose bean has the given game id, skipping null items
     * and items without a bean, such as date headers; gives -1 for a null or empty list or no
     * match.
     */
    public static int indexOfGame(List<SportsTopicItemBean> list, int gameId) {
        if (list == null || list.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (!(list.get(i) == null || list.get(i).getBean() == null || list.get(i).getBean().getSportGameId() != gameId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Appends every h:mm-style match with no separator, e.g. "Start 9:30 end 11:05" gives
     * "9:3011:05"; empty input gives null and text with no match gives "".
     */
    public static String extractClockTimes(String text) {
        if (StringUtils2.isEmpty(text)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        Matcher matcher = Pattern.compile("(\\d{1,2}):(\\d{1,2})").matcher(text);
        while (matcher.find()) {
            sb.append(matcher.group());
        }
        return sb.toString();
    }

    /**
     * Several codes share one label, e.g. 4, 5 and 8 all map to the to-be-started string; unknown
     * codes give 0, which is not a valid resource id.
     */
    public static int getStatusResId(int gameStatus) {
        switch (gameStatus) {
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
        // The date check comes first, so an item that has both a date and a bean counts as a
        // header.
        if (sportsTopicItemBean.getGameDate() != null) {
            return 1;
        }
        return sportsTopicItemBean.getBean() == null ? 0 : 2;
    }

    /**
     * A null view is ignored; null or empty text is set as "" so the view's old text is cleared.
     */
    public static void setTextSafe(TextView textView, String text) {
        if (textView != null) {
            if (StringUtils2.isEmpty(text)) {
                text = "";
            }
            textView.setText(text);
        }
    }

    // 3 = after today, 2 = before today, 1 = today
    public static int compareDateWithToday(String date) {
        // Formatting then parsing drops the time of day, so any time on the same calendar day
        // gives a difference of 0 and result 1.
        long todayStart = TimeUtils2.parseTime(TimeUtils2.formatTime(TimeUtils2.getCurrentTime2(), "yyyy-MM-dd"), "yyyy-MM-dd");
        long timeDiff = TimeUtils2.parseTime(date, "yyyy-MM-dd") - todayStart;
        if (timeDiff > 0) {
            return 3;
        }
        return timeDiff < 0 ? 2 : 1;
    }

    /**
     * Parses a full timestamp with seconds; the result is true only if it is strictly later than
     * now.
     */
    public static boolean isStartTimeAfterNow(String startTime) {
        return isAfterNow(TimeUtils2.parseTime(startTime, "yyyy-MM-dd HH:mm:ss"));
    }

    public static boolean isAfterNow(long time) {
        return time > TimeUtils2.getCurrentTime2();
    }

    /**
     * Uses the same midnight truncation as compareDateWithToday, so today itself returns false.
     */
    public static boolean isDateAfterToday(String date) {
        return TimeUtils2.parseTime(date, "yyyy-MM-dd") - TimeUtils2.parseTime(TimeUtils2.formatTime(TimeUtils2.getCurrentTime2(), "yyyy-MM-dd"), "yyyy-MM-dd") > 0;
    }

    public static String formatGameDate(String gameDate) {
        Context context = AppContext.getContext();
        String currentDate = TimeUtils2.formatTime(TimeUtils2.getCurrentTime2(), "yyyy-MM-dd");
        // A plain string compare, so gameDate gets the today label only when it is in exact
        // yyyy-MM-dd form.
        if (currentDate != null && currentDate.equals(gameDate)) {
            if (todayLabel == null) {
                todayLabel = context.getString(R.string.channel_sports_game_date_today);
            }
            return todayLabel;
        }
        long gameTime = TimeUtils2.parseTime(gameDate, "yyyy-MM-dd");
        if (weekNames == null) {
            weekNames = context.getResources().getStringArray(R.array.channel_sports_game_date_week);
        }
        // The month has no padding and the day is two digits, followed by a space; the weekday
        // name is then appended to it.
        String datePrefix = TimeUtils2.formatTime(gameTime, "M月dd日 ");
        // The weekday is taken from the parsed epoch time in the Asia/Shanghai zone.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        calendar.setTime(new Date(gameTime));
        // Calendar.DAY_OF_WEEK starts at 1 (Sunday)
        return datePrefix + weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * The id is the numeric game id as a string and the open time is the start time parsed to an
     * epoch value; a null bean gives null.
     */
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
        // Sorts the given list in place and returns that same list.
        Collections.sort(list, new Comparator() {
            public int compareBeans(SportGameBean first, SportGameBean second) {
                int result = 0;
                if (first == null || second == null) {
                    // A non-null item compares greater than null, so null entries end up first.
                    return first != null ? 1 : (second != null ? -1 : 0);
                }
                long firstDate = TimeUtils2.parseTime(first.getGameDate(), "yyyy-MM-dd");
                long secondDate = TimeUtils2.parseTime(second.getGameDate(), "yyyy-MM-dd");
                if (firstDate > secondDate) {
                    return 1;
                }
                if (firstDate < secondDate) {
                    return -1;
                }
                long firstStart = TimeUtils2.parseTime(first.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                long secondStart = TimeUtils2.parseTime(second.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                if (firstStart > secondStart) {
                    return 1;
                }
                if (firstStart < secondStart) {
                    return -1;
                }
                if (first.getSportGameId() > second.getSportGameId()) {
                    return 1;
                }
                if (first.getSportGameId() < second.getSportGameId()) {
                    result = -1;
                }
                return result;
            }

            // The raw Comparator casts each element, so the list must hold only SportGameBean or
            // null.
            @Override
            public int compare(Object obj, Object obj2) {
                return compareBeans((SportGameBean) obj, (SportGameBean) obj2);
            }
        });
        return list;
    }

    /**
     * Null and empty count as equal, e.g. equalsSafe(null, "") is true; a non-empty first value
     * uses String.equals.
     */
    public static boolean equalsSafe(String first, String second) {
        return StringUtils2.isEmpty(first) ? StringUtils2.isEmpty(second) : first.equals(second);
    }
}
