/*
 * Serves a fixed 20000-byte file from a local HTTP server and runs the plug-in downloader against
 * it three times: a good address, a bad address with a good backup, and a bad address alone. Each
 * run collects the listener's outcome in a Result. It idles the main looper until a callback
 * arrives, so that work posted to that looper runs. The server lives for one test: setUp starts it
 * and tearDown stops it.
 */
package com.cyvenor.tv.sdk.plugin.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvenor.tv.base.core.AppContext;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * A plug-in file downloads from the list's address, or from the backup address when the first one
 * fails; a download from no working address fails.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginDownloaderTest {
    private HttpServer server;
    /**
     * Filled in setUp with the repeating pattern (byte) i, so a wrong offset or a truncated copy
     * changes the bytes being compared.
     */
    private final byte[] apk = new byte[20000];
    private String base;

    @Before
    public void setUp() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        // Port 0 lets the system pick a free port, which is read back into base; backlog 0 takes
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the path /ottSn.apk is served; any other path, such as /missing.apk, gets 404.
            boolean found = exchange.getRequestURI().getPath().equals("/ottSn.apk");
            // A length of -1 sends the 404 with no body; the 200 response declares the exact byte
            // count before writing it.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? apk.length : -1);
            if (found) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(apk);
                }
            }
            // close ends the exchange on both paths, including the 404 one that opened no body
            // stream.
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Delay 0 stops the server without waiting for open exchanges to finish.
        server.stop(0);
    }

    @Test
    public void downloadsFromTheAddressOrItsBackup() throws Exception {
        Result direct = download("direct", base + "/ottSn.apk", null);
        assertEquals(DownloadError.COMPLETED, direct.error);
        assertArrayEquals(apk, Files.readAllBytes(new File(direct.info.getFilePath()).toPath()));

        // The first address answers 404, so reaching COMPLETED with identical bytes is possible
        // only through the backup address.
        Result backup = download("backup", base + "/missing.apk", base + "/ottSn.apk");
        assertEquals(DownloadError.COMPLETED, backup.error);
        assertArrayEquals(apk, Files.readAllBytes(new File(backup.info.getFilePath()).toPath()));

        Result failed = download("failed", base + "/missing.apk", null);
        // With no backup, a 404 on the only address ends in URL_INVALID.
        assertEquals(DownloadError.URL_INVALID, failed.error);
    }

    private Result download(String task, String url, String backupUrl) throws Exception {
        DownloadInfo2 info = new DownloadInfo2(task);
        info.setUrl(url);
        info.setBackupUrl(backupUrl);
        final Result result = new Result();
        PluginDownloader downloader = new PluginDownloader();
        downloader.setDownloadInfo(info);
        downloader.startDownload(new PluginDownloader.DownloadListener() {
            @Override
            public void onProgress(String url, int percent) {
            }

            @Override
            public void onSuccess(String url, DownloadInfo2 downloadInfo) {
                result.error = DownloadError.COMPLETED;
                result.info = downloadInfo;
            }

            @Override
            public void onFailure(String url, DownloadError errorCode, DownloadInfo2 downloadInfo) {
                result.error = errorCode;
                result.info = downloadInfo;
            }
        });
        // Up to 500 rounds of 10 ms, about 5 s in all. Each round sleeps to let background work
        // proceed, then runs the work queued on the main looper. The loop stops as soon as a
        // callback has set error.
        for (int i = 0; i < 500 && result.error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A null error here means neither callback ran in time; failing now keeps the caller from
        // reading an empty Result.
        assertNotNull(result.error);
        return result;
    }

    /**
     * Written by the listener and read by the polling loop; both fields stay null until onSuccess
     * or onFailure runs.
     */
    private static class Result {
        DownloadError error;
        DownloadInfo2 info;
    }
}
