package com.cyvenor.nunai.hotfix.download;

/**
 * 下载状态，status 为 DownloadTask 中的状态码
 */
public class ResultInfo {
    public int status;
    public String message;
    public String fileMd5;

    public ResultInfo(int status, String message) {
        this.status = status;
        this.message = message;
    }

    /**
     * A later status replaces the earlier one; the messages are kept together.
     */
    public void add(int status, String message) {
        this.status = status;
        this.message = this.message == null ? message : this.message + "; " + message;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    @Override
    public String toString() {
        return "ResultInfo{status=" + status + ", message=" + message + "}";
    }
}
