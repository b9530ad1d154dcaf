/*
 * Supplies clock readings and date conversions. getCurrentTime2 returns the installed
 * TimeProvider's logical time, or the wall clock when none is set. isToday compares against that
 * time, so a provider also moves what counts as today. Each parse or format call builds a new
 * SimpleDateFormat in the default locale. formatDuration turns seconds into zero-padded clock
 * text.
 */
package com.cyvenor.tv.base.core;

import android.os.SystemClock;

import com.cyvenor.tv.base.core.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 获取手机当前时间工具类
 */
public final class TimeUtils2 {
	/**
	 * Null until setTimeProvider runs; setting it back to null restores the system clock.
	 */
	private static TimeProvider timeProvider;
	
    /**
     * 获取系统启动到现在的时间
     * 
     * @return long
     */
    public static long getElapsedRealtime() {
        // Counts from boot, including deep sleep, and does not jump when the wall clock is
        // changed.
        return SystemClock.elapsedRealtime();
    }

    /**
     * 获取系统1970年到现在的毫秒数
     * 
     * @return long
     */
    public static long getSystemTime() {
        return System.currentTimeMillis();
    }
    
    /**
     * 设置时间提供者
     */
    public static void setTimeProvider(TimeProvider provider) {
    	timeProvider = provider;
    }
    
    public static long getCurrentTime2() {
    	if(timeProvider != null) {
    		return timeProvider.getCurrentTime();
    	}
		return getSystemTime();
    }
    
    /**
	 * 将日期字符串按格式转换成日期对象， 再返回距离1970一月一日0点0分0秒间的毫秒数
	 * 
	 * @param format 格式
	 */
	public static long parseTime(String time, String format) {
		if(StringUtils2.isEmpty(time) || StringUtils2.isEmpty(format)) {
			return 0;
		}
		Date date = parseDate(time, format);
		// 0 covers empty input and parse failure alike, so it cannot be told apart from the epoch
		// itself.
		return date == null ? 0 : date.getTime();
	}

	/** 
	 * 按格式将文本转成Date对象
	 */
	public static Date parseDate(String time, String format) {
		if(StringUtils2.isEmpty(time) || StringUtils2.isEmpty(format)) {
			return null;
		}
		Date date = null;
		SimpleDateFormat formater = new SimpleDateFormat(format, Locale.getDefault());
		try {
			date = formater.parse(time);
		} catch (ParseException e) {
			Logger.error("TimeUtils", "transformToDate get error: " + e.getMessage());
		}
		return date;
	}
	

	/**
	 * 根据毫秒数转换成指定格式
	 */
	public static String formatTime(long timeMillis, String format) {
		// An empty format gives null here, while a formatting error in formatDate gives an empty
		// string.
		if(StringUtils2.isEmpty(format)) {
			return null;
		}
		Date date = new Date(timeMillis);
		return formatDate(date, format);
	}
	
	/**
	 * 根据日期转换为指定格式
	 */
	public static String formatDate(Date date, String format) {
		if(date == null || StringUtils2.isEmpty(format)) {
			return null;
		}
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
			return dateFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
     * 判断给定时间是不是就是今天
     *
     * @param time
     *            验证的时间
     * @return 今天 true 否则 false
     */
    public static boolean isToday(long time)
    {
    	// Both calendars use the Asia/Shanghai zone whatever the device zone is, so days change at
    	// midnight there.
    	final Calendar beijingXjnxCalendar 
    	= Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
    	final Calendar calendar 
    	= Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
    	calendar.setTimeInMillis(time);
    	beijingXjnxCalendar.setTimeInMillis(TimeUtils2.getCurrentTime2());
        
        //时间精确到天比较
        return beijingXjnxCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) 
        		? beijingXjnxCalendar.get(Calendar.DAY_OF_YEAR) == calendar
                .get(Calendar.DAY_OF_YEAR) : false;
    }
    
    /**
     * 时长格式化(时长最小单位为秒:seconds,不到1小时时只显示分:秒)
     */
    public static String formatDuration(long seconds) {
        // For example, 3725 seconds is 1 hour, 2 minutes and 5 seconds, printed 01:02:05, while
        // 125 gives 02:05 with no hour part. Hours have no upper limit, so 360000 seconds prints
        // 100:00:00.
        long hour = seconds / 3600;
        seconds = seconds % 3600;
        long minute = seconds / 60;
        seconds = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if(hour > 0){
            sb.append(padZero(hour));
            sb.append(":");
        }
        sb.append(padZero(minute));
        sb.append(":");
        sb.append(padZero(seconds));
        return sb.toString();
    }
    
    /**
     * Pads values below 10 to two characters with one zero; larger values pass through as they
     * are.
     */
    private static String padZero(long temp) {
        String tempStr = "" + temp;
        if(temp < 10){
            tempStr = "0" + tempStr;
        }
        return tempStr;
    }
    
    /**
     * 时间提供者，可以用于自定义时间。
     */
    public interface TimeProvider {
    	/**
    	 * 获取逻辑时间
    	 */
    	long getCurrentTime();
    	
    }
    
	
}
