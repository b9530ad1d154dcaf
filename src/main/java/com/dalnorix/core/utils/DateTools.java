/*
 * Formats and parses dates in the fixed yyyy-MM-dd and yyyy-MM-dd HH:mm:ss layouts, turns
 * millisecond timestamps into relative age labels, and renders second counts as clock strings.
 * Each date method builds its own SimpleDateFormat in the default locale and time zone. The two
 * seconds-to-clock methods share one static StringBuilder that a Formatter writes into, and they
 * clear it before each use.
 */
package com.dalnorix.core.utils;

import android.text.TextUtils;

import com.dalnorix.xulapp.utils.XulTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;

public class DateTools {
	/**
	 * Shared output buffer for mFormatter; it is reset before each format call so that earlier
	 * results are not prepended.
	 */
	private static StringBuilder mFormatBuilder;
	private static Formatter mFormatter;

	static {
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder);
	}

	public static String getYestoryDate() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add rolls over month and year boundaries, so on the first of a month this gives
		// the last day of the previous month.
		calendar.add(Calendar.DATE, -1);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(calendar.getTime());
	}

	public static String getTodayDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(new Date());
	}

	public static String getTomorrowDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE,1);//date+1天
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(calendar.getTime());
	}

	public static String timeToStr(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(time);
	}

	public static String formatDate(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(time);
	}

	public static long getTime(String timeStr, String format) {
		long timelong = 0;
		// Only parsing is guarded: an invalid pattern throws from this constructor to the caller,
		// while a null or unparseable timeStr is caught and XulTime.currentTimeMillis() is
		// returned.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		Date datetemp;
		try {
			datetemp = simpleDateFormat.parse(timeStr);
			timelong = datetemp.getTime();// 毫秒
		} catch (Exception e) {
			e.printStackTrace();
			timelong = XulTime.currentTimeMillis();

		}
		return timelong;
	}

	public static String getHHMMSS(String value) {
		String _pattern = "yyyy-MM-dd HH:mm:ss";
		String ret = null;
		if (TextUtils.isEmpty(value))
			ret = "";
		else if (value.length() == _pattern.length()) {
			String[] strValues = value.split("\\s");
			if (strValues.length > 1) {
				ret = strValues[1];
			}
		} else
			ret = "";
		return ret;
	}

	public static String getHHMM(String value) {
		String _pattern = "yyyy-MM-dd HH:mm:ss";
		String ret = null;
		if (TextUtils.isEmpty(value))
			ret = "";
		else if (value.length() == _pattern.length()) {
			String[] strValues = value.split("\\s");
			if (strValues.length > 1) {
				ret = strValues[1];
			}
			// Cuts the seconds off a full time part, so 08:30:15 becomes 08:30.
			if (ret != null && ret.length() == 8) {
				ret = ret.substring(0, 5);
			}
		} else
			ret = "";
		return ret;
	}

	public static String getDate(String value){
		String _pattern = "yyyy-MM-dd HH:mm:ss";
		String ret = null;
		if (TextUtils.isEmpty(value))
			ret = "";
		else if (value.length() == _pattern.length()) {
			String[] strValues = value.split("\\s");
			ret = strValues[0];
		} else
			ret = "";
		return ret;
	}

	/**
	 * 按 yyyy-MM-dd HH:mm:ss 格式解析日期字符串
	 * @throws ParseException
	 */
	public static Date parse(String strDate) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.parse(strDate);
	}

	/**
	 * 把时间戳转换为前端显示的时间格式
	 * @param time                 时间戳
	 */
	public static String convertTimeToFormat(long time) {

		long curTime=System.currentTimeMillis();

		// Elapsed whole seconds; a future timestamp gives a negative value, matches no range and
		// falls to the final return.
		long diffTime=(curTime-time)/1000;

		if (diffTime < 60 && diffTime >= 0) {
			return "刚刚";
		}else if (diffTime >= 60 && diffTime < 3600) {
			return diffTime / 60 + "分钟前";
		}else if (diffTime >= 3600 && diffTime < 86400) {
			return diffTime / 3600 + "小时前";
		}else if (diffTime >= 86400 && diffTime < 2592000) {
			return diffTime / 3600 / 24 + "天前";
		}else if (diffTime >= 2592000 && diffTime < 31104000) {
			// A month counts as 30 days and a year as 12 such months (31104000 seconds), so
			// 5184000 seconds gives 2 months.
			return diffTime / 3600 / 24 / 30 + "个月前";
		}else if (diffTime >= 31104000) {
			return diffTime / 3600 / 24 / 30 / 12 + "年前";
		}
		return "刚刚";

	}

	public static String secondsToHHMM(int seconds) {
		// Leftover seconds are dropped and hours do not wrap at 24: 3725 gives 01:02 and 90000
		// gives 25:00.
		int minutes = (seconds / 60) % 60;
		int hours = seconds / 3600;

		mFormatBuilder.setLength(0);
		return hours > 0 ?
				mFormatter.format("%02d:%02d", hours, minutes).toString():
				mFormatter.format("00:%02d", minutes).toString();
	}

	public static String secondsToHHMMSS(int seconds) {
		int minutes = (seconds / 60) % 60;
		int hours = seconds / 3600;
		seconds = seconds % 60;

		mFormatBuilder.setLength(0);
		// For 3725 seconds: hours 1, minutes 2, seconds 5, giving 01:02:05.
		return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
	}
}
