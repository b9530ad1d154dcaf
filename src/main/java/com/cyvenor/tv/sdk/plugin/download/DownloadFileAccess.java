package com.cyvenor.tv.sdk.plugin.download;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Where a plug-in download's bytes go: a new file, or the end of a partly downloaded one.
 */
public interface DownloadFileAccess {

    void write(byte[] bytes, int offset, int size) throws IOException;

    /** Closes the file. */
    void close();

    /** Whether a resumed answer continues the file on disk (its first rollback bytes match). */
    boolean checkResume(HttpURLConnection connection, long startPos, int contentLength, InputStream inputStream,
            int rollbackSize) throws IOException;
}
