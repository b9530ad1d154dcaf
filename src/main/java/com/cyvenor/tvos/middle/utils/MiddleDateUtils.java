package com.cyvenor.tvos.middle.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date fields of a ROM build day, for HelpUtils' business version.
 */
public class MiddleDateUtils {

    /** "20190315" to its date. */
    public static Date strToDateFormat(String day) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        return format.parse(day);
    }

    /** The date's year and month, "2019-03". */
    public static String dayToMonth(Date date) {
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(date);
    }

    /** The week of the month the date falls in, from "1". */
    public static String dayWeekOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return String.valueOf(calendar.get(Calendar.WEEK_OF_MONTH));
    }

    /** The day of the week, "1" for Sunday to "7" for Saturday. */
    public static String dayToDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
    }
}
