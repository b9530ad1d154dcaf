/*
 * download hands each fetch to one background thread, so fetches run one at a time in the order
 * they were asked for. The bytes are posted back through the handler and, on that thread, compared
 * with the shared generation counter, which every download and every cancel raise. Only a download
 * whose stamp still equals the counter when its post runs reaches the callback, so the caller gets
 * at most the newest request's bytes and hears nothing at all for a failed fetch.
 */
package com.cyvenor.tv.lib.coreplayer.playerutil;

import android.os.Handler;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the key file of a play (its seek file address) off the main thread and hands the
 * bytes to the callback on the given handler's thread. A download started before cancel, or
 * replaced by a newer one, is not delivered.
 */
public class CacheDownloader {

    private static final String TAG = "CacheDownloader";

    public interface DownloadCallback2 {
        void onDownloadDone(boolean isCacheDownload, String vid, int quality, byte[] data);
    }

    private final Handler handler;
    private final DownloadCallback2 callback;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Volatile because download and cancel write it on the caller's thread while the posted check
     * reads it on the handler's thread.
     */
    private volatile int generation;

    public CacheDownloader(Handler handler, DownloadCallback2 callback) {
        this.handler = handler;
        this.callback = callback;
    }

    public void download(final boolean isCacheDownload, final String vid, final int quality, final String url) {
        // The counter rises before the empty-address check, so an empty address still voids a
        // download in flight: with stamp 3 fetching, an empty call makes the counter 4 and the
        // bytes of 3 are dropped.
        final int current = ++generation;
        if (StringUtils2.isEmpty(url)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final byte[] data = fetch(url);
                // A failed or non-200 fetch gives null and the callback is never called.
                if (data == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked at delivery rather than before fetching, so a cancel or newer
                        // download made while the bytes were in transit still drops them.
                        if (current == generation && callback != null) {
                            callback.onDownloadDone(isCacheDownload, vid, quality, data);
                        }
                    }
                });
            }
        });
    }

    public void cancel() {
        generation++;
    }

    private static byte[] fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds to connect and ten per read; a timeout throws, is logged in the catch
            // and ends as null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // The whole body is collected in memory before it is handed on.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            Logger.e(TAG, "download failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
