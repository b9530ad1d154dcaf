/*
 * Holds the state of one download record: its id, status, saved local path, optional custom
 * directory, and total and downloaded byte counts. DownloadRecordStore stores it as JSON, and
 * DownloadConnectionProvider reads and updates it while connecting.
 */
package com.cyvenor.tv.sdk.plugin.download;

import com.cyvenor.tv.base.core.StringUtils2;

public class DownloadRecord2 {

    private String recordId;
    private String versionName;
    /**
     * Set on the first successful connect, and every later connect for this record must produce
     * the same path.
     */
    private String localPath;
    private String customPath;
    private DownloadError status;
    private long totalSize;
    /**
     * Sets the Range offset for the next connect and decides whether a new file or a resumed file
     * is opened.
     */
    private long downloadedSize;
    private int retryCount = 0;

    /**
     * Records built with this constructor have a null status until one is set.
     */
    public DownloadRecord2() {

    }

    /**
     * Records created with an id start in the READY state.
     */
    public DownloadRecord2(String recordId) {
        this.recordId = recordId;
        this.status = DownloadError.READY;
    }

    public String getRecordId() {
        return recordId;
    }

    public DownloadError getStatus() {
        return status;
    }

    public void setStatus(DownloadError status) {
        this.status = status;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Returns the custom directory when one is set, and otherwise a default path that
     * DownloadTaskFactory builds from the record id.
     */
    public String getDownloadPath() {
        if (StringUtils2.isEmpty(customPath)) {
            return DownloadTaskFactory.getDefaultPath(recordId);
        }
        return customPath;
    }

    public void setCustomPath(String path) {
        this.customPath = path;
    }

    @Override
    public String toString() {
        return "DownloadRecord{" +
                "id='" + recordId + '\'' +
                ", status=" + status +
                ", verName='" + versionName + '\'' +
                ", totalSize=" + totalSize +
                ", downloadedSize=" + downloadedSize +
                ", localPath='" + localPath + '\'' +
                '}';
    }

}
