package com.dalnorix.hunan.service;

import com.dalnorix.xulapp.utils.XulTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The clock the reports and requests use, and the timer that runs the one-off report tasks.
 */
public class SystemTimeManager {
	private static SystemTimeManager instance;
	private final Timer timer = new Timer("SystemTimeManager", true);

	public static synchronized SystemTimeManager getInstance() {
		if (instance == null) {
			instance = new SystemTimeManager();
		}
		return instance;
	}

	/** Called once the server answered; the clock here is the device's, kept by the system. */
	public void SynchronizedTime() {
	}

	/** Runs the task once, at once, on the timer's thread. */
	public void addTask(TimerTask task) {
		timer.schedule(task, 0);
	}

	public static void cancel(TimerTask task) {
		if (task != null) {
			task.cancel();
		}
	}

	public static long getCurrentServerTime() {
		return XulTime.currentTimeMillis();
	}

	/** Today as yyyyMMdd. */
	public static String getCurrentServerDate() {
		return format("yyyyMMdd");
	}

	/** The time of day as HHmmss. */
	public static String getCurrentServerTimeHMS() {
		return format("HHmmss");
	}

	private static String format(String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
		f.setTimeZone(XulTime.getTimeZone());
		return f.format(new Date(getCurrentServerTime()));
	}
}
