/*
 * Holds the description of one download task: its URL, backup URL, md5, task id and target file
 * path.
 */
package com.cyvenor.tv.sdk.plugin.download;

public class DownloadInfo2 {

    // download url
    private String url;
    private String backupUrl;

    private String md5;
    private String taskId;
    private String filePath;

    public DownloadInfo2() {

    }

    /**
     * The task id can only be set through this constructor, because the class has no setter for
     * it.
     */
    public DownloadInfo2(String taskId) {
        this.taskId = taskId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public String getTaskId() {
        return taskId;
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                ", url='" + url + '\'' +
                ", backupUrl='" + backupUrl + '\'' +
                ", md5='" + md5 + '\'' +
                ", taskId='" + taskId + '\'' +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
