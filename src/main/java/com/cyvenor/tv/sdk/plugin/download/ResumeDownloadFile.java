/*
 * Continues a partly downloaded file through a RandomAccessFile opened for reading and writing.
 * The constructor places the file pointer at lastSize, so each write lands after the bytes already
 * on disk. checkResume compares the first bytes of the resumed answer with the same span on disk,
 * then puts the pointer back so that writes still continue at the end.
 */
package com.cyvenor.tv.sdk.plugin.download;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

/**
 * A download that continues a partly downloaded file: the answer starts rollback bytes before the
 * end on disk, and those bytes must match what the file holds.
 */
public class ResumeDownloadFile implements DownloadFileAccess {
    private final RandomAccessFile file;
    private final long startPos;

    public ResumeDownloadFile(String filePath, long startPos, long lastSize) throws DownloadException {
        try {
            // Mode "rw" creates the file if it is missing and keeps its existing contents.
            file = new RandomAccessFile(filePath, "rw");
            this.startPos = startPos;
            file.seek(lastSize);
        } catch (IOException e) {
            throw new DownloadException(DownloadError.IO_ERROR, DownloadTaskFactory.getErrorDetail(e));
        }
    }

    @Override
    public void write(byte[] bytes, int offset, int size) throws IOException {
        file.write(bytes, offset, size);
    }

    @Override
    public void close() {
        try {
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean checkResume(HttpURLConnection connection, long startPos, int contentLength, InputStream inputStream,
            int rollbackSize) throws IOException {
        // A rollback of zero or less has nothing to compare, so the answer is accepted without
        // reading from the stream.
        if (rollbackSize <= 0) {
            return true;
        }
        byte[] onDisk = new byte[rollbackSize];
        // The write position is saved and restored around the read, so the later writes still land
        // at the end of the data.
        long end = file.getFilePointer();
        file.seek(startPos);
        // readFully throws EOFException when the file holds fewer than rollbackSize bytes after
        // startPos.
        file.readFully(onDisk);
        file.seek(end);
        for (int i = 0; i < rollbackSize; i++) {
            int b = inputStream.read();
            // read returns 0 to 255, or -1 at the end of the stream, so the byte on disk is masked
            // to the same range. A stream that ends early never matches, and the check returns
            // false.
            if (b != (onDisk[i] & 0xFF)) {
                return false;
            }
        }
        return true;
    }
}
