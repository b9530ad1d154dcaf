/*
 * Sink for a download written from scratch: it opens the target path with a truncating
 * FileOutputStream wrapped in a buffer, and write appends through that buffer. begin closes both
 * streams and clears them, after which any write fails with IO_ERROR. DownloadRunnable calls begin
 * in its finally block, so this close is what flushes the buffered bytes to disk. readResponse
 * accepts every reply, since a fresh file has no earlier bytes to compare.
 */
package com.cyvenor.tv.upgrade.download2;

import com.cyvenor.tv.base.core.FileUtils2;
import com.cyvenor.tv.base.core.IoUtils;
import com.cyvenor.tv.upgrade.download.DownloadSink;
import com.cyvenor.tv.upgrade.util.UpgradeUtils;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class NewFileAccess implements DownloadSink {

    private BufferedOutputStream bufferedStream;
    private FileOutputStream fileStream;

    NewFileAccess(String filePath) throws DownloadException {
        try {
            fileStream = new FileOutputStream(filePath);
            bufferedStream = new BufferedOutputStream(fileStream);
        } catch (IOException e) {
            begin();
            e.printStackTrace();
            // The detail records the failure message, the path and whether the path existed at
            // that moment.
            String tipMsg = "init," + UpgradeUtils.getExceptionMessage(e)
                    + ",mFilePath:" + filePath
                    + ",exist:" + FileUtils2.pathExists(filePath);
            throw new DownloadException(DownloadStatus.IO_ERROR, tipMsg);
        }
    }

    @Override
    public void write(byte[] bytes, int offset, int size) throws DownloadException, IOException {
        // The buffer is null once begin has run, so a write after closing fails instead of being
        // lost silently.
        if (bufferedStream != null) {
            bufferedStream.write(bytes, offset, size);
        } else {
            throw new DownloadException(DownloadStatus.IO_ERROR, "write bos is null.");
        }
    }

    @Override
    public void begin() {
        IoUtils.closeQuietly(bufferedStream);
        bufferedStream = null;
        IoUtils.closeQuietly(fileStream);
        fileStream = null;
    }

    @Override
    public boolean readResponse(HttpURLConnection connection, long offset, long actualSize, InputStream inputStream, int probeSize) throws DownloadException {
        return true;
    }
}
