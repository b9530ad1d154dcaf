package com.dalnorix.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time strings of the reports, network state and MD5.
 */
public class Tools {
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** Now, as yyyy-MM-dd HH:mm:ss. */
	public static String getTimeString() {
		return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date());
	}

	/** Seconds since the epoch of a getTimeString() value; 0 when it cannot be read. */
	public static long time2sec(String time) {
		try {
			return new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(time).getTime() / 1000;
		} catch (Exception e) {
			return 0;
		}
	}

	/** Where a play request from outside the app came from. */
	public static String getOutPlayOriginal() {
		return AppKiller.getActionSourceId();
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** Lower-case hex MD5 of the UTF-8 bytes. */
	public static String stringToMD5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("utf-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
