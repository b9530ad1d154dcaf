/*
 * Declares a download destination with a start hook, a method that writes a slice of a byte
 * buffer, and a method that reads an HTTP response for a start and end position and returns a
 * boolean.
 */
package com.cyvenor.tv.upgrade.download;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import com.cyvenor.tv.upgrade.download2.DownloadException;

public interface DownloadSink {

    void begin();

    void write(byte[] buffer, int offset, int count) throws DownloadException, IOException;
    /**
     * @param byteCount 已写文件字节长度
     */
    boolean readResponse(HttpURLConnection conn, long startPos, long endPos, InputStream inputStream, int byteCount) throws DownloadException, IOException;

}
