/*
 * Static wrapper over android.util.Log that builds each tag as versionTag + tagPrefix + the
 * caller's tag. error and debug print nothing until setEnabled(true) is called. info always
 * prints.
 */
package com.letv.tracker2.util;

import android.util.Log;

public final class AgnesLog {
	private static boolean enabled = false;
	public static final String defaultTag = "AgnesTracker_";

	/**
	 * Public and mutable, so any caller can replace the prefix, for example with euiTag. It starts
	 * as defaultTag.
	 */
	public static String tagPrefix = defaultTag;
	public static final String euiTag = "EuiAgnes_";
	
	private static String versionTag ="[T1.0.0]";
	
	private AgnesLog() {
	}

	/**
	 * Renders one frame per line, each followed by a newline.
	 */
	private static String stackTraceToString(Throwable tr) {
		StringBuilder sbTemp = new StringBuilder();
		StackTraceElement[] sts = tr.getStackTrace();
		for (StackTraceElement st : sts) {
			sbTemp.append(st.toString());
			sbTemp.append("\n");
		}
		return sbTemp.toString();
	}
	
	/**
	 * A null argument keeps the current tag. Passing v produces "[Tv]".
	 */
	public static void setVersion(String version) {
		if (null != version) 
			versionTag = "[T" + version + "]";
	}

	public static void error(String tag, String msg) {
		if (enabled)
			Log.e(versionTag+tagPrefix + tag, msg);
	}
	public static void error(String tag, String msg, Throwable tr) {
		if (enabled)
			Log.e(versionTag+tagPrefix + tag, msg, tr);
	}

	public static void setEnabled(boolean enabled) {
		AgnesLog.enabled = enabled;
	}

	public static void debug(String tag, String msg) {
		if (enabled)
			Log.d(versionTag+tagPrefix + tag, msg);
	}


	/**
	 * Not gated by enabled, so these messages appear even while logging is switched off.
	 */
	public static void info(String tag, String msg) {
		Log.i(versionTag+tagPrefix + tag, msg);
	}


}
