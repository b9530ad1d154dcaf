/*
 * Runs image downloads and API requests on thread pools and posts each result to its task's
 * Handler under the task's message number. Normal tasks share a two-thread pool; addHighTask uses
 * a separate single thread, so it never waits behind that queue. add gives every task an id, which
 * stays in running with its Future until the job ends or cancelImageTask removes it. A removed id
 * means the result is not posted. Failed jobs post null.
 */
package com.dalnorix.core.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.ImageTask;
import com.dalnorix.core.utils.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The app's task service (App.getTaskService()): fetches the screens' pictures and EPG answers on
 * worker threads and hands each (a bitmap, a parsed answer; null on failure) to its task's
 * handler. A high task goes to its own thread, ahead of the queue.
 */
public class DownLoadService {
	private static final String TAG = DownLoadService.class.getSimpleName();
	private final ExecutorService queue = Executors.newFixedThreadPool(2);
	private final ExecutorService high = Executors.newSingleThreadExecutor();
	/**
	 * Guarded by its own lock, since submitting threads and worker threads both change it.
	 */
	private final Map<Integer, Future<?>> running = new HashMap<Integer, Future<?>>();
	private int nextId = 1;

	public int addTask(ImageTask task) {
		return add(queue, task);
	}

	/** Fetches the task's EPG address and hands its parser's result on. */
	public int addTask(final ApiTask task) {
		return add(queue, new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				return loadApi(task);
			}
		}, task.getHandler(), task.getMessageNumber());
	}

	public int addHighTask(ImageTask task) {
		return add(high, task);
	}

	public void cancelImageTask(int taskId) {
		synchronized (running) {
			Future<?> f = running.remove(taskId);
			if (f != null) {
				// cancel(false) lets a started download run on; removing the id above is what
				// keeps its result from being posted.
				f.cancel(false);
			}
		}
	}

	private int add(ExecutorService pool, final ImageTask task) {
		return add(pool, new Callable<Object>() {
			@Override
			public Object call() {
				return load(task);
			}
		}, task.getHandler(), task.getMessageNumber());
	}

	private int add(ExecutorService pool, final Callable<Object> job, final Handler handler, final int what) {
		synchronized (running) {
			// Ids start at 1 and increase; nextId changes only under the running lock.
			final int id = nextId++;
			// The put happens inside the lock, so the worker's removal below, which takes the same
			// lock, cannot run before the entry exists, even if the job finishes at once.
			running.put(id, pool.submit(new Runnable() {
				@Override
				public void run() {
					Object result = null;
					try {
						result = job.call();
					} catch (Exception e) {
						Logger.e(TAG, "task failed: " + e);
					}
					synchronized (running) {
						// An id already gone was cancelled, so nothing is sent.
						if (running.remove(id) == null) {
							return;
						}
					}
					if (handler != null) {
						handler.sendMessage(Message.obtain(handler, what, result));
					}
				}
			}));
			return id;
		}
	}

	private static Object loadApi(ApiTask task) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(task.getApi().toString()).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return task.getParser().parser(in);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private static Bitmap load(ImageTask task) {
		if (task.getUrl() == null || task.getUrl().length() == 0) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = task.getOutPixelFormat();
			InputStream in = conn.getInputStream();
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(in, null, opts);
			} finally {
				in.close();
			}
			// Scaling needs the PROCESS_SCALE bit and both target sizes above 0; otherwise the
			// decoded size is kept.
			if (bitmap != null && (task.getProcess() & ImageTask.PROCESS_SCALE) != 0
					&& task.getScaledWidth() > 0 && task.getScaledHeight() > 0) {
				bitmap = Bitmap.createScaledBitmap(bitmap, task.getScaledWidth(), task.getScaledHeight(), true);
			}
			return bitmap;
		} catch (Exception e) {
			Logger.e(TAG, "load " + task.getUrl() + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
