/*
 * Writes a download into a fresh file through a buffered stream, creating the missing parent
 * folders first. Opening an existing file truncates it. Bytes may stay in the buffer until close
 * flushes them, so the file is complete only after close.
 */
package com.cyvenor.tv.sdk.plugin.download;

import com.cyvenor.tv.base.core.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * A download written to a new file (a file of that name is replaced).
 */
public class NewDownloadFile implements DownloadFileAccess {
    private BufferedOutputStream stream;

    public NewDownloadFile(String filePath) throws DownloadException {
        try {
            File file = new File(filePath);
            if (file.getParentFile() != null) {
                // The result of mkdirs is not checked. If the folder is still missing, the
                // FileOutputStream below fails and becomes an IO_ERROR.
                file.getParentFile().mkdirs();
            }
            stream = new BufferedOutputStream(new FileOutputStream(file));
        } catch (IOException e) {
            throw new DownloadException(DownloadError.IO_ERROR, DownloadTaskFactory.getErrorDetail(e));
        }
    }

    @Override
    public void write(byte[] bytes, int offset, int size) throws IOException {
        stream.write(bytes, offset, size);
    }

    @Override
    public void close() {
        IoUtils.closeQuietly(stream);
    }

    /**
     * There is no earlier data on disk to compare against, so any answer is accepted.
     */
    @Override
    public boolean checkResume(HttpURLConnection connection, long startPos, int contentLength, InputStream inputStream,
            int rollbackSize) {
        return true;
    }
}
