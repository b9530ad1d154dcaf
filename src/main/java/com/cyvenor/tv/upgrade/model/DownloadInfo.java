/*
 * A plain mutable bean for one upgrade-package download: the task id, a url and a backup url, an
 * md5, the upgrade type and the local file path, with no checks in any setter. The no-arg
 * constructor lets it be created empty and filled field by field.
 */
package com.cyvenor.tv.upgrade.model;

/**
 * 升级包下载任务：taskId 为包名，type 为升级类型（UpgradeInfo 的 type）
 */
public class DownloadInfo {

    private String taskId;
    private String url;
    private String backupUrl;
    private String md5;
    private String type;
    private String filePath;

    public DownloadInfo() {
    }

    public DownloadInfo(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * True only when type is exactly "silent"; equals is called on the literal, so a null type
     * gives false instead of throwing, and so does "Silent".
     */
    public boolean isSilentDownload() {
        return "silent".equals(type);
    }

    @Override
    public String toString() {
        // Lists all six fields, with null ones printed as 'null'.
        return "DownloadInfo{taskId='" + taskId + "', url='" + url + "', backupUrl='" + backupUrl + "', md5='" + md5
                + "', type='" + type + "', filePath='" + filePath + "'}";
    }
}
