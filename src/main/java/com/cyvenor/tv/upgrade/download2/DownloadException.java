/*
 * Checked exception that carries a DownloadStatus saying how a download failed, with an optional
 * HTTP code and detail text. DownloadRunnable.handleError switches on that status to choose its
 * reporting, cleanup and retries.
 */
package com.cyvenor.tv.upgrade.download2;

public class DownloadException extends Exception {
    private final DownloadStatus error;
    /**
     * Stays 0 when the chosen constructor takes no HTTP code.
     */
    private int httpCode;
    private String detail;

    public DownloadException(DownloadStatus error) {
        this.error = error;
    }

    public DownloadException(DownloadStatus error, int httpCode) {
        this.error = error;
        this.httpCode = httpCode;
    }

    public DownloadException(DownloadStatus error, String detail) {
        this.error = error;
        this.detail = detail;
    }

    public DownloadException(DownloadStatus error, int httpCode, String detail) {
        this.error = error;
        this.httpCode = httpCode;
        this.detail = detail;
    }

    public DownloadStatus getError() {
        return error;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getDetail() {
        return detail;
    }
}
