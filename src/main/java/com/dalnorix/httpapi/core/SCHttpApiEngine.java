/*
 * Runs server API tasks on a fixed pool of four threads. addTask queues execute, which answers
 * from the in-memory cache while an entry lives, else sends the request through request, and posts
 * the SCResponse to the task's perform on the main thread. A 2xx answer with a body fills that
 * cache for the task's cache life, keyed by method and url. For ServerApiCachedTask a good answer
 * is also written to a file under the app's cache dir, and a failed one is replaced by that file's
 * contents, setting the shared userLocalDataFlag.
 */
package com.dalnorix.httpapi.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.server.api.manage.ServerApiCachedTask;
import com.dalnorix.server.api.manage.ServerApiTask;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends server API tasks on a small pool of threads and hands each answer to the task's perform()
 * on the main thread. Answers of tasks with a cache life are kept in memory for that long; answers
 * of ServerApiCachedTask are also kept on the device for when the server can't be reached.
 */
public class SCHttpApiEngine {
	private static final String TAG = SCHttpApiEngine.class.getSimpleName();
	private static final int TIMEOUT_MS = 15000;

	/**
	 * expireAt is an absolute time in milliseconds: the store time plus the task's cache life.
	 */
	private static class CacheEntry {
		final byte[] data;
		final long expireAt;

		CacheEntry(byte[] data, long expireAt) {
			this.data = data;
			this.expireAt = expireAt;
		}
	}

	private final ExecutorService pool = Executors.newFixedThreadPool(4);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Pool threads write this map while other threads may read it through isTaskDataCacheValid and
	 * getTaskDataCache.
	 */
	private final Map<String, CacheEntry> cache = new ConcurrentHashMap<String, CacheEntry>();

	/**
	 * Returns the task's id at once; the answer reaches task.perform later, on the main thread.
	 */
	public int addTask(final ServerApiTask task) {
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final SCResponse resp = execute(task);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						task.perform(resp);
					}
				});
			}
		});
		return task.getTaskId();
	}

	public boolean isTaskDataCacheValid(ServerApiTask task) {
		CacheEntry e = cache.get(cacheKey(task));
		// An entry whose expireAt equals the current time already counts as expired; expired
		// entries stay in the map until the same key is stored again.
		return e != null && e.expireAt > System.currentTimeMillis();
	}

	public byte[] getTaskDataCache(ServerApiTask task) {
		CacheEntry e = cache.get(cacheKey(task));
		return e == null || e.expireAt <= System.currentTimeMillis() ? null : e.data;
	}

	private static String cacheKey(ServerApiTask task) {
		// The same url asked with two methods gets two entries.
		return task.getRequestMethod() + " " + task.getUrl();
	}

	SCResponse execute(ServerApiTask task) {
		String url = task.getUrl();
		String key = cacheKey(task);
		// Tasks with a cache life of 0 or less always go to the network, even if an entry exists.
		if (task.getCacheLife() > 0 && isTaskDataCacheValid(task)) {
			return new SCResponse(task.getTaskName(), url, 200, "cached", cache.get(key).data);
		}
		SCResponse resp = request(task, url);
		// Only a 2xx status with a body counts as success, so a 304, an empty body or the status 0
		// of a failed connection is neither cached nor saved.
		boolean ok = resp.getHttpCode() >= 200 && resp.getHttpCode() < 300 && resp.getContents() != null;
		if (ok && task.getCacheLife() > 0) {
			cache.put(key, new CacheEntry(resp.getContents(), System.currentTimeMillis() + task.getCacheLife()));
		}
		if (task instanceof ServerApiCachedTask) {
			File file = localFile(key);
			if (ok && file != null) {
				write(file, resp.getContents());
			} else if (!ok && file != null && file.exists()) {
				byte[] local = read(file);
				if (local != null) {
					ServerApiCachedTask.userLocalDataFlag = true;
					return new SCResponse(task.getTaskName(), url, 200, "local", local);
				}
			}
		}
		return resp;
	}

	private SCResponse request(ServerApiTask task, String url) {
		HttpURLConnection conn = null;
		try {
			Logger.i(TAG, task.getTaskName() + " " + url);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			List<Header> headers = task.getReqHeaders();
			if (headers != null) {
				for (Header h : headers) {
					conn.setRequestProperty(h.getName(), h.getValue());
				}
			}
			if (task.getRequestMethod() == ServerApiTask.METHOD_POST) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				HttpEntity body = task.getPostBody();
				OutputStream out = conn.getOutputStream();
				if (body != null) {
					body.writeTo(out);
				}
				out.close();
			}
			int code = conn.getResponseCode();
			// For 400 and above the error stream is read, so an error page's body still reaches
			// the task.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			SCResponse resp = new SCResponse(task.getTaskName(), url, code, conn.getResponseMessage(), in == null ? null : readAll(in));
			resp.setServerDate(conn.getHeaderField("Date"));
			return resp;
		} catch (Exception e) {
			Logger.e(TAG, task.getTaskName() + " failed: " + e);
			// Status 0 marks a request that got no answer; String.valueOf turns a null message
			// into "null".
			return new SCResponse(task.getTaskName(), url, 0, String.valueOf(e.getMessage()), null);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static File localFile(String key) {
		Context ctx = App.getAppContext();
		if (ctx == null) {
			return null;
		}
		File dir = new File(ctx.getCacheDir(), "server_api");
		dir.mkdirs();
		// The file name is the key's hashCode in hex, e.g. 255 gives "ff"; keys with equal hashes
		// share one file.
		return new File(dir, Integer.toHexString(key.hashCode()));
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// Reading stops when read returns 0 or -1.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static byte[] read(File file) {
		try {
			return readAll(new FileInputStream(file));
		} catch (java.io.IOException e) {
			return null;
		}
	}

	private static void write(File file, byte[] data) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
		} catch (java.io.IOException e) {
			Logger.e(TAG, "cache write failed: " + e);
		}
	}
}
