/*
 * Performs the SDK's two blocking HTTP operations over HttpURLConnection: a GET whose body is read
 * as UTF-8 text into an HttpResultInfo, and a file download written under the directory FileUtil
 * gives for a type and patch id, reported as a ResultInfo carrying DownloadTask status codes. Both
 * use the same connect and read timeouts, treat only HTTP 200 as success, turn exceptions into
 * results instead of throwing, and disconnect in finally. Both block the calling thread until the
 * transfer ends or times out.
 */
package com.cyvenor.nunai.hotfix.network;

import android.content.Context;

import com.cyvenor.nunai.hotfix.download.DownloadTask;
import com.cyvenor.nunai.hotfix.download.ResultInfo;
import com.cyvenor.nunai.hotfix.util.FileUtil;
import com.cyvenor.nunai.hotfix.util.Utils;
import com.tencent.tinker.lib.util.TinkerLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 补丁接口请求与文件下载
 */
public class HttpUtil {
    private static final String TAG = "Tinker.HttpUtil";
    /**
     * Milliseconds, used for both the connect and the read timeout: 15 * 1000 = 15000.
     */
    private static final int TIMEOUT = 15 * 1000;

    /**
     * Builds the query string, connects, and on 200 returns the body with resultCode 0; any other
     * code or an exception leaves resultCode at -1 with a message.
     */
    public static HttpResultInfo doGetRequest(String url, Map<String, Object> params) {
        HttpResultInfo result = new HttpResultInfo();
        HttpURLConnection connection = null;
        try {
            StringBuilder sb = new StringBuilder(url);
            if (params != null && !params.isEmpty()) {
                // Uses & when the base URL already holds a query, so a base of a?x=1 with the pair
                // y=2 becomes a?x=1&y=2.
                sb.append(url.contains("?") ? "&" : "?");
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    Object value = entry.getValue();
                    // Only values are URL-encoded; keys go in as given. A null value becomes an
                    // empty value, as in k=.
                    sb.append(entry.getKey()).append('=')
                            .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8")).append('&');
                }
                // Drops the trailing & written after the last pair.
                sb.setLength(sb.length() - 1);
            }
            // Stored before connecting, so a failed request still reports which URL was tried.
            result.requestUrl = sb.toString();
            connection = (HttpURLConnection) new URL(result.requestUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // getResponseCode sends the request and waits for the reply; a network failure throws
            // here and lands in the catch.
            result.httpCode = connection.getResponseCode();
            if (result.httpCode == HttpURLConnection.HTTP_OK) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                InputStream in = connection.getInputStream();
                copy(in, out);
                in.close();
                result.resultCode = 0;
                result.resultMsg = out.toString("UTF-8");
            } else {
                // A non-200 reply keeps resultCode at -1 and its body is not read; resultMsg
                // reads, for example, http code 404.
                result.resultMsg = "http code " + result.httpCode;
            }
        } catch (Exception e) {
            TinkerLog.e(TAG, "doGetRequest error: " + e);
            // String.valueOf turns a null exception message into the text null instead of leaving
            // resultMsg null.
            result.resultMsg = String.valueOf(e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Saves the file as FileUtil.getFileStorePath(context, type, patchId) + fileName. A file of
     * the expected size that is already there is not fetched again.
     */
    public static ResultInfo downloadFile(Context context, String url, int type, String patchId, long size, String fileName) {
        // When FileUtil gives no directory, nothing is attempted.
        String dir = FileUtil.getFileStorePath(context, type, patchId);
        if (dir == null) {
            return new ResultInfo(DownloadTask.DOWNLOAD_PATH_NULL, "download path is null");
        }
        // dir is joined to fileName directly, so it must end with a separator for the file to land
        // inside it.
        File file = new File(dir + fileName);
        // Skips the fetch only when the size is known (positive) and matches exactly; with a size
        // of 0 or less an existing file is fetched again. The content is not checked here.
        if (file.exists() && size > 0 && file.length() == size) {
            return new ResultInfo(DownloadTask.DOWNLOAD_ALREADY, "already downloaded");
        }
        // The space check is skipped when the size is unknown; checkRomSpaceEnough needs strictly
        // more free bytes than size.
        if (size > 0 && !Utils.checkRomSpaceEnough(size)) {
            return new ResultInfo(DownloadTask.NO_ENOUGH_SPACE, "no enough space");
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // The raw HTTP code becomes the status, so non-200 codes share the status field
                // with DownloadTask's constants.
                return new ResultInfo(code, "http code " + code);
            }
            // Creates any missing parent directories. Its result is ignored, so a failure shows up
            // as an exception when the output stream opens.
            file.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            // The nested try/finally closes the output first and then the input, even when copy
            // throws.
            try {
                // FileOutputStream truncates an existing file, so an earlier file of the wrong
                // size is overwritten.
                OutputStream out = new FileOutputStream(file);
                try {
                    copy(in, out);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return new ResultInfo(DownloadTask.DOWNLOAD_SUCCESS, "download success");
        } catch (Exception e) {
            TinkerLog.e(TAG, "downloadFile error: " + e);
            // Deletes whatever sits at the target path, including a partly written file or, when
            // the failure came earlier such as while connecting, a file left from before.
            file.delete();
            return new ResultInfo(DownloadTask.DOWNLOAD_THROW_EXCEPTION, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        // Reads until read returns -1, in chunks of FileUtil.DEFAULT_BUFFER_SIZE bytes; it neither
        // flushes nor closes either stream.
        byte[] buffer = new byte[FileUtil.DEFAULT_BUFFER_SIZE];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
