/*
 * Opens the HTTP connection for one download record. It follows up to five redirects and resumes
 * from the record's downloaded size minus a rollback of up to 512 bytes. It also prepares the file
 * writer and the response stream. Callers call start first and then read the results through
 * getInputStream, getAccessFile and getRecord. These getters throw DownloadException if start has
 * not filled them. A successful connect writes the local path and the total size back into the
 * record.
 */
package com.cyvenor.tv.sdk.plugin.download;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadConnectionProvider {

    private String filePath;
    private DownloadFileAccess accessFile;
    private InputStream inputStream;
    private DownloadRecord2 record;

    /**
     * When false, no bytes are rolled back and the response is accepted without a resume check.
     * reset always sets it back to true.
     */
    private boolean resumeEnabled = true;
    /**
     * Number of already-downloaded bytes requested again, equal to the downloaded size capped at
     * 512. It is passed to checkResume and subtracted when the total size is computed.
     */
    private int rollbackSize;
    private int contentLength;

    private int responseCode;
    private final String TAG = "DownloadConnProvider";

    public InputStream getInputStream() throws DownloadException {
        if (inputStream == null) {
            throw new DownloadException(DownloadError.IO_ERROR, "getInputStream null");
        }
        return inputStream;
    }

    public DownloadFileAccess getAccessFile() throws DownloadException {
        if (accessFile == null) {
            throw new DownloadException(DownloadError.IO_ERROR, "getAccessFile null");
        }
        return accessFile;
    }

    DownloadRecord2 getRecord() throws DownloadException {
        if (record == null) {
            throw new DownloadException(DownloadError.NO_RECORD_ERROR, "getRecord null");
        }
        return record;
    }

    /**
     * reset clears everything from the previous run, so a failed start can never hand out a stale
     * stream or file.
     */
    public void start(String url, DownloadRecord2 record) throws IOException, DownloadException {
        reset();
        this.record = record;
        connect(url);
    }

    private void reset() {
        inputStream = null;
        accessFile = null;
        filePath = null;
        record = null;
        resumeEnabled = true;
        rollbackSize = 0;
        contentLength = 0;
    }

    private void connect(String initUrl) throws IOException, DownloadException {
        String fileUrl = initUrl;
        HttpURLConnection connection;
        int times;
        long startPos;
        final int MAX_REDIRECT = 5;

        int responseCode = 0;
        // only redirects count towards the limit
        for (times = 0; times < MAX_REDIRECT; ) {
            if (record == null) {
                throw new DownloadException(DownloadError.NO_RECORD_ERROR);
            }
            // A record with 10000 bytes downloaded gets a rollback of 512 and asks for bytes from
            // 9488. One with 300 bytes gets a rollback of 300 and a start of 0, so no Range header
            // is sent.
            rollbackSize = (int) Math.min(record.getDownloadedSize(), 512);
            try {
                URL url = new URL(fileUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                startPos = adjustOffset(record.getDownloadedSize());
                if (startPos > 0) {
                    // Asks for everything from the offset to the end of the file.
                    connection.setRequestProperty("Range", "bytes=" + startPos + "-");
                }
                Logger.d(TAG, "start http, fileUrl:" + fileUrl + ", offset: " + startPos);
                responseCode = connection.getResponseCode();
            } catch (IOException e) {
                e.printStackTrace();
                // Any failure before a response arrives, including a malformed or null URL, is
                // reported as URL_INVALID.
                throw new DownloadException(DownloadError.URL_INVALID, responseCode, DownloadTaskFactory.getErrorDetail(e));
            }

            contentLength = connection.getContentLength();
            Logger.d(TAG, "connect http, responseCode: " + responseCode + " ,needDownloadSize: " + contentLength);

            if (responseCode >= 200 && responseCode < 300) {
                filePath = DownloadTaskFactory.buildFilePath(fileUrl, contentLength, record.getDownloadPath());
                prepareAccessFile(startPos);
                handleResponse(connection, responseCode, startPos);
                break;
            } else if (responseCode >= 300 && responseCode < 400) {
                // The next loop pass requests the Location header's URL. A missing header gives a
                // null URL, which fails in new URL and becomes URL_INVALID.
                fileUrl = connection.getHeaderField("Location");
                connection.disconnect();
                times++;
            } else {
                connection.disconnect();
                throw new DownloadException(DownloadError.URL_INVALID, responseCode);
            }
        }

        // The counter only reaches MAX_REDIRECT when every pass was a redirect, because a 2xx
        // breaks out and any other code throws.
        if (times == MAX_REDIRECT) {
            throw new DownloadException(DownloadError.URL_INVALID, responseCode);
        }
    }

    private long adjustOffset(long startPos) {
        if (startPos > 0 && resumeEnabled) {
            startPos -= rollbackSize;
        }
        return startPos;
    }

    /**
     * Throws IO_ERROR for an empty path and RESUME_SAVE_PATH_CHANGED when the record already holds
     * a different local path. This stops a resume from writing into a different file. A new file
     * is created only when both the offset and the downloaded size are 0, and any other case opens
     * the file for resuming.
     */
    private void prepareAccessFile(long startPos) throws DownloadException, IOException {
        String logInfo = "dealAccessFile, mFilePath:" + filePath;
        Logger.d(TAG, logInfo);
        if (StringUtils2.isEmpty(filePath)) {
            throw new DownloadException(DownloadError.IO_ERROR, logInfo);
        }
        String localPath = record.getLocalPath();
        logInfo = "dealAccessFile, mFilePath:" + filePath + ",lastPath:" + localPath;
        if (!StringUtils2.isEmpty(localPath)
                && !localPath.equals(filePath)) {
            throw new DownloadException(DownloadError.RESUME_SAVE_PATH_CHANGED, logInfo);
        }
        record.setLocalPath(filePath);

        long lastSize = record.getDownloadedSize();
        Logger.d(TAG, "dealAccessFile, offset====" + startPos + ",lastSize====" + lastSize);
        if (startPos == 0 && lastSize == 0) {
            accessFile = new NewDownloadFile(filePath);
        } else {
            accessFile = new ResumeDownloadFile(filePath, startPos, lastSize);
        }
    }

    /**
     * For a fresh or non-resume request, the total size is the downloaded size plus the content
     * length. A resume requires HTTP 206 and a passing checkResume. For example, 10000 downloaded,
     * a rollback of 512 and 4488 bytes sent give a total of 13976. Any other response closes the
     * stream, disconnects and throws RESUME_CHECK_ERROR.
     */
    private HttpURLConnection handleResponse(HttpURLConnection connection, int responseCode,
                                             long startPos) throws DownloadException, IOException {
        this.responseCode = responseCode;
        inputStream = connection.getInputStream();
        int downloadContentLen = connection.getContentLength();
        long totalSize;
        if (!resumeEnabled || startPos <= 0) {
            totalSize = record.getDownloadedSize() + downloadContentLen;
            record.setTotalSize(totalSize);
        } else if (responseCode == HttpURLConnection.HTTP_PARTIAL
                && (accessFile == null
                || accessFile.checkResume(connection, startPos, downloadContentLen, inputStream, rollbackSize))) {
            totalSize = record.getDownloadedSize() + downloadContentLen - rollbackSize;
            record.setTotalSize(totalSize);
        } else {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
            connection.disconnect();
            throw new DownloadException(DownloadError.RESUME_CHECK_ERROR, responseCode);
        }
        return connection;
    }

}
