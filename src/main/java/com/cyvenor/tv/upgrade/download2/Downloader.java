/*
 * Runs each DownloadInfo as a DownloadRunnable on the IO thread and tracks running ones in a
 * concurrent map keyed by task id, which rejects a second request for the same id. The shared
 * callback removes and pauses the matching task whenever its status changes, then hands status,
 * completion and progress to the single listener on the main thread. cancel and cancelAll pause
 * runnables and drop them from the map.
 */
package com.cyvenor.tv.upgrade.download2;

import android.os.Handler;
import android.os.Looper;

import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.upgrade.model.DownloadInfo;

import java.util.concurrent.ConcurrentHashMap;

public class Downloader {
    private final String tag = "Downloader";
    private DownloadListener listener;
    /**
     * Bound to the main looper, so listener calls happen on the UI thread whichever thread the
     * download reports from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Entries leave only through cancel, cancelAll or a status change from the callback.
     */
    private final ConcurrentHashMap<String, DownloadRunnable> tasks = new ConcurrentHashMap<>();
    private final DownloadCallback2 callback = new DownloadCallback2() {
        // Every status change, completion included, removes and pauses the task under the given
        // key before the listener is told; COMPLETED goes to onCompleted, anything else to
        // onStatusChanged, both with the task id as first argument.
        @Override
        public void onStatusChange(final String url, final DownloadStatus status, final DownloadInfo data) {
            cancel(url);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        if (status == DownloadStatus.COMPLETED) {
                            listener.onCompleted(data.getTaskId(), data);
                        } else {
                            listener.onStatusChanged(data.getTaskId(), status, data);
                        }
                    }
                }
            });
        }

        @Override
        public void onProgress(final String url, final int progress) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onProgress(url, progress);
                }
            });
        }
    };

    /**
     * One listener at a time; setting null silences all callbacks, which check it on the main
     * thread.
     */
    public void setListener(DownloadListener listenerTag) {
        this.listener = listenerTag;
    }

    /**
     * The first argument of onStatusChanged and onCompleted is the task id, while onProgress
     * receives the value the download passes as url.
     */
    public interface DownloadListener {
        void onProgress(String url, int progress);

        void onStatusChanged(String url, DownloadStatus status, DownloadInfo data);

        void onCompleted(String url, DownloadInfo data);
    }

    /**
     * Null input and ids already in the map are ignored, so one task id has at most one tracked
     * runnable.
     */
    public void startDownload(DownloadInfo downLoadInfo) {
        Logger.e(tag, "startDownload DownloadInfo：" + (downLoadInfo == null ? null : downLoadInfo.toString()));
        if (downLoadInfo == null)
            return;
        if (tasks.containsKey(downLoadInfo.getTaskId())) {
            Logger.e(tag, "Download task already running, ignore the download request");
            return;
        }
        DownloadRunnable downloadRunnable = new DownloadRunnable(downLoadInfo, callback);
        tasks.put(downLoadInfo.getTaskId(), downloadRunnable);
        ThreadUtils2.runOnIoThread(downloadRunnable);
    }

    /**
     * Pauses every tracked runnable, then empties the map.
     */
    public void cancelAll() {
        for (String key : tasks.keySet()) {
            DownloadRunnable downloadRunnable = tasks.get(key);
            if (downloadRunnable != null) {
                downloadRunnable.pause();
            }
        }
        tasks.clear();
    }

    /**
     * Unknown ids do nothing; a known one is removed before it is paused.
     */
    public void cancel(String taskId) {
        DownloadRunnable downloadRunnable = tasks.remove(taskId);
        if (downloadRunnable != null) {
            downloadRunnable.pause();
        }
    }

}
