/*
 * A checked exception that carries a DownloadError category, plus an optional HTTP response code
 * and detail text. Only the category has a getter.
 */
package com.cyvenor.tv.sdk.plugin.download;

public class DownloadException extends Exception {

    private final DownloadError errorType;
    /**
     * Left at 0 by the constructors that take no response code.
     */
    private int responseCode;
    private String detail;

    public DownloadException(DownloadError errorType) {
        this.errorType = errorType;
    }

    public DownloadException(DownloadError errorType, int responseCode) {
        this.errorType = errorType;
        this.responseCode = responseCode;
    }

    public DownloadException(DownloadError errorType, String detail) {
        this.errorType = errorType;
        this.detail = detail;
    }

    public DownloadException(DownloadError errorType, int responseCode, String detail) {
        this.errorType = errorType;
        this.responseCode = responseCode;
        this.detail = detail;
    }

    public DownloadError getErrorType() {
        return errorType;
    }

}
