package com.dalnorix.core.utils;

import android.util.Log;

/**
 * The legacy client's log: each level writes to android.util.Log under the given tag (or the
 * client's own tag when none is given).
 */
public class Logger {
	private static final String TAG = "hunan";
	/** When set, info lines repeat their tag at the start of the message. */
	public static boolean isPrintTagInInfo = false;

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, Object msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, Object msg) {
		Log.i(tag, isPrintTagInInfo ? tag + ": " + msg : String.valueOf(msg));
	}

	public static void w(String msg) {
		w(TAG, msg);
	}

	public static void w(String tag, Object msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg, Throwable tr) {
		Log.w(tag, msg, tr);
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, Object msg) {
		if (msg instanceof Throwable) {
			Log.e(tag, "", (Throwable) msg);
		} else {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
