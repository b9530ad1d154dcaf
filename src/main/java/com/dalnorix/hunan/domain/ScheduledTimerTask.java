/*
 * Runs one Runnable repeatedly on a single-thread scheduler; set the delay, period and runnable
 * before start, then call stop to shut the scheduler down.
 */
package com.dalnorix.hunan.domain;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ScheduledTimerTask {

	private static final String TAG = ScheduledTimerTask.class.getName();

	private Runnable _runnable = null;
	private ScheduledExecutorService _scheduledExecutor = null;
	private long scheduledTime = 60000;
	private long initialDelay = 0;
	/**
	 * Both delay and period are read in this unit, so the default 60000 means one minute.
	 */
	private TimeUnit unit = TimeUnit.MILLISECONDS;

	public ScheduledTimerTask() {
		// With one thread, runs never overlap, and a run that overruns its period delays the next
		// one.
		_scheduledExecutor = Executors.newScheduledThreadPool(1);
	}

	public void setInitialDelay(final long initialDelay) {
		this.initialDelay = initialDelay;
	}

	public void setRunnable(final Runnable run) {
		_runnable = run;
	}

	public void setScheduledTime(final long scheduledTime) {
		this.scheduledTime = scheduledTime;
	}

	public void start() {
		if (_runnable != null && _scheduledExecutor != null) {
			// Nothing is scheduled without a runnable, and a period of zero or less makes this
			// call throw IllegalArgumentException.
			_scheduledExecutor.scheduleAtFixedRate(_runnable, initialDelay,
					scheduledTime, unit);
		}
	}

	public void stop() {
		if (_runnable != null && _scheduledExecutor != null
				&& !_scheduledExecutor.isShutdown()) {
			// Shutdown is final: a later start is rejected, so a stopped timer needs a new
			// instance.
			_scheduledExecutor.shutdown();
		}
	}
}
