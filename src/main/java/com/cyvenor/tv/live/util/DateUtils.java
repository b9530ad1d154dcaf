/*
 * Formats epoch milliseconds as text and parses text back to epoch milliseconds, always in the
 * fixed GMT+8 zone with the default locale. The public methods screen out empty input and pass the
 * rest to private helpers, which build a new SimpleDateFormat on each call.
 */
package com.cyvenor.tv.live.util;

import com.cyvenor.tv.base.core.StringUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期处理工具类
 * 
 */
public class DateUtils {

    /**
     * formatTime
     * @param time
     *            时间毫秒单位
     * @param formatString
     *            格式化字符串
     * @return String
     */
    public static String formatTime(long time, String formatString) {
        // An empty pattern returns null before any formatter is built.
        if (StringUtils2.isEmpty(formatString)) {
            return null;
        }
        return DateUtils.formatDate(new Date(time), formatString);
    }

    private static String formatDate(Date time, String formatString) {
        if (time == null || StringUtils2.isEmpty(formatString)) {
            return null;
        }
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // threads. Because the zone is fixed, a time of 0 with "HH:mm:ss" gives "08:00:00" on
        // every device.
        SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.getDefault());
        sdf.setTimeZone(getGmt8TimeZone());
        return sdf.format(time);
    }

    /**
     * parseTimeMillis
     * @param time
     *            时间
     * @param formatString
     *            时间对应的格式化字符串
     * @return 毫秒时间，解析失败返回0
     */
    public static long parseTimeMillis(String time, String formatString) {
        // Empty input and a failed parse both return 0, so a caller cannot tell them apart from a
        // string that parses to the epoch.
        if (StringUtils2.isEmpty(time) || StringUtils2.isEmpty(formatString)) {
            return 0;
        }
        Date date = parseDate(time, formatString);
        if (date == null) {
            return 0;
        }
        return date.getTime();
    }

    private static Date parseDate(String dateStr, String formatString) {
        if (StringUtils2.isEmpty(dateStr) || StringUtils2.isEmpty(formatString)) {
            return null;
        }

        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.getDefault());
        sdf.setTimeZone(getGmt8TimeZone());
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    private static TimeZone getGmt8TimeZone() {
        // This is an explicit offset ID, so no daylight-saving shift applies.
        return (TimeZone.getTimeZone("GMT+8:00"));
    }
}
