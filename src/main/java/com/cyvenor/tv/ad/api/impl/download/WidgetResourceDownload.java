/*
 * Each start call runs one download through ThreadUtils.startRunInSingleThread, writing the body
 * to a file under the ad cache folder that is named by the MD5 of the URL. Only a complete copy is
 * recorded in ApiCache; an exception deletes the partial file. The result and elapsed time are
 * then posted to the main thread.
 */
package com.cyvenor.tv.ad.api.impl.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvenor.tv.ad.api.impl.cache.ApiCache;
import com.cyvenor.tv.ad.library.baseutil.ContextProvider;
import com.cyvenor.tv.ad.library.baseutil.IOUtils;
import com.cyvenor.tv.ad.library.baseutil.MD5Utils;
import com.cyvenor.tv.ad.library.baseutil.ThreadUtils;
import com.cyvenor.tv.ad.utils.AdConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an ad resource into the ad cache folder and records its file in ApiCache; the owner,
 * held weakly, is told on the main thread.
 */
public class WidgetResourceDownload {
    /**
     * Held weakly so that a pending download does not keep its owner alive; if the owner is
     * collected, the result is dropped.
     */
    private final WeakReference<ResourceDownloadWeakmethod> ownerRef;
    private final String url;

    public WidgetResourceDownload(ResourceDownloadWeakmethod owner, String url) {
        this.ownerRef = new WeakReference<>(owner);
        this.url = url;
    }

    public void start() {
        ThreadUtils.startRunInSingleThread(new Runnable() {
            @Override
            public void run() {
                // The cost covers connecting, reading and writing, measured on the worker thread.
                long start = System.currentTimeMillis();
                boolean ok = download();
                notifyOwner(ok, System.currentTimeMillis() - start);
            }
        });
    }

    private boolean download() {
        Context context = ContextProvider.getApplicationContext();
        if (context == null || url == null) {
            return false;
        }
        File dir = new File(context.getCacheDir(), AdConstants.cacheDirName);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // The name depends only on the URL, so downloading the same URL again overwrites the same
        // file.
        File file = new File(dir, MD5Utils.encode(url));
        InputStream in = null;
        FileOutputStream out = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows 5 s to connect and 10 s per read; a timeout throws and ends in the catch
            // block.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            // Any status other than 200 fails before a file is opened, so nothing needs deleting.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return false;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            ApiCache.getInstance().put(url, file.getAbsolutePath());
            return true;
        } catch (Exception e) {
            file.delete();
            return false;
        } finally {
            IOUtils.closeStream(in);
            IOUtils.closeStream(out);
        }
    }

    private void notifyOwner(final boolean ok, final long cost) {
        // The owner's callbacks always run on the main thread, whatever thread did the download.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ResourceDownloadWeakmethod owner = ownerRef.get();
                if (owner == null) {
                    return;
                }
                if (ok) {
                    owner.onResourcePrepared(cost);
                } else {
                    owner.onResourceError(cost);
                }
            }
        });
    }
}
