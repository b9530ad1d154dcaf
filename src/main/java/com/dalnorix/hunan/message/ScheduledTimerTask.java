/*
 * Repeats one Runnable at a fixed rate on a single-thread scheduled executor, with delay and
 * period counted in seconds. Setters must run before start, since start reads the values once.
 * stop shuts the executor down, after which start cannot schedule again.
 */
package com.dalnorix.hunan.message;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ScheduledTimerTask {

	private ScheduledExecutorService _scheduledExecutor = null;

	private Runnable _runnable = null;

	private long scheduledTime = 1000 * 60;

	private long initialDelay = 0L;

	private TimeUnit unit = TimeUnit.SECONDS;

	private static final String TAG = ScheduledTimerTask.class.getName();

	public ScheduledTimerTask() {
		_scheduledExecutor = Executors.newScheduledThreadPool(1);
	}

	public void setInitialDelay(long initialDelay) {
		this.initialDelay = initialDelay;
	}

	public void setRunnable(Runnable runnable) {
		this._runnable = runnable;
	}

	public void setScheduledTime(long scheduledTime) {
		this.scheduledTime = scheduledTime;
	}

	public void start() {
		if (_runnable != null && _scheduledExecutor != null) {
			// Calling start twice schedules the runnable twice on the same thread.
			_scheduledExecutor.scheduleAtFixedRate(_runnable, initialDelay,
					scheduledTime, unit);
		}
	}

	public void stop() {
		if (_runnable != null && _scheduledExecutor != null) {
			if (!_scheduledExecutor.isShutdown()) {
				_scheduledExecutor.shutdown();
			}
		}
	}
}
