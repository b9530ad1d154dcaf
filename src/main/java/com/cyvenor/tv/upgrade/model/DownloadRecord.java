/*
 * A plain mutable bean for a download's saved progress: id, target directory, numeric type,
 * DownloadStatus, local path, and the total and downloaded byte counts. Nothing links the fields
 * to one another, and the no-arg constructor lets it be built empty and filled through setters.
 */
package com.cyvenor.tv.upgrade.model;

import com.cyvenor.tv.upgrade.download2.DownloadStatus;

/**
 * 下载记录，以 JSON 存于 DownloadRecordStore，用于断点续传
 */
public class DownloadRecord {

    private String id;
    private String fileDir;
    /**
     * An int here, unlike the String type held by DownloadInfo.
     */
    private int type;
    /**
     * Null until set; the no-arg constructor gives no starting status.
     */
    private DownloadStatus status;
    private String localPath;
    /**
     * Both byte counts stay 0 until set, and no setter checks one against the other.
     */
    private long totalSize;
    private long downloadedSize;

    public DownloadRecord() {
    }

    public DownloadRecord(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileDir() {
        return fileDir;
    }

    public void setFileDir(String fileDir) {
        this.fileDir = fileDir;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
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

    @Override
    public String toString() {
        // Leaves out fileDir and type.
        return "DownloadRecord{id='" + id + "', status=" + status + ", localPath='" + localPath + "', totalSize="
                + totalSize + ", downloadedSize=" + downloadedSize + "}";
    }
}
