package com.dalnorix.core.utils;

import com.dalnorix.hunan.App;

/**
 * A task for the main looper that can be taken off it again: once cancelled it is removed from
 * the looper and does nothing if it still runs.
 */
public abstract class RemoveAbleRunnable implements Runnable {
	private volatile boolean cancelled;

	protected abstract void doRun();

	@Override
	public void run() {
		if (!cancelled) {
			doRun();
		}
	}

	public void cancel() {
		cancelled = true;
		App.getInstance().removeMainLooperCallBack(this);
	}
}
