/*
 * Opens the HTTP connection for one download record and prepares the sink that its bytes will be
 * written to. start clears all state left by an earlier call, stores the record and connects,
 * following up to five redirects. On a 2xx reply it derives the local file path, picks a
 * fresh-file sink or a resume sink, and checks a resumed reply through the sink's readResponse.
 * Callers then take the stream, sink and record through getters, which throw DownloadException
 * when start did not produce them. The record passed in is changed here: its local path and total
 * size are set.
 */
package com.cyvenor.tv.upgrade.download2;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.upgrade.download.DownloadSink;
import com.cyvenor.tv.upgrade.model.DownloadRecord;
import com.cyvenor.tv.upgrade.report.UpgradeEvent;
import com.cyvenor.tv.upgrade.util.UpgradeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadConnProvider {
    private final String tag = "DownloadConnProvider";

    private int responseCode;             //http 返回码
    /**
     * Set in connect to the smaller of the downloaded size and 512; for example 300 bytes on disk
     * gives 300, and 10000 gives 512.
     */
    private int probeSize;                //续传使用，表示该文件之前下载的头部字节长度，用于续传时和新下载的文件片段进行完整性对比
    private boolean resumeEnabled = true; //是否支持续传
    private int contentLength;            //实际需要下载的文件长度
    private InputStream inputStream;      //连接中的输入流
    private DownloadSink fileAccess;     //本地文件输出流操作
    private String filePath;
    private DownloadRecord record;

    /**
     * Null until start has opened the stream for a 2xx reply, so this throws IO_ERROR after a
     * failed or missing start.
     */
    public InputStream getInputStream() throws DownloadException {
        if (inputStream != null) {
            return inputStream;
        }

        throw new DownloadException(DownloadStatus.IO_ERROR, "getInputStream null");
    }

    public DownloadSink getFileAccess() throws DownloadException {
        if (fileAccess != null) {
            return fileAccess;
        }

        throw new DownloadException(DownloadStatus.IO_ERROR, "getAccessFile null");
    }

    /**
     * Throws NO_RECORD_ERROR when start was never called; otherwise this is the same object the
     * caller passed in, now carrying its path and total size.
     */
    DownloadRecord getRecord() throws DownloadException {
        if (record != null) {
            return record;
        }

        throw new DownloadException(DownloadStatus.NO_RECORD_ERROR, "getRecord null");
    }

    public int getResponseCode() {
        return responseCode;
    }

    public long getContentLength() {
        return contentLength;
    }

    /**
     * Must run before the getters; reset drops the stream, sink and record of a previous
     * connection, so a failed reconnect cannot hand back stale ones.
     */
    public void start(String fileUrl, DownloadRecord record) throws IOException, DownloadException {
        reset();
        this.record = record;
        connect(fileUrl);
    }

    private void reset() {
        inputStream = null;
        fileAccess = null;
        filePath = null;
        record = null;
        resumeEnabled = true;
        probeSize = 0;
        contentLength = 0;
    }

    //http 连接
    private void connect(String fileUrl) throws IOException, DownloadException {
        int responseCode = 0;
        int count = 0;

        if (record == null) {
            throw new DownloadException(DownloadStatus.NO_RECORD_ERROR);
        }

        // The probe cannot be larger than the data already on disk, and it is capped at 512 bytes.
        probeSize = (int) Math.min(record.getDownloadedSize(), 512L);
        // Each 3xx reply raises count and retries with the new URL, a 2xx reply breaks out, and
        // any other code throws, so at most five redirects are followed.
        while (count < 5) {
            long offset;
            HttpURLConnection conn;
            try {
                URL url = new URL(fileUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                // For a resume, the request starts probeSize bytes before the end of the data on
                // disk; an offset of 0 sends no Range header, so the whole file is requested.
                offset = computeResumeOffset(record.getDownloadedSize());
                if (offset > 0) {
                    conn.setRequestProperty("Range", "bytes=" + offset + "-");
                }
                Logger.d(tag, "start http, fileUrl:" + fileUrl + ", offset: " + offset);
                responseCode = conn.getResponseCode();
            } catch (IOException e) {
                e.printStackTrace();
                //网络连接失败
                throw new DownloadException(DownloadStatus.URL_INVALID, responseCode, UpgradeUtils.getExceptionMessage(e));
            }

            // For a range request this is the number of bytes left from the offset onward, probe
            // bytes included; a missing header gives -1.
            contentLength = conn.getContentLength();
            Logger.d(tag, "connect http, responseCode: " + responseCode + " ,needDownloadSize: " + contentLength);

            if (responseCode >= 200 && responseCode < 300) {
                // The path depends on the URL, the content length and the record's directory, and
                // prepareFileAccess rejects it if it differs from the path stored in the record.
                filePath = UpgradeUtils.getDownloadApkPath(fileUrl, contentLength, record.getFileDir());

                // Only records of type 0 report the free space at this point.
                if (record.getType() == 0) {
                    UpgradeEvent.onJudgeSpace(UpgradeUtils.getAvailableSpace(), null, null);
                }

                // The sink is created before handleResponse so that readResponse can compare the
                // probe bytes against the file.
                prepareFileAccess(offset);
                conn = handleResponse(conn, responseCode, offset);
                break;
            } else if (responseCode >= 300 && responseCode < 400) {
                //如果请求路径重定向拿到新的地址 重新请求
                fileUrl = conn.getHeaderField("Location");
                ++count;
            } else {
                //服务器连接失败
                throw new DownloadException(DownloadStatus.URL_INVALID, responseCode);
            }
        }
        // Reached only after five redirects, because the 2xx branch breaks out with count below 5;
        // the exception carries the last 3xx code.
        if (count >= 5) {
            throw new DownloadException(DownloadStatus.URL_INVALID, responseCode);
        }
    }

    /**
     * For example, 2000 bytes downloaded with a 512-byte probe gives offset 1488, so the first 512
     * bytes of the reply overlap data already on disk.
     */
    private long computeResumeOffset(long downloadedSize) {
        long offset = downloadedSize;
        //允许续传则，需加上进行完整性对比的探针区块的大小
        if (downloadedSize > 0 && resumeEnabled) {
            offset = downloadedSize - probeSize;
        }

        return offset;
    }

    /**
     * Validates the derived path against the record, stores it in the record, and chooses the sink
     * from the offset and the size on disk.
     */
    private void prepareFileAccess(long offset) throws DownloadException, IOException {
        String tipMsg = "dealAccessFile, mFilePath:" + filePath;
        Logger.d(tag, tipMsg);
        if (StringUtils2.isEmpty(filePath)) {
            throw new DownloadException(DownloadStatus.IO_ERROR, tipMsg);
        }

        String lastPath = record.getLocalPath();
        String logMsg = "dealAccessFile, mFilePath:" + filePath + ",lastPath:" + lastPath;
        // An empty earlier path is accepted, but a different one aborts with
        // RESUME_SAVE_PATH_CHANGED, so two different target files are never combined.
        if (!StringUtils2.isEmpty(lastPath) && !lastPath.equals(filePath)) {
            throw new DownloadException(DownloadStatus.RESUME_SAVE_PATH_CHANGED, logMsg);
        }

        record.setLocalPath(filePath);
        long lastSize = record.getDownloadedSize();
        Logger.d(tag, "dealAccessFile, offset====" + offset + ",lastSize====" + lastSize);
        // Only a download with no offset and no bytes on disk gets a NewFileAccess, which
        // truncates the file; every other case gets a ContinueDownloadWriter told both values.
        if (offset == 0 && lastSize == 0) {
            fileAccess = new NewFileAccess(filePath);
            return;
        }

        fileAccess = new ContinueDownloadWriter(filePath, offset, lastSize);
    }

    /**
     * Sets the stream and the record's total size from the reply, and for a resume requires the
     * reply to pass the check.
     */
    private HttpURLConnection handleResponse(HttpURLConnection conn, int responseCode, long offset) throws DownloadException, IOException {
        this.responseCode = responseCode;
        inputStream = conn.getInputStream();
        int actualSize = conn.getContentLength();
        //如果中途暂停并没有结束下载，再次开始要得到之前已下载文件的大小，断点续传当前Code为206
        if (resumeEnabled && offset > 0) {
            // A resume needs 206 Partial Content: a plain 200 sends the whole file, and a failed
            // probe check is rejected as RESUME_CHECK_ERROR. For example, 2000 bytes on disk,
            // offset 1488 and a 3512-byte reply give 3000 new bytes and a total of 5000.
            if (responseCode == 206
                    && (fileAccess == null || fileAccess.readResponse(conn, offset, actualSize, inputStream, probeSize))) {
                //当前包的大小
                actualSize -= probeSize;
                //文件全部大小
                record.setTotalSize(record.getDownloadedSize() + actualSize);
            } else {
                throw new DownloadException(DownloadStatus.RESUME_CHECK_ERROR, responseCode);
            }
        } else {
            // A fresh download's total is the bytes already counted plus the announced content
            // length.
            record.setTotalSize(record.getDownloadedSize() + actualSize);
        }
        return conn;
    }
}
