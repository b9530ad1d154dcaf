/*
 * Runs a plug-in download on the IO thread and sends progress and the final result to the main
 * thread through one Handler. startDownload takes the info set earlier and tries the main address.
 * If that fails with a DownloadException and a backup address is set, it tries the backup, and the
 * backup's outcome decides the result. download keeps a DownloadRecord2 per task id in
 * DownloadRecordStore. The record is removed on success or on a DownloadException, and saved on an
 * IOException so a later run can continue from the bytes already written.
 */
package com.cyvenor.tv.sdk.plugin.download;

import android.os.Handler;
import android.os.Looper;

import com.cyvenor.tv.base.core.IoUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.log.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * Downloads one plug-in file on the IO thread, resuming a partial download of the same task, and
 * tries the backup address when the first one fails. Results reach the listener on the main thread.
 */
public class PluginDownloader {
    private static final String TAG = "PluginDownloader";
    /**
     * This handler is bound to the main looper, so every listener callback runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DownloadInfo2 downloadInfo;

    public interface DownloadListener {
        void onProgress(String url, int percent);

        void onSuccess(String url, DownloadInfo2 downloadInfo);

        void onFailure(String url, DownloadError errorCode, DownloadInfo2 downloadInfo);
    }

    public void setDownloadInfo(DownloadInfo2 downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void startDownload(final DownloadListener listener) {
        // The info is read once, so a later setDownloadInfo does not affect a download already
        // running. A null info or a null listener starts nothing and reports nothing.
        final DownloadInfo2 info = downloadInfo;
        if (info == null || listener == null) {
            return;
        }
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                DownloadError error;
                try {
                    download(info, info.getUrl(), listener);
                    error = DownloadError.COMPLETED;
                } catch (DownloadException e) {
                    error = e.getErrorType();
                    // Only a DownloadException leads to the backup. Without a backup address, the
                    // first error is the one reported.
                    if (!StringUtils2.isEmpty(info.getBackupUrl())) {
                        try {
                            download(info, info.getBackupUrl(), listener);
                            error = DownloadError.COMPLETED;
                        } catch (DownloadException e2) {
                            error = e2.getErrorType();
                        }
                    }
                }
                final DownloadError result = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == DownloadError.COMPLETED) {
                            listener.onSuccess(info.getUrl(), info);
                        } else {
                            listener.onFailure(info.getUrl(), result, info);
                        }
                    }
                });
            }
        });
    }

    private void download(DownloadInfo2 info, final String url, final DownloadListener listener) throws DownloadException {
        DownloadRecordStore store = DownloadRecordStore.getInstance();
        // A stored record for this task id lets the provider resume. With no stored record, a new
        // one starts from zero.
        DownloadRecord2 record = store.loadRecord(info.getTaskId());
        if (record == null) {
            record = new DownloadRecord2(info.getTaskId());
        }
        DownloadConnectionProvider provider = new DownloadConnectionProvider();
        DownloadFileAccess file = null;
        InputStream input = null;
        try {
            provider.start(url, record);
            file = provider.getAccessFile();
            input = provider.getInputStream();
            long total = record.getTotalSize();
            // Counting starts from the bytes already on disk, so a resumed download's percentage
            // continues where it stopped.
            long done = record.getDownloadedSize();
            byte[] buffer = new byte[8192];
            int size;
            while ((size = input.read(buffer)) != -1) {
                file.write(buffer, 0, size);
                done += size;
                record.setDownloadedSize(done);
                // For example, done = 500000 and total = 2000000 gives 50000000 / 2000000 = 25.
                // The arithmetic is in long, so large files do not overflow, and an unknown total
                // of 0 reports 0.
                final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                // One progress message is posted for each buffer read, which is at most 8 KiB.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(url, percent);
                    }
                });
            }
            record.setStatus(DownloadError.COMPLETED);
            info.setFilePath(record.getLocalPath());
            // The record is dropped once the file is complete, so a later download of the same
            // task starts from the beginning.
            store.remove2(record.getRecordId());
        } catch (IOException e) {
            Logger.e(TAG, "download " + url + ": " + e);
            record.setStatus(DownloadError.IO_ERROR);
            // The record is saved with the bytes counted so far, so the next attempt can resume
            // from there.
            store.replace(record);
            throw new DownloadException(DownloadError.IO_ERROR, DownloadTaskFactory.getErrorDetail(e));
        } catch (DownloadException e) {
            Logger.e(TAG, "download " + url + ": " + e.getErrorType());
            // A record whose path or data no longer fits is dropped, so the next try starts anew.
            store.remove2(record.getRecordId());
            throw e;
        } finally {
            IoUtils.closeQuietly(input);
            if (file != null) {
                file.close();
            }
        }
    }
}
